/*
 * Carries an earnings object to the handler that fills the earnings cards, storing the reference
 * unchanged.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;

public class EventOnSetEarningsCards {

    public EarningsPOJO earningsPOJO;

    public EventOnSetEarningsCards(EarningsPOJO earningsPOJO) {
        this.earningsPOJO = earningsPOJO;
    }
}
