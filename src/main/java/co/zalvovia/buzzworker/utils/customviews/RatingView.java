/*
 * Shows a two-step prompt in the feed: it first asks whether the user enjoys the app, then asks
 * either for a store rating or for feedback by email. A click on either first-step button slides
 * the text container out. When that animation ends, the text and listeners are swapped and the
 * container slides back in. Every second-step choice calls removeThis, which posts
 * EventRemoveRatingView on the default EventBus and stores showRatingView as false, so a
 * subscriber to that event can take the view down.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.model.events.EventRemoveRatingView;
import co.zalvovia.buzzworker.utils.ShortCuts;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RatingView extends RelativeLayout {

    Button positiveButton, negativeButton;
    TextView text;
    LinearLayout movingContainer;
    ShortCuts shortCuts = new ShortCuts();
    Context context;

    public RatingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rating_view, this, true);

        positiveButton = (Button) findViewById(R.id.yesBeenEnjoying);
        negativeButton = (Button) findViewById(R.id.notBeenEnjoying);
        text = (TextView) findViewById(R.id.beenEnjoyingText);
        movingContainer = (LinearLayout) findViewById(R.id.ratingMovingContainer);

        // These first-step listeners are replaced once the slide-out animation finishes.
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClicked(true);
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClicked(false);
            }
        });

    }

    /**
     * beenEnjoying picks the second step: true leads to the rating prompt, false to the feedback
     * prompt. The slide-in animation is loaded here but started only from onAnimationEnd, so the
     * new text and listeners are in place before the container comes back into view.
     */
    void actionClicked(final boolean beenEnjoying){
        final Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.enjoying_slide_out_center_to_left);
        movingContainer.startAnimation(animationOut);
        final Animation animSlideIn = AnimationUtils.loadAnimation(context, R.anim.enjoying_slide_in_right_to_center);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // start the animation AFTER setting the data.
                if (beenEnjoying){
                    setRatedButtonsAndText();
                }
                else {
                    setFeedbackButtonsAndText();
                }
                // In both branches No only dismisses, so the negative listener is set once here
                // rather than in each setter.
                negativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeThis();
                    }
                });
                movingContainer.startAnimation(animSlideIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Runs on every second-step choice, positive or negative; apply writes the preference
     * asynchronously.
     */
    void removeThis(){
        EventBus.getDefault().post(new EventRemoveRatingView());
        shortCuts.getV1Prefs(context).edit().putBoolean("showRatingView", false).apply();

    }

    /**
     * Rating step: a positive click dismisses first, then opens the app's store listing by package
     * name.
     */
    void setRatedButtonsAndText(){
        text.setText("Care to rate us on the Play Store?");
        positiveButton.setText("Sure!");
        negativeButton.setText("No");
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeThis();
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme is tried first. If no activity can handle it, startActivity
                // throws ActivityNotFoundException and the web listing is opened in a browser
                // instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Feedback step: a positive click dismisses first, then offers an email app.
     */
    void setFeedbackButtonsAndText(){
        text.setText("Would you mind giving us some feedback?");
        positiveButton.setText("Yes of course!");
        negativeButton.setText("No");
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeThis();
                sendEmail();

            }
        });
    }

    /**
     * Builds a send intent with the message/rfc822 type and fixed recipient and CC addresses, so
     * only apps that accept email-style messages match. No subject or body is filled in.
     */
    private void sendEmail() {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL,
                new String[] { "contact@mail.example" });
        Email.putExtra(Intent.EXTRA_CC, new String[]{ "staff@mail.example" });
        PackageManager packageManager = context.getPackageManager();
        // Asks the PackageManager which activities can take the intent before starting it, since
        // startActivity would throw if none can.
        List activities = packageManager.queryIntentActivities(Email, 0);
        // True here means the list is empty and no app matched; a long toast then tells the user
        // which address to write to, and nothing is started.
        boolean isIntentSafe = activities.isEmpty();
        if (isIntentSafe)
            Toast.makeText(context,
                    "There's no email app installed on your device. " +
                            "Please email us at contact@mail.example",
                    Toast.LENGTH_LONG).show();
        else {
            // The chooser lets the user pick among the matched apps each time.
            context.startActivity(Intent.createChooser(Email, "Give us a message"));
        }
    }

}
