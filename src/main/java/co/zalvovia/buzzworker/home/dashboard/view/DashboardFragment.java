/*
 * Builds the worker's home dashboard: a profile card, a get-published progress card, job counts
 * with a next-job countdown, earnings, a BuzzPoints bonus gauge, referrals and a list of
 * configured links. onCreateView binds the views and runs init, which loads cached objects from
 * SharedPreferences. For each card it then fires a model request and, if a cached copy exists,
 * draws that copy at once by calling the card's own @Subscribe handler with an event it builds
 * itself. Events of the same types that arrive later call those handlers again, so each handler
 * redraws its card in place and can run many times. Pull-to-refresh sends the requests again, and
 * scrolling both reshapes the profile card and decides whether pull-to-refresh is allowed.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.data.endpoints.AccountEndpoints;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSettingsReceived;
import co.zalvovia.buzzworker.home.account.presenter.ProfileFormatter;
import co.zalvovia.buzzworker.home.account.view.AccountVacationModeActivity;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.arch.view.CongratulationsPublishedDialog;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.dashboard.model.DashboardModel;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.StatsPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetAdditionalLinksCards;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetAvailableJobs;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetEarningsCards;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetNextJobCard;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetReferralsCard;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnSetReplacementRequestsJobs;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnStatsResponse;
import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnSetCompletedJobsText;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.unpublished.presenter.VerificationPresenter;
import co.zalvovia.buzzworker.unpublished.view.UnpublishedActivity;
import co.zalvovia.buzzworker.unpublished.view.VerificationFragment;
import co.zalvovia.buzzworker.utils.BuzzworkerUtils;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.GenericUtils;
import co.zalvovia.utils.Tracking;

import com.gigamole.library.ArcProgressStackView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each handler below both fills its card and sets that card's click listeners. Because
 * setOnClickListener replaces the previous listener, repeated events leave one listener per view
 * instead of stacking them.
 */
public class DashboardFragment extends EventBusFragment {

    /**
     * The models are created in init from the host activity. Requests go out from onCreateView,
     * from the refresh listener and from a few handlers.
     */
    private JobsModel jobsModel;

    private ArchModel archModel;

    private DashboardModel dashboardModel;

    private CommunityModel communityModel;

    private ShortCuts shortCuts = new ShortCuts();

    private AccountModel accountModel;

    /**
     * Cached copies parsed in init; each is null when nothing was stored under its key. Apart from
     * freelancerPOJO, they serve only the first render, before fresh events arrive.
     */
    private JobsPOJO confirmedJobsPOJO;

    /**
     * Read only in init; events do not replace it. setCompletedJobs (congratulations check) and
     * onResume (get-published card) read this cached copy, not the event's freelancer.
     */
    private FreelancerPOJO freelancerPOJO;

    private EarningsPOJO earningsPOJO;

    private StatsPOJO freelancerStatsPOJO;

    private ArrayList<ReferralPOJO.Content> referralsList;

    /**
     * Worked out once in init from the cached freelancer. It gates the bonus and referrals cards,
     * so those gates follow the profile cached at creation.
     */
    private ArrayList<String> enabledFeatures;

    /**
     * Holds the one running countdown, if any. It is cancelled before a new one starts and when
     * the view is destroyed.
     */
    private CountDownTimer nextJobCountDownTimer;

    private SharedPreferences prefs;

    @BindView(R.id.fragmentDashboardScrollView)
    ScrollView scrollView;

    @BindView(R.id.fragmentDashboardSwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragmentDashboardCardsContainer)
    LinearLayout cardsContainer;

    @BindView(R.id.fragmentDashboardProfileCard)
    CardView profileCard;

    @BindView(R.id.fragmentDashboardProfileContainer)
    RelativeLayout profileContainer;

    @BindView(R.id.fragmentDashboardProfilePicture)
    CircleImageView profileProfilePicture;

    @BindView(R.id.fragmentDashboardRatingLayout)
    FrameLayout profileRatingLayout;

    @BindView(R.id.fragmentDashboardRatingText)
    TextView profileRatingText;

    @BindView(R.id.fragmentDashboardFreelancerName)
    TextView freelancerName;

    @BindView(R.id.fragmentDashboardJobsCompletedValue)
    TextView profileJobsCount;

    @BindView(R.id.fragmentDashboard_vacationModeContainer_ll)
    LinearLayout vacationModeContainer_ll;

    @BindView(R.id.fragmentDashboardGetPublishedContainerCard)
    CardView getPublishedContainerCard;

    @BindView(R.id.fragmentDashboardGetPublishedContainer)
    LinearLayout getPublishedContainer;

    @BindView(R.id.fragmentDashboardJobsGetPublishedStepsCompleted)
    TextView getPublishedStepsCompletedValue;

    @BindView(R.id.fragmentDashboardJobsGetPublishedTotalSteps)
    TextView getPublishedTotalStepsValue;

    @BindView(R.id.fragmentDashboardJobsGetPublishedSeekBar)
    AppCompatSeekBar getPublishedProgressSeekBar;

    @BindView(R.id.fragmentDashboardJobsGetPublishedNextStepText)
    TextView getPublishedNextStepText;

    @BindView(R.id.fragmentDashboardJobsContainer)
    LinearLayout jobsContainer;

    @BindView(R.id.fragmentDashboardJobsCompletedLayout)
    LinearLayout jobsCompletedLayout;

    @BindView(R.id.fragmentDashboardJobsNextLayout)
    LinearLayout jobsNextJobLayout;

    @BindView(R.id.fragmentDashboardJobsNextText)
    TextView jobsNextJobText;

    @BindView(R.id.fragmentDashboardJobsNextValue)
    TextView jobsNextJobValue;

    @BindView(R.id.fragmentDashboardJobsAvailableLayout)
    LinearLayout jobsAvailableLayout;

    @BindView(R.id.fragmentDashboardJobsAvailableValue)
    TextView jobsAvailableValue;

    @BindView(R.id.fragmentDashboardJobsReplacementRequestLayout)
    LinearLayout jobsReplacementRequestsLayout;

    @BindView(R.id.fragmentDashboardJobsReplacementRequestValue)
    TextView jobsReplacementRequestsValue;

    @BindView(R.id.fragmentDashboardEarningsContainer)
    LinearLayout earningsContainer;

    @BindView(R.id.fragmentDashboardEarningsTotalValue)
    TextView earningsTotalValue;

    @BindView(R.id.fragmentDashboardEarningsThisMonthValue)
    TextView earningsThisMonthValue;

    @BindView(R.id.fragmentDashboardEarningsUpcomingValue)
    TextView earningsUpcomingValue;

    @BindView(R.id.fragmentDashboardBonusContainer)
    LinearLayout bonusContainer;

    @BindView(R.id.fragmentDashboardBonusCard)
    CardView bonusCard;

    @BindView(R.id.fragmentDashboardBonusArcView)
    ArcProgressStackView bonusReviewsArcView;

    @BindView(R.id.fragmentDashboardBonusIntroText)
    TextView bonusIntroText;

    @BindView(R.id.fragmentDashboardBonusFinishedText)
    TextView bonusCompletedText;

    @BindView(R.id.fragmentDashboardBonusOfx)
    TextView bonusOutOfx;

    @BindView(R.id.fragmentDashboardBonusCountValue)
    TextView bonusPointsAmount;

    @BindView(R.id.fragmentDashboardBonusRestartsText)
    TextView bonusExpiryText;

    @BindView(R.id.fragmentDashboardReferralsContainer)
    LinearLayout referralsContainer;

    @BindView(R.id.fragmentDashboardReferralsCard)
    CardView referralsCard;

    @BindView(R.id.fragmentDashboardReferralsInvitedValue)
    TextView referralsInvitedNumber;

    @BindView(R.id.fragmentDashboardReferralsJoinedValue)
    TextView referralsJoinedNumber;

    @BindView(R.id.fragmentDashboardReferralsEarnedValue)
    TextView referralsEarnedNumber;

    @BindView(R.id.fragmentDashboardAccountAlertBadge)
    TextView accountBadge;

    @BindView(R.id.fragmentDashboardForYouCard)
    CardView forYouCard;

    @BindView(R.id.fragmentDashboardForYouAdditionalContainer)
    LinearLayout forYouAdditionalContainer;

    /**
     * Read once in init with a default of true. setAdditionalLinksCards hides links that require
     * publishing only when this is false.
     */
    private boolean isPublished;
    private boolean hasAdditionalLinks;
    /**
     * Stays null when no freelancer was cached at init. setGetPublished then takes its else branch
     * and hides the get-published card.
     */
    private VerificationPresenter verificationPresenter;

    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in a field so the root view outlives this method. It is inflated without
        // attaching it to the container, as a fragment must.
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ArchActivity archActivity = (ArchActivity) getActivity();
        // Marks item 0 of the host activity's bottom bar as selected, so the bar matches this
        // screen whenever the view is rebuilt.
        archActivity.setBottomItemSelected(0);
        // Binding must come before init, because init uses swipeRefreshLayout, cardsContainer,
        // scrollView and profileCard right away.
        ButterKnife.bind(this, v);
        init();
        // The answer to this request drives the vacation-mode banner in setStatusText.
        accountModel.requestSettings(BuzzworkerUtils.INSTANCE.getFreelancerId(getActivity()));
        archModel.requestFreelancer();
        // Draws the cached profile at once. A fresh freelancer event later runs the same handler
        // again with current data.
        if (freelancerPOJO != null)
            setProfileCard(new EventOnFreelancerResponse(freelancerPOJO));
        // Sets the account badge from the stored flag before any network answer. setProfileCard
        // repeats this on every freelancer event.
        showEmploymentAlert();
        jobsModel.getConfirmedJobs(1);
        // Starts at index 0; setupNextJobCard moves forward past jobs whose shift has already
        // ended.
        if (confirmedJobsPOJO != null)
            setupNextJobCard(new EventOnSetNextJobCard(confirmedJobsPOJO, 0));
        jobsModel.getJobsAvailable(1);
        // -1 marks a count that was never stored. The handler then leaves the number as laid out,
        // but still wires the click and stops the refresh spinner.
        int availableJobsCount = prefs.getInt(getString(R.string.available_jobs_count), -1);
        setAvailableJobs(new EventOnSetAvailableJobs(availableJobsCount));
        // The handler shows the row only for a count above 0, so the -1 default and 0 both hide
        // it.
        int replacementRequestsJobsCount = prefs.getInt(getString(R.string.replacement_request_jobs_count), -1);
        setJobsReplacementRequestsJobs(new EventOnSetReplacementRequestsJobs(replacementRequestsJobsCount));
        dashboardModel.requestEarnings();
        if (earningsPOJO != null)
            setEarningsTotal(new EventOnSetEarningsCards(earningsPOJO));
        archModel.requestFreelancerStats();
        if (freelancerStatsPOJO != null)
            setupBonusReviewsCard(new EventOnStatsResponse(freelancerStatsPOJO));
        dashboardModel.requestReferrals();
        if (referralsList != null)
            setBonusReferralsCard(new EventOnSetReferralsCard(referralsList));
        // The config is read with an empty-string default instead of null.
        ConfigPOJO configPojo = new Gson().fromJson(prefs.getString(getString(R.string.config_pojo), ""), ConfigPOJO.class);
        // The links card is built only when a stored config parses to an object. getContent() is
        // not null-checked here.
        if (configPojo != null)
            setAdditionalLinksCards(new EventOnSetAdditionalLinksCards(configPojo.getContent().getAdditionalLinks()));

        return v;
    }

    private void init() {
        // Fetched first because every cached object below is read from these preferences.
        prefs = shortCuts.getPrefs(getActivity());
        jobsModel = new JobsModel(getActivity());
        archModel = new ArchModel(getActivity());
        dashboardModel = new DashboardModel(getActivity());
        communityModel = new CommunityModel(getActivity());
        accountModel = new AccountModel(getActivity());
        freelancerPOJO = new Gson().fromJson(prefs.getString(getActivity().getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        // The confirmed-jobs cache key is the jobs key with the CONFIRMED page ordinal appended,
        // one cached page per tab.
        confirmedJobsPOJO = new Gson().fromJson(prefs.getString(getActivity().getString(R.string.jobs_pojo) + JobsFragment.Pages.CONFIRMED.ordinal(), null), JobsPOJO.class);
        earningsPOJO = new Gson().fromJson(prefs.getString(getActivity().getString(R.string.earnings_pojo), null), EarningsPOJO.class);
        // A TypeToken is needed because Gson cannot learn the element type of a generic ArrayList
        // from a plain Class.
        referralsList = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.referrals_list), null), new TypeToken<ArrayList<ReferralPOJO.Content>>() {
        }.getType());
        freelancerStatsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_stats_pojo), null), StatsPOJO.class);
        // Computed from the cached freelancer, which may be null when nothing was stored.
        enabledFeatures = shortCuts.getEnabledFeatures(freelancerPOJO);
        // setGetPublished reads the same key with a default of false. With no stored value, this
        // field counts as published while the get-published check counts as not published.
        isPublished = prefs.getBoolean(getString(R.string.is_published), true);
        if (freelancerPOJO != null)
            verificationPresenter = new VerificationPresenter(freelancerPOJO.getContent(), null);

        // Turns on CHANGING animations for the transition declared on the container, when there is
        // one, so cards animate when their size changes. The version check guards
        // enableTransitionType, which needs API 16.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && cardsContainer.getLayoutTransition() != null) {
            cardsContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }

        // The spinner's start and end offsets come from profileCard.getBottom(), which is only
        // known once the card is laid out. Reading it after 200 ms places the spinner just below
        // the card and lets it travel 100 px further.
        new Handler().postDelayed(() -> swipeRefreshLayout.setProgressViewOffset(true,
                profileCard.getBottom(),
                profileCard.getBottom() + 100), 200);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Sends every dashboard request again; the answers come back as events and redraw the
        // cards. The spinner is turned off in setAvailableJobs and onPause.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                archModel.requestFreelancer();
                jobsModel.requestEverything();
                communityModel.requestPoints(CommunityModel.RequestPoints.THIS_MONTH.ordinal());
                dashboardModel.requestEarnings();
                dashboardModel.requestReferrals();
            }
        });

        // Created once and put back on cardsContainer after each scroll-driven resize. After the
        // first such resize, this plain transition replaces the one set up above.
        LayoutTransition transition = new LayoutTransition();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // getResources() throws when the fragment is detached, and scroll callbacks can
                // still arrive then, so all work is skipped unless the fragment is added.
                if (isAdded()) {
                    int scrollY = scrollView.getScrollY();
                    scrollView.getChildAt(scrollView.getChildCount() - 1);

                    // Pull to refresh only when scrolled to the top
                    if (!swipeRefreshLayout.isRefreshing()) {
                        // Pull-to-refresh is enabled only when scrollY is exactly 0. While a
                        // refresh runs, the enabled state is left alone.
                        swipeRefreshLayout.setEnabled(scrollY == 0);
                    }

                    float cardCornerRadius = getResources().getDimension(R.dimen.card_cornerRadius);
                    float cardHeaderElevation = getResources().getDimension(R.dimen.dashboard_header_card_elevation);
                    float cardDefaultElevation = getResources().getDimension(R.dimen.cardview_default_elevation);
                    int divisor = 8;

                    // scrollY / divisor is integer division, widened to float only afterwards. For
                    // example, scrollY 50 gives 6.0, and any scrollY from 48 to 55 gives the same
                    // step.
                    float divisionScrollY = scrollY / divisor;

                    // Updates happen only while the step is within the card's corner radius or at
                    // most 12. Beyond both, the card keeps the look it was last given.
                    if (divisionScrollY <= cardCornerRadius || divisionScrollY <= divisor + 4) {

                        // Elevation falls by one unit per step from the header elevation but never
                        // below the default card elevation. At scrollY 0 the card has the full
                        // header elevation.
                        float correctedElevation = cardHeaderElevation - divisionScrollY;

                        if (correctedElevation > cardDefaultElevation) {
                            cardDefaultElevation = correctedElevation;
                        }

                        // The corner radius grows with the step up to the card's normal radius. At
                        // the top (step 0) the card is square-cornered.
                        if (divisionScrollY < cardCornerRadius) {
                            cardCornerRadius = divisionScrollY;
                        }

                        // Side margins equal the step and the bottom margin is 24 minus the step,
                        // both passed through getDP. Step 0 gives 0/0/0/24 and step 6 gives
                        // 6/0/6/18, so the card narrows into an ordinary card as the user scrolls.
                        if (divisionScrollY <= divisor + 4) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profileCard.getLayoutParams();
                            params.setMargins(
                                    shortCuts.getDP(divisionScrollY, getActivity()),
                                    0,
                                    shortCuts.getDP(divisionScrollY, getActivity()),
                                    shortCuts.getDP(24 - divisionScrollY, getActivity()));

                            // The transition is removed while the new margins are applied, so each
                            // scroll step resizes the card at once instead of starting an
                            // animation. It is put back at the end of this block.
                            cardsContainer.setLayoutTransition(null);
                            profileCard.setLayoutParams(params);
                        }

                        // ViewCompat.setElevation only takes effect on Lollipop and later, hence
                        // the version check.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            ViewCompat.setElevation(profileCard, cardDefaultElevation);
                        }
                        profileCard.setRadius(cardCornerRadius);

                        cardsContainer.setLayoutTransition(transition);
                    }
                }
            }
        });

        //Events
        if (!shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.got_published_event), false)) {
            // The activation event is tracked once; the flag saved right after stops it from being
            // sent again on later creations.
            shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.ACTIVATION_PUBLISHED.value);
            shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.got_published_event), true).apply();
        }
    }

    /**
     * Wires the tap to the account screen and refreshes the alert badge on every freelancer event.
     * The profile details are filled only when the event carries a freelancer.
     */
    @Subscribe
    public void setProfileCard(EventOnFreelancerResponse event) {
        profileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_PERFORMANCE.value);
                ((ArchActivity) getActivity()).openAccount();
            }
        });

        showEmploymentAlert();

        if (event.freelancerPOJO != null) {
            // Given the event's freelancer, so the get-published card's document check uses the
            // newest signup status.
            setGetPublished(event.freelancerPOJO);

            // An evicted freelancer is sent to UnpublishedActivity without a back-stack entry. The
            // rest of this method still runs on the current view.
            if (event.freelancerPOJO.getContent().getEvicted()) {
                ((ArchActivity) getActivity()).startActivityNoBackStack(UnpublishedActivity.class);
            }

            // The literal string "null" counts as a missing photo, the same as a real null, and
            // shows the placeholder.
            if (event.freelancerPOJO.getContent().getPhotoThumbnailMedium() != null
                    && !event.freelancerPOJO.getContent().getPhotoThumbnailMedium().equals("null")) {
                Picasso.get()
                        .load(event
                                .freelancerPOJO
                                .getContent()
                                .getPhotoThumbnailMedium())
                        .into(profileProfilePicture);
                // The padding is cleared only for a loaded photo; the placeholder keeps the
                // padding from the layout.
                profileProfilePicture.setPadding(0, 0, 0, 0);
            } else {
                profileProfilePicture.setImageResource(R.drawable.ic_placeholder_profile);
            }

            freelancerName.setText(event.freelancerPOJO.getContent().getFullName());

            // The rating row is shown in both branches. A missing score, or one whose text is
            // "null", shows "No rating" instead of a number.
            if (event.freelancerPOJO.getContent().getAverageScore() == null || event.freelancerPOJO.getContent().getAverageScore().toString().equals("null")) {
                profileRatingLayout.setVisibility(View.VISIBLE);
                profileRatingText.setText("No rating");
            } else {
                profileRatingLayout.setVisibility(View.VISIBLE);
                profileRatingText.setText(String.valueOf(event.freelancerPOJO.getContent().getAverageScore()));
            }

            // Asks for fresh completed jobs, then shows the cached count at once if one was stored
            // (above -1).
            jobsModel.getCompletedJobs(1);

            int completedJobsCount = prefs.getInt(getString(R.string.completed_jobs_count), -1);
            if (completedJobsCount > -1) {
                setCompletedJobs(new EventOnSetCompletedJobsText(completedJobsCount));
            }
        }
    }

    /**
     * Shows the get-published card only when the stored flag says not published and the presenter
     * reports the profile as unpublished. The step count is worked out from the uploaded
     * documents, so they are fetched first.
     */
    public void setGetPublished(FreelancerPOJO freelancerPOJO) {
        if (!prefs.getBoolean(getString(R.string.is_published), false) && verificationPresenter != null && verificationPresenter.isUnpublished()) {
            shortCuts.getRetrofit(getActivity())
                    .create(AccountEndpoints.class)
                    .getUploadedDocuments(shortCuts.getAuth(getActivity()))
                    .enqueue(new Callback<DocumentsPOJO>() {
                        @Override
                        public void onResponse(Call<DocumentsPOJO> call, Response<DocumentsPOJO> response) {
                            // Step counts need both the documents body and the freelancer's signup
                            // status. If either is missing, an error is logged and the card keeps
                            // its current visibility.
                            if (response.body() != null && response.body().getContent() != null) {
                                if (freelancerPOJO.getContent() != null && freelancerPOJO.getContent().getSignupStatus() != null) {
                                    verificationPresenter.setFreelancerPojo(freelancerPOJO.getContent(), response.body().getContent());
                                    getPublishedContainer.setVisibility(View.VISIBLE);
                                    getPublishedContainerCard.setVisibility(View.VISIBLE);
                                    getPublishedStepsCompletedValue.setText(String.valueOf(verificationPresenter.getCompletedStepsCount()));
                                    // The total is fixed at 5 steps; the seek bar's max matches
                                    // it, so progress equals the number of completed steps.
                                    getPublishedTotalStepsValue.setText(String.valueOf(5));
                                    getPublishedProgressSeekBar.setMax(5);
                                    getPublishedProgressSeekBar.setProgress(verificationPresenter.getCompletedStepsCount());
                                    // The seek bar is disabled so it only shows progress; tapping
                                    // the container opens the verification flow.
                                    getPublishedProgressSeekBar.setEnabled(false);
                                    getPublishedNextStepText.setText(verificationPresenter.getNextStep());
                                    getPublishedContainer.setOnClickListener(v -> ((ArchActivity) getActivity()).inflateFragment(new VerificationFragment(), R.id.ActivityHomeRoot, "verificationFragment"));
                                } else {
                                    GenericUtils.INSTANCE.logError("Signup status null on setGetPublished:" + response.code());
                                }
                            } else {
                                GenericUtils.INSTANCE.logError("Documents response null, code:" + response.code());
                            }
                        }

                        // On network failure nothing changes, so the card keeps whatever state it
                        // had before.
                        @Override
                        public void onFailure(Call<DocumentsPOJO> call, Throwable t) {

                        }
                    });
        } else {
            // Every other case hides both the container and its card.
            getPublishedContainer.setVisibility(View.GONE);
            getPublishedContainerCard.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no count is known, and the number is left as is. The listener is rewired in any
     * case.
     */
    @Subscribe
    public void setCompletedJobs(EventOnSetCompletedJobsText event) {
        if (event.completedJobsCount > -1) {
            profileJobsCount.setText(String.valueOf(event.completedJobsCount));
        }

        // A published buzz-worker with zero completed jobs sees the congratulations dialog once;
        // the flag saved right after stops it from showing again. The published check uses the
        // freelancer cached at init.
        if (freelancerPOJO != null && freelancerPOJO.getContent().getPublished()
                && freelancerPOJO.getContent().isBuzzWorker()
                && event.completedJobsCount == 0) {
            if (shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.show_congrats_dialog), true)) {
                new CongratulationsPublishedDialog().show(getFragmentManager(), "");
                shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.show_congrats_dialog), false).apply();
            }
        }

        //Setup onClick listener
        jobsCompletedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArchActivity) getActivity()).inflateFragment(new CompletedJobsFragment(), R.id.ActivityHomeRoot, "completedJobs");
            }
        });
    }

    /**
     * Shows a countdown to the next confirmed job, or to the end of a shift that is under way. It
     * starts at event.jobIndex and moves forward past shifts that have already ended.
     */
    @Subscribe
    public void setupNextJobCard(EventOnSetNextJobCard event) {
        // Cancelling first means only one timer ever writes to jobsNextJobValue, even when events
        // come quickly one after another.
        if (nextJobCountDownTimer != null)
            nextJobCountDownTimer.cancel();

        //Setup onClick listener
        jobsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_NEXT_JOB.value);
                ((ArchActivity) getActivity()).openJobs(null, JobsFragment.Pages.AVAILABLE.ordinal());
            }
        });

        // These two default listeners apply when no current job is found. Once a job is chosen,
        // the listeners set below replace both.
        jobsNextJobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_NEXT_JOB.value);
                ((ArchActivity) getActivity()).openJobs(null, JobsFragment.Pages.CONFIRMED.ordinal());
            }
        });

        // When the index reaches the list size (empty list, or every job ended), the card shows
        // "n/a".
        if (event.jobsPOJO.getContent().size() > event.jobIndex) {
            jobsNextJobText.setText("Your next job is in");

            final JobPOJO nextJob = event.jobsPOJO.getContent().get(event.jobIndex);
            // Milliseconds from now until the job starts; this is negative or zero once the start
            // time has passed.
            long millisUntilFinished = DateUtils.INSTANCE.getDateTimeObject(nextJob.getStartDatetime()).minus(DateUtils.INSTANCE.now().getMillis()).getMillis();
            // Milliseconds until the shift ends. The end time is first converted to local time and
            // compared with the current calendar time.
            long shiftTimeLeft = DateUtils.INSTANCE.getCalendarFromString(DateUtils.INSTANCE.dateToLocal(nextJob.getEndDatetime())).getTimeInMillis() - Calendar.getInstance(Locale.UK).getTimeInMillis();

            // Three outcomes. Not started: count down to the start. Started but not ended: count
            // to the end under "Shift ends in". Ended: try the next job. For a job that began 30
            // minutes ago and ends in 2 hours, the countdown runs from 7,200,000 ms.
            if (millisUntilFinished <= 0) {
                if (shiftTimeLeft <= 0) {
                    // Recursion moves one index forward per ended job and returns, so the work
                    // after this never runs for a finished job. It ends at the first live job or
                    // at the end of the list.
                    setupNextJobCard(new EventOnSetNextJobCard(event.jobsPOJO, event.jobIndex + 1));
                    return;
                } else {
                    millisUntilFinished = shiftTimeLeft;
                    jobsNextJobText.setText("Shift ends in");
                }
            }

            jobsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_NEXT_JOB.value);
                    ((ArchActivity) getActivity()).openJobDetails(nextJob, JobsFragment.Pages.CONFIRMED.ordinal());
                }
            });

            jobsNextJobLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_NEXT_JOB.value);
                    ((ArchActivity) getActivity()).showDistractionFreeMode(nextJob);
                }
            });

            // The text is set before the timer starts, so the value is right even before the first
            // tick.
            jobsNextJobValue.setText(shortCuts.generateNextJobCountdownText(millisUntilFinished));

            // Ticks every second with the time left and rewrites the countdown text.
            nextJobCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Set time
                    jobsNextJobValue.setText(shortCuts.generateNextJobCountdownText(millisUntilFinished));
                }

                // Nothing happens at zero; the last tick's text stays until another next-job event
                // rebuilds the card.
                @Override
                public void onFinish() {

                }
            }.start();
        } else {
            jobsNextJobValue.setText("n/a");
        }
    }

    @Subscribe
    public void setAvailableJobs(EventOnSetAvailableJobs event) {
        // The -1 cache default leaves the laid-out text unchanged.
        if (event.availableJobsCount > -1) {
            jobsAvailableValue.setText("" + event.availableJobsCount);
        }

        //Setup onClick listener
        jobsAvailableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_JOBS_AVAILABLE.value);
                ((ArchActivity) getActivity()).openJobs(null, JobsFragment.Pages.AVAILABLE.ordinal());
            }
        });

        // This handler is where the pull-to-refresh spinner is stopped; the only other place is
        // onPause.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe
    public void setJobsReplacementRequestsJobs(EventOnSetReplacementRequestsJobs event) {

        // The row appears only for a positive count and is hidden for 0 or the -1 default.
        if (event.replacementRequestsJobsCount > 0) {
            jobsReplacementRequestsLayout.setVisibility(View.VISIBLE);
            jobsReplacementRequestsValue.setText(String.valueOf(event.replacementRequestsJobsCount));

            //Setup onClick listener
            jobsReplacementRequestsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArchActivity) getActivity()).openJobs(null, JobsFragment.Pages.AVAILABLE.ordinal());
                }
            });
        } else {
            jobsReplacementRequestsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both the total and the upcoming figures combine the CP and CF amounts. Each value is cut to
     * whole pounds with intValue, with no rounding.
     */
    @Subscribe
    public void setEarningsTotal(EventOnSetEarningsCards event) {
        earningsContainer.setOnClickListener(view -> {
            shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_EARNINGS.value);
            ((ArchActivity) getActivity()).inflateFragment(new EarningsFragment(), R.id.ActivityHomeRoot, "earningsFragment");
        });

        // With both amounts present, the total is their sum. For example, 120.75 + 30.50 = 151.25
        // shows "£151". With only CP present, CP alone is shown; otherwise the total text is left
        // unchanged.
        if (event.earningsPOJO.content != null && event.earningsPOJO.content.getCF() != null && event.earningsPOJO.content.getCP() != null) {
            earningsTotalValue.setText("£" + Double.valueOf(event.earningsPOJO.content.getCP().getAmount() + event.earningsPOJO.content.getCF().getAmount()).intValue());
        } else if (event.earningsPOJO.content != null && event.earningsPOJO.content.getCP() != null) {
            earningsTotalValue.setText("£" + event.earningsPOJO.content.getCP().getAmount().intValue());
        }

        // "This month" is taken from the first stats entry. The upcoming value (CF) is filled only
        // when stats exist.
        if (event.earningsPOJO.content != null && event.earningsPOJO.content.getStats() != null && !event.earningsPOJO.content.getStats().isEmpty()) {
            earningsThisMonthValue.setText("£" + event.earningsPOJO.content.getStats().get(0).getTotalEarnings().intValue());
            if (event.earningsPOJO.content.getCF() != null) {
                earningsUpcomingValue.setText("£" + event.earningsPOJO.content.getCF().getAmount().intValue());
            }
        }
    }

    @Subscribe
    public void setupBonusReviewsCard(EventOnStatsResponse event) {
        // A disabled bonus feature hides the card. An enabled feature with no stats leaves the
        // card as it is.
        if (!shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.FREELANCER_BONUSES.value, enabledFeatures)) {
            bonusCard.setVisibility(View.GONE);
        } else if (event.statsPOJO != null) {
            //Points target for the next bonus, that bonus, and the bonus already secured
            int bonusAmount, nextBonus, bonusEarned;
            int bonusPoints = 0;

            // Any null along the stats path is caught and leaves the points at 0.
            try {
                bonusPoints = event.statsPOJO.getContent().getPointsEarnedThisMonth();
            } catch (NullPointerException ignored) {
            }

            float progress;
            // Tiers: below 100 → target 100 for £20; below 150 → 150 for £25, with £20 secured;
            // below 200 → 200 for £30, with £25 secured; below 300 → 300 for £50, with £30
            // secured. For example, 120 points shows "of 150", progress 0.8, a £25 goal and £20
            // secured.
            if (bonusPoints < 100) {
                bonusOutOfx.setText("of " + 100);
                progress = (float) bonusPoints / 100;
                bonusAmount = 100;
                nextBonus = 20;
                bonusEarned = 0;
            } else if (bonusPoints < 150) {
                bonusOutOfx.setText("of " + 150);
                progress = (float) bonusPoints / 150;
                bonusAmount = 150;
                nextBonus = 25;
                bonusEarned = 20;
            } else if (bonusPoints < 200) {
                bonusOutOfx.setText("of " + 200);
                progress = (float) bonusPoints / 200;
                bonusAmount = 200;
                nextBonus = 30;
                bonusEarned = 25;
            } else if (bonusPoints < 300) {
                bonusOutOfx.setText("of " + 300);
                progress = (float) bonusPoints / 300;
                bonusAmount = 300;
                nextBonus = 50;
                bonusEarned = 30;
            } else {
                bonusOutOfx.setText("of " + 300);
                progress = (float) bonusPoints / 300;
                // From 300 up there is no next target: the secured bonus is points / 2 − 50 with
                // integer division, so 300 gives £100 and 400 or 401 gives £150. Progress keeps
                // dividing by 300 and can pass 1, for example 400 gives about 1.33.
                bonusEarned = bonusPoints / 2 - 50;
                bonusIntroText.setText("The more BuzzPoints you earn the bigger the bonus");
                bonusAmount = 0;
                nextBonus = 0;
            }

            // Only the tiered cases (target above 0) write the goal sentence; the top tier sets
            // its own text above.
            if (bonusAmount > 0) {
                bonusIntroText.setText("Get " + bonusAmount + " BuzzPoints this month for a £" + nextBonus + " bonus");
            }

            // The secured line is shown only for a positive amount, so under 100 points it is left
            // as it was.
            if (bonusEarned > 0) {
                bonusCompletedText.setText("You've secured £" + bonusEarned + " this month");
                bonusCompletedText.setVisibility(View.VISIBLE);
            }

            // The arc takes a percentage, so 0.8 becomes 80. In the top tier it can go past 100.
            float percentage = progress * 100;
            ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
            models.add(new ArcProgressStackView.Model(
                    "",
                    percentage,
                    ContextCompat.getColor(getActivity(), R.color.bonus_arc_view),
                    new int[]{
                    ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight),
                    ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark)
            }));
            bonusReviewsArcView.setVisibility(View.VISIBLE);
            bonusReviewsArcView.setModels(models);
            bonusReviewsArcView.setIsShadowed(false);
            bonusReviewsArcView.setDrawWidthFraction(.15f);
            bonusReviewsArcView.setTextColor(0);
            bonusReviewsArcView.setIsRounded(true);
            bonusPointsAmount.setText(bonusPoints + "");
            // The card says points restart on the first of next month, taken from
            // formatBonusExpiryDate.
            bonusExpiryText.setText("Restarts on " + formatBonusExpiryDate());

            bonusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_BONUS.value);
                    new DashboardBonusDialog().show(getFragmentManager(), "");
                }
            });
        }
    }

    @Subscribe
    public void setBonusReferralsCard(EventOnSetReferralsCard event) {
        // A disabled referrals feature hides the card; otherwise the counts are worked out from
        // the event's list.
        if (!shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.FREELANCER_REFERRALS.value, enabledFeatures)) {
            referralsCard.setVisibility(View.GONE);
        } else {
            int referralsInvited = event.referralsList.isEmpty() ? 0 : event.referralsList.size();
            int referralsJoined = 0;

            for (ReferralPOJO.Content content : event.referralsList) {
                // A referral counts as joined only after at least 3 completed jobs.
                if (content.getCompletedJobs() >= 3) {
                    referralsJoined++;
                }
            }

            referralsInvitedNumber.setText(referralsInvited + "");
            referralsJoinedNumber.setText(referralsJoined + "");
            // Each joined referral is worth £15. For example, 4 invited with 2 joined shows 4, 2
            // and "£30".
            referralsEarnedNumber.setText("£" + 15 * referralsJoined);

            referralsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.CLICKED_DASH_REFERRALS.value);
                    ((ArchActivity) getActivity()).inflateFragment(new ReferralsFragment(), R.id.ActivityHomeRoot, "referralsFragment");
                }
            });
        }
    }


    @Subscribe
    public void setAdditionalLinksCards(EventOnSetAdditionalLinksCards event) {
        // Clearing first means a repeated event rebuilds the list instead of adding duplicates.
        forYouAdditionalContainer.removeAllViews();
        if (event != null) {
            if (event.list != null) {
                for (final ConfigPOJO.AdditionalLink additionalLink : event.list) {
                    boolean isValid = true;
                    // Links flagged as requiring publishing are skipped while isPublished is
                    // false.
                    if (additionalLink.getRequiresPublished() && !isPublished) {
                        isValid = false;
                    }

                    if (isValid) {
                        // The card is made visible as soon as one link qualifies; if none qualify,
                        // its visibility is not changed here.
                        forYouCard.setVisibility(View.VISIBLE);

                        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent; it is added to the container below.
                        View additionalLinkCard = vi.inflate(R.layout.additional_link_card, null);

                        TextView additionalLinkTitle = (TextView) additionalLinkCard.findViewById(R.id.additionalLinkTitle);
                        TextView additionalLinkDescription = (TextView) additionalLinkCard.findViewById(R.id.additionalLinkDescription);
                        LinearLayout additionalLinkRoot = (LinearLayout) additionalLinkCard.findViewById(R.id.additionalLinkRoot);

                        additionalLinkTitle.setText(additionalLink.getLabel());
                        if (additionalLink.getDescription() != null) {
                            additionalLinkDescription.setText(additionalLink.getDescription());
                        }

                        final String url = additionalLink.getUrl();
                        // A link with a null or empty URL is still listed but does nothing when
                        // tapped. The others open in a Custom Tab with the primary colour on the
                        // toolbar.
                        if (url != null && !url.isEmpty()) {
                            additionalLinkRoot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
                                }
                            });
                        }

                        // A 0.5 (via getDP) divider in the divider colour goes before each link,
                        // both appended at the end in list order.
                        View view = new View(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shortCuts.getDP(0.5, getActivity()));
                        view.setLayoutParams(params);
                        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dividerColor));
                        forYouAdditionalContainer.addView(view, forYouAdditionalContainer.getChildCount());
                        forYouAdditionalContainer.addView(additionalLinkCard, forYouAdditionalContainer.getChildCount());

                        hasAdditionalLinks = true;
                    }
                }
            }
        }
    }

    /**
     * Shows the vacation-mode banner only while a mute end date is set (not null and not the text
     * "null") and has not passed. A null settings object leaves the banner as it was.
     */
    @Subscribe
    public void setStatusText(EventOnSettingsReceived event) {
        if (event.settingsPOJO != null) {
            if (event.settingsPOJO.content != null) {
                if (event.settingsPOJO.content.invitationMutedUntil != null && !event.settingsPOJO.content.invitationMutedUntil.equals("null")) {
                    ProfileFormatter profileFormatter = new ProfileFormatter();
                    if (!profileFormatter.isVacationModeEndPast(event.settingsPOJO.content.invitationMutedUntil)) {
                        vacationModeContainer_ll.setVisibility(View.VISIBLE);

                        // Tapping the banner opens the vacation-mode screen, where the mute period
                        // is managed.
                        vacationModeContainer_ll.setOnClickListener(view -> startActivity(new Intent(getActivity(), AccountVacationModeActivity.class)));

                    } else {
                        vacationModeContainer_ll.setVisibility(View.GONE);
                    }

                } else {
                    vacationModeContainer_ll.setVisibility(View.GONE);
                }
            } else {
                vacationModeContainer_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The badge follows a stored flag that defaults to false, so it is hidden until that flag is
     * saved as true.
     */
    public void showEmploymentAlert() {
        //set notification badge
        if (shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.show_employment_alert), false)) {
            accountBadge.setVisibility(View.VISIBLE);
        } else {
            accountBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Moves one month ahead, then to day 1, giving the first day of next month. On 15 March it
     * returns "April 01", with the month name in the default locale.
     */
    private String formatBonusExpiryDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Makes sure the refresh spinner is off whenever the fragment pauses, since otherwise only
     * setAvailableJobs stops it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * The countdown is cancelled before the view goes away, so onTick no longer writes to the
     * destroyed view's text.
     */
    @Override
    public void onDestroyView() {
        if (nextJobCountDownTimer != null)
            nextJobCountDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracking.INSTANCE.trackScreen(getActivity(), "dashboard", this.getClass().getSimpleName());

        // The get-published card is checked again on every resume, not only on freelancer events,
        // using the freelancer cached at init.
        setGetPublished(freelancerPOJO);
    }
}
