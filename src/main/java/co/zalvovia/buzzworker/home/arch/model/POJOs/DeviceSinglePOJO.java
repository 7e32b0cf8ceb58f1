package co.zalvovia.buzzworker.home.arch.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to registering this device for push notifications.
 */
public class DeviceSinglePOJO {

    @SerializedName("content")
    @Expose
    private DevicesPOJO.Device content;

    public DevicesPOJO.Device getContent() {
        return content;
    }
}
