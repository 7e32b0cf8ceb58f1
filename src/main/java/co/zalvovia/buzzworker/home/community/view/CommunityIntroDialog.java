/*
 * Shows a title-less dialog with a transparent window, made at least 90% as wide as the display,
 * whose one button closes it. onCreateView inflates the layout, adjusts the window, binds the
 * views, then sizes the root and wires the button. Binding must come before the root and button
 * are touched, because those fields stay null until then.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class CommunityIntroDialog extends DialogFragment {
    @BindView(R.id.CommunityIntroRoot)            ScrollView root;
    @BindView(R.id.communityIntroConfirmationButton)  Button gotIt;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog_community_intro, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An alpha of 00 makes the window's decor background fully transparent, so only the
        // inflated layout's own drawing shows.
        getDialog().getWindow().getDecorView().setBackgroundColor(
                Color.parseColor("#00ffffff"));
        ButterKnife.bind(this, rootView);

        // Example: on a 1080 px wide display the minimum width becomes 972 px; the int cast drops
        // any fraction.
        root.setMinimumWidth((int) ((float) getScreenWidth() * 0.9f));
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss();
            }
        });

        return rootView;
    }

    /**
     * Reads the system display metrics rather than this dialog's own size, so the result is the
     * whole display width in pixels.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
