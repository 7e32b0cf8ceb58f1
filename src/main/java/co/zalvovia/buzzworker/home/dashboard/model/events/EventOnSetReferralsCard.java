/*
 * Carries the list of referral content entries for the referrals card; ReferralsRecyclerAdapter
 * takes and binds this same list type.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;

import java.util.ArrayList;

public class EventOnSetReferralsCard {

    public ArrayList<ReferralPOJO.Content> referralsList;

    public EventOnSetReferralsCard(ArrayList<ReferralPOJO.Content> referralsList) {
        this.referralsList = referralsList;
    }
}
