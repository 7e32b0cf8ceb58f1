/*
 * Checks what an evicted worker sees. Opening home as Kim makes ArchActivity start
 * UnpublishedActivity and finish itself. That screen shows the backend's welcome_message and an
 * icon picked by eviction_reason. The log-out tap is followed to the service and activity it
 * starts.
 */
package co.zalvovia.buzzworker.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.services.UnregisterFirebaseTokenFromZalvoviaAndTwilio;
import co.zalvovia.buzzworker.unpublished.view.UnpublishedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: an evicted worker's screen (UnpublishedActivity with EvictedFragment) and log out. */
public class EvictedTest extends VerificationBase {

    /**
     * Reads the resource id the eviction icon's drawable was created from, through Robolectric's
     * shadow, so tests compare resource ids instead of images.
     */
    static int icon(UnpublishedActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.evictionScreenIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anEvictedWorkerIsToldWhyAndCanLogOut() {
        openHome(KIM);
        // Home redirects after its data arrives, so this polls until an activity start is queued
        // before taking it.
        waitFor(() -> shadowOf(arch).peekNextStartedActivity() != null);
        Intent next = shadowOf(arch).getNextStartedActivity();
        assertEquals(UnpublishedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(arch.isFinishing());

        // Robolectric only records the start, so the recorded intent is built into a real activity
        // here.
        UnpublishedActivity screen = Robolectric.buildActivity(UnpublishedActivity.class, next).setup().get();
        assertEquals(freelancer(KIM).get("welcome_message").getAsString(), text(screen.getWindow().getDecorView(), R.id.EvictedScreenText));
        assertEquals(R.drawable.ic_blocked_white, icon(screen));

        screen.findViewById(R.id.evictedScreenLogOut).performClick();
        Intent service = shadowOf(screen).getNextStartedService();
        // Drains the queue of started services, oldest first, until the token-unregister service
        // turns up; only after that is the login activity start checked.
        while (!service.getComponent().getClassName().equals(UnregisterFirebaseTokenFromZalvoviaAndTwilio.class.getName())) {
            service = shadowOf(screen).getNextStartedService(); // the services home started before
        }
        assertEquals(LogInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWorkerToComeBackLaterGetsAnotherIcon() {
        // The reason is changed in the backend state before logging in, so the screen built next
        // reads not_experienced and shows the come-back-later icon instead of the blocked one.
        freelancer(KIM).addProperty("eviction_reason", "not_experienced");
        logIn(KIM);
        UnpublishedActivity screen = Robolectric.buildActivity(UnpublishedActivity.class).setup().get();
        assertEquals(R.drawable.ic_come_back_later_white, icon(screen));
    }
}
