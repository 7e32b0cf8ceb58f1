/*
 * Fetches referrals and earnings and sends friend invites through the IDashboard Retrofit service,
 * reporting each outcome as an event on the default EventBus instead of returning it. Each request
 * carries the auth value and the freelancer id taken from ShortCuts. Referral and earnings
 * responses with status 200 are also saved as JSON in preferences. Any other status, or a network
 * failure, posts the same event type carrying null, or false in the case of invites, so
 * subscribers must handle those values.
 */
package co.zalvovia.buzzworker.home.dashboard.model;

import android.content.Context;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFriendInvited;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetEarningsCards;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetReferralsCard;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardModel {

    Context context;
    ShortCuts shortCuts = new ShortCuts();
    IDashboard iDashboard;
    EventBus eventBus;

    public DashboardModel(Context context) {
        this.context = context;
        // The service is built once for each model from the Retrofit instance that ShortCuts
        // provides.
        iDashboard = shortCuts.getRetrofit(context).create(IDashboard.class);
        eventBus = EventBus.getDefault();
    }

    public void requestReferrals() {
        iDashboard.getReferrals(shortCuts.getAuth(context), shortCuts.getFreelancerId(context)).enqueue(new Callback<ReferralPOJO>() {
            @Override
            public void onResponse(Call<ReferralPOJO> call, Response<ReferralPOJO> response) {
                // Only exactly 200 counts as success, so any other status, including other 2xx
                // codes, posts null. Only the content list, not the whole body, is posted and
                // cached under referrals_list.
                if (response.code() == 200) {
                    eventBus.post(new EventOnSetReferralsCard(response.body().content));
                    shortCuts.getPrefs(context)
                            .edit()
                            .putString(context.getString(R.string.referrals_list), new Gson().toJson(response.body().content))
                            .apply();
                } else {
                    eventBus.post(new EventOnSetReferralsCard(null));
                }
            }

            @Override
            public void onFailure(Call<ReferralPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetReferralsCard(null));
            }
        });
    }

    public void requestEarnings() {
        iDashboard.getEarnings(shortCuts.getAuth(context), shortCuts.getFreelancerId(context)).enqueue(new Callback<EarningsPOJO>() {
            @Override
            public void onResponse(Call<EarningsPOJO> call, Response<EarningsPOJO> response) {
                if (response.code() == 200) {
                    // Unlike referrals, the whole earnings body is posted and cached under
                    // earnings_pojo.
                    eventBus.post(new EventOnSetEarningsCards(response.body()));
                    shortCuts.getPrefs(context)
                            .edit()
                            .putString(context.getString(R.string.earnings_pojo), new Gson().toJson(response.body(), EarningsPOJO.class))
                            .apply();
                } else {
                    eventBus.post(new EventOnSetEarningsCards(null));
                }
            }

            @Override
            public void onFailure(Call<EarningsPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetEarningsCards(null));
            }
        });
    }

    public void inviteFriend(String email, String firstName, String lastName) {
        iDashboard.inviteFriend(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), email, firstName, lastName).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Only status 201 reports success, so any other code, 200 included, is posted as
                // false.
                eventBus.post(new EventOnFriendInvited(response.code() == 201));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                eventBus.post(new EventOnFriendInvited(false));
            }
        });
    }
}
