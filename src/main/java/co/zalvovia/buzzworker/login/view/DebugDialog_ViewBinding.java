/*
 * ButterKnife binder that copies the dialog's views into its @BindView fields and clears them
 * again on unbind.
 */
package co.zalvovia.buzzworker.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class DebugDialog_ViewBinding implements Unbinder
{
    private DebugDialog target;

    /**
     * Each lookup searches source by id and fails at once if the view is missing or is of another
     * class. The message names the field, such as "field 'prod'", so a layout change shows which
     * binding broke.
     */
    public DebugDialog_ViewBinding(DebugDialog target, View source)
    {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.debugDialogRoot, "field 'root'", LinearLayout.class);
        target.prod = Utils.findRequiredViewAsType(source, R.id.debugButtonProd, "field 'prod'", Button.class);
        target.dev = Utils.findRequiredViewAsType(source, R.id.debugButtonDev, "field 'dev'", Button.class);
        target.demo = Utils.findRequiredViewAsType(source, R.id.debugButtonDemo, "field 'demo'", Button.class);
        target.hatchery = Utils.findRequiredViewAsType(source, R.id.debugButtonHatchery, "field 'hatchery'", Button
                .class);
        target.customUrlEditText = Utils.findRequiredViewAsType(source, R.id.debugDialogCustomUrlEditText,
                "field 'customUrlEditText'", EditText.class);
        target.customUrlSetButton = Utils.findRequiredViewAsType(source, R.id.debugDialogCustomUrlSetButton,
                "field 'customUrlSetButton'", Button.class);
    }

    @Override
    public void unbind()
    {
        DebugDialog target = this.target;
        // A second unbind throws because target is cleared first. After unbinding, every view
        // field on the dialog is null, so the dialog must not touch those fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.prod = null;
        target.dev = null;
        target.demo = null;
        target.hatchery = null;
        target.customUrlEditText = null;
        target.customUrlSetButton = null;
    }
}
