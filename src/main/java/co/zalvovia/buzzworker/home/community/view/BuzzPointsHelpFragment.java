/*
 * A help screen that explains how points are earned, with a tips video and a way to send feedback.
 * onCreateView inflates the layout and binds the views with ButterKnife. It then attaches the
 * listeners: the back arrow, one dialog listener shared by five earning rows, app bar elevation
 * that follows scrolling, video playback once the video is prepared, and an email intent. The
 * shared listener picks a title and description from the clicked view's id and shows them in a
 * SimpleDialogFragment.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;
import co.zalvovia.buzzworker.utils.implementations.ScrollViewListener;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class BuzzPointsHelpFragment extends Fragment {

    @BindView(R.id.fragmentPointsHelpScrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.fragmentPointsHelpAppBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.fragmentPointsHelpBackArrow)
    ImageButton backArrow;

    @BindView(R.id.fragmentPointsHelpDailyCheckLayout)
    RelativeLayout dailyJobsCheckLayout;
    @BindView(R.id.fragmentPointsHelpCompleteShiftLayout)
    RelativeLayout completeShiftLayout;
    @BindView(R.id.fragmentPointsHelpAcceptShiftFromConnectionLayout)
    RelativeLayout acceptShiftFromConnectionLayout;

    @BindView(R.id.fragmentPointsHelpClockInEarlyLayout)
    RelativeLayout clockInEarlyLayout;
    @BindView(R.id.fragmentPointsHelpFiveStarLayout)
    RelativeLayout fiveStarFeedbackLayout;

    @BindView(R.id.fragmentPointsHelpVideoView)
    VideoView communityVideoView;

    @BindView(R.id.fragmentEarnBuzzPointsSendFeedback)
    TextView sendFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View toReturn = inflater.inflate(R.layout.fragment_buzzpoints_help, container, false);
        // Binding must happen before any of the annotated fields is used, because they stay null
        // until this call.
        ButterKnife.bind(this, toReturn);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // All five rows share one listener, which tells them apart by view id.
        dailyJobsCheckLayout.setOnClickListener(onItemClicked);
        completeShiftLayout.setOnClickListener(onItemClicked);
        acceptShiftFromConnectionLayout.setOnClickListener(onItemClicked);
        clockInEarlyLayout.setOnClickListener(onItemClicked);
        fiveStarFeedbackLayout.setOnClickListener(onItemClicked);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

                // Elevation follows the scroll position at one unit per ten pixels of vertical
                // offset, capped at 8. For example, y = 45 gives 4, and y = 200 gives 20, which is
                // clamped to 8. Scrolling back to the top returns it to 0, and integer division
                // keeps the first nine pixels at 0. Values set here never go above 8, so the outer
                // check only stops updates if the bar's elevation was raised somewhere else.
                if (ViewCompat.getElevation(appBarLayout) <= 8) {
                    int calculatedElevation = y / 10;
                    if (calculatedElevation <= 8)
                        ViewCompat.setElevation(appBarLayout, calculatedElevation);
                    else
                        ViewCompat.setElevation(appBarLayout, 8);
                }
            }
        });

        // The tips video is streamed from a remote address, not read from a file bundled with the
        // app.
        Uri uri = Uri.parse("https://assets.workapp.example/videos/communities-tips.mp4");

        //Starting the video once it is prepared
        communityVideoView.setVideoURI(uri);
        final MediaController controller = new MediaController(getActivity());
        controller.setMediaPlayer(communityVideoView);
        communityVideoView.setMediaController(controller);
        // The controller is shown and playback starts only once the player reports it is prepared,
        // because playback cannot begin before the stream has loaded.
        communityVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                communityVideoView.requestFocus();
                controller.setAnchorView(communityVideoView);
                controller.show();
                communityVideoView.start();

            }
        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailApp = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the matching apps to those that handle email.
                emailApp.setType("message/rfc822");
                emailApp.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@workapp.example"});
                emailApp.putExtra(Intent.EXTRA_CC, new String[]{"team@workapp.example"});
                emailApp.putExtra(Intent.EXTRA_SUBJECT, "BuzzPoints feedback");

                // Checks for matching activities first. With no email app installed, the user gets
                // a toast instead of a chooser with nothing to pick.
                List<ResolveInfo> activitiesList = getActivity().getPackageManager().queryIntentActivities(emailApp, 0);
                if (activitiesList.isEmpty()) {
                    Toast.makeText(getActivity(), "There is not an email app installed in your phone, please call us instead", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(Intent.createChooser(emailApp, "Select an email app"));
                }
            }
        });

        return toReturn;
    }

    /**
     * Created as a field, so it already exists when onCreateView attaches it to the rows.
     */
    private View.OnClickListener onItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String title = "";
            String description = "";

            // An id outside these cases leaves both strings empty, and the dialog is still shown.
            switch (view.getId()) {
                case R.id.fragmentPointsHelpDailyCheckLayout:
                    title = getString(R.string.action_daily_session_title);
                    description = getString(R.string.action_daily_session_description);
                    break;
                case R.id.fragmentPointsHelpCompleteShiftLayout:
                    title = getString(R.string.action_complete_shift_title);
                    description = getString(R.string.action_complete_shift_description);
                    break;
                case R.id.fragmentPointsHelpAcceptShiftFromConnectionLayout:
                    title = getString(R.string.action_accept_shift_from_connection_title);
                    description = getString(R.string.action_accept_shift_from_connection_description);
                    break;
                case R.id.fragmentPointsHelpClockInEarlyLayout:
                    title = getString(R.string.action_clock_in_early_title);
                    description = getString(R.string.action_clock_in_early_description);
                    break;
                case R.id.fragmentPointsHelpFiveStarLayout:
                    title = getString(R.string.action_five_star_feedback_title);
                    description = getString(R.string.action_five_star_feedback_description);
                    break;
            }

            //BUILDING AND SHOWING DIALOG
            SimpleDialogFragment frag = new SimpleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", description);
            frag.setArguments(bundle);
            // Shown through the fragment manager this fragment is attached to, with an empty tag.
            frag.show(getFragmentManager(), "");

        }
    };
}
