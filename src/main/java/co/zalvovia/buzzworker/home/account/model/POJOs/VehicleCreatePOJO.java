/*
 * Gson model for the reply to creating a vehicle: one content object with the vehicle's id,
 * ownership flag, delivery box and type fields, plus meta.
 */
package co.zalvovia.buzzworker.home.account.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleCreatePOJO {
    @SerializedName("content")
    @Expose
    public Content content;

    /**
     * Inner (non-static) class, so creating one in code needs an enclosing VehicleCreatePOJO
     * instance; its fields match VehiclesPOJO.Content.
     */
    public class Content{
        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("own_vehicle")
        @Expose
        public Boolean ownVehicle;

        @SerializedName("delivery_box")
        @Expose
        public Integer deliveryBox;

        @SerializedName("vehicle_type")
        @Expose
        public Integer vehicleType;

        @SerializedName("vehicle_type_name")
        @Expose
        public String vehicleTypeName;

        @SerializedName("vehicle_type_url")
        @Expose
        public String vehicleTypeUrl;
    }

    @SerializedName("meta")
    @Expose
    public MetaPOJO meta;
}
