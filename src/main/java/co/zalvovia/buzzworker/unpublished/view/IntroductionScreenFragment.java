/*
 * Shows one onboarding intro card chosen by the "order" argument: 1 for the presentation, 2 for
 * scheduling the interview, 3 for uploading documents. Pressing the button marks the card as
 * handled by setting the boolean under the "introductionFieldKey" argument to false in shared
 * preferences, then opens the matching step. Cases 2 and 3 cast the activity to BaseActivity and
 * put the next fragment into R.id.unpublishedActivityContainer, so the host must be a BaseActivity
 * with that container.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.view.documents.UploadDocumentsFragment;
import co.zalvovia.buzzworker.unpublished.view.interview.InterviewFragment;
import co.zalvovia.buzzworker.unpublished.view.presentation.WatchVideoActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.bases.BaseActivity;

public class IntroductionScreenFragment extends Fragment {
    View rootView;
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Set once in onCreateView and read later by the button listeners.
     */
    SharedPreferences prefs;

    @BindView(R.id.dashboardIntroductionTitle) TextView title;
    @BindView(R.id.dashboardIntroductionText) TextView text;
    @BindView(R.id.dashboardIntroductionIcon) ImageView icon;
    @BindView(R.id.introductionButton) Button gotit;

    /**
     * getArguments() must be non-null and must hold "order"; a value outside 1 to 3 leaves the
     * layout's default texts and a button with no listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_dashboard_introduction, container, false);
        ButterKnife.bind(this,rootView);

        prefs = shortCuts.getPrefs(getActivity());

        switch (getArguments().getInt("order")){
            case 1:
                icon.setImageResource(R.drawable.ic_presentation_intro);
                title.setText("Watch the presentation");
                text.setText("Watch this short video to see how ZalvoVia works");
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which card was pressed last, then clears its flag; the two edits
                        // are applied separately and asynchronously.
                        prefs.edit().putString("lastIntroScreenClicked",getArguments().getString("introductionFieldKey")).apply();
                        prefs.edit().putBoolean(getArguments().getString("introductionFieldKey"),false).apply();
                        // The video opens as a new activity on top of this card.
                        getActivity().startActivity(new Intent(getActivity(), WatchVideoActivity.class));
                    }
                });
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_handshake);
                title.setText("Schedule your interview");
                text.setText("Please schedule yourself for a quick interview at our office");
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same bookkeeping as case 1, then InterviewFragment is put into the
                        // unpublished container through inflateFragmentNoBackStack.
                        prefs.edit().putString("lastIntroScreenClicked",getArguments().getString("introductionFieldKey")).apply();
                        prefs.edit().putBoolean(getArguments().getString("introductionFieldKey"),false).apply();
                        ((BaseActivity)getActivity()).inflateFragmentNoBackStack(new InterviewFragment(),R.id.unpublishedActivityContainer);
                    }
                });
                break;
            case 3://upload docs
                icon.setImageResource(R.drawable.ic_docs_main_screen);
                title.setText("Upload documents");
                text.setText("In order to be live on the platform, we need you to upload a few documents");
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike cases 1 and 2, lastIntroScreenClicked is not updated; only this
                        // card's flag is cleared.
                        prefs.edit().putBoolean(getArguments().getString("introductionFieldKey"),false).apply();
                        ((BaseActivity)getActivity()).inflateFragmentNoBackStack(new UploadDocumentsFragment(),R.id.unpublishedActivityContainer);
                    }
                });
                break;
        }
        return rootView;
    }
}
