/*
 * Fetches and updates the signed-in freelancer's data through Retrofit, caches successful replies
 * as Gson JSON in SharedPreferences and reports results as EventBus events. Each request is
 * enqueued with the authorization value from ShortCuts, so every method returns at once and the
 * outcome arrives later in a callback. The freelancer and stats requests post an event on every
 * outcome, using null for failure. Config posts only on a 200 reply, and the presentation update
 * posts nothing. Events are sent with post, not postSticky, so a subscriber that registers after
 * the reply arrives does not receive them.
 */
package co.zalvovia.buzzworker.home.arch.model;

import android.content.Context;
import android.content.SharedPreferences;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.model.events.EventOnCheckConfigEndpoint;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.StatsPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetAdditionalLinksCards;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnStatsResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchModel {
    private Context context;
    private IFreelancer iFreelancer;
    private SharedPreferences prefs;
    private ShortCuts shortCuts = new ShortCuts();
    private EventBus eventBus;

    /**
     * The service, preferences and default bus are created once here and shared by all callbacks.
     * The Context is kept because the callbacks call getString on it after the reply.
     */
    public ArchModel(Context context) {
        this.context = context;
        iFreelancer = shortCuts.getRetrofit(context).create(IFreelancer.class);
        prefs = shortCuts.getPrefs(context);
        eventBus = EventBus.getDefault();
    }

    public void requestFreelancer() {
        // Only status 200 counts as success; any other code, or a network failure, posts the event
        // with null.
        iFreelancer.getFreelancer(shortCuts.getAuth(context)).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    prefs.edit().putString(context.getString(R.string.freelancer_pojo),
                            new Gson().toJson(response.body())).commit();

                    String payeStatement = response.body().getContent().getPayeStatement();
                    // Employment details count as missing when either payeStatement or the
                    // national insurance number is null. In that branch the alert flag is raised
                    // only for services other than DELIVERY and is never cleared, so for DELIVERY
                    // an earlier true stays.
                    if (payeStatement == null || response.body().getContent().getNational_insurance_no() == null) {
                        prefs.edit().putBoolean(context.getString(R.string.show_employment), true).commit();
                        if (! response.body().getContent().getServiceKey().equals(ShortCuts.Services.DELIVERY.value)) prefs.edit().putBoolean(context.getString(R.string.show_employment_alert), true).commit();
                    } else {
                        prefs.edit().putBoolean(context.getString(R.string.show_employment), false).commit();
                        prefs.edit().putBoolean(context.getString(R.string.show_employment_alert), false).commit();
                    }

                    ArrayList<AgencyFreelancerPOJO> agencies = response.body().getContent().getAgencies();
                    // One agency stores false and two or more store true; a null or empty list
                    // leaves any earlier value unchanged.
                    if (agencies != null && !agencies.isEmpty()) {
                        prefs.edit().putBoolean(context.getString(R.string.has_multiple_agencies), agencies.size() > 1).apply();
                    }

                    // All preferences are written before the event is posted, so subscribers
                    // reading them see this reply.
                    prefs.edit().putBoolean(context.getString(R.string.is_published), response.body().getContent().getPublished()).commit();
                    eventBus.post(new EventOnFreelancerResponse(response.body()));
                } else {
                    eventBus.post(new EventOnFreelancerResponse(null));
                }
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                GenericUtils.INSTANCE.log("falied requesting fr");
                t.printStackTrace();
                eventBus.post(new EventOnFreelancerResponse(null));
            }
        });
    }

    public void setPassedPresentation(int freelancerId) {
        // The id is sent as its decimal string, e.g. 42 becomes "42". A 200 reply replaces the
        // cached freelancer JSON; nothing is posted and failures are dropped.
        iFreelancer.setPassedPresentation(shortCuts.getAuth(context), freelancerId + "", true).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), new Gson().toJson(response.body())).commit();
                }
            }
            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {}
        });
    }

    public void callConfigEndpoint() {
        iFreelancer.callConfig(shortCuts.getAuth(context)).enqueue(new Callback<ConfigPOJO>() {
            @Override
            public void onResponse(Call<ConfigPOJO> call, Response<ConfigPOJO> response) {
                GenericUtils.INSTANCE.log("config " + response.code() + "  " + response.message());
                if (response.errorBody() != null) {
                    try {
                        // Reading the error body consumes it; a read failure is only printed.
                        GenericUtils.INSTANCE.log(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only a 200 reply caches the config and posts the three config values. The links
                // event follows only when links are non-null, and other codes or failures post
                // nothing.
                if (response.code() == 200) {
                    prefs.edit().putString(context.getString(R.string.config_pojo), new Gson().toJson(response.body())).apply();
                    eventBus.post(new EventOnCheckConfigEndpoint(response.body().getContent().getChatDisabled(),
                            response.body().getContent().getOutdated(),
                            response.body().getContent().getAlertMsg()));
                    if (response.body().getContent().getAdditionalLinks() != null) eventBus.post(new EventOnSetAdditionalLinksCards(response.body().getContent().getAdditionalLinks()));
                }
            }
            @Override
            public void onFailure(Call<ConfigPOJO> call, Throwable t) {}
        });
    }

    public void requestFreelancerStats() {
        iFreelancer.getFreelancerStats(shortCuts.getAuth(context), shortCuts.getFreelancerId(context)).enqueue(new Callback<StatsPOJO>() {
            @Override
            public void onResponse(Call<StatsPOJO> call, Response<StatsPOJO> response) {
                // Any 2xx status counts here, unlike the 200 checks above. The event is posted
                // before the stats are cached, so a subscriber reading the cache while handling it
                // may see the previous stats.
                if (response.isSuccessful()) {
                    eventBus.post(new EventOnStatsResponse(response.body()));
                    prefs.edit().putString(context.getString(R.string.freelancer_stats_pojo),
                            new Gson().toJson(response.body())).apply();
                } else {
                    eventBus.post(new EventOnStatsResponse(null));
                }
            }

            @Override
            public void onFailure(Call<StatsPOJO> call, Throwable t) {
                eventBus.post(new EventOnStatsResponse(null));
            }
        });
    }
}
