/*
 * Event delivering a network response to its subscribers, with the NetworkPOJO stored as received.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;

public class EventOnNetworkReceived {

    public NetworkPOJO networkPOJO;

    public EventOnNetworkReceived(NetworkPOJO networkPOJO) {
        this.networkPOJO = networkPOJO;
    }
}
