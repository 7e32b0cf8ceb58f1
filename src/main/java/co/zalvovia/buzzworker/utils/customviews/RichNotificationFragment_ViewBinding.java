/*
 * Connects the fragment's annotated view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, which throws if the view is missing or of another type, and stores
 * the result in the matching field. unbind nulls every field and the target once; a second call
 * throws IllegalStateException, and RichNotificationFragment nulls its Unbinder after one call, so
 * it never reaches that case.
 */
package co.zalvovia.buzzworker.utils.customviews;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public class RichNotificationFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, and that null marks the
     * binding as already cleared.
     */
    private RichNotificationFragment target;

    public RichNotificationFragment_ViewBinding(RichNotificationFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception message if the lookup fails.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationScrollView, "field 'scrollView'", ObservableScrollView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationTitle, "field 'titleTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationBody, "field 'bodyTextView'", TextView.class);
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationBackArrow, "field 'backArrow'", ImageButton.class);
        target.imageImageView = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationImage, "field 'imageImageView'", ImageView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.fragmentRichNotificationButton, "field 'actionButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local, checks it and clears the field before nulling the views,
        // so a repeated call sees null and throws instead of clearing twice.
        RichNotificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.scrollView = null;
        target.titleTextView = null;
        target.bodyTextView = null;
        target.backArrow = null;
        target.imageImageView = null;
        target.actionButton = null;
    }
}
