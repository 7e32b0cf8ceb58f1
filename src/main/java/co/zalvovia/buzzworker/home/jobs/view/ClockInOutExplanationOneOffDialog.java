/*
 * Shows a one-off clock-in/out explanation dialog with no title bar, stretched to at least 90% of
 * the screen width and closed by its OK button. It works the same way as the other explanation
 * dialog but uses its own layout and ids.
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

public class ClockInOutExplanationOneOffDialog extends DialogFragment {


    @BindView(R.id.dialogClockInOutOneOffExplanationRoot)
    ScrollView root;
    @BindView(R.id.dialogClockInOutOneOffExplanationOk)
    TextView ok;


    /**
     * The empty public constructor lets the system recreate this fragment.
     */
    public ClockInOutExplanationOneOffDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_clock_in_out_explanation_one_off, container, false);
        // Must run before the view goes into the dialog window, or the title feature can no longer
        // be removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // For example, a 1440-pixel display gives 1296 pixels. The cast to int truncates the
        // result.
        root.setMinimumWidth((int) (getScreenWidth()*0.9f));

        return view;
    }

    public int getScreenWidth() {
        // Full display width in pixels from the system resources, not the window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
