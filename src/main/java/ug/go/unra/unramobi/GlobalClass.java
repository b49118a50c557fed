/*
 * Holds the signed-in applicant's session values on the Application object, so every activity
 * reads the same instance by casting getApplicationContext(). The cast only works if this class is
 * the application class declared in the manifest; otherwise it throws ClassCastException. Every
 * value is a plain String, null until it is set and lost when the process ends, because nothing
 * here stores it. HRBiodataActivity reads userId, email and currentStatus, and HRSummaryActivity
 * reads the per-step status fields.
 */
package ug.go.unra.unramobi;

import android.app.Application;

public class GlobalClass extends Application {

    private String ownerName;
    private String ownerPhone;
    private String email;
    private String userId;
    private String currentStatus;
    private String applicantName;
    private String jobCount;
    /**
     * Per-step statuses: HRSummaryActivity shows a step as completed only for the exact string
     * "Y", so null, "N" or "y" all read as not completed.
     */
    private String biodataStatus;
    private String experienceStatus;
    private String qualificationsStatus;
    private String languagesStatus;
    private String disciplineStatus;
    private String refereesStatus;
    private String jobsStatus;
    private String finalStatus;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    public String getBiodataStatus() {
        return biodataStatus;
    }

    public void setBiodataStatus(String biodataStatus) {
        this.biodataStatus = biodataStatus;
    }

    public String getExperienceStatus() {
        return experienceStatus;
    }

    public void setExperienceStatus(String experienceStatus) {
        this.experienceStatus = experienceStatus;
    }

    public String getQualificationsStatus() {
        return qualificationsStatus;
    }

    public void setQualificationsStatus(String qualificationsStatus) {
        this.qualificationsStatus = qualificationsStatus;
    }

    public String getLanguagesStatus() {
        return languagesStatus;
    }

    public void setLanguagesStatus(String languagesStatus) {
        this.languagesStatus = languagesStatus;
    }

    public String getDisciplineStatus() {
        return disciplineStatus;
    }

    public void setDisciplineStatus(String disciplineStatus) {
        this.disciplineStatus = disciplineStatus;
    }

    public String getRefereesStatus() {
        return refereesStatus;
    }

    public void setRefereesStatus(String refereesStatus) {
        this.refereesStatus = refereesStatus;
    }

    public String getJobsStatus() {
        return jobsStatus;
    }

    public void setJobsStatus(String jobsStatus) {
        this.jobsStatus = jobsStatus;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }
}
