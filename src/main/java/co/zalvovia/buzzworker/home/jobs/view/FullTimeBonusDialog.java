/*
 * Shows a dialog that tells the user a client wants to work with them directly, putting the
 * client's name from the "clientName" argument into two texts. Besides close, it wires no buttons
 * itself. The caller gets the offer and accept yes/no buttons and the accept layout through
 * getters and attaches their behaviour. disableOffer and showAcceptLayout let the caller grey out
 * the first step and reveal and scroll to the second.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class FullTimeBonusDialog extends DialogFragment {

    @BindView(R.id.dialogFullTimeBonusRoot)
    ScrollView root;


    @BindView(R.id.dialogFullTImeText1)
    TextView descriptionText1;

    @BindView(R.id.dialogFullTImeText2)
    TextView descriptionText2;

    @BindView(R.id.dialogFullTimeOfferedNo)
    Button offeredNoButton;

    @BindView(R.id.dialogFullTimeOfferedYes)
    Button offeredYesButton;

    @BindView(R.id.dialogFullTimeAcceptNo)
    Button acceptNoButton;

    @BindView(R.id.dialogFullTimeAcceptYes)
    Button acceptYesButton;

    /**
     * Greyed out and locked by disableOffer.
     */
    @BindView(R.id.dialogFullTimeOfferedtLayout)
    LinearLayout offeredLayout;


    /**
     * Made visible by showAcceptLayout.
     */
    @BindView(R.id.dialogFullTimeAcceptLayout)
    LinearLayout acceptLayout;
    @BindView(R.id.dialogFullTimeBonusClose)
    TextView close;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fulltime_bonus, container, false);
        ButterKnife.bind(this, view);
        // For example, a 1080-pixel display gives a minimum width of 972 pixels.
        root.setMinimumWidth((int) (getScreenWidth()*0.9f));
        // The caller must supply arguments containing clientName. A missing key returns null,
        // which the concatenation below prints as the word null.
        String clientName = getArguments().getString("clientName");

        descriptionText1.setText("Thanks for letting us know that the client "+clientName+" would like you to directly work with them. This means you performed exceptionally well as a BuzzWorker and we really value that.");
        descriptionText2.setText("If you wish to start working directly with the client "+clientName+" outside ZalvoVia you can simply redeem your sign-up bonus of \u00a3200 by clicking the button below.");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        return view;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Like the getters below, this returns null until onCreateView has bound the views, so callers
     * should only use it after the dialog's view exists.
     */
    public Button getOfferedYesButton(){
        return offeredYesButton;
    }

    public Button getOfferedNoButton(){
        return offeredNoButton;
    }

    public Button getAcceptYesButton(){
        return acceptYesButton;
    }

    public Button getAcceptNoButton(){
        return acceptNoButton;
    }

    public LinearLayout getAcceptLayout(){
        return acceptLayout;
    }

    /**
     * Halves the opacity of the offer section and disables both of its buttons. The buttons stay
     * visible but stop responding to clicks.
     */
    public void disableOffer(){
        offeredLayout.setAlpha(0.5f);
        offeredYesButton.setEnabled(false);
        offeredNoButton.setEnabled(false);
    }

    public void showAcceptLayout(){
        acceptLayout.setVisibility(View.VISIBLE);
        // The 300 ms delay lets the newly visible accept layout be measured before the scroll,
        // since its height is not yet known right after the visibility change.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ScrollView clamps the target to its maximum scroll, so adding 1000 pixels to the
                // bottom just makes sure the end is reached.
                root.smoothScrollTo(0, root.getBottom()+1000);

            }
        },300);
    }
}
