/*
 * Connects a FullTimeBonusDialog to the views of its layout: the constructor looks up each view by
 * resource id under the given source view and writes it into the dialog's fields, and unbind
 * clears them again. The two calls must come in that order, and unbind may run only once, since a
 * second call finds no target and throws.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class FullTimeBonusDialog_ViewBinding implements Unbinder {
    private FullTimeBonusDialog target;

    /**
     * source must already contain the inflated layout. Each lookup throws an IllegalStateException
     * naming the field if the id is absent or the view is not of the requested class, and any
     * fields assigned before the failing lookup stay set.
     */
    public FullTimeBonusDialog_ViewBinding(FullTimeBonusDialog target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeBonusRoot, "field 'root'", ScrollView.class);
        target.descriptionText1 = Utils.findRequiredViewAsType(source, R.id.dialogFullTImeText1, "field 'descriptionText1'", TextView.class);
        target.descriptionText2 = Utils.findRequiredViewAsType(source, R.id.dialogFullTImeText2, "field 'descriptionText2'", TextView.class);
        target.offeredLayout = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeOfferedtLayout, "field 'offeredLayout'", LinearLayout.class);
        target.offeredYesButton = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeOfferedYes, "field 'offeredYesButton'", Button.class);
        target.offeredNoButton = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeOfferedNo, "field 'offeredNoButton'", Button.class);
        target.acceptYesButton = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeAcceptYes, "field 'acceptYesButton'", Button.class);
        target.acceptNoButton = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeAcceptNo, "field 'acceptNoButton'", Button.class);
        target.acceptLayout = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeAcceptLayout, "field 'acceptLayout'", LinearLayout.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.dialogFullTimeBonusClose, "field 'close'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before touching the fields is what makes a repeated unbind fail
        // fast instead of nulling the fields a second time.
        FullTimeBonusDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.descriptionText1 = null;
        target.descriptionText2 = null;
        target.offeredLayout = null;
        target.offeredYesButton = null;
        target.offeredNoButton = null;
        target.acceptYesButton = null;
        target.acceptNoButton = null;
        target.acceptLayout = null;
        target.close = null;
    }
}
