/*
 * Sets and clears EvictedFragment's @BindView fields; ButterKnife.bind runs this constructor. Each
 * lookup goes through findRequiredViewAsType, which throws if the id is missing from the layout or
 * the view is of another type. unbind nulls every field and may run only once, because a second
 * call throws IllegalStateException.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class EvictedFragment_ViewBinding implements Unbinder {
  private EvictedFragment target;

  /**
   * Each description string names the field for the library's error message if that lookup fails.
   */
  public EvictedFragment_ViewBinding(EvictedFragment target, View source) {
    this.target = target;

    target.earned = Utils.findRequiredViewAsType(source, R.id.evictedEarnedNumber, "field 'earned'", TextView.class);
    target.toBePaid = Utils.findRequiredViewAsType(source, R.id.evictedTobePaidNumber, "field 'toBePaid'", TextView.class);
    target.welcomeText = Utils.findRequiredViewAsType(source, R.id.EvictedScreenText, "field 'welcomeText'", TextView.class);
    target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.evictedEarningsLayout, "field 'earningsLayout'", RelativeLayout.class);
    target.earningsLayoutParent = Utils.findRequiredViewAsType(source, R.id.evictedEarningsLayoutParent, "field 'earningsLayoutParent'", RelativeLayout.class);
    target.topIcon = Utils.findRequiredViewAsType(source, R.id.evictionScreenIcon, "field 'topIcon'", ImageView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.evictedScreenLogOut, "field 'logout'", Button.class);
  }

  @Override
  public void unbind() {
    EvictedFragment target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields, so the
    // fragment is not held afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.earned = null;
    target.toBePaid = null;
    target.welcomeText = null;
    target.earningsLayout = null;
    target.earningsLayoutParent = null;
    target.topIcon = null;
    target.logout = null;
  }
}
