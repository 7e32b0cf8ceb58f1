/*
 * Carries a job's feedback: four optional category ratings plus score, job offer and job accept
 * values that always hold a number.
 */
package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import com.google.gson.annotations.SerializedName;

public class GiveFeedbackPOJO {

    @SerializedName("environment")
    public Integer environment;
    @SerializedName("management_attitude")
    public Integer management;
    @SerializedName("briefing")
    public Integer briefing;
    @SerializedName("duties")
    public Integer duties;
    @SerializedName("score")
    public int score;
    @SerializedName("job_offer")
    public int jobOffer;
    @SerializedName("job_accept")
    public int jobAccept;

    /**
     * Counts the category ratings that are not null, from 0 to 4. For example, environment=3 and
     * duties=5 give 2. Score, jobOffer and jobAccept are never counted.
     */
    public int getSelectedAmount() {
        int selected = 0;
        if (environment != null) selected += 1;
        if (management != null) selected += 1;
        if (briefing != null) selected += 1;
        if (duties != null) selected += 1;
        return selected;
    }
}
