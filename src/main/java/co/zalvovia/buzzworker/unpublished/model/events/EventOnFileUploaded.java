/*
 * EventBus payload that carries the upload reply body, or null when the upload failed.
 */
package co.zalvovia.buzzworker.unpublished.model.events;

import org.json.JSONObject;

public class EventOnFileUploaded {
    public JSONObject response;
    public EventOnFileUploaded(JSONObject response) {
        this.response = response;
    }
}
