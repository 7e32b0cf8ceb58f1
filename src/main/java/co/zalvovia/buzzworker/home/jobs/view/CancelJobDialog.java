/*
 * Shows a job dialog with three choices: search for a replacement, go to the cancel confirmation
 * screen, or close. The first two start their screens with the same job JSON that newInstance
 * stored in the arguments. onCreateView inflates and binds the view, removes the title bar and
 * makes the root at least 90% of the screen wide.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class CancelJobDialog extends DialogFragment {

    /**
     * Copied from the arguments in onCreateView and reused by both click listeners.
     */
    String jobJson;

    @BindView(R.id.dialogFragmentSimpleRoot)
    LinearLayout root;

    @BindView(R.id.fragmentCancelJobFindReplacementText)
    TextView findReplacement;
    @BindView(R.id.fragmentCancelJobCancelText)
    TextView cancelJob;
    @BindView(R.id.fragmentCancelJobClose)
    TextView close;


    /**
     * Uses the arguments bundle rather than constructor parameters, so the job string is still
     * there when the system recreates the fragment.
     */
    public static CancelJobDialog newInstance(String job) {
        CancelJobDialog dialog = new CancelJobDialog();
        Bundle bundle = new Bundle();
        bundle.putString("job", job);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_cancel_job, container, false);
        ButterKnife.bind(this, view);
        // Runs before the fragment's view is placed into the dialog, which requestWindowFeature
        // needs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // For example, a 1080-pixel-wide display gives a minimum width of 972 pixels; the int cast
        // drops any fraction.
        root.setMinimumWidth((int)(getScreenWidth()*0.9f));
        jobJson = getArguments().getString("job");

        findReplacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open while the next screen starts; only close dismisses it.
                Intent intent = SearchJobReplacementActivity.Companion.newIntent(getActivity(), jobJson);
                startActivity(intent);
            }
        });

        cancelJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CancelJobConfirmActivity.newIntent(getActivity(), jobJson);
                startActivity(intent);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    public int getScreenWidth() {
        // Reads the full display width in pixels from the system metrics, not the width of the
        // dialog or window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
