/*
 * Event delivering a points response along with an int type. The meaning of type is set by whoever
 * constructs the event.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO;

public class EventOnPointsReceived {

    public PointsPOJO pointsPOJO;
    public int type;

    public EventOnPointsReceived(PointsPOJO pointsPOJO, int type) {
        this.pointsPOJO = pointsPOJO;
        this.type = type;
    }
}
