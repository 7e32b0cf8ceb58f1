/*
 * Binds the text and image views of one how-it-works page and clears them on unbind. A missing id
 * or a view of the wrong type throws with the field named. A second unbind throws because the
 * target reference is already null by then.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class HowItWorksFragment$Page_ViewBinding implements Unbinder {
    private HowItWorksFragment.Page target;

    public HowItWorksFragment$Page_ViewBinding(HowItWorksFragment.Page target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.communityHowItWorksPageText, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.communityHowItWorksPageImage, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HowItWorksFragment.Page target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.imageView = null;
    }
}
