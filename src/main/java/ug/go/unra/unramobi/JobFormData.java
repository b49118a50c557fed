/*
 * Holds one vacancy's details, namely its id, code, title, number of openings and directorate.
 * Each instance is tied to the HRJobsAppliedForActivity that creates it, and the class provides
 * setters only.
 */
package ug.go.unra.unramobi;

public class JobFormData {

    /**
     * The owning activity is fixed when the object is constructed.
     */
    final HRJobsAppliedForActivity activity;

    private String vacancyId;
    private String vacancyCode;
    private String vacancyTitle;
    private String availableVacancies;
    private String directorate;

    public JobFormData(HRJobsAppliedForActivity activity) {
        this.activity = activity;
    }

    /**
     * <p>
     *     Sets vacancy Id
     * </p>
     * @param value the vacancy Id
     */
    public void setVacancyId(String value) {
        this.vacancyId = value;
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
     *     Sets vacancy title
     * </p>
     * @param value the vacancy title
     */
    public void setVacancyTitle(String value) {
        this.vacancyTitle = value;
    }

    /**
     * The number of openings is stored as text, not as a number.
     */
    public void setAvailableVacancies(String value) {
        this.availableVacancies = value;
    }

    public void setDirectorate(String value) {
        this.directorate = value;
    }
}
