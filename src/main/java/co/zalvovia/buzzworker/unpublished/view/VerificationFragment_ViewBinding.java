/*
 * ButterKnife binding for VerificationFragment, constructed by ButterKnife.bind with the view
 * inflated in onCreateView. The constructor fills all 17 view fields from that view by id and
 * type; unbind clears the same fields so the fragment no longer holds the views. A binding can be
 * unbound only once.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class VerificationFragment_ViewBinding implements Unbinder {
  private VerificationFragment target;

  /**
   * The source must be the inflated fragment_verification layout; ids looked up anywhere else
   * would not be found.
   */
  public VerificationFragment_ViewBinding(VerificationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, and the
    // quoted field name is what that error message reports.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.verificationScreenBackArrow, "field 'backArrow'", ImageButton.class);
    target.rootScrollView = Utils.findRequiredViewAsType(source, R.id.verificationScreenRootScrollView, "field 'rootScrollView'", ScrollView.class);
    target.documentsProcessingText = Utils.findRequiredViewAsType(source, R.id.documentsProcessingText, "field 'documentsProcessingText'", TextView.class);
    target.interviewScheduledText = Utils.findRequiredViewAsType(source, R.id.interviewScheduledText, "field 'interviewScheduledText'", TextView.class);
    target.interviewVideoPreview = Utils.findRequiredViewAsType(source, R.id.interviewVideoView, "field 'interviewVideoPreview'", VideoView.class);
    target.interviewVideoMediaControllerContainer = Utils.findRequiredViewAsType(source, R.id.interviewVideoMediaControllerContainer, "field 'interviewVideoMediaControllerContainer'", FrameLayout.class);
    target.createAccountCircle = Utils.findRequiredViewAsType(source, R.id.createAccountCheckImage, "field 'createAccountCircle'", ImageView.class);
    target.completeProfileCircle = Utils.findRequiredViewAsType(source, R.id.completeProfileCheckImage, "field 'completeProfileCircle'", ImageView.class);
    target.introductionCircle = Utils.findRequiredViewAsType(source, R.id.introductionCheckImage, "field 'introductionCircle'", ImageView.class);
    target.documentsCircle = Utils.findRequiredViewAsType(source, R.id.documentsCheckImage, "field 'documentsCircle'", ImageView.class);
    target.interviewCircle = Utils.findRequiredViewAsType(source, R.id.interviewCheckImage, "field 'interviewCircle'", ImageView.class);
    target.getJobsCircle = Utils.findRequiredViewAsType(source, R.id.getJobsCheckImage, "field 'getJobsCircle'", ImageView.class);
    target.completeProfileButton = Utils.findRequiredViewAsType(source, R.id.completeProfileButton, "field 'completeProfileButton'", Button.class);
    target.introductionButton = Utils.findRequiredViewAsType(source, R.id.introductionButton, "field 'introductionButton'", Button.class);
    target.documentsButton = Utils.findRequiredViewAsType(source, R.id.documentsButton, "field 'documentsButton'", Button.class);
    target.interviewButton = Utils.findRequiredViewAsType(source, R.id.interviewButton, "field 'interviewButton'", Button.class);
    // getJobsButton is bound as a TextView, matching the field's declared type in the fragment.
    target.getJobsButton = Utils.findRequiredViewAsType(source, R.id.getJobsButton, "field 'getJobsButton'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationFragment target = this.target;
    // target doubles as the bound flag: once cleared, a second unbind fails fast instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any fragment code that reaches them
    // later, such as a response handler, would hit null.
    target.backArrow = null;
    target.rootScrollView = null;
    target.documentsProcessingText = null;
    target.interviewScheduledText = null;
    target.interviewVideoPreview = null;
    target.interviewVideoMediaControllerContainer = null;
    target.createAccountCircle = null;
    target.completeProfileCircle = null;
    target.introductionCircle = null;
    target.documentsCircle = null;
    target.interviewCircle = null;
    target.getJobsCircle = null;
    target.completeProfileButton = null;
    target.introductionButton = null;
    target.documentsButton = null;
    target.interviewButton = null;
    target.getJobsButton = null;
  }
}
