/*
 * Wraps a referrals list in a single object. The constructor stores the list reference as given,
 * so later changes to that list show through.
 */
package co.zalvovia.buzzworker.home.account.model.events;

import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;

import java.util.List;

public class EventOnReferralsReceived {
    public List<ReferralPOJO> referralsList;

    public EventOnReferralsReceived(List<ReferralPOJO> referralsList) {
        this.referralsList = referralsList;
    }
}
