/*
 * Models the clock-in reply, from which Gson fills only the meta block.
 */
package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClockInResponsePOJO {

    @SerializedName("meta")
    @Expose
    public MetaPOJO meta;

}
