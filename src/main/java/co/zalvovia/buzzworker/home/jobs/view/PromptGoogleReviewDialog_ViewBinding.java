/*
 * Links the review dialog's root layout, review button and close text to the views inflated in its
 * onCreateView, and clears them on unbind.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class PromptGoogleReviewDialog_ViewBinding implements Unbinder {
  private PromptGoogleReviewDialog target;

  public PromptGoogleReviewDialog_ViewBinding(PromptGoogleReviewDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogPromptGoogleReviewRoot, "field 'root'", LinearLayout.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.dialogPromptGoogleReviewButton, "field 'button'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.dialogPromptGoogleReviewPositiveButton, "field 'close'", TextView.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws IllegalStateException; the first call nulls target and the three
    // fields.
    PromptGoogleReviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.button = null;
    target.close = null;
  }
}
