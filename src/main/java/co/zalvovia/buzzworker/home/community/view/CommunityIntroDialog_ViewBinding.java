/*
 * Fills the intro dialog's root and button fields from an inflated layout and clears them again. A
 * lookup whose id is missing or whose view has another type throws an exception that names the
 * field.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class CommunityIntroDialog_ViewBinding implements Unbinder {
    private CommunityIntroDialog target;

    public CommunityIntroDialog_ViewBinding(CommunityIntroDialog target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.CommunityIntroRoot, "field 'root'", ScrollView.class);
        target.gotIt = Utils.findRequiredViewAsType(source, R.id.communityIntroConfirmationButton, "field 'gotIt'", Button.class);
    }

    @Override
    public void unbind() {
        CommunityIntroDialog target = this.target;
        // The target is cleared before the fields, so a second unbind fails at once instead of
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.gotIt = null;
    }
}
