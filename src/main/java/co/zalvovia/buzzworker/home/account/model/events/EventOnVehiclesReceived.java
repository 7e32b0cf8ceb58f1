/*
 * Wraps one VehiclesPOJO result by reference; its content list may still be null.
 */
package co.zalvovia.buzzworker.home.account.model.events;

import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;

public class EventOnVehiclesReceived {
    public VehiclesPOJO vehiclesPOJO;

    public EventOnVehiclesReceived(VehiclesPOJO vehiclesPOJO) {
        this.vehiclesPOJO = vehiclesPOJO;
    }
}
