package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One job, as GET jobs/{id} and the job actions return it.
 */
public class SingleJobPOJO {

    @SerializedName("meta")
    @Expose
    private MetaPOJO meta;
    @SerializedName("content")
    @Expose
    private JobPOJO content;

    public MetaPOJO getMeta() {
        return meta;
    }

    public JobPOJO getContent() {
        return content;
    }
}
