/*
 * Streams the presentation video, taking its URL from the freelancer JSON saved in shared
 * preferences, and finishes at once with a message if that JSON, its signup status or the URL is
 * missing. A loading bar shows until the player is prepared, and then playback starts by itself.
 * Reaching the end sends setPassedPresentation for the freelancer's id, logs the finish to both
 * trackers and closes; a playback error only shows a message and closes.
 */
package co.zalvovia.buzzworker.unpublished.view.presentation;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

/**
 * Plays the presentation video of the worker's sign-up. When it has played to its end, the worker
 * is marked as having passed the presentation, which ticks that step of the verification list.
 */
public class WatchVideoActivity extends BaseActivity {

    private final ShortCuts shortCuts = new ShortCuts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        final VideoView videoView = findViewById(R.id.watchVideo_video_vv);
        final ProgressBar loading = findViewById(R.id.watchVideo_loading_pb);
        ImageView close = findViewById(R.id.watchVideo_close_iv);
        close.setOnClickListener(v -> finish());

        final FreelancerPOJO freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        // Either null check short-circuits to a null URL, which the next step turns into an early
        // exit.
        String url = freelancerPOJO != null && freelancerPOJO.getContent().getSignupStatus() != null
                ? freelancerPOJO.getContent().getSignupStatus().getPresentationUrl() : null;
        if (url == null) {
            Toast.makeText(this, "The presentation isn't available, please try again later", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Every listener is set before setVideoURI at the end, so preparation cannot finish before
        // they are in place.
        videoView.setOnPreparedListener(mediaPlayer -> {
            loading.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Toast.makeText(this, "The presentation couldn't be played, please try again later", Toast.LENGTH_SHORT).show();
            finish();
            // Returning true marks the error as handled, so VideoView shows no dialog of its own
            // and does not go on to the completion listener, which would mark the presentation
            // passed.
            return true;
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            // freelancerPOJO is non-null here, because a null one returns before setVideoURI is
            // reached.
            new ArchModel(this).setPassedPresentation(freelancerPOJO.getContent().getId());
            shortCuts.trackMixpanel(this, ShortCuts.Events.ACTIVATION_FINISHED_PRES.value);
            Tracking.INSTANCE.trackEvent(this, Tracking.Events.ACTIVATION_PASSED_PRESENTATION, null);
            finish();
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onNetworkStateChanged(boolean isConnected) {

    }
}
