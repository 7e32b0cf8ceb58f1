/*
 * A dialog that asks the user to leave a review. Its close text dismisses it, and its button opens
 * a fixed review address in a Custom Tab whose toolbar uses the app's primary colour. The root
 * layout is kept at least 90% of the screen width wide.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class PromptGoogleReviewDialog extends DialogFragment {

    @BindView(R.id.dialogPromptGoogleReviewRoot) LinearLayout root;
    @BindView(R.id.dialogPromptGoogleReviewButton) Button button;
    @BindView(R.id.dialogPromptGoogleReviewPositiveButton) TextView close;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_prompt_google_review, container, false);
        ButterKnife.bind(this,view);

        // Example: a 1080-pixel-wide display gives a minimum width of (int)(1080 × 0.9) = 972
        // pixels.
        root.setMinimumWidth((int)(getScreenWidth()*0.9f));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptGoogleReviewDialog.this.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the dialog attached to an activity, since both the toolbar colour and the
                // launch use getActivity().
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(getActivity(), Uri.parse("http://search.google.com/local/writereview?placeid=ChIJ35_VZLwcdkgR0qvIB6UBBj8"));
            }
        });

        return view;
    }
    /**
     * Uses the system resources, so this is the whole display's width rather than the window's.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
