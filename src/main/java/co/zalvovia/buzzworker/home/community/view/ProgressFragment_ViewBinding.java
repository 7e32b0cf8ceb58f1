/*
 * Connects ProgressFragment's view fields to views in an inflated layout by resource id, and later
 * releases them. The constructor looks up each id under the source view and assigns the result to
 * the matching field. unbind nulls every one of those fields so the fragment no longer holds views
 * after its layout is gone.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.pkmmte.view.CircularImageView;

public class ProgressFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    // The lookup fails with an exception that quotes the given field description if the id is
    // missing under source or the view is of a different type, so a layout change shows up here at
    // bind time.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.progressFragmentBackArrow, "field 'backArrow'", ImageButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.progressFragmentAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.progressFragmentSrollView, "field 'scrollView'", ObservableScrollView.class);
    target.yourBuzzPoints = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressYourPointsAmount, "field 'yourBuzzPoints'", BuzzPointView.class);
    target.yourDivisionText = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressYourDivisionText, "field 'yourDivisionText'", TextView.class);
    target.yourDivisionIcon = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressYourDivisionIcon, "field 'yourDivisionIcon'", CircularImageView.class);
    target.bronzeBullet = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressBronzeBullet, "field 'bronzeBullet'", ImageView.class);
    target.silverBullet = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressSilverBullet, "field 'silverBullet'", ImageView.class);
    target.goldBullet = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressGoldBullet, "field 'goldBullet'", ImageView.class);
    target.platinumBullet = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressPlatinumBullet, "field 'platinumBullet'", ImageView.class);
    target.diamondBullet = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressDiamondBullet, "field 'diamondBullet'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.appBarLayout = null;
    target.scrollView = null;
    target.yourBuzzPoints = null;
    target.yourDivisionText = null;
    target.yourDivisionIcon = null;
    target.bronzeBullet = null;
    target.silverBullet = null;
    target.goldBullet = null;
    target.platinumBullet = null;
    target.diamondBullet = null;
  }
}
