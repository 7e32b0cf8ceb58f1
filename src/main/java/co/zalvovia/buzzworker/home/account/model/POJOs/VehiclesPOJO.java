/*
 * Gson model of a list of vehicles. Each Content entry has the same fields as in
 * VehicleCreatePOJO, and ProfileFormatter.getVehiclesCountText counts the entries.
 */
package co.zalvovia.buzzworker.home.account.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the vehicle list. content stays null if the key is missing.
 */
public class VehiclesPOJO {
    @SerializedName("content")
    @Expose
    public ArrayList<Content> content;

    /**
     * Inner class bound to its VehiclesPOJO; deliveryBox and vehicleType stay raw Integer values
     * and are not resolved here.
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
