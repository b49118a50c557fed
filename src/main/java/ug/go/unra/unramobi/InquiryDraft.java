/*
 * Holds a draft's project name, residential address and message for an
 * InquiryGrievanceCreateActivity; only setters are declared.
 */
package ug.go.unra.unramobi;

public class InquiryDraft {

    final InquiryGrievanceCreateActivity activity;
    private String projectName, residentialAddress, message;

    public InquiryDraft (InquiryGrievanceCreateActivity act)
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

}
