/*
 * Gson turns the reply's "content" array into a list of Device, each with an id and a name; there
 * are getters only.
 */
package co.zalvovia.buzzworker.home.arch.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The devices registered for the freelancer's push notifications.
 */
public class DevicesPOJO {

    @SerializedName("content")
    @Expose
    private ArrayList<Device> content;

    public ArrayList<Device> getContent() {
        return content;
    }

    /**
     * One registered device.
     */
    public static class Device {

        /**
         * Boxed, so a missing id reads as null, and unboxing it to int would throw
         * NullPointerException.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
