/*
 * Sends account and profile requests to the backend. Each method enqueues an asynchronous Retrofit
 * call carrying the stored auth and freelancer id, caches successful bodies as Gson JSON in shared
 * preferences, and reports the outcome by posting events on the default EventBus rather than by
 * returning values. Callers must therefore subscribe to events such as EventOnVehiclesReceived,
 * EventOnSetupProfile or EventOnFreelancerResponse. A response to a vehicle add or delete chains
 * into requestVehicles, and every profile setter rewrites the same cached freelancer JSON on a
 * 200.
 */
package co.zalvovia.buzzworker.home.account.model;

import android.content.Context;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.data.endpoints.AccountEndpoints;
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.account.model.POJOs.SettingsPOJO;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehicleCreatePOJO;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnMobileNumberInvalid;
import co.zalvovia.buzzworker.home.account.model.events.EventOnPostCodeInvalid;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSettingsReceived;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSetupProfile;
import co.zalvovia.buzzworker.home.account.model.events.EventOnUploadedDocumentsReceived;
import co.zalvovia.buzzworker.home.account.model.events.EventOnVehiclesReceived;
import co.zalvovia.buzzworker.home.arch.model.IFreelancer;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerOptionsPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountModel {

    /**
     * Used both to reach shared preferences and to resolve the string resources that serve as
     * preference keys.
     */
    Context context;
    EventBus eventBus;
    ShortCuts shortCuts = new ShortCuts();
    AccountEndpoints accountEndpoints;
    IFreelancer iFreelancer;

    /**
     * Both endpoint interfaces are built from a Retrofit instance returned by ShortCuts, so they
     * share its base configuration.
     */
    public AccountModel(Context context) {
        this.context = context;
        this.eventBus = EventBus.getDefault();
        this.accountEndpoints = shortCuts.getRetrofit(context).create(AccountEndpoints.class);
        this.iFreelancer = shortCuts.getRetrofit(context).create(IFreelancer.class);
    }

    /**
     * The options are cached with apply, which writes asynchronously, and no event is posted in
     * any case, so callers learn of the result only by reading the preference later.
     */
    public void requestFreelancerSignupOptions() {
        accountEndpoints.getSignupOptions().enqueue(new Callback<FreelancerOptionsPOJO>() {
            @Override
            public void onResponse(Call<FreelancerOptionsPOJO> call, Response<FreelancerOptionsPOJO> response) {
                // Only status 200 counts as success, so any other 2xx status leaves the cache
                // untouched.
                if (response.code() == 200) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_signup_options), new Gson().toJson(response.body())).apply();
                }
            }

            @Override
            public void onFailure(Call<FreelancerOptionsPOJO> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void requestVehicles() {
        // Auth and freelancer id are read from ShortCuts when the request is made, so they must
        // already be stored.
        accountEndpoints.getVehicles(shortCuts.getAuth(context), shortCuts.getFreelancerId(context)).enqueue(new Callback<VehiclesPOJO>() {
            @Override
            public void onResponse(Call<VehiclesPOJO> call, Response<VehiclesPOJO> response) {
                GenericUtils.INSTANCE.log("requested vehicles response " + response.code());
                if (response.code() == 200) {
                    // commit writes synchronously, so the JSON is persisted before subscribers
                    // receive the event and possibly read it back.
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.vehicles_pojo), new Gson().toJson(response.body())).commit();
                    eventBus.post(new EventOnVehiclesReceived(response.body()));
                } else {
                    // Subscribers must treat a null payload as failure, since both non-200
                    // responses and network failures post null.
                    eventBus.post(new EventOnVehiclesReceived(null));
                }
            }

            @Override
            public void onFailure(Call<VehiclesPOJO> call, Throwable t) {
                eventBus.post(new EventOnVehiclesReceived(null));
                t.printStackTrace();
            }
        });
    }

    /**
     * The trailing true is passed straight to the endpoint. No event is posted here; listeners
     * hear about the result only through the refresh that follows.
     */
    public void addVehicle(int vehicleType, int deliveryBox) {
        accountEndpoints.addVehicle(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), vehicleType, deliveryBox, true).enqueue(new Callback<VehicleCreatePOJO>() {
            @Override
            public void onResponse(Call<VehicleCreatePOJO> call, Response<VehicleCreatePOJO> response) {
                // The refresh runs before the status is checked, so the vehicle list is reloaded
                // even when the add was rejected.
                requestVehicles();
                GenericUtils.INSTANCE.log("add vehicle response " + response.code() + "  " + response.message());
                if (response.errorBody() != null) {
                    try {
                        // string() consumes the error body stream, so it can be read only once per
                        // response.
                        GenericUtils.INSTANCE.log(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<VehicleCreatePOJO> call, Throwable t) {
                // A network failure neither refreshes the list nor posts an event.
                GenericUtils.INSTANCE.log("add vehicle failure " + t.getMessage());
            }
        });
    }

    public void deleteVehicle(int carId) {
        accountEndpoints.deleteVehicle(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), carId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any response, successful or not, triggers a reload; a network failure does not.
                requestVehicles();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * A 200 caches the returned freelancer and posts EventOnSetupProfile, while a 400 posts
     * EventOnPostCodeInvalid. Other status codes and network failures post no event.
     */
    public void setAddress(String postcode) {
        iFreelancer.setAddress(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), postcode).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    FreelancerPOJO pojo = response.body();
                    String pojoString = new Gson().toJson(pojo);
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), pojoString).commit();
                    eventBus.post(new EventOnSetupProfile());
                } else if (response.code() == 400) {
                    eventBus.post(new EventOnPostCodeInvalid());
                }
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {

            }
        });
    }

    /**
     * Only a 200 posts EventOnSetupProfile; every other outcome is silent.
     */
    public void setTravelDistance(int travelDistance) {
        iFreelancer.setTravelDistance(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), travelDistance).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    FreelancerPOJO pojo = response.body();
                    String pojoString = new Gson().toJson(pojo);
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), pojoString).commit();
                    eventBus.post(new EventOnSetupProfile());
                }
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {

            }
        });
    }

    /**
     * A 400 and a network failure both post EventOnMobileNumberInvalid, so listeners cannot tell a
     * rejected number from a lost connection.
     */
    public void setMobileNumber(String mobileNumber) {
        iFreelancer.setMobileNumber(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), mobileNumber).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    FreelancerPOJO pojo = response.body();
                    String pojoString = new Gson().toJson(pojo);
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), pojoString).commit();
                    eventBus.post(new EventOnSetupProfile());
                } else if (response.code() == 400) {
                    eventBus.post(new EventOnMobileNumberInvalid());
                }
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                eventBus.post(new EventOnMobileNumberInvalid());
            }
        });
    }

    /**
     * Gender and date of birth share this shape: the cache is written only on a 200, but
     * EventOnSetupProfile is posted for every response and every failure, so the screen always
     * moves on.
     */
    public void setGender(String gender) {
        iFreelancer.setGender(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), gender).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    FreelancerPOJO pojo = response.body();
                    String pojoString = new Gson().toJson(pojo);
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), pojoString).commit();
                }
                eventBus.post(new EventOnSetupProfile());
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetupProfile());
            }
        });
    }

    /**
     * The date string is sent exactly as passed in; no formatting happens here.
     */
    public void setDob(String dob) {
        iFreelancer.setDob(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), dob).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    FreelancerPOJO pojo = response.body();
                    String pojoString = new Gson().toJson(pojo);
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), pojoString).commit();
                }
                eventBus.post(new EventOnSetupProfile());
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetupProfile());
            }
        });
    }

    /**
     * The body map is sent as a partial update. On a 200 this caches the freelancer, recomputes
     * the employment flags and posts EventOnFreelancerResponse with the body. On an error status
     * it posts an EventOnFreelancerResponse with a null body and a message.
     */
    public void updateFreelancer(HashMap<String, Object> body) {
        iFreelancer.updateFreelancer(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), body).enqueue(new Callback<FreelancerPOJO>() {
            @Override
            public void onResponse(Call<FreelancerPOJO> call, Response<FreelancerPOJO> response) {
                if (response.code() == 200) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.freelancer_pojo), new Gson().toJson(response.body())).commit();

                    // Employment prompts stay on until both the PAYE statement and NI number are present
                    if(response.body().getContent().getPayeStatement()!= null &&
                            response.body().getContent().getNational_insurance_no() != null){
                        // The flags are committed one after another, so each is written before the
                        // event below is posted.
                        shortCuts.getPrefs(context).edit().putBoolean(context.getString(R.string.show_employment), false).commit();
                        shortCuts.getPrefs(context).edit().putBoolean(context.getString(R.string.show_employment_alert), false).commit();
                    }else{
                        // Example: PAYE present and NI number null makes show_employment true. The
                        // alert flag is then set true only when the service key differs from the
                        // DELIVERY value; for delivery it keeps whatever it held before.
                        shortCuts.getPrefs(context).edit().putBoolean(context.getString(R.string.show_employment), true).commit();

                        // equals is called on the service key itself, so the response must carry a
                        // non-null key.
                        if(!response.body().getContent().getServiceKey().equals(ShortCuts.Services.DELIVERY.value)){
                            shortCuts.getPrefs(context).edit().putBoolean(context.getString(R.string.show_employment_alert), true).commit();
                        }
                    }

                    eventBus.post(new EventOnFreelancerResponse(response.body()));
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorString = response.errorBody().string();
                            // The backend message is matched by substring, and a fixed text is
                            // posted in its place.
                            if (errorString.contains("not a valid UK National Insurance number")) {
                                eventBus.post(new EventOnFreelancerResponse(null, "This is not a valid UK National Insurance number"));
                                // Returning here skips the EventOnSetupProfile below. Example: an
                                // invalid NI number posts only the error response, while a 500
                                // posts both the generic error and EventOnSetupProfile.
                                return;
                            } else if (errorString.contains("This postcode doesn't seem to be a valid UK postcode")) {
                                eventBus.post(new EventOnFreelancerResponse(null, "This postcode doesn't seem to be a valid UK postcode"));
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is reached when the body is missing or unreadable, or when neither
                    // known message matches.
                    eventBus.post(new EventOnFreelancerResponse(null, "An error occurred, try again later"));
                }
                eventBus.post(new EventOnSetupProfile());
            }

            @Override
            public void onFailure(Call<FreelancerPOJO> call, Throwable t) {
                // A network failure posts the same pair of events as an unmatched error status.
                eventBus.post(new EventOnFreelancerResponse(null, "An error occured, try again later"));
                eventBus.post(new EventOnSetupProfile());
            }
        });
    }

    /**
     * Concatenating with "" makes a null id go out as the text "null".
     */
    public void requestSettings(String freelancerId) {
        // Only a 200 caches and posts the settings. Other status codes and failures post nothing.
        accountEndpoints.getSettings(shortCuts.getAuth(context), "" + freelancerId).enqueue(new Callback<SettingsPOJO>() {
            @Override
            public void onResponse(Call<SettingsPOJO> call, Response<SettingsPOJO> response) {
                if (response.code() == 200) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.settings_pojo), new Gson().toJson(response.body())).apply();
                    eventBus.post(new EventOnSettingsReceived(response.body()));
                }
            }

            @Override
            public void onFailure(Call<SettingsPOJO> call, Throwable t) {

            }
        });
    }

    /**
     * The int id is turned into text for the endpoint, which rules out the null case that
     * requestSettings has.
     */
    public void setVacationOn(int freelancerId, String mutedUntil, String mutedReason) {
        accountEndpoints.setVacationModeOn(shortCuts.getAuth(context), "" + freelancerId, mutedUntil, mutedReason).enqueue(new Callback<SettingsPOJO>() {
            @Override
            public void onResponse(Call<SettingsPOJO> call, Response<SettingsPOJO> response) {
                if (response.code() == 200) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.settings_pojo), new Gson().toJson(response.body())).apply();
                }
                // This is posted for every response. Retrofit gives a null body for non-2xx
                // statuses, so a rejected request reaches subscribers as null, and a non-200 2xx
                // body is posted without being cached.
                eventBus.post(new EventOnSettingsReceived(response.body()));
            }

            @Override
            public void onFailure(Call<SettingsPOJO> call, Throwable t) {
                eventBus.post(new EventOnSettingsReceived(null));
            }
        });
    }

    /**
     * Only the auth value is sent, so the backend must identify the freelancer from it.
     */
    public void getUploadedDocuments() {
        accountEndpoints.getUploadedDocuments(shortCuts.getAuth(context)).enqueue(new Callback<DocumentsPOJO>() {
            @Override
            public void onResponse(Call<DocumentsPOJO> call, Response<DocumentsPOJO> response) {
                // Only a body with content is checked, not the status, so a null payload stands
                // for any error status, an empty content or a failure.
                if (response.body() != null && response.body().getContent() != null) {
                    eventBus.post(new EventOnUploadedDocumentsReceived(response.body().getContent()));
                } else {
                    eventBus.post(new EventOnUploadedDocumentsReceived(null));
                }
            }

            @Override
            public void onFailure(Call<DocumentsPOJO> call, Throwable t) {
                eventBus.post(new EventOnUploadedDocumentsReceived(null));
            }
        });
    }
}
