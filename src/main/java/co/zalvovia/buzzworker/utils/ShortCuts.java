/*
 * Collects app-wide helpers for a worker app: picking and building the HTTP client for the chosen
 * server environment, reading the three preference files, analytics tracking, permission and
 * location-settings prompts, input checks, division (league) calculations and turning stored codes
 * into display text. Much of it shares state through the main preferences file, which holds the
 * environment mode, auth token, device id and serialized freelancer profile. isDev reads the mode,
 * and both makeRetrofit and getMixpanel branch on it. The four division methods all start from
 * getDivisionText, so they agree on which league a score falls in. Enums at the end hold the wire
 * codes that the text helpers compare against.
 */
package co.zalvovia.buzzworker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.palette.graphics.Palette;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.utils.GenericUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.jaredrummler.android.device.DeviceName;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Its only fields are constants and docsRejectionMap, and each method reads what it needs from the
 * Context passed in, so callers can create an instance wherever they need one.
 */
public class ShortCuts {

    /**
     * Notification ids; these are instance fields, so callers need a ShortCuts instance to read
     * them.
     */
    public final int LOCATION_FAILED_NOTIFICATION_ID = 0;
    public final int CLOCK_IN_OUT_NOTIFICATION_ID = 1;
    /**
     * Environment mode numbers, stored as an int in the main preferences under the
     * environment_mode key and mapped to base URLs by getServerURL. They are final ints with
     * constant initializers, which makes them compile-time constants, and that is what lets the
     * switch there use them as case labels even though they are instance fields.
     */
    public final int ZALVOVIA_PROD_ON = 0;
    public final int ZALVOVIA_DEMO_ON = 1;
    public final int ZALVOVIA_DEVELOPMENT_ON = 2;
    public final int SAID_LOCAL_ON = 3;
    public final int JOHN_LOCAL_ON = 4;
    public final int OTHER_ON = 5;
    public final int CUSTOM_URL_ON = 6;

    //URLS
    private final String SERVER_URL = "https://app.example";
    private final String SERVER_URL_DEV = "https://api.integration.example";
    private final String SERVER_URL_DEMO = "https://api.demo.example";
    private final String SAID_LOCAL_URL = "http://10.0.20.49:8000";
    private final String JOHN_LOCAL_URL = "http://10.0.20.64:8000";
    private final String SAM_LOCAL_URL = "http://10.0.20.40:8000";
    private final String OTHER_URL = "https://other-server.example";

    //REQUEST CODES
    public static final int CAMERA_REQUEST_CODE = 1111;
    public static final int PHONE_CALL_REQUEST_CODE = 1112;
    public static final int START_TRAINING_WEB_ACTIVITY = 1113;
    public static final int LOCATION_PERMISSION_TO_APPLY_FOR_JOB = 1114;
    public static final int LOCATION_PERMISSION_SCREEN = 1115;
    public static final int LOCATION_PERMISSION_POSTCODE = 1116;
    public static final int LOCATION_ON_TO_APPLY_FOR_JOB = 1117;
    public static final int LOCATION_ON_TO_CLOCK_IN = 1118;
    public static final int READ_CONTACTS_FOR_NETWORK = 1119;

    public static final int logInBackgroundFadeInOutDuration = 500;

    // video urls
    public static final String VIDEO_INTERVIEW = "https://assets.example/videos/interview-tips.mp4";
    public static final String VIDEO_COMMUNITY = "https://assets.example/videos/communities-tips.mp4";
    public static final String VIDEO_CONGRATULATIONS = "https://assets.example/videos/published.mp4";

    /**
     * Maps each two-letter rejection code to the message of the DocumentRejectionReason constant
     * with the same name; a code outside the four keys gets null from get. It is built as an
     * anonymous HashMap subclass, so each ShortCuts instance owns its own map.
     */
    public HashMap<String, String> docsRejectionMap = new HashMap<String, String>() {
        {
            put("RE", DocumentRejectionReason.RE.value);
            put("RI", DocumentRejectionReason.RI.value);
            put("NR", DocumentRejectionReason.NR.value);
            put("RP", DocumentRejectionReason.RP.value);
        }
    };

    /**
     * Gives you the URL based on the mode that is passed
     *
     * @param mode is the environment mode that automatically switches URL based on the constant number passed
     *             CUSTOM_URL_ON must pass mode as 6
     * @param context current context
     * @return the URL for the chosen mode
     */
    public String getServerURL(int mode, Context context) {
        // For example, mode 1 returns the demo URL and mode 6 reads a user-entered URL from the
        // main preferences; any number outside 0–6 falls to the default and yields an empty
        // string.
        switch (mode) {
            case ZALVOVIA_PROD_ON:
                return SERVER_URL;
            case ZALVOVIA_DEMO_ON:
                return SERVER_URL_DEMO;
            case ZALVOVIA_DEVELOPMENT_ON:
                return SERVER_URL_DEV;
            case SAID_LOCAL_ON:
                return SAID_LOCAL_URL;
            case JOHN_LOCAL_ON:
                return JOHN_LOCAL_URL;
            case OTHER_ON:
                return OTHER_URL;
            case CUSTOM_URL_ON:
                // Returns an empty string when no custom URL has been saved under custom_base_url.
                return getPrefs(context).getString(context.getString(R.string.custom_base_url), "");
            default:
                return "";
        }
    }

    /**
     * Gives you a single place for all the information regarding the current user
     *
     * @param context
     * @return SharedPreferences
     */
    public SharedPreferences getPrefs(Context context) {
        // The main preferences file, which most getters here and clearPrefs use; the v1 and
        // permanent files below are separate files that clearPrefs leaves alone.
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }

    /**
     * Gives you a single place for all the information regarding the current user
     * @param context
     * @return SharedPreferences
     */
    public SharedPreferences getV1Prefs(Context context) {
        return context.getSharedPreferences(context.getApplicationContext()
                .getString(R.string.shared_preferences_key_v1), Context.MODE_PRIVATE);
    }

    public SharedPreferences getPermaPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_permanent_key), Context.MODE_PRIVATE);
    }

    /**
     * Gives you the standard REST API token to make http requests
     *
     * @param context
     * @return Authorization token format
     */
    public String getAuth(Context context) {
        // Builds the header value as "Token " plus the stored token; with no stored token the
        // result is just "Token " with a trailing space.
        return "Token " + getPrefs(context).getString(context.getString(R.string.token), "");
    }

    public String getFreelancerId(Context context) {
        // Gson returns null for a null string, so with no saved profile the id falls back to the
        // literal "me"; otherwise the numeric id is turned into text by concatenation, e.g. 42
        // becomes "42".
        FreelancerPOJO freelancerPOJO = new Gson().fromJson(getPrefs(context).getString(context.getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        return freelancerPOJO != null ? freelancerPOJO.getContent().getId()+"" : "me";
    }

    /**
     * Gives you the mode that the current build type
     *
     * @param context
     * @return whether this is currently a development build
     */
    public boolean isDev(Context context) {
        // Any mode other than production counts as development; a missing setting defaults to 0,
        // which is production, so a fresh install is not dev.
        return getPrefs(context).getInt(context.getString(R.string.environment_mode), 0) != ZALVOVIA_PROD_ON;
    }

    /**
     * Converts the number you pass to it into device independant pixels respective of the number
     * you pass to it
     *
     * @param dp      is the number stated in dp to be converted into pixels
     * @param context
     * @return the number converted into device pixels
     */
    public int getDP(double dp, Context context) {
        // applyDimension scales by the display density and the cast truncates, e.g. 1.5 dp at
        // density 1.5 gives 2.25 and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Generates an a number that is in between the lowerLimit and upperLimit
     *
     * @param lowerLimit is the smallest integer that the number can be
     * @param upperLimit is the largest integer that the number can be
     * @return a random number from lowerLimit to upperLimit
     */
    public int randomInt(int lowerLimit, int upperLimit) {
        // Both limits are inclusive: for 1 and 6, nextInt(6) yields 0–5 and adding 1 gives 1–6. If
        // upperLimit is below lowerLimit the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(upperLimit - lowerLimit + 1) + lowerLimit;
    }


    /**
     * Generates the User-Agent for the HTTP request that gets sent to the server
     * @param context the current context
     * @param deviceId the current device ID
     * @return
     */
    public String getUserAgent(Context context, String deviceId) {
        // Produces "SampleWhitelabelledFreelancerAndroid/<version name> (Android <SDK level>;
        // <device name>; <device id>)", with the SDK level as a number and the device id as
        // passed, which may be empty.
        return String.format(
                "%s/%s (Android %s; %s; %s)",
                "SampleWhitelabelledFreelancerAndroid",
                GenericUtils.INSTANCE.getAppVersionName(context),
                Build.VERSION.SDK_INT,
                DeviceName.getDeviceName(),
                deviceId);
    }

    /**
     * Removes the trailing decimal values if they're zeros when converting a Double to a String
     *
     * @param value
     * @return
     */
    public String formatDouble(double value) {
        // The cast to long drops the fraction, so equality means the value is whole: 3.0 prints
        // "3", while 2.456 prints "2.46" and 2.5 prints "2.50". String.format uses the default
        // locale, so the decimal separator follows the device settings.
        if (value == (long) value)
            return String.format("%d", (long) value);
        else
            return String.format("%.2f", value);
    }

    public Retrofit getRetrofit(final Context context) {
        // Standard client with 20-second read and connect timeouts.
        return makeRetrofit(context, 20);
    }

    /**
     * Builds a Retrofit instance whose base URL comes from the environment mode in the main
     * preferences, falling back to getDefaultServerUrl, production, when none is stored.
     */
    public Retrofit makeRetrofit(final Context context, int timeOut) {
        OkHttpClient client = new OkHttpClient();

        // Each newBuilder().build() step returns a new client that keeps the earlier settings, so
        // the timeouts set here survive the interceptor additions below.
        client = client.newBuilder()
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .build();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged in every non-production mode; production
        // logs nothing.
        interceptor.setLevel(isDev(context) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so this logger sees each request before
        // the header interceptor below has added User-Agent and X-Device-ID, and those headers do
        // not appear in the log.
        client = client.newBuilder().addInterceptor(interceptor).build();


        client = client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The device id is read from preferences on every request rather than once, so an
                // id saved after the client was built is still sent; when none is saved, both
                // headers carry an empty id.
                String deviceId = getPrefs(context).getString(context.getString(R.string.device_id), "");
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", getUserAgent(context, deviceId))
                        .addHeader("X-Device-ID", deviceId)
                        .build();
                Response response = chain.proceed(request);

                return response;
            }
        }).build();

        // If the mode resolves to an empty string, for custom mode with nothing saved or for an
        // unknown mode, baseUrl throws IllegalArgumentException because an empty URL cannot be
        // parsed. Gson converts the bodies, and the RxJava2 adapter lets service methods return Rx
        // types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerURL(
                        getPrefs(context).getInt(
                                context.getString(R.string.environment_mode),
                                getDefaultServerUrl()),
                        context))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    /**
     * Checks if the user granted the permission
     *
     * @param strPermission
     * @param context
     * @return Whether the permission is granted or not
     */
    public boolean hasPermission(String strPermission, Context context) {
        // checkCallingOrSelfPermission reports granted when either the calling process or this app
        // holds the permission.
        int res = context.checkCallingOrSelfPermission(strPermission);
        if (res == PackageManager.PERMISSION_GRANTED) return true;
        else return false;
    }

    public boolean isPhoneValid(String s) {
        // A null s throws NullPointerException here; the 6-character minimum also keeps charAt(1)
        // below in range.
        if (s.length() < 6) return false;
        if (s.length() > 11) return false;

        // Any non-digit, including spaces, '+' or dashes, rejects the number.
        for (int i = 0; s.length() > i; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        // Only two shapes pass: 11 digits starting "07", e.g. "07123456789", or 10 digits starting
        // "7", e.g. "7123456789". Lengths 6–9, and a 10-digit "0712345678", pass the range check
        // but fall through to false.
        if (s.charAt(0) == '0' && s.charAt(1) == '7'
                && s.length() == 11) return true;
        if (s.charAt(0) == '7'
                && s.length() == 10) return true;

        return false;
    }

    /**
     * Returns if the given String is an email address or not
     *
     * @param email
     * @return is the passed email address is valid
     */
    public boolean isEmailValid(String email) {
        // Null or empty input returns false before the pattern runs, so the matcher never sees
        // null.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a Snackbar after disabling its AccessibilityManager through reflection
     *
     * @param view
     * @param message
     */
    public void showSnackbar(View view, String message) {
        // Reads the Snackbar's private mAccessibilityManager field and sets that manager's private
        // mIsEnabled flag to false before showing. Both names are internal to the Material and
        // Android classes, so if either is missing or inaccessible the exception is only logged
        // and the Snackbar is shown unchanged.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        try {
            Field accessibilityManagerField = BaseTransientBottomBar.class.getDeclaredField("mAccessibilityManager");
            accessibilityManagerField.setAccessible(true);
            AccessibilityManager accessibilityManager
                    = (AccessibilityManager) accessibilityManagerField.get(snackbar);

            Field accessibilityEnabledField = AccessibilityManager.class.getDeclaredField("mIsEnabled");
            accessibilityEnabledField.setAccessible(true);
            accessibilityEnabledField.setBoolean(accessibilityManager, false);

            // Writes back the same manager object whose flag was changed above; the reference in
            // the field stays the same.
            accessibilityManagerField.set(snackbar, accessibilityManager);
        } catch (Exception e) {
            Log.d("Snackbar", "Reflection error: " + e.toString());
        }
        snackbar.show();
    }

    /**
     * Skill keys; value holds the string form that is sent or stored.
     */
    public enum Skills {
        FOOD_PREPARATION("food_preparation"),
        COCKTAIL_MAKING("cocktail_making"),
        SUPERVISOR("supervisor"),
        HEAVY_LIFTING("heavy_lifting");

        public String value;

        Skills(String skill) {
            this.value = skill;
        }
    }

    /**
     * Two-letter role codes; getRoleText maps each one back to a lowercase display name.
     */
    public enum Roles {
        KITCHEN_PORTER("KP"),
        WAITER("WA"),
        BARTENDER("BM"),
        BARBACK("BK"),
        BARISTA("BT"),
        GENERAL_STAFF("MX");


        public String value;

        Roles(String role) {
            this.value = role;
        }
    }

    /**
     * Service keys; the DELIVERY value is "driver", which mixpanelRegisterUser, getIndustry and
     * getRolesText compare against.
     */
    public enum Services {
        DELIVERY("driver"),
        HOSPITALITY("hospitality");

        public String value;

        Services(String service) {
            this.value = service;
        }
    }

    /**
     * Numeric vehicle codes compared against stored ints in getVehicleText and
     * mixpanelRegisterUser; getRolesText parses them from strings first.
     */
    public enum Vehicles {
        VAN(1),
        CAR(2),
        BICYCLE(3),
        MOTORCYCLE(4);

        public int value;

        Vehicles(int role) {
            this.value = role;
        }
    }

    /**
     * Analytics event names; the value string, not the constant name, is what gets sent when
     * passed to trackMixpanel.
     */
    public enum Events {
        SIGNUP1_CREATE_ACCOUNT("signup/create account"),
        SIGNUP2_EMAIL_PASSWORD("signup/email password"),
        SIGNUP3_EXPERTISE("signup/expertise"),
        SIGNUP4_TERMS("signup/terms"),
        SIGNUP5_ABOUT_YOURSELF("signup/about yourself"),
        SIGNUP6_SIGNED_UP("signup/signed up"),
        ACTIVATION_STARTED_PRES("activation/started pres"),
        ACTIVATION_FINISHED_PRES("activation/finished pres"),
        ACTIVATION_STARTED_UPLOADING("activation/started uploading"),
        ACTIVATION_ALL_UPLOADED("activation/all uploaded"),
        ACTIVATION_CLICKED_INTERVIEW("activation/clicked interview"),
        ACTIVATION_SCHEDULED_INTERVIEW("activation/scheduled interview"),
        ACTIVATION_PUBLISHED("activation/published"),
        ACTIVATION_APPLIED_JOB("activation/applied job"),
        ACTIVATION_CONFIRMED("activation/confirmed"),
        OPENED("opened"),
        JOB_APPLIED("job applied"),
        JOB_NOT_INTERESTED("job not interested"),
        JOB_CANCELLED_APPLICATION("job cancelled application"),
        VIEWED_CONFIRMED_JOBS("viewed confirmed jobs"),
        VIEWED_AVAILABLE_JOBS("viewed available jobs"),
        VIEWED_APPLIED_JOBS("viewed applied jobs"),
        VIEWED_AWAITING_FEEDBACK_JOBS("viewed awaiting feedback jobs"),
        CLICKED_DASH_PERFORMANCE("clicked dash performance"),
        CLICKED_DASH_NEXT_JOB("clicked dash next job"),
        CLICKED_DASH_JOBS_AVAILABLE("clicked dash jobs available"),
        CLICKED_DASH_EARNINGS("clicked dash earnings"),
        CLICKED_DASH_BONUS("clicked dash bonus"),
        CLICKED_DASH_REFERRALS("clicked dash referrals");


        public String value;

        Events(String role) {
            this.value = role;
        }
    }

    /**
     * Readable reasons keyed by the same codes that docsRejectionMap uses.
     */
    public enum DocumentRejectionReason {
        RE("Document has expired"),
        RI("Document is invalid"),
        NR("Document is not readable"),
        RP("Document is fatally invalid");

        public String value;

        DocumentRejectionReason(String value) {
            this.value = value;
        }
    }

    /**
     * Sends Mixpanel an event
     * @param context the current context
     * @param event the event to be tracked
     */
    public void trackMixpanel(Context context, String event) {
        // getMixpanel returns the library's shared instance for the chosen token, so repeated
        // calls reuse one client.
        MixpanelAPI mixpanel = getMixpanel(context);
        mixpanel.track(event);
    }

    /**
     * Sends Mixpanel an event that has a property associated with it
     * @param context the current context
     * @param event the event to be tracked
     * @param properties the variety of properties that can be sent along with the event
     */
    public void trackMixpanel(Context context, String event, HashMap<String, String> properties) {
        MixpanelAPI mixpanel = getMixpanel(context);
        // The map is wrapped in a JSONObject, so every property is sent as a string value.
        mixpanel.track(event, new JSONObject(properties));
    }

    /**
     * Registers the current user's profile properties with Mixpanel
     * @param context the current context
     */
    public void mixpanelRegisterUser(Context context) {
        // Builds one set of profile properties and sends it both as people properties and as super
        // properties attached to later events.
        MixpanelAPI mixpanel = getMixpanel(context);

        JSONObject props = new JSONObject();
        try {
            SignUpPOJO signUpPOJO = SignUpPOJO.getInstance();
            FreelancerPOJO freelancerPOJO = new Gson().fromJson(getPrefs(context).getString(context.getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);

            // A saved freelancer profile wins over the in-progress sign-up data; if neither exists
            // the properties stay empty and the empty object is still sent below.
            if (freelancerPOJO != null) {
                props.put("id", freelancerPOJO.getContent().getId());
                props.put("$email", freelancerPOJO.getContent().getEmail());
                props.put("$first_name", freelancerPOJO.getContent().getFirstName());
                props.put("$last_name", freelancerPOJO.getContent().getLastName());
                props.put("service", freelancerPOJO.getContent().getServiceKey());

                // Only delivery freelancers get a vehicle property; getServiceKey must not return
                // null at this point.
                if(freelancerPOJO.getContent().getServiceKey().equals(Services.DELIVERY.value)) {
                    VehiclesPOJO vehiclesPOJO = new Gson().fromJson(getPrefs(context).getString(context.getString(R.string.vehicles_pojo), null), VehiclesPOJO.class);
                    if (vehiclesPOJO != null) {
                        String vehicles = "";
                        // Names are joined with single spaces and trimmed, so two vehicles give
                        // "<first> <second>" with no leading space.
                        for (VehiclesPOJO.Content vehicle : vehiclesPOJO.content) {
                            vehicles += " " + vehicle.vehicleTypeName;
                        }
                        props.put("vehicle", vehicles.trim());
                    }
                }

                // The completed-jobs count defaults to 0 when none is saved.
                props.put("completed_jobs", getPrefs(context).getInt(context.getString(R.string.completed_jobs_count), 0));
            }

            else if (signUpPOJO != null) {
                props.put("$email", signUpPOJO.getEmail());
                props.put("$first_name", signUpPOJO.getFirstName());
                props.put("$last_name", signUpPOJO.getLastName());
                // Only car, motorcycle and van get a label; a bicycle or any other code leaves
                // vehicle unset.
                if (signUpPOJO.getService().equals(SignUpPOJO.Services.DRIVER.value)) {
                    if (signUpPOJO.getVehicle() == Vehicles.CAR.value) props.put("vehicle", "Car");
                    if (signUpPOJO.getVehicle() == Vehicles.MOTORCYCLE.value)
                        props.put("vehicle", "Motorcycle");
                    if (signUpPOJO.getVehicle() == Vehicles.VAN.value) props.put("vehicle", "Van");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.getPeople().set(props);
        // Only keys that are not yet registered as super properties are added; existing ones keep
        // their old values.
        mixpanel.registerSuperPropertiesOnce(props);
        // Ties the people profile to the current distinct id so the set above applies to this
        // user.
        mixpanel.getPeople().identify(mixpanel.getDistinctId());
    }

    public MixpanelAPI getMixpanel(Context context) {
        // Non-production modes send to the test token and production to the live one.
        return MixpanelAPI.getInstance(context, isDev(context) ? context.getString(R.string.mixpanel_token_test) : context.getString(R.string.mixpanel_token));
    }

    /**
     * Clears the shared prefs while keeping the device id
     *
     * @param context
     */
    public void clearPrefs(Context context) {
        // The device id is read before the wipe and written back after it; getSharedPreferences
        // returns the same object for a given name, so the second apply is ordered after the clear
        // and the id survives. Only the main file is cleared.
        String deviceId = getPrefs(context).getString(context.getString(R.string.device_id), "");
        getPrefs(context).edit().clear().apply();
        getPrefs(context).edit().putString(context.getString(R.string.device_id), deviceId).apply();
    }

    /**
     * Division names. getDivisionText returns one of these and the other division methods switch
     * on them, so changing a value here changes every match.
     */
    final public static String DIVISION_NEWBIE = "Newbie";
    final public static String DIVISION_BRONZE = "Bronze";
    final public static String DIVISION_SILVER = "Silver";
    final public static String DIVISION_GOLD = "Gold";
    final public static String DIVISION_PLATINUM = "Platinum";
    final public static String DIVISION_DIAMOND = "Diamond";

    /**
     * Thresholds come from integer resources and are checked from diamond downward, so a score
     * lands in the highest division whose threshold it reaches; with bronze at 10 and silver at
     * 50, for instance, 49 points is Bronze and 50 is Silver. Scores below the bronze threshold,
     * negatives included, are Newbie.
     */
    public String getDivisionText(Context context, int points) {
        int bronzeLeague = context.getResources().getInteger(R.integer.bronze_amount);
        int silverLeague = context.getResources().getInteger(R.integer.silver_amount);
        int goldLeague = context.getResources().getInteger(R.integer.gold_amount);
        int platinumLeague = context.getResources().getInteger(R.integer.platinum_amount);
        int diamondLeague = context.getResources().getInteger(R.integer.diamond_amount);

        String division;
        if (points >= diamondLeague) {
            division = DIVISION_DIAMOND;
        } else if (points >= platinumLeague) {
            division = DIVISION_PLATINUM;
        } else if (points >= goldLeague) {
            division = DIVISION_GOLD;
        } else if (points >= silverLeague) {
            division = DIVISION_SILVER;
        } else if (points >= bronzeLeague) {
            division = DIVISION_BRONZE;
        } else {
            division = DIVISION_NEWBIE;
        }

        return division;
    }

    public int getDivisionIconRes(Context context, int points) {
        String divisionText = getDivisionText(context, points);
        // Newbie has no case, so it and any other text fall through to the newbie icon.
        switch (divisionText) {
            case DIVISION_DIAMOND:
                return R.drawable.division_diamond;
            case DIVISION_PLATINUM:
                return R.drawable.division_platinum;
            case DIVISION_GOLD:
                return R.drawable.division_gold;
            case DIVISION_SILVER:
                return R.drawable.division_silver;
            case DIVISION_BRONZE:
                return R.drawable.division_bronze;
        }
        return R.drawable.division_newbie;
    }

    /**
     * Returns the threshold of the division the score is in, which is the lower bound of its band;
     * Newbie has no threshold and gets 0. With bronze at 10 and silver at 50, 30 points returns
     * 10.
     */
    public int getCurrentDivisionPoints(Context context, int points) {
        int bronzeLeague = context.getResources().getInteger(R.integer.bronze_amount);
        int silverLeague = context.getResources().getInteger(R.integer.silver_amount);
        int goldLeague = context.getResources().getInteger(R.integer.gold_amount);
        int platinumLeague = context.getResources().getInteger(R.integer.platinum_amount);
        int diamondLeague = context.getResources().getInteger(R.integer.diamond_amount);

        String divisionText = getDivisionText(context, points);
        switch (divisionText) {
            case DIVISION_DIAMOND:
                return diamondLeague;
            case DIVISION_PLATINUM:
                return platinumLeague;
            case DIVISION_GOLD:
                return goldLeague;
            case DIVISION_SILVER:
                return silverLeague;
            case DIVISION_BRONZE:
                return bronzeLeague;
        }
        return 0;
    }

    /**
     * Returns the threshold to reach next: Newbie gets bronze, Bronze gets silver and so on, so
     * with bronze at 10 and silver at 50, 30 points returns 50. Diamond shares the platinum case
     * and gets the diamond threshold because no higher one exists.
     */
    public int getNextDivisionPoints(Context context, int points) {
        int bronzeLeague = context.getResources().getInteger(R.integer.bronze_amount);
        int silverLeague = context.getResources().getInteger(R.integer.silver_amount);
        int goldLeague = context.getResources().getInteger(R.integer.gold_amount);
        int platinumLeague = context.getResources().getInteger(R.integer.platinum_amount);
        int diamondLeague = context.getResources().getInteger(R.integer.diamond_amount);

        String divisionText = getDivisionText(context, points);
        switch (divisionText) {
            case DIVISION_DIAMOND:
            case DIVISION_PLATINUM:
                return diamondLeague;
            case DIVISION_GOLD:
                return platinumLeague;
            case DIVISION_SILVER:
                return goldLeague;
            case DIVISION_BRONZE:
                return silverLeague;
        }
        return bronzeLeague;
    }

    /**
     * Same step-up mapping as getNextDivisionPoints but as text; the literals match the DIVISION_
     * values, and Diamond gets a message instead of a name.
     */
    public String getNextDivisionText(Context context, int points) {
        String divisionText = getDivisionText(context, points);
        switch (divisionText) {
            case DIVISION_DIAMOND:
                return "You've made it";
            case DIVISION_PLATINUM:
                return "Diamond";
            case DIVISION_GOLD:
                return "Platinum";
            case DIVISION_SILVER:
                return "Gold";
            case DIVISION_BRONZE:
                return "Silver";
        }
        return "Bronze";
    }

    /**
     * Generates the countdown text for the app
     *
     * @param millisUntilFinish the difference in time
     * @return a string with the total millisUntilFinish in days and hours ("XXd XXh "),
     * or in hours and minutes ("XXh XXm ") when there are no whole days left.
     * Values below 10 get a leading zero
     */
    public String generateNextJobCountdownText(long millisUntilFinish) {

        // Minutes and hours are whole counts taken modulo the next larger unit, and days are not
        // wrapped. For example, 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, which gives "01d 01h
        // ", and 3,720,000 ms is 62 minutes, which gives "01h 02m ". Seconds are dropped.
        int minutes = (int) ((millisUntilFinish / (1000*60)) % 60);
        int hours   = (int) ((millisUntilFinish / (1000*60*60)) % 24);
        int days = (int) ((millisUntilFinish / (1000*60*60*24)));
        String text = "";
        if(days > 0) {
            // Only one zero is ever added, so 123 days prints as "123d".
            if(days < 10) text += "0";
            text+= days + "d ";
        }
        if(hours < 10) text += "0";
        text+= hours + "h ";
        // Only the day part can contain a "d", so this asks whether days were printed; minutes
        // appear only when less than a day remains. The text always ends with a space.
        if(!text.contains("d")) {
            if(minutes < 10) text += "0";
            text+= minutes + "m ";
        }

        return text;
    }

    /**
     * Collects the features of all agencies the freelancer belongs to
     * @param freelancerPOJO
     * @return An ArrayList<String> of all feature Strings available for current user
     */
    public ArrayList<String> getEnabledFeatures(FreelancerPOJO freelancerPOJO) {
        // The set removes features shared by several agencies; the list is filled from it at the
        // end, so its order is whatever the HashSet yields.
        final Set<String> featureSet = new HashSet<>();
        final ArrayList<String> featureList = new ArrayList<>();
        try {
            for (AgencyFreelancerPOJO agencyFreelancerPOJO : freelancerPOJO.getContent().getAgencies()) {
                featureSet.addAll(agencyFreelancerPOJO.getAgencyPOJO().getFeatures());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return featureList;
        }
        featureList.addAll(featureSet);
        return featureList;
    }

    /**
     * Checks if the given feature is in the user's possesion
     * @param name of the feature
     * @param featuresList of Strings for all the features that the user currently have
     * @return whether the user has the feature or not
     */
    public boolean isFeatureEnabled(String name, ArrayList<String> featuresList) {
        // Exact, case-sensitive match through equals against names such as the AgencyFeatures
        // values.
        return featuresList.contains(name);
    }

    /**
     * This handles the android auto tint list change for button
     * @param button the Button you want to change the background color to
     * @param color the Color you want to set this button
     */
    public void setButtonBackground(Button button, int color) {
        // From API 21 the tint recolours the button's existing background drawable; on older
        // versions the background is replaced with a flat colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            button.setBackgroundTintList(ColorStateList.valueOf(color));
        else
            button.setBackgroundColor(color);
    }

    /**
     * Use this to check if the user has their location on
     * @param context current context
     */
    public boolean hasLocationOn(Context context) {
        // Only the GPS provider is checked, so a device with network location on but GPS off
        // reports false.
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void askToTurnLocationOn(final Activity activity, final int requestCode) {
        // The client is connected and the settings check is queued right away; the disconnect
        // happens in the callback once the result arrives.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Fastest update interval of 5 seconds, written as 5 * 1000 ms.
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                final LocationSettingsStates locationSettingsStates = result.getLocationSettingsStates();

                // Only RESOLUTION_REQUIRED opens the system dialog; success or any other status
                // does nothing, so the caller gets no result in those cases.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(activity, requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    public void requestLocationPermission(Activity activity) {
        // Always uses LOCATION_PERMISSION_TO_APPLY_FOR_JOB as the code, whichever screen asks.
        requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_TO_APPLY_FOR_JOB);
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        // The answer arrives later, through the activity's onRequestPermissionsResult with
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Skips leading parts that are equal as text, then compares the first differing part as
     * integers: "1.2.3" against "1.2.4" gives -1, and "1.10" against "1.9" gives 1 because 10 > 9.
     * If one list runs out first the longer one wins, so "1.2" against "1.2.0" gives -1. A
     * non-numeric part at the first difference makes Integer.valueOf throw NumberFormatException.
     * The result is always -1, 0 or 1.
     */
    public int versionCompare(String v1, String v2) {
        // v1 = 1.2.3, 1.2.4.6, ..., 11.2.3
        // v2 = 1.2.4, 1.2.3.6, ..., 0.8.12.6
        final String[] v1Parts = v1.split("\\.");
        final String[] v2Parts = v2.split("\\.");

        int i = 0;
        for (; i < v1Parts.length && i < v2Parts.length && v1Parts[i].equals(v2Parts[i]); i ++) {}

        return i < v1Parts.length && i < v2Parts.length ?
                Integer.signum(Integer.valueOf(v1Parts[i]).compareTo(Integer.valueOf(v2Parts[i]))) :
                Integer.signum(v1Parts.length - v2Parts.length);
    }

    public Palette getPaletteFromLogo(Bitmap bitmap) {
        // generate() runs synchronously on the calling thread.
        return Palette.from(bitmap).generate();
    }

    public GradientDrawable getGradientFromColors(int portGradientTopColor, int portGradientBottomColor) {
        int[] colors = {
                portGradientTopColor,
                portGradientBottomColor
        };

        // TR_BL runs from the top-right corner to the bottom-left, so the first colour starts at
        // top-right.
        return new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
    }

    public String getVehicleText(int vehicle) {
        // Codes outside the four Vehicles values give an empty string, and the motorcycle code is
        // shown as "scooter".
        if(vehicle == Vehicles.BICYCLE.value) {
            return "bicycle";
        }else if (vehicle == Vehicles.CAR.value){
            return "car";
        }else if (vehicle == Vehicles.MOTORCYCLE.value){
            return "scooter";
        }else if (vehicle == Vehicles.VAN.value){
            return "van";
        }

        return "";
    }

    public String getRoleText(String role) {
        // Unknown codes give an empty string; role must not be null.
        if(role.equals(Roles.BARBACK.value)){
            return "barback";
        } else if(role.equals(Roles.BARISTA.value)){
            return "barista";
        } else if(role.equals(Roles.BARTENDER.value)){
            return "bartender";
        } else if(role.equals(Roles.KITCHEN_PORTER.value)){
            return "kitchen porter";
        } else if(role.equals(Roles.WAITER.value)){
            return "waiter";
        } else if(role.equals(Roles.GENERAL_STAFF.value)){
            return "general staff";
        }

        return "";
    }

    public String getIndustry(String industry) {
        // Anything other than the two service keys, including an empty string, gives "N/A".
        if (industry.equals(Services.DELIVERY.value))
            return "Delivery";
        else if (industry.equals(Services.HOSPITALITY.value))
            return "Hospitality";
        return "N/A";
    }

    /**
     * Appends " and " after every name, then turns the leading separators into commas until two
     * remain; the last one is the trailing separator cut off below. For ["WA","BT","BK"], "waiter
     * and barista and barback and " has three, one is replaced to give "waiter, barista and
     * barback and ", and trimming gives "waiter, barista and barback", capitalised as "Waiter,
     * barista and barback".
     */
    public String getRolesText(String industry, ArrayList<String> rolesOrVehicles) {
        String rolesAsText = "";

        if(industry.equals(Services.HOSPITALITY.value)) {
            // Join the role names, e.g. "waiter, barista and barback"
            final StringBuilder rolesTextBuilder = new StringBuilder();
            for (String role : rolesOrVehicles) {
                rolesTextBuilder.append(getRoleText(role))
                        .append(" and ");
            }
            rolesAsText = rolesTextBuilder.toString();
            while (org.apache.commons.lang3.StringUtils.countMatches(rolesAsText, " and ") > 2) {
                rolesAsText = org.apache.commons.lang3.StringUtils.replaceOnce(rolesAsText, " and ", ", ");
            }
            // Five characters is the length of the trailing " and ", so a single role "waiter and
            // " becomes "waiter".
            rolesAsText = rolesAsText.substring(0, rolesAsText.length() - 5);
        } else {
            // Join the vehicle names, e.g. "car, van and bicycle delivery"
            final StringBuilder vehiclesTextBuilder = new StringBuilder();
            for (String vehicle : rolesOrVehicles) {
                // Each entry must parse as an integer vehicle code; ["2","1"] ends up as "Car and
                // van delivery".
                vehiclesTextBuilder.append(getVehicleText(Integer.valueOf(vehicle)))
                        .append(" and ");
            }
            rolesAsText = vehiclesTextBuilder.toString();
            while (org.apache.commons.lang3.StringUtils.countMatches(rolesAsText, " and ") > 2) {
                rolesAsText = org.apache.commons.lang3.StringUtils.replaceOnce(rolesAsText, " and ", ", ");
            }
            rolesAsText = rolesAsText.substring(0, rolesAsText.length() - 5) + " delivery";
        }

        // Capitalises only the first character; the rest keeps the lowercase names.
        return StringUtils.capitalize(rolesAsText);
    }

    public int getConversationsPrefsKey(String conversationsType) {
        // Returns a string resource id for the preferences key, not the key itself; anything other
        // than the agencies and clients types falls to the freelancers key.
        if (conversationsType.equals(ChatModel.TYPES.AGENCIES.value))
            return R.string.conversations_agencies_pojo;
        else if (conversationsType.equals(ChatModel.TYPES.CLIENTS.value))
            return R.string.conversations_clients_pojo;
        return R.string.conversations_freelancers_pojo;
    }

    public int getDefaultServerUrl() {
        // Returns a mode number, not a URL; makeRetrofit uses it when no environment mode has been
        // saved.
        return ZALVOVIA_PROD_ON;
    }

    /**
     * Per-agency feature names; getEnabledFeatures gathers them from the profile, and
     * isFeatureEnabled checks a name against that list.
     */
    public enum AgencyFeatures {
        COMMUNITIES("communities"),
        MESSAGING("messaging"),
        FREELANCER_BONUSES("freelancer_bonuses"),
        FREELANCER_REFERRALS("freelancer_referrals"),
        INTERVIEWS("interviews"),
        PRESENTATION("presentation"),
        BACKUPS("backups"),
        FREELANCER_FEEDBACKS("freelancer_feedbacks"),
        CLIENT_FEEDBACKS("client_feedbacks"),
        ZEGO("zego"),
        DYNAMIC_PRICING("dynamic_pricing");


        public String value;

        AgencyFeatures(String role) {
            this.value = role;
        }
    }

    /**
     * Category strings whose values differ from the constant names, e.g. JOB_CONFIRMED carries
     * "freelancer_booked".
     */
    public enum NotificationCategory {
        JOB_INVITED("freelancer_invitation"),
        JOB_INVITED_EMERGENCY("freelancer_emergency_invitation"),
        JOB_INVITED_BACKUP("freelancer_backup_invitation"),
        JOB_CONFIRMED("freelancer_booked"),
        JOB_FEEDBACK_REQUESTED("freelancer_feedback_request");

        public String value;

        NotificationCategory(String role) { this.value = role; }
    }

    /**
     * Matching category keys; value holds the string form.
     */
    public enum MatchingCategory {
        CLIENT_RATINGS("client_ratings"),
        RATING("rating"),
        MONTHLY_ACTIVITY("monthly_activity"),
        JOB_DISTANCE("job_distance"),
        CLIENT_CATEGORY("client_category");

        public String value;

        MatchingCategory(String category) { this.value = category; }
    }
}
