package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of jobs from GET jobs; meta.count is the number of jobs on all pages.
 */
public class JobsPOJO {

    @SerializedName("meta")
    @Expose
    private MetaPOJO meta;
    @SerializedName("content")
    @Expose
    private ArrayList<JobPOJO> content;
    /**
     * The jobs tab this page was asked for; not part of the JSON.
     */
    private transient int position;

    public MetaPOJO getMeta() {
        return meta;
    }

    public ArrayList<JobPOJO> getContent() {
        return content;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
