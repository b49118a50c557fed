package ug.go.unra.unramobi;

public class InquiryDetails {

    final InquiryGrievanceCreateActivity activity;
    private String projectName, residentialAddress, message, refNumber;

    public InquiryDetails (InquiryGrievanceCreateActivity act)
    {
        activity = act;
    }

    public void setProjectName(String value) {
        this.projectName = value;
    }
    public void setResidentialAddress(String value) {
        this.residentialAddress = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setRefNumber(String value) {
        this.refNumber = value;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getMessage() {
        return message;
    }

    public String getRefNumber() {
        return refNumber;
    }
}
