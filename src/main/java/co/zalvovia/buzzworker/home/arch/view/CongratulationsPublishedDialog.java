/*
 * Shows a dialog that streams a short congratulation video and loops it, with a progress bar until
 * the video is ready and a button that closes the dialog. onCreateView inflates the layout, binds
 * the view fields, widens the root to most of the screen, then sets up the video source and both
 * listeners before returning the view.
 */
package co.zalvovia.buzzworker.home.arch.view;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class CongratulationsPublishedDialog extends DialogFragment {

    @BindView(R.id.dialogCongratulationsPublishedRoot)
    LinearLayout root;

    @BindView(R.id.dialogCongratulationsPublishedVideoView)
    VideoView congratsVideoPreview;

    @BindView(R.id.dialogCongratulationsPublishedVideoProgressBar)
    ProgressBar videoProgressBar;

    @BindView(R.id.dialogCongratulationsPublishedButton)
    Button startApplying;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_congratulations_published, container, false);

        //removes the default dialog title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binding must follow the inflate and come before any field is used below; until then
        // root, the video view and the button are null.
        ButterKnife.bind(this, view);
        // The minimum width is 90% of the full display width in pixels, truncated by the int cast:
        // a 1080-pixel-wide screen gives 972.
        root.setMinimumWidth((int) (getScreenWidth() * 0.90f));

        Uri videoUri = Uri.parse("https://assets.media.example/videos/published.mp4");
        congratsVideoPreview.setVideoURI(videoUri);
        // Playback starts only once the stream is prepared: the video view is then shown, the
        // progress bar removed, and looping set so the clip repeats until the dialog closes.
        congratsVideoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                congratsVideoPreview.setVisibility(View.VISIBLE);
                videoProgressBar.setVisibility(View.GONE);
                mp.setLooping(true);
                congratsVideoPreview.requestFocus();
                congratsVideoPreview.start();
            }
        });

        // The button only dismisses the dialog; it starts nothing else.
        startApplying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

        return view;
    }

    /**
     * Reads the system resources, so this is the whole display's width, not the dialog's or the
     * window's.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
