/*
 * Connects BuzzPointsHelpFragment to its inflated layout by looking up ten views by id and storing
 * each in the matching fragment field. unbind() reverses this by nulling the same ten fields. The
 * constructor must receive the root view that holds every id. unbind may be called only once per
 * binding.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class BuzzPointsHelpFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. A null value marks this binding as already cleared.
   */
  private BuzzPointsHelpFragment target;

  /**
   * Each lookup is a required one, so ButterKnife fails with an exception if an id is absent from
   * source or its view is not of the given class. The quoted field description is what that error
   * message names.
   */
  public BuzzPointsHelpFragment_ViewBinding(BuzzPointsHelpFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpScrollView, "field 'scrollView'", ObservableScrollView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpBackArrow, "field 'backArrow'", ImageButton.class);
    target.communityVideoView = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpVideoView, "field 'communityVideoView'", VideoView.class);
    target.sendFeedback = Utils.findRequiredViewAsType(source, R.id.fragmentEarnBuzzPointsSendFeedback, "field 'sendFeedback'", TextView.class);
    target.dailyJobsCheckLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpDailyCheckLayout, "field 'dailyJobsCheckLayout'", RelativeLayout.class);
    target.completeShiftLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpCompleteShiftLayout, "field 'completeShiftLayout'", RelativeLayout.class);
    target.acceptShiftFromConnectionLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpAcceptShiftFromConnectionLayout, "field 'acceptShiftFromConnectionLayout'", RelativeLayout.class);
    target.clockInEarlyLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpClockInEarlyLayout, "field 'clockInEarlyLayout'", RelativeLayout.class);
    target.fiveStarFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHelpFiveStarLayout, "field 'fiveStarFeedbackLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BuzzPointsHelpFragment target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call hits the check above even if
    // clearing the fields were to fail.
    this.target = null;

    // Nulling each field drops the fragment's references to views of a layout it may no longer
    // show.
    target.scrollView = null;
    target.appBarLayout = null;
    target.backArrow = null;
    target.communityVideoView = null;
    target.sendFeedback = null;
    target.dailyJobsCheckLayout = null;
    target.completeShiftLayout = null;
    target.acceptShiftFromConnectionLayout = null;
    target.clockInEarlyLayout = null;
    target.fiveStarFeedbackLayout = null;
  }
}
