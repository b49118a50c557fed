package ug.go.unra.unramobi;

public class JobFormData {

    final HRJobsAppliedForActivity activity;

    private String uniqueId;
    private String vacancyCode;
    private String salary;
    private String userId;
    private String jobCount;

    public JobFormData(HRJobsAppliedForActivity activity) {
        this.activity = activity;
    }

    /**
     * <p>
     *     Sets unique Id
     * </p>
     * @param value the unique Id
     */
    public void setUniqueId(String value) {
        this.uniqueId = value;
    }

    /**
     * <p>
     *     Sets vacancy code
     * </p>
     * @param value the Vacancy Code
     */
    public void setVacancyCode(String value) {
        this.vacancyCode = value;
    }

    /**
     * <p>
     *     Sets salary
     * </p>
     * @param value the salary
     */
    public void setSalary(String value) {
        this.salary = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public void setJobCount(String value) {
        this.jobCount = value;
    }
}
