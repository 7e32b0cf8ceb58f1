/*
 * Passes a list of additional link entries to the code that builds link cards; the constructor
 * keeps the given list reference.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;

import java.util.ArrayList;

public class EventOnSetAdditionalLinksCards {

    public ArrayList<ConfigPOJO.AdditionalLink> list;

    public EventOnSetAdditionalLinksCards(ArrayList<ConfigPOJO.AdditionalLink> list) {
        this.list = list;
    }

}
