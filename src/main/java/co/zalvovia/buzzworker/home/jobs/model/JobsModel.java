/*
 * Fetches the worker's job lists and sends job actions (apply, reject, cancel, feedback, clock in
 * or out, delegate) through authenticated Retrofit services, reporting each outcome by posting an
 * event on the default EventBus instead of returning a value. The five list queries differ only in
 * their query parameters and all go through requestJobs, which is keyed by the tab's ordinal in
 * JobsFragment.Pages. requestJobs caches the latest response per tab in SharedPreferences, carries
 * "seen" flags forward, stores badge and summary counts, and posts tab and dashboard events. Job
 * actions post EventOnJobActionClicked with a numeric result code, and every error path uses 6.
 * Clocking waits for one location fix, sends the clock request, and on success refreshes the next
 * shift so the event and notification show the new state.
 */
package co.zalvovia.buzzworker.home.jobs.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.widget.Toast;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.data.repos.JobsRepository;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.ICommunity;
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetAvailableJobs;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetNextJobCard;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetReplacementRequestsJobs;
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingPresenter;
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingState;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.ClockInResponsePOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.GiveFeedbackPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.SingleJobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.events.EventJobsOnDataReceived;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnClockInOutResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnFeedbackResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobActionClicked;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobCoworkersResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDelegationResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDetailsResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobsFromSeriesResponse;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnSetCompletedJobsText;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnSetJobsTabsBadges;
import co.zalvovia.buzzworker.home.jobs.presenter.ClockInOut;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.GenericUtils;
import co.zalvovia.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobsModel {

    /**
     * Used for string resources, preferences, auth headers, toasts and location; when it is an
     * ArchActivity, requestJobs also refreshes that activity's jobs badge directly.
     */
    private Context context;
    /**
     * Formats the current time as an ISO-like UTC timestamp with a literal Z; the fixed locale
     * keeps the digits and separators independent of the device language.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Holds the cached JobsPOJO JSON and the badge count for each tab, plus the available,
     * replacement-request and completed counts written by requestJobs.
     */
    private SharedPreferences prefs;
    private ShortCuts shortCuts = new ShortCuts();
    private IJobs iJobs;
    private EventBus eventBus;
    // clock in reasons
    public static final String CATEGORY_CLOCK_IN = "CI";
    public static final String CATEGORY_CLOCK_OUT = "CO";
    public static final String CATEGORY_DEPARTURE_CONFIRMATION = "DC";
    /**
     * Each constant carries its raw status string in value.
     */
    public enum JobStatus{
        STATUS_BACKUP("backup_invited"),
        STATUS_STAND_BY("on_standby");
        public String value;
        JobStatus(String value) {
            this.value = value;
        }
    }
    /**
     * Used only by getCoworkersFromJob.
     */
    private ICommunity iCommunity;


    /**
     * Both services come from the same Retrofit instance returned by shortCuts; the constructor
     * does no network work.
     */
    public JobsModel(Context context) {
        this.context = context;
        eventBus = EventBus.getDefault();
        iJobs = shortCuts.getRetrofit(context).create(IJobs.class);
        iCommunity = shortCuts.getRetrofit(context).create(ICommunity.class);
        prefs = shortCuts.getPrefs(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Requests page 1 of all five tabs at once. Responses arrive in any order, and each is handled
     * on its own by its tab position.
     */
    public void requestEverything(){
        getConfirmedJobs(1);
        getJobsAvailable(1);
        getAppliedJobs(1);
        getAwaitingFeedbackJobs(1);
        getCompletedJobs(1);
    }
    /**
     * The "after" bound is the current time formatted in UTC and then passed through dateToLocal.
     * "extract" is sent only when the is_published flag is false or not yet stored.
     */
    public void getJobsAvailable(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("after", DateUtils.INSTANCE.dateToLocal(dateFormat.format(Calendar.getInstance().getTime())));
        params.put("invited", 1);
        if (!prefs.getBoolean(context.getString(R.string.is_published), false)) {
            params.put("extract", 1);
        }
        requestJobs(JobsFragment.Pages.AVAILABLE.ordinal(), params);
    }

    /**
     * Asks for jobs applied to but not booked, starting from the current time.
     */
    public void getAppliedJobs(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("after", DateUtils.INSTANCE.dateToLocal(dateFormat.format(Calendar.getInstance().getTime())));
        params.put("booked", 0);
        params.put("applied", 1);
        requestJobs(JobsFragment.Pages.APPLIED.ordinal(), params);
    }

    /**
     * Unlike the available and applied tabs, this "after" bound is three hours before now, so a
     * booked shift that began within the last three hours still matches.
     */
    public void getConfirmedJobs(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("after", DateUtils.INSTANCE.dateToLocal(DateUtils.INSTANCE.now().minusHours(3).toString()));
        params.put("booked", 1);
        requestJobs(JobsFragment.Pages.CONFIRMED.ordinal(), params);
    }

    /**
     * No date bound is sent; the server selection rests only on the feedback and booked flags.
     */
    public void getAwaitingFeedbackJobs(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("feedbackneeded", 1);
        params.put("booked", 1);
        requestJobs(JobsFragment.Pages.AWAITING_FEEDBACK.ordinal(), params);
    }

    /**
     * Uses a "before" bound of the current time instead of "after", so the query covers booked
     * jobs up to now.
     */
    public void getCompletedJobs(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("before", DateUtils.INSTANCE.dateToLocal(DateUtils.INSTANCE.now().toString()));
        params.put("booked", 1);
        requestJobs(JobsFragment.Pages.COMPLETED.ordinal(), params);
    }


    /**
     * position is the tab ordinal. It is appended to the preference keys for the cache and badge,
     * and it is echoed back in every posted event so subscribers can tell the tabs apart.
     */
    private void requestJobs(final int position, final HashMap<String, Object> params){
        iJobs.getJobs(shortCuts.getAuth(context), params).enqueue(new Callback<JobsPOJO>() {
            @Override
            public void onResponse(Call<JobsPOJO> call, Response<JobsPOJO> response) {
                // Only a 200 reaches this branch, and the body is used without a null check.
                if(response.code() == 200){
                    response.body().setPosition(position);
                    // The cache key is the jobs_pojo string with the ordinal appended, so each tab
                    // keeps exactly one cached response regardless of page.
                    String prefName = context.getString(R.string.jobs_pojo) + position;
                    // The badge starts at the server's total count for this tab and drops by one
                    // for each job in the new response that was marked seen in the cached copy of
                    // the previous response. For example, a total of 10 with 3 such jobs gives a
                    // badge of 7. The drop counts matches in the new list, not all seen cached jobs.
                    int badgeCount = response.body().getMeta().getCount();
                    // On the first load nothing is cached, so Gson returns null for the null
                    // string, no job is marked seen, and the badge equals the server total.
                    JobsPOJO oldJobs = new Gson().fromJson(prefs.getString(prefName, null ), JobsPOJO.class );
                    // Holds the ids of the cached jobs marked seen. contains is a linear scan, so
                    // the check costs cached seen jobs times new jobs.
                    ArrayList<Integer> newJobId = new ArrayList<>();
                    if(oldJobs != null){
                        for(JobPOJO job : oldJobs.getContent()){
                            if(job.isSeen()){
                                newJobId.add(job.getId());
                            }
                        }
                    }
                    for(JobPOJO job : response.body().getContent()){
                        if(newJobId.contains(job.getId())){
                            job.setSeen(true);
                            badgeCount --;
                        }
                    }

                    // keep only the first part of the postcode
                    if(!shortCuts.getPrefs(context).getBoolean(context.getString(R.string.is_published), false)){
                        // Runs before caching, so the cached copy is truncated too. For example,
                        // "AB1 2CD" becomes "AB1", and a postcode with no space stays whole.
                        for(JobPOJO item : response.body().getContent()){
                            item.setPostcode(item.getPostcode().split(" ")[0]);
                        }
                    }
                    // The completed tab never gets a stored badge; only its total is kept further
                    // down.
                    if(position != JobsFragment.Pages.COMPLETED.ordinal()){
                        // commit() writes synchronously, so the new badge is stored before the
                        // badge event is posted and updateJobsBadge is called.
                        prefs.edit().putInt(context.getString(R.string.jobs_badge_count) + position, badgeCount).commit();
                    }
                    eventBus.post(new EventOnSetJobsTabsBadges());
                    if(context instanceof ArchActivity) ((ArchActivity)context).updateJobsBadge();
                    // The page is read back from params, so every caller must put an Integer under
                    // "page"; each caller in this class does.
                    eventBus.post(new EventJobsOnDataReceived(position, response.body(),  (Integer) params.get("page")));
                    // Written after the data event. Because the key ignores the page, loading page
                    // 2 replaces the page-1 cache, and the next comparison uses page 2's seen
                    // flags.
                    prefs.edit().putString(prefName, new Gson().toJson(response.body())).apply();
                    if(position == JobsFragment.Pages.AVAILABLE.ordinal()){
                        // The stored and posted count is the server total, not the badge count
                        // reduced by seen jobs.
                        eventBus.post(new EventOnSetAvailableJobs(response.body().getMeta().getCount()));
                        prefs.edit().putInt(context.getString(R.string.available_jobs_count), response.body().getMeta().getCount()).apply();
                        // Replacement requests are counted only when page 1 is loaded, and only
                        // among that page's jobs. For example, 3 delegated jobs on page 1 give 3
                        // even if later pages hold more.
                        if( (Integer) params.get("page") == 1 ){
                            int replacementRequests = 0;
                            for(JobPOJO item : response.body().getContent()){
                                if(item.isDelegatedBy() ) replacementRequests++;
                            }
                            prefs.edit().putInt(context.getString(R.string.replacement_request_jobs_count), replacementRequests).apply();
                            eventBus.post(new EventOnSetReplacementRequestsJobs(replacementRequests));

                        }
                    }
                    if(position == JobsFragment.Pages.CONFIRMED.ordinal()){
                        // The whole confirmed response is passed to the dashboard's next-job card
                        // together with 0.
                        eventBus.post(new EventOnSetNextJobCard(response.body(), 0));
                    }
                    if(position == JobsFragment.Pages.COMPLETED.ordinal()){
                        // Both the stored count and the completed text use the server total from
                        // meta.
                        prefs.edit().putInt(context.getString(R.string.completed_jobs_count), response.body().getMeta().getCount()).apply();
                        eventBus.post(new EventOnSetCompletedJobsText(response.body().getMeta().getCount()));
                    }
                }else if(response.code() != 404){
                    // Any status other than 200 and 404 shows a toast, logs the error body if one
                    // exists, and then posts the same empty-data event as the other failure paths.
                    Toast.makeText(context, "A server error occurred, please try again later", Toast.LENGTH_SHORT).show();
                    if (response.errorBody() != null){
                        try {
                            GenericUtils.INSTANCE.log("jobs errorbody  " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A null body tells subscribers that this tab and page got no data. Only the
                    // available tab also posts -1 as its count.
                    eventBus.post(new EventJobsOnDataReceived(position, null, (Integer) params.get("page")));
                    if(position == JobsFragment.Pages.AVAILABLE.ordinal()){
                        eventBus.post(new EventOnSetAvailableJobs(-1));
                    }
                }else {
                    // A 404 posts the empty-data event with no toast, no logging and no -1 count.
                    eventBus.post(new EventJobsOnDataReceived(position, null, (Integer) params.get("page")));
                }
            }

            @Override
            public void onFailure(Call<JobsPOJO> call, Throwable t) {
                t.printStackTrace();
                // Unlike an HTTP error, a transport failure shows no toast. Besides the available
                // count, the completed text also receives -1.
                eventBus.post(new EventJobsOnDataReceived(position, null, (Integer) params.get("page")));
                if(position == JobsFragment.Pages.AVAILABLE.ordinal()){
                    eventBus.post(new EventOnSetAvailableJobs(-1));
                }
                if(position == JobsFragment.Pages.COMPLETED.ordinal()){
                    eventBus.post(new EventOnSetCompletedJobsText(-1));
                }
            }
        });

    }

    /**
     * Result codes posted: 0 with the job content on a 200, 3 when a 400 reports a shift clash,
     * and 6 for any other status, an unreadable error body or a transport failure.
     */
    public void applyToJob(int jobId){
        iJobs.applyToJob(shortCuts.getAuth(context), jobId).enqueue(new Callback<SingleJobPOJO>() {
            @Override
            public void onResponse(Call<SingleJobPOJO> call, Response<SingleJobPOJO> response) {
                GenericUtils.INSTANCE.log("job code " + response.code() + " repsonse: " + response.message());
                if(response.code() == 400){
                    try {
                        // The error body is parsed as a SingleJobPOJO so that the detail text in
                        // its meta can be checked.
                        SingleJobPOJO error = new GsonBuilder().create().fromJson(response.errorBody().string(), SingleJobPOJO.class);
                        // A 400 is reported as a shift clash only when the server detail matches
                        // this exact text. A 400 with any other detail posts 6.
                        if(error.getMeta().getDetail().equals("You have another shift at the same time")){
                            eventBus.post(new EventOnJobActionClicked(null, 3));
                        }else{
                            eventBus.post(new EventOnJobActionClicked(null, 6));
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        eventBus.post(new EventOnJobActionClicked(null, 6));
                    }
                }else if(response.code() == 200){

                    // Only exactly 200 counts as applied; another 2xx status falls into the else
                    // branch and posts 6.
                    eventBus.post(new EventOnJobActionClicked(response.body().getContent(), 0));
                }else{
                    eventBus.post(new EventOnJobActionClicked(null, 6));
                }

            }

            @Override
            public void onFailure(Call<SingleJobPOJO> call, Throwable t) {
                t.printStackTrace();
                eventBus.post(new EventOnJobActionClicked(null, 6));
            }
        });
    }

    /**
     * The reason string is sent with the request, and success posts result code 1 with no job
     * content.
     */
    public void rejectJob(int jobId, String reason){
        iJobs.rejectJob(shortCuts.getAuth(context), jobId, reason).enqueue(new Callback<SingleJobPOJO>() {
            @Override
            public void onResponse(Call<SingleJobPOJO> call, Response<SingleJobPOJO> response) {
                // Only a successful HTTP response is posted as a rejection. Any other status code
                // or a transport failure posts 6.
                if(response.isSuccessful()){
                    eventBus.post(new EventOnJobActionClicked(null, 1));
                }else{
                    eventBus.post(new EventOnJobActionClicked(null, 6));
                }
            }

            @Override
            public void onFailure(Call<SingleJobPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobActionClicked(null, 6));
            }
        });
    }

    /**
     * Success posts result code 2 with no job content.
     */
    public void cancelApplication(int jobId){
        iJobs.cancelApplication(shortCuts.getAuth(context), jobId).enqueue(new Callback<SingleJobPOJO>() {
            @Override
            public void onResponse(Call<SingleJobPOJO> call, Response<SingleJobPOJO> response) {
                // Only a successful HTTP response is posted as a cancelled application. Any other
                // status code or a transport failure posts 6.
                if(response.isSuccessful()){
                    eventBus.post(new EventOnJobActionClicked(null, 2));
                }else{
                    eventBus.post(new EventOnJobActionClicked(null, 6));
                }
            }

            @Override
            public void onFailure(Call<SingleJobPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobActionClicked(null, 6));
            }
        });
    }

    /**
     * Only 201 counts as success and posts 0. Any other status, 200 included, and any transport
     * failure post 1.
     */
    public void giveFeedback(int jobId, GiveFeedbackPOJO giveFeedbackPOJO){
        iJobs.leaveFeedback(shortCuts.getAuth(context), jobId, giveFeedbackPOJO).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                GenericUtils.INSTANCE.log(response.code() + "  " + response.message());
                if(response.code() == 201){
                    eventBus.post(new EventOnFeedbackResponse(0));
                }else{
                    eventBus.post(new EventOnFeedbackResponse(1));
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                eventBus.post(new EventOnFeedbackResponse(1));
            }
        });
    }

    /**
     * isFromWrongLocation is passed only to the notification. clockInOut calls this with false
     * after a 201.
     */
    public void getNextShift(final boolean isFromWrongLocation){
        // After a clock-in, the next shift's state picks the job's notification and the banner.
        JobsRepository.INSTANCE.getNextShift(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkUtils.HttpObserver<NextShiftPOJO>() {
                    @Override
                    protected void onSuccess(NextShiftPOJO nextShift) {
                        // ShowCanClockOut and PromptClockOut both map to SHOW_CLOCK_OUT, and any
                        // state not listed maps to NO_ACTION_REQUIRED.
                        ClockingState state = ClockingPresenter.INSTANCE.getState(nextShift);
                        NextShiftPOJO.Status status;
                        if (state instanceof ClockingState.ShowOnMyWay) status = NextShiftPOJO.Status.SHOW_ON_MY_WAY;
                        else if (state instanceof ClockingState.ShowOnMyWayAndClockIn) status = NextShiftPOJO.Status.SHOW_CLOCK_IN_AND_ON_MY_WAY;
                        else if (state instanceof ClockingState.ShowClockIn) status = NextShiftPOJO.Status.SHOW_CLOCK_IN;
                        else if (state instanceof ClockingState.ShowShiftInProgress) status = NextShiftPOJO.Status.SHIFT_IN_PROGRESS;
                        else if (state instanceof ClockingState.ShowCanClockOut || state instanceof ClockingState.PromptClockOut) status = NextShiftPOJO.Status.SHOW_CLOCK_OUT;
                        else status = NextShiftPOJO.Status.NO_ACTION_REQUIRED;
                        // The event and the notification receive the same status value and an
                        // empty message.
                        JobPOJO job = nextShift.getContent().getJobPojo();
                        eventBus.post(new EventOnClockInOutResponse(job, status.getValue(), ""));
                        new ClockInOut().sendNotification(context, job, status.getValue(), "", isFromWrongLocation);
                    }

                    @Override
                    protected void onUnsuccess(Response<?> errorResponse) {
                    }

                    @Override
                    protected void onTimeout(int messageRes) {
                    }

                    @Override
                    protected void onNetworkError(int messageRes) {
                    }

                    @Override
                    protected void onUnknownError(String message) {
                    }
                });
    }
    /**
     * Posts the job content only when the status is 2xx and a body is present; every other outcome
     * posts null.
     */
    public void getJobDetails(int jobId){
        iJobs.getJobDetails(shortCuts.getAuth(context), jobId).enqueue(new Callback<SingleJobPOJO>() {
            @Override
            public void onResponse(Call<SingleJobPOJO> call, Response<SingleJobPOJO> response) {
                if(response.isSuccessful() && response.body()!= null){
                    eventBus.post(new EventOnJobDetailsResponse(response.body().getContent()));
                }else{
                    eventBus.post(new EventOnJobDetailsResponse(null));
                }
            }

            @Override
            public void onFailure(Call<SingleJobPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobDetailsResponse(null));
            }
        });
    }
    /**
     * The request is sent only from inside the location callback, so nothing is sent or posted
     * until one location fix arrives. force and clockingTime are passed to the server unchanged.
     */
    public void clockInOut(final JobPOJO job, final String category, final boolean force, final String clockingTime) {
        SmartLocation.with(context).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                iJobs.clockInOut(shortCuts.getAuth(context), job.getId(), category, force, clockingTime, location.getLatitude(), location.getLongitude()).enqueue(new Callback<ClockInResponsePOJO>() {
                    @Override
                    public void onResponse(Call<ClockInResponsePOJO> call, Response<ClockInResponsePOJO> response) {
                        // Only 201 counts as success. The outcome is then reported through
                        // getNextShift, not from this response.
                        if (response.code() == 201) {
                            getNextShift(false);

                        } else {
                            ClockInResponsePOJO error = null;
                            try {
                                // IllegalStateException and JsonSyntaxException are caught along
                                // with IOException, so a malformed error body falls through to the
                                // generic error with an empty detail.
                                error = new Gson().fromJson(response.errorBody().string(), ClockInResponsePOJO.class);

                            } catch (IOException | IllegalStateException | JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // The server's detail is matched as a substring. A match is reported
                            // as TOO_FAR_AWAY and carries the server's text to both the event and
                            // the notification.
                            if (error != null && error.meta.getDetail().contains("near to the job location")) {
                                // wrong location
                                eventBus.post(new EventOnClockInOutResponse(job, NextShiftPOJO.ClockInOutStatus.TOO_FAR_AWAY.getValue(), error.meta.getDetail()));
                                new ClockInOut().sendNotification(context, job, NextShiftPOJO.ClockInOutStatus.TOO_FAR_AWAY.getValue(), error.meta.getDetail());
                            } else {
                                // With no parsed error, the detail is empty. Otherwise the
                                // server's text is passed on with SOME_ERROR.
                                String detail = error != null ? error.meta.getDetail() : "";
                                eventBus.post(new EventOnClockInOutResponse(job, NextShiftPOJO.ClockInOutStatus.SOME_ERROR.getValue(), detail));
                                new ClockInOut().sendNotification(context, job, NextShiftPOJO.ClockInOutStatus.SOME_ERROR.getValue(), detail);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ClockInResponsePOJO> call, Throwable t) {
                        // A transport failure reports NETWORK_ERROR with a fixed message instead
                        // of any server text.
                        eventBus.post(new EventOnClockInOutResponse( job, NextShiftPOJO.ClockInOutStatus.NETWORK_ERROR.getValue(), "Check your connection"));
                        new ClockInOut().sendNotification(context, job, NextShiftPOJO.ClockInOutStatus.NETWORK_ERROR.getValue(), "Check your connection ");
                    }
                });
            }
        });
   }

    /**
     * Only a 200 posts result code 5; every other status and any transport failure post 6.
     */
    public void cancelJob(int jobId){
        iJobs.cancelJob(shortCuts.getAuth(context), jobId).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.code() == 200) {
                    eventBus.post(new EventOnJobActionClicked(null, 5));
                } else {
                    eventBus.post(new EventOnJobActionClicked(null, 6));
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                eventBus.post(new EventOnJobActionClicked(null, 6));
            }
        });
    }

    /**
     * Uses the same list endpoint as requestJobs but sends only the series id, with no page or
     * date bounds. It leaves the per-tab cache, badges and counts untouched.
     */
    public void getJobsFromSeries(int seriesId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("series", seriesId);
        iJobs.getJobs(shortCuts.getAuth(context), params).enqueue(new Callback<JobsPOJO>() {
            @Override
            public void onResponse(Call<JobsPOJO> call, Response<JobsPOJO> response) {
                // On any HTTP response the body is posted, and it is null for error codes. A
                // transport failure posts null.
                eventBus.post(new EventOnJobsFromSeriesResponse(response.body()));
            }

            @Override
            public void onFailure(Call<JobsPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobsFromSeriesResponse(null));
            }
        });
    }

    /**
     * The coworkers come from the community service as a LeaderboardPOJO. A non-2xx status or a
     * transport failure posts null.
     */
    public void getCoworkersFromJob(int jobId){
        iCommunity.getJobCoworkers(shortCuts.getAuth(context), jobId).enqueue(new Callback<LeaderboardPOJO>() {
            @Override
            public void onResponse(Call<LeaderboardPOJO> call, Response<LeaderboardPOJO> response) {
                if(response.isSuccessful()){
                    eventBus.post(new EventOnJobCoworkersResponse(response.body()));
                }else{
                    eventBus.post(new EventOnJobCoworkersResponse(null));
                }
            }

            @Override
            public void onFailure(Call<LeaderboardPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobCoworkersResponse(null));
            }
        });
    }

    /**
     * Only a 202 is treated as a completed delegation and posts the updated job content; every
     * other status and any transport failure post null.
     */
    public void delegateShift(int jobId, int freelancerId){
        iJobs.delegateShift(shortCuts.getAuth(context), jobId, freelancerId).enqueue(new Callback<SingleJobPOJO>() {
            @Override
            public void onResponse(Call<SingleJobPOJO> call, Response<SingleJobPOJO> response) {
                if(response.code() == 202){
                    eventBus.post(new EventOnJobDelegationResponse(response.body().getContent()));
                }else{
                    eventBus.post(new EventOnJobDelegationResponse(null));
                }
            }

            @Override
            public void onFailure(Call<SingleJobPOJO> call, Throwable t) {
                eventBus.post(new EventOnJobDelegationResponse(null));
            }
        });
    }

}
