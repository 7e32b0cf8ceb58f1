/*
 * A banner that slides down from above its own top edge, stays for about six and a half seconds,
 * then slides back up. The constructor first inflates the layout and sets up the TextSwitcher,
 * because setInfo writes into those views. It then registers a one-time entrance that runs on the
 * first layout pass, when the height is known. For a level-up, timed callbacks show the level-up
 * row after two seconds and switch the level text to the new division after three and a half.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

public class BuzzPointsAlert extends RelativeLayout {

    ShortCuts shortCuts = new ShortCuts();
    TextView title, description;
    TextSwitcher levelText;
    LinearLayout levelUpLayout;

    /**
     * Global layout callbacks fire on every layout pass and this listener is never removed. The
     * flag limits the entrance and the timed hide to the first pass.
     */
    private boolean hasAppeared;

    public BuzzPointsAlert(Context context, boolean levelUp, String levelUpText, String newDivision, String descriptionText) {
        super(context);
        init(context);
        startAnim();
        setInfo(levelUp, levelUpText, newDivision, descriptionText);
    }

    private void startAnim() {

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!hasAppeared) {

                            hasAppeared = true;
                            //Initialize it off-screen
                            setY(-getHeight());
                            //Make it visible
                            setVisibility(VISIBLE);
                            //Animate it
                            animate().translationY(0).setDuration(600);

                            //Prepare to supress it
                            Handler hideHandler = new Handler();
                            // 6500 ms after the 600 ms entrance begins, the banner slides up by
                            // its own height over 400 ms. It is only moved off-screen, not hidden
                            // or removed.
                            hideHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //Hide it animated
                                    animate().translationY(-getHeight()).setDuration(400);
                                }
                            }, 6500);
                        }
                    }
                });
    }

    private void setInfo(boolean levelUp, String levelUpText, final String newDivision, String descriptionText) {

        levelText.setText(levelUpText + "");
        description.setText(descriptionText);

        if (levelUp) {
            // A Handler made this way binds to the looper of the calling thread, so the view has
            // to be built on a looper thread such as the main thread.
            Handler frameOneHandler = new Handler();
            frameOneHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    levelUpLayout.setVisibility(View.VISIBLE);
                }
            }, 2000);

            Handler frameTwoHandler = new Handler();
            frameTwoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // TextSwitcher.setText writes into the hidden child and swaps it in, playing
                    // the in and out animations set in init.
                    levelText.setText(newDivision);
                }
            }, 3500);
        }
    }

    /**
     * Builds one white, centred, 16 sp child for the switcher.
     */
    private TextView levelTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_buzzpoints_alert, this, true);

        title = (TextView) findViewById(R.id.buzzpointsNotificationTitle);
        description = (TextView) findViewById(R.id.buzzpointsNotificationDescription);
        levelText = (TextSwitcher) findViewById(R.id.buzzpointsNotificationLevelText);
        levelUpLayout = (LinearLayout) findViewById(R.id.buzzpointsNotificationsLevelUpLayout);

        levelText.setInAnimation(context, R.anim.slide_in_right_level_up);
        levelText.setOutAnimation(context, R.anim.slide_out_left_level_up);

        // Declare the two TextViews which will be switched
        levelText.addView(levelTextView(context));
        // A ViewSwitcher takes at most two children, and setText alternates between these two.
        levelText.addView(levelTextView(context));
    }
}
