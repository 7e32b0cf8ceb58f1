/*
 * Shows a scrollable explanation dialog with no title bar, at least 90% of the screen wide, which
 * its OK button dismisses.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class ClockInOutExplanationDialog extends DialogFragment {

    @BindView(R.id.dialogClockInOutExplanationRoot)
    ScrollView root;
    @BindView(R.id.dialogClockInOutOkButton)
    TextView ok;

    /**
     * The empty public constructor lets the framework recreate the fragment, for example after
     * rotation.
     */
    public ClockInOutExplanationDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_clockinout_explanation, container, false);
        // Removes the title before the view is attached to the dialog, which is when the window
        // feature can still be changed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);
        // On a 720-pixel display this gives a minimum of 648 pixels.
        root.setMinimumWidth((int)(getScreenWidth()*0.9f));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    public int getScreenWidth() {
        // Uses the whole display's width in pixels, not the window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
