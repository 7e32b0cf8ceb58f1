/*
 * Has no state; its explicit no-argument constructor does nothing beyond creating the object.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

public class EventRemoveRatingView {

    public EventRemoveRatingView() {

    }
}
