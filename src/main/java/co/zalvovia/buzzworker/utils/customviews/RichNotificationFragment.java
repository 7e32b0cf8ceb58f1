/*
 * Shows a full-screen notification built from its Bundle arguments: a title, a body, an optional
 * image and one action button. onCreateView inflates the layout, binds the annotated fields
 * through ButterKnife, reads the arguments in init and fills the views in setData, so each view
 * exists before it is touched. The action button opens rich_action_url in a Custom Tab tinted with
 * colorPrimary, or acts as Back when no URL was given. onDestroyView unbinds to drop the view
 * references.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

public class RichNotificationFragment extends Fragment {

    /**
     * Filled from the arguments in init; a null imageUrl or actionUrl means that part is absent.
     */
    private String actionUrl;
    private String actionText;
    private String title;
    private String body;
    private String imageUrl;
    private Unbinder unbinder;

    @BindView(R.id.fragmentRichNotificationAppBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.fragmentRichNotificationScrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.fragmentRichNotificationTitle)
    TextView titleTextView;
    @BindView(R.id.fragmentRichNotificationBody)
    TextView bodyTextView;
    @BindView(R.id.fragmentRichNotificationBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentRichNotificationImage)
    ImageView imageImageView;
    @BindView(R.id.fragmentRichNotificationButton)
    Button actionButton;

    /**
     * The system calls this when it recreates the fragment, so the data arrives through
     * getArguments rather than through constructor parameters.
     */
    public RichNotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rich_notification, container, false);
        unbinder = ButterKnife.bind(this, view);

        init();
        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus the reset make a second onDestroyView do nothing, since unbind
        // throws if it is called twice on the same binder.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void init(){
        // getArguments must not be null, or this line throws. Bundle.getString with a default
        // returns that default both when the key is missing and when it maps to null.
        title = getArguments().getString("rich_title", "New Notification");
        body = getArguments().getString("rich_body", "");
        imageUrl = getArguments().getString("rich_image", null);
        actionText = getArguments().getString("rich_action_text", "Close");
        actionUrl = getArguments().getString("rich_action_url", null);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow defers to the host activity's back handling, the same as the
                // action button when no URL is given.
                getActivity().onBackPressed();
            }
        });
    }

    private void setData() {
        titleTextView.setText(title);
        bodyTextView.setText(body);

        // Without an image URL the ImageView keeps whatever the layout gives it.
        if (imageUrl != null){
            Picasso.get().load(imageUrl).into(imageImageView);
        }

        actionButton.setText(actionText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A URL opens in a Custom Tab and the fragment stays in place; without one the
                // button behaves as Back.
                if (actionUrl != null){
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(actionUrl));
                }
                else {
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
