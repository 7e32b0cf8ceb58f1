/*
 * Connects each @BindView field of CommunityFragment to its view inside the inflated layout, and
 * clears those fields again on unbind. ButterKnife.bind(this, rootView) in the fragment builds
 * this class with rootView as source. The constructor looks up every id and assigns the result to
 * the matching field. Utils.findRequiredViewAsType throws when a view is missing or has another
 * type, and the quoted field name is used in that error message. unbind nulls every field so the
 * fragment no longer holds the views, and a second call throws.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.pkmmte.view.CircularImageView;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private CommunityFragment target;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here, during
   * onCreateView, rather than later with a null view.
   */
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // The descriptive string is used only to name the field when the lookup fails.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunitySwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityScrollView, "field 'scrollView'", ScrollView.class);
    target.headerCard = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityHeaderCard, "field 'headerCard'", CardView.class);
    target.divisionIcon = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityDivisionIcon, "field 'divisionIcon'", CircularImageView.class);
    target.divisionText = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityDivisionText, "field 'divisionText'", TextView.class);
    target.pointsAmount = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityPointsAmount, "field 'pointsAmount'", TextView.class);
    target.rewardsPortifyLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityRewardsPortifyLayout, "field 'rewardsPortifyLayout'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressLayout, "field 'progressLayout'", LinearLayout.class);
    target.progressNextDivisionText = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityNextDivisionValue, "field 'progressNextDivisionText'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressSeekBar, "field 'progressSeekBar'", SeekBar.class);
    target.progressNextDivisionAmount = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressNextDivisionPoints, "field 'progressNextDivisionAmount'", TextView.class);
    target.progressCurrentDivisionAmount = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityProgressThisDivisionPoints, "field 'progressCurrentDivisionAmount'", TextView.class);
    target.networkLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityNetworkLayout, "field 'networkLayout'", LinearLayout.class);
    target.networkHowItWorks = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityNetworkHowItWorks, "field 'networkHowItWorks'", TextView.class);
    target.networkMembersAmount = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityNetworkMembersValue, "field 'networkMembersAmount'", TextView.class);
    target.networkAddConnection = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityNetworkAdd, "field 'networkAddConnection'", LinearLayout.class);
    target.buzzPointsLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityBuzzPointsLayout, "field 'buzzPointsLayout'", LinearLayout.class);
    target.leaderboardsLayout = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityLeaderboardsLayout, "field 'leaderboardsLayout'", LinearLayout.class);
    target.buzzPointsTotal = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityBuzzPointsTotal, "field 'buzzPointsTotal'", TextView.class);
    target.buzzPointsLast7days = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityBuzzPointsLast7Days, "field 'buzzPointsLast7days'", TextView.class);
    target.buzzPointsThisMonth = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityBuzzPointsThisMonth, "field 'buzzPointsThisMonth'", TextView.class);
    target.howToGetPoints = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityHowToGetPoints, "field 'howToGetPoints'", LinearLayout.class);
    target.howToGetPointsCard = Utils.findRequiredViewAsType(source, R.id.fragmentCommunityHowToGetPointsCard, "field 'howToGetPointsCard'", CardView.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so the fragment is no longer held through
    // this object even though the local copy is still used below.
    this.target = null;

    // After this line the fragment's bound views are null, and any later handler or listener that
    // touches them will fail until the fragment is bound again.
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.headerCard = null;
    target.divisionIcon = null;
    target.divisionText = null;
    target.pointsAmount = null;
    target.rewardsPortifyLayout = null;
    target.progressLayout = null;
    target.progressNextDivisionText = null;
    target.progressSeekBar = null;
    target.progressNextDivisionAmount = null;
    target.progressCurrentDivisionAmount = null;
    target.networkLayout = null;
    target.networkHowItWorks = null;
    target.networkMembersAmount = null;
    target.networkAddConnection = null;
    target.buzzPointsLayout = null;
    target.leaderboardsLayout = null;
    target.buzzPointsTotal = null;
    target.buzzPointsLast7days = null;
    target.buzzPointsThisMonth = null;
    target.howToGetPoints = null;
    target.howToGetPointsCard = null;
  }
}
