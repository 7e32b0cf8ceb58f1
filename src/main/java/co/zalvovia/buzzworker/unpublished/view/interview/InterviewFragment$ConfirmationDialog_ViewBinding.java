/*
 * Connects the confirmation dialog's fields to views in its inflated layout and releases them
 * again. The constructor looks up thirteen views by ID inside the given source view and stores
 * each one in a field of the dialog. unbind clears those same thirteen fields. unbind works only
 * once per binding and only after the constructor has run.
 */
package co.zalvovia.buzzworker.unpublished.view.interview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class InterviewFragment$ConfirmationDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields this binding fills. unbind sets it to null, which marks the binding as
   * used up.
   */
  private InterviewFragment.ConfirmationDialog target;

  @UiThread
  public InterviewFragment$ConfirmationDialog_ViewBinding(InterviewFragment.ConfirmationDialog target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the ID is absent from source or the
    // view found is not of the requested class. The dialog layout must therefore hold every one of
    // these IDs with a matching view type.
    target.title = Utils.findRequiredViewAsType(source, R.id.interviewConfirmationTitle, "field 'title'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirmInterviewButton, "field 'confirm'", TextView.class);
    target.textConfirmation = Utils.findRequiredViewAsType(source, R.id.scheduleTextConf, "field 'textConfirmation'", TextView.class);
    target.textResponse = Utils.findRequiredViewAsType(source, R.id.scheduleInterviewResponseText, "field 'textResponse'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.interviewConfirmationTimeText, "field 'timeText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.scheduleInterviewLocationText, "field 'locationText'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.dialogInterviewRoot, "field 'root'", LinearLayout.class);
    target.processingLayout = Utils.findRequiredViewAsType(source, R.id.confirmProcessingLayout, "field 'processingLayout'", LinearLayout.class);
    target.confirmationStuff = Utils.findRequiredViewAsType(source, R.id.interviewConfirmationLayout, "field 'confirmationStuff'", LinearLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.interviewCommentText, "field 'commentText'", TextView.class);
    target.openInMaps = Utils.findRequiredViewAsType(source, R.id.interviewOpenInMaps, "field 'openInMaps'", Button.class);
    target.saveInCalendar = Utils.findRequiredViewAsType(source, R.id.interviewSaveInCalendar, "field 'saveInCalendar'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.ConfirmDialogCancelText, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any view is released. A second unbind call
    // then finds null here and throws instead of silently doing nothing.
    InterviewFragment.ConfirmationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the dialog object outlive its views without holding on to
    // them.
    target.title = null;
    target.confirm = null;
    target.textConfirmation = null;
    target.textResponse = null;
    target.timeText = null;
    target.locationText = null;
    target.root = null;
    target.processingLayout = null;
    target.confirmationStuff = null;
    target.commentText = null;
    target.openInMaps = null;
    target.saveInCalendar = null;
    target.cancel = null;
  }
}
