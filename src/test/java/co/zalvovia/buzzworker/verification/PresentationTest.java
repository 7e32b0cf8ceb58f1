/*
 * Tests the presentation step. The checklist's introduction button starts WatchVideoActivity,
 * which loads the presentation URL into its VideoView. Robolectric's ShadowVideoView plays
 * nothing, so each test fires the prepared, completion or error listener by hand. Completion must
 * close the screen and set passed_presentation in the backend state. A missing URL or a playback
 * error closes it with a toast, and after an error the step stays unpassed.
 */
package co.zalvovia.buzzworker.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.view.presentation.WatchVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Job 2: the presentation (WatchVideoActivity), opened from the checklist. */
public class PresentationTest extends VerificationBase {

    @Test
    public void watchingThePresentationToItsEndPassesTheStep() {
        View list = openChecklist(LEE);
        click(list, R.id.introductionButton);
        Intent intent = shadowOf(arch).getNextStartedActivity();
        // Builds the recorded intent into a real activity, since Robolectric only records the
        // start.
        WatchVideoActivity video = Robolectric.buildActivity(WatchVideoActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.watchVideo_video_vv));
        assertEquals("https://assets.example/videos/presentation.mp4", player.getVideoURIString());
        // Calls the listener directly with no MediaPlayer; being prepared alone must not close the
        // screen.
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(video.isFinishing());

        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        // Polls the backend state because the passed flag reaches it through an HTTP call.
        waitFor(() -> freelancer(LEE).get("passed_presentation").getAsBoolean());
        // Cycles home through pause and resume so the checklist reloads and can show the tick.
        home.pause().resume();
        waitFor(() -> ChecklistTest.ticked(list, R.id.introductionCheckImage));
    }

    @Test
    public void withoutAPresentationTheScreenCloses() {
        // Removes the URL from the backend state before logging in, so the screen has nothing to
        // play.
        freelancer(LEE).getAsJsonObject("signup_status").remove("presentation_url");
        logIn(LEE);
        WatchVideoActivity video = Robolectric.buildActivity(WatchVideoActivity.class).setup().get();
        assertTrue(video.isFinishing());
        assertEquals("The presentation isn't available, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPresentationThatWontPlayClosesWithoutPassingTheStep() {
        View list = openChecklist(LEE);
        click(list, R.id.introductionButton);
        WatchVideoActivity video = Robolectric.buildActivity(WatchVideoActivity.class, shadowOf(arch).getNextStartedActivity()).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.watchVideo_video_vv));
        // The stream fails as VideoView reports it: to the app's error listener, and without one (or
        // if it returns false) through its own error dialog, whose OK calls the completion listener.
        MediaPlayer.OnErrorListener onError = player.getOnErrorListener();
        if (onError == null || !onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        // Waits in real time so that any passed_presentation request would already have reached
        // the backend before the check that the flag is still false.
        settle(1000);
        assertFalse(freelancer(LEE).get("passed_presentation").getAsBoolean());
        assertEquals("The presentation couldn't be played, please try again later", ShadowToast.getTextOfLatestToast());
    }
}
