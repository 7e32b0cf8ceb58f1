/*
 * Robolectric tests of the account screen's settings section: the FAQ browser fed by the test
 * backend, the static text pages, and the actions that start other activities, services or
 * permission requests. Started intents are read back in order from the application shadow with
 * getNextStartedActivity and getNextStartedService. Each click is therefore followed by reading
 * the intent it produced before the next click. texts() collects the label of every row in a list
 * as a set, so the topic and question checks ignore order.
 */
package co.zalvovia.buzzworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.faq.FaqAnswersActivity;
import co.zalvovia.buzzworker.home.account.faq.FaqTopicsActivity;
import co.zalvovia.buzzworker.home.account.view.AccountTextActivity;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.services.UnregisterFirebaseTokenFromZalvoviaAndTwilio;
import co.zalvovia.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

public class AccountSettingsTest extends AccountAppTest {

    @Test
    public void faqShowsTheWorkerTopicsSearchesAndOpensATopicsAnswers() {
        // Points the helpdesk URL preference at the test backend, so the FAQ screens load their
        // topics and answers from it. It is committed before the account screen opens.
        prefs().edit().putString(app.getString(R.string.helpdesk_url), backend.baseUrl() + "helpdesk/").commit();
        openAccount();
        FaqTopicsActivity faq = open(R.id.settingsFAQ, FaqTopicsActivity.class);
        LinearLayout topics = faq.findViewById(R.id.activityFaqTopics_topicsResponsesContainer_ll);
        // Topic rows arrive after the screen opens, so the test waits for both before reading
        // them.
        waitFor(() -> topics.getChildCount() == 2);
        assertEquals(Set.of("Getting paid", "Shifts and bookings"), texts(topics, R.id.viewFaqTopic_topic_tv));

        LinearLayout results = faq.findViewById(R.id.activityFaqTopics_searchResponsesContainer_ll);
        ((EditText) view(R.id.activityFaqTopics_searchBar_et)).setText("BANK");
        waitFor(() -> results.getChildCount() == 1);
        assertEquals(View.GONE, view(R.id.activityFaqTopics_topicsContainer_sv).getVisibility());
        View row = results.getChildAt(0);
        assertEquals("How do I change my bank account?", ((TextView) row.findViewById(R.id.accountFaqQuestionsQuestionText)).getText().toString());
        View answer = row.findViewById(R.id.accountFaqQuestionsAnswerText);
        // The answer starts collapsed, and a tap on the expandable layout shows it.
        assertFalse(answer.isShown());
        row.findViewById(R.id.accountFaqQuestionsExpandableLayout).performClick();
        assertTrue(answer.isShown());
        assertEquals("Upload a new proof of bank account under Documents.", ((TextView) answer).getText().toString().trim());

        ((EditText) view(R.id.activityFaqTopics_searchBar_et)).setText("holiday pay");
        waitFor(() -> view(R.id.activityFaqTopics_searchEmptyContnainer_ll).getVisibility() == View.VISIBLE);
        assertEquals("Didn't find any information for \"holiday pay\"", text(R.id.activityFaqTopics_searchEmptyText_tv));
        assertEquals(0, results.getChildCount());

        ((EditText) view(R.id.activityFaqTopics_searchBar_et)).setText("");
        for (int i = 0; i < topics.getChildCount(); i++) {
            View topic = topics.getChildAt(i);
            if (((TextView) topic.findViewById(R.id.viewFaqTopic_topic_tv)).getText().toString().equals("Getting paid")) topic.findViewById(R.id.viewFaqTopic_root_ll).performClick();
        }
        // next() takes the activity that tap started. Its question rows load separately, so the
        // test waits for both before comparing.
        FaqAnswersActivity answers = next(FaqAnswersActivity.class);
        assertEquals("Getting paid", text(R.id.accountFaqQuestionTitle));
        LinearLayout questions = answers.findViewById(R.id.accountFaqAnswersContainer);
        waitFor(() -> questions.getChildCount() == 2);
        assertEquals(Set.of("When do I get paid?", "How do I change my bank account?"), texts(questions, R.id.accountFaqQuestionsQuestionText));
    }

    @Test
    public void staticPagesShowTheirTexts() {
        openAccount();
        open(R.id.settingsPrivacyPolicy, AccountTextActivity.class);
        assertEquals("Privacy Policy", text(R.id.TextActivityTitle));
        // The expected value is the resource rendered through Html.fromHtml, so it matches the
        // page's text once any markup has become plain text.
        assertEquals(Html.fromHtml(app.getString(R.string.PrivacyPolicy)).toString(), text(R.id.settingsTextTextView));
        // The back arrow closes each page before the next settings row is opened.
        click(R.id.settingsTextBarArrow);
        waitForClose();
        open(R.id.settingsTC, AccountTextActivity.class);
        assertEquals("Terms & Conditions", text(R.id.TextActivityTitle));
        assertEquals(Html.fromHtml(app.getString(R.string.Terms)).toString(), text(R.id.settingsTextTextView));
        click(R.id.settingsTextBarArrow);
        waitForClose();
        open(R.id.settingsOpenSourceLibraries, AccountTextActivity.class);
        assertEquals("Open source licenses", text(R.id.TextActivityTitle));
        // The licenses page is expected to have no settingsTextTextView at all.
        assertNull(view(R.id.settingsTextTextView));
    }

    @Test
    public void settingsActionsStartWhatTheyName() {
        openAccount();
        click(R.id.settingsRateUs);
        // The rate action opens the store details URI built from this package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // The map switch starts checked. After one tap the test expects it unchecked and the
        // static-map flag to read true, where false is only the default for an absent key.
        assertTrue(((SwitchCompat) view(R.id.settingsMapOptionSwitch)).isChecked());
        click(R.id.settingsMapOption);
        assertFalse(((SwitchCompat) view(R.id.settingsMapOptionSwitch)).isChecked());
        assertTrue(StorageUtils.INSTANCE.getBoolean(R.string.job_details_show_static_map, false, app));

        // Notification settings are opened for this app by passing its package name as an extra.
        click(R.id.settingsNotifications);
        Intent notifications = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(app.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        click(R.id.settingsFollowUsOnInstagram);
        Intent instagram = shadowOf(app).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/examplecompany/", instagram.getDataString());

        // Empties the started-service queue, so the next read after the log-out tap returns the
        // service that tap started.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the home screen started
        }
        click(R.id.settingsLogOut);
        // Logging out starts the token-unregistering service and then the login screen.
        assertEquals(UnregisterFirebaseTokenFromZalvoviaAndTwilio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LogInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callUsAsksForThePhonePermissionAndCallsOnceGranted() {
        openAccount();
        // Without CALL_PHONE granted, the tap requests it, and Robolectric records the request as
        // an ACTION_REQUEST_PERMISSIONS activity start.
        click(R.id.settingsCallUs);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by calling onRequestPermissionsResult directly with the recorded
        // request code. The main looper is then idled so the call intent has started before it is
        // read.
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02000000000", call.getDataString());
    }

    /**
     * Returns a set, so duplicate labels collapse and order is ignored. Every row is expected to
     * contain a TextView with this id.
     */
    private static Set<String> texts(LinearLayout rows, int id) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }
}
