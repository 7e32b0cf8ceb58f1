/*
 * Shows an unpublished freelancer's progress through the activation steps as checked circles,
 * status texts and buttons, and opens each step or, once all are done, the jobs screen.
 * onCreateView seeds the freelancer from a JSON copy in shared preferences and starts two requests
 * whose results reach the @Subscribe handlers. checkCompletedSteps runs only once both the
 * freelancer and the uploaded-document list are held, and asks a VerificationPresenter built from
 * them for each step's state. onResume re-requests the freelancer every 5 seconds while resumed,
 * so each response repaints the steps. Every navigation path casts the host to ArchActivity.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnUploadedDocumentsReceived;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.unpublished.presenter.UnpublishedFormatter;
import co.zalvovia.buzzworker.unpublished.presenter.VerificationPresenter;
import co.zalvovia.buzzworker.unpublished.view.documents.UploadDocumentsFragment;
import co.zalvovia.buzzworker.unpublished.view.interview.InterviewFragment;
import co.zalvovia.buzzworker.unpublished.view.presentation.WatchVideoActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.Tracking;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VerificationFragment extends EventBusFragment {


    // android views
    @BindView(R.id.verificationScreenBackArrow)
    ImageButton backArrow;
    @BindView(R.id.verificationScreenRootScrollView)
    ScrollView rootScrollView;

    @BindView(R.id.documentsProcessingText)
    TextView documentsProcessingText;
    @BindView(R.id.interviewScheduledText)
    TextView interviewScheduledText;

    @BindView(R.id.interviewVideoView) VideoView interviewVideoPreview;
    @BindView(R.id.interviewVideoMediaControllerContainer) FrameLayout interviewVideoMediaControllerContainer;

    // circles
    @BindView(R.id.createAccountCheckImage) ImageView createAccountCircle;
    @BindView(R.id.completeProfileCheckImage) ImageView completeProfileCircle;
    @BindView(R.id.introductionCheckImage) ImageView introductionCircle;
    @BindView(R.id.documentsCheckImage) ImageView documentsCircle;
    @BindView(R.id.interviewCheckImage) ImageView interviewCircle;
    @BindView(R.id.getJobsCheckImage) ImageView getJobsCircle;

    // buttons
    @BindView(R.id.completeProfileButton) Button completeProfileButton;
    @BindView(R.id.introductionButton) Button introductionButton;
    @BindView(R.id.documentsButton) Button documentsButton;
    @BindView(R.id.interviewButton) Button interviewButton;
    @BindView(R.id.getJobsButton) TextView getJobsButton;


    // models
    ArchModel archModel;

    /**
     * Replaced in onCreateView by the parsed preference copy, which is null when no copy was
     * stored; the handlers below check for null before using it.
     */
    FreelancerPOJO freelancerPOJO = new FreelancerPOJO();
    /**
     * Stays null until the first documents event, which is how checkCompletedSteps is held back
     * until both inputs exist.
     */
    private List<DocumentsPOJO.UploadedDocument> uploadedDocs;

    VerificationPresenter verificationPresenter;
    ShortCuts shortCuts = new ShortCuts();

    boolean isActionButtonVisible = false;

    /**
     * Created on the thread that builds the fragment, normally the main thread, so the polling
     * runnable touches views safely.
     */
    private final Handler pollHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        ButterKnife.bind(this, view);

        Tracking.INSTANCE.trackScreen(getActivity(), "verification_screen", getClass().getSimpleName());

        // Gson returns null for a null string, so on a first run without a saved freelancer this
        // leaves freelancerPOJO null until the network response arrives.
        freelancerPOJO = new Gson().fromJson(
                shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo), null),
                FreelancerPOJO.class);

        archModel = new ArchModel(getActivity());
        // Both requests answer asynchronously; whichever event lands second is the one that
        // triggers checkCompletedSteps.
        archModel.requestFreelancer();

        AccountModel accountModel = new AccountModel(getActivity());
        accountModel.getUploadedDocuments();

        backArrow.setOnClickListener(v -> getActivity().onBackPressed());

        setVideo();
        setButtonsListeners();

        return view;
    }

    /**
     * Documents are fetched only once per view creation, so later repaints reuse this list; with a
     * saved freelancer present the steps are drawn right away.
     */
    @Subscribe
    public void onDocsResponse(EventOnUploadedDocumentsReceived event) {
        uploadedDocs = event.docs;
        if (freelancerPOJO != null) checkCompletedSteps();
    }

    @Subscribe
    public void onFreelancerResponse(EventOnFreelancerResponse event) {
        // Every poll from onResume ends up here, so after the documents have arrived each
        // freelancer response redraws the steps.
        freelancerPOJO = event.freelancerPOJO;

        if (uploadedDocs != null) checkCompletedSteps();
    }



    /**
     * Requires freelancerPOJO and its content to be non-null. Views are only ever switched to
     * checked, hidden or restyled here, never back, so repeated runs add to what earlier runs
     * showed.
     */
    public void checkCompletedSteps() {

        // Rebuilt on each call so the presenter always reflects the latest freelancer content and
        // document list.
        verificationPresenter = new VerificationPresenter(freelancerPOJO.getContent(), uploadedDocs);

        isActionButtonVisible = false;

        // An evicted freelancer gets the EvictedFragment and none of the step views below are
        // touched.
        if (freelancerPOJO.getContent().getEvicted()) {

            ((ArchActivity) getActivity()).inflateFragment(new EvictedFragment(), R.id.ActivityHomeRoot, "evictedFragment");
            return;

        } else if (freelancerPOJO.getContent().getSignupStatus() != null
                && freelancerPOJO.getContent().getSignupStatus().isProfileComplete()) {
            // Profile completion is only checked when a signup status exists; without one the
            // profile circle stays as laid out.
            setCircleChecked(completeProfileCircle);
            completeProfileButton.setVisibility(View.GONE);
        }
        // The introduction button shows in every non-evicted case; passing the presentation
        // restyles it rather than hiding it.
        introductionButton.setVisibility(View.VISIBLE);

        if (verificationPresenter.hasPassedPresentation()) {
            setCircleChecked(introductionCircle);
            shortCuts.setButtonBackground(introductionButton, Color.parseColor("#F5F7F9"));
            introductionButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }

        // A null signup status takes the else branch below, which marks documents and interview
        // done and offers the jobs button.
        if (freelancerPOJO.getContent().getSignupStatus() != null) {

            // All docs valid means fully done (circle checked, text and button hidden); all
            // uploaded but not yet valid means waiting for review: checked circle on the
            // processing background, button restyled, processing text shown.
            if (verificationPresenter.areAllDocsValid()) {
                setCircleChecked(documentsCircle);
                documentsProcessingText.setVisibility(View.GONE);
                documentsButton.setVisibility(View.GONE);

            } else if (verificationPresenter.areAllDocsUploaded()) {

                setCircleChecked(documentsCircle);
                documentsCircle.setBackgroundResource(R.drawable.verification_processing_background);

                shortCuts.setButtonBackground(documentsButton, Color.parseColor("#F5F7F9"));
                documentsButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                documentsProcessingText.setVisibility(View.VISIBLE);
            }

            // The preference flag makes this tracking event fire once per install rather than on
            // every poll; the flag is written immediately after the event.
            if (verificationPresenter.areAllDocsUploaded() && !shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.all_docs_uploaded_event), false)) {
                Tracking.INSTANCE.trackEvent(getActivity(), "activation_uploaded_all_documents", null);
                shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.all_docs_uploaded_event), true).apply();
            }

            // Passed hides the interview controls; scheduled marks the circle as processing,
            // relabels the button to Reschedule and shows the scheduled date formatted by
            // UnpublishedFormatter.
            if (verificationPresenter.hasPassedInterview()) {

                setCircleChecked(interviewCircle);
                interviewButton.setVisibility(View.GONE);
                interviewScheduledText.setVisibility(View.GONE);

            } else if (verificationPresenter.hasScheduledInterview()) {

                setCircleChecked(interviewCircle);

                shortCuts.setButtonBackground(interviewButton, Color.parseColor("#F5F7F9"));
                interviewButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                interviewCircle.setBackgroundResource(R.drawable.verification_processing_background);
                interviewButton.setText("Reschedule");

                interviewScheduledText.setText("Scheduled for " + new UnpublishedFormatter().getInterviewScheduledDate(
                        freelancerPOJO.getContent().getSignupStatus().getInterviewScheduled()
                ));
                interviewScheduledText.setVisibility(View.VISIBLE);
            }

        } else { // all good

            // Signup status absent: documents and interview are shown as done, their texts and
            // buttons hidden, and the jobs button revealed.
            setCircleChecked(documentsCircle);
            setCircleChecked(interviewCircle);

            interviewScheduledText.setVisibility(View.GONE);
            interviewButton.setVisibility(View.GONE);
            documentsButton.setVisibility(View.GONE);
            documentsProcessingText.setVisibility(View.GONE);

            getJobsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a fixed remote video into the preview and starts it once prepared, with its playback
     * controls moved into a container under the video.
     */
    private void setVideo() {

        //Set the path variable to video address
        Uri uri = Uri.parse("https://assets.videohost.example/videos/interview-tips.mp4");

        //set the uri of the video view
        interviewVideoPreview.setVideoURI(uri);

        //Creating MediaController
        final MediaController ctlr = new MediaController(getActivity());
        // The controller drives the VideoView's playback; setMediaController then ties the two
        // together.
        ctlr.setMediaPlayer(interviewVideoPreview);
        //Set MediaController on videoView
        interviewVideoPreview.setMediaController(ctlr);

        interviewVideoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A view can have only one parent, so the controller is first removed from the
                // ViewGroup it currently sits in before being added to the container.
                interviewVideoPreview.requestFocus();
                //set the MediaController in place
                ((ViewGroup) ctlr.getParent()).removeView(ctlr);
                interviewVideoMediaControllerContainer.addView(ctlr);
                interviewVideoMediaControllerContainer.getLayoutParams().width = mp.getVideoWidth();
                ViewGroup.LayoutParams layoutParams;
                // The width set just above is replaced here: the container ends up exactly as wide
                // as the VideoView on screen, and requestLayout applies it.
                layoutParams = interviewVideoMediaControllerContainer.getLayoutParams();
                layoutParams.width = interviewVideoPreview.getWidth();
                interviewVideoMediaControllerContainer.setLayoutParams(layoutParams);
                interviewVideoMediaControllerContainer.requestLayout();
                // Playback starts automatically as soon as the video is prepared, with no user
                // tap.
                interviewVideoPreview.start();
            }
        });
    }

    /**
     * Wires each step button; documents and interview swap a fragment into ActivityHomeRoot under
     * a fixed tag, introduction opens WatchVideoActivity.
     */
    private void setButtonsListeners() {

        completeProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArchActivity) getActivity()).openAccount();
            }
        });

        introductionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activation-started event is logged before the video screen opens, on every
                // tap.
                shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.ACTIVATION_STARTED_PRES.value);
                startActivity(new Intent(getActivity(), WatchVideoActivity.class));
            }
        });

        documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ArchActivity) getActivity()).inflateFragment(new UploadDocumentsFragment(), R.id.ActivityHomeRoot, "uploadDocs");
            }
        });

        interviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ArchActivity) getActivity()).inflateFragment(new InterviewFragment(), R.id.ActivityHomeRoot, "interviewFragment");
            }
        });

        getJobsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Storing is_published before restarting ArchActivity without a back stack lets
                // the rebuilt home screen treat the freelancer as published; the user cannot
                // return here with Back.
                shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.is_published), true).apply();
                ((ArchActivity) getActivity()).startActivityNoBackStack(ArchActivity.class);
            }
        });
    }

    /**
     * Uses the same check drawable and background for every completed step, so all circles look
     * alike once done.
     */
    private void setCircleChecked(ImageView circle) {
        circle.setBackgroundResource(R.drawable.verification_check_background);
        circle.setImageResource(R.drawable.ic_check_white_small);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including each self-triggered 5-second poll, keeping the
        // freelancer data fresh while the screen is visible.
        archModel.requestFreelancer();

        // try again in 5 secs; a poll still pending from an earlier resume is dropped, so one
        // chain runs at a time
        pollHandler.removeCallbacksAndMessages(null);
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the fragment is no longer resumed the runnable does nothing, which ends the
                // chain until the next real resume starts it again.
                if (isResumed()) onResume();
            }
        }, 5000);
    }
}
