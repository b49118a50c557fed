/*
 * Plain holder for a project's id, type id, code and name, bound to the
 * InquiryGrievanceCreateActivity that creates it. The type id has a setter but no getter, so it
 * can be written but never read back.
 */
package ug.go.unra.unramobi;

public class InquiryDetails {

    final InquiryGrievanceCreateActivity activity;
    private String projectId, projectTypeId, projectCode, projectName;

    public InquiryDetails (InquiryGrievanceCreateActivity act)
    {
        activity = act;
    }

    public void setProjectId(String value) {
        this.projectId = value;
    }
    public void setProjectTypeId(String value) {
        this.projectTypeId = value;
    }

    public void setProjectCode(String value) {
        this.projectCode = value;
    }

    public void setProjectName(String value) {
        this.projectName = value;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectName() {
        return projectName;
    }
}
