/*
 * Wires each view field of a DashboardFragment to its widget in an inflated layout, and later
 * releases those references. The constructor looks up every view by resource ID in the given root
 * view and casts it to the field's widget type. unbind() clears the same fields and then marks the
 * binding as spent, so the two calls form a single bind-then-release cycle per instance. A layout
 * that lacks any of these IDs, or holds a different widget type under one, makes construction fail
 * before the fragment can use a partly bound screen.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.gigamole.library.ArcProgressStackView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the library's Unbinder contract, so the fragment can keep one handle and release all
 * of its view fields through a single unbind() call.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; it is non-null from construction until the first
   * unbind(), and null afterwards marks the binding as already released.
   */
  private DashboardFragment target;

  /**
   * Binds eagerly: every lookup runs here, so all fields are set by the time the constructor
   * returns. The source must be the root view that contains all of these IDs, normally the
   * fragment's inflated layout.
   */
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the ID and casts the result to the class given; the quoted
    // text names the field in the error raised when the view is missing or of the wrong type.
    // Changing a widget's type in the layout therefore needs the matching class and field type
    // changed here.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardScrollView, "field 'scrollView'", ScrollView.class);
    target.cardsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardCardsContainer, "field 'cardsContainer'", LinearLayout.class);
    // Profile section: the card, its container, the vacation-mode row, picture, name, alert badge,
    // rating and jobs count are bound from the profile IDs.
    target.profileCard = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardProfileCard, "field 'profileCard'", CardView.class);
    target.profileContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardProfileContainer, "field 'profileContainer'", RelativeLayout.class);
    target.vacationModeContainer_ll = Utils.findRequiredViewAsType(source, R.id.fragmentDashboard_vacationModeContainer_ll, "field 'vacationModeContainer_ll'", LinearLayout.class);
    target.profileProfilePicture = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardProfilePicture, "field 'profileProfilePicture'", CircleImageView.class);
    target.freelancerName = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardFreelancerName, "field 'freelancerName'", TextView.class);
    target.accountBadge = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardAccountAlertBadge, "field 'accountBadge'", TextView.class);
    target.profileRatingLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardRatingLayout, "field 'profileRatingLayout'", FrameLayout.class);
    target.profileRatingText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardRatingText, "field 'profileRatingText'", TextView.class);
    target.profileJobsCount = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsCompletedValue, "field 'profileJobsCount'", TextView.class);
    // Progress section: the card, its container, two step counters with a seek bar between them
    // and the next-step text are bound as one group.
    target.getPublishedContainerCard = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardGetPublishedContainerCard, "field 'getPublishedContainerCard'", CardView.class);
    target.getPublishedContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardGetPublishedContainer, "field 'getPublishedContainer'", LinearLayout.class);
    target.getPublishedStepsCompletedValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsGetPublishedStepsCompleted, "field 'getPublishedStepsCompletedValue'", TextView.class);
    target.getPublishedProgressSeekBar = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsGetPublishedSeekBar, "field 'getPublishedProgressSeekBar'", AppCompatSeekBar.class);
    target.getPublishedTotalStepsValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsGetPublishedTotalSteps, "field 'getPublishedTotalStepsValue'", TextView.class);
    target.getPublishedNextStepText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsGetPublishedNextStepText, "field 'getPublishedNextStepText'", TextView.class);
    // Jobs section: each row is bound both as a layout and, where it shows a number, as a value
    // text, so the fragment can hide a whole row or just update its value.
    target.jobsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsContainer, "field 'jobsContainer'", LinearLayout.class);
    target.jobsNextJobLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsNextLayout, "field 'jobsNextJobLayout'", LinearLayout.class);
    target.jobsNextJobText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsNextText, "field 'jobsNextJobText'", TextView.class);
    target.jobsNextJobValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsNextValue, "field 'jobsNextJobValue'", TextView.class);
    target.jobsAvailableLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsAvailableLayout, "field 'jobsAvailableLayout'", LinearLayout.class);
    target.jobsAvailableValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsAvailableValue, "field 'jobsAvailableValue'", TextView.class);
    target.jobsCompletedLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsCompletedLayout, "field 'jobsCompletedLayout'", LinearLayout.class);
    target.jobsReplacementRequestsLayout = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsReplacementRequestLayout, "field 'jobsReplacementRequestsLayout'", LinearLayout.class);
    target.jobsReplacementRequestsValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardJobsReplacementRequestValue, "field 'jobsReplacementRequestsValue'", TextView.class);
    // Earnings section: only the three value texts and their container are bound here; the
    // earnings screen reads its own copies of these figures from its own layout.
    target.earningsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardEarningsContainer, "field 'earningsContainer'", LinearLayout.class);
    target.earningsUpcomingValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardEarningsUpcomingValue, "field 'earningsUpcomingValue'", TextView.class);
    target.earningsThisMonthValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardEarningsThisMonthValue, "field 'earningsThisMonthValue'", TextView.class);
    target.earningsTotalValue = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardEarningsTotalValue, "field 'earningsTotalValue'", TextView.class);
    // Bonus section: the arc view is a third-party widget, so its class must stay on the classpath
    // for this cast to resolve.
    target.bonusCard = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusCard, "field 'bonusCard'", CardView.class);
    target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusContainer, "field 'bonusContainer'", LinearLayout.class);
    target.bonusReviewsArcView = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusArcView, "field 'bonusReviewsArcView'", ArcProgressStackView.class);
    target.bonusPointsAmount = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusCountValue, "field 'bonusPointsAmount'", TextView.class);
    target.bonusExpiryText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusRestartsText, "field 'bonusExpiryText'", TextView.class);
    target.bonusIntroText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusIntroText, "field 'bonusIntroText'", TextView.class);
    target.bonusCompletedText = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusFinishedText, "field 'bonusCompletedText'", TextView.class);
    target.bonusOutOfx = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardBonusOfx, "field 'bonusOutOfx'", TextView.class);
    // Referrals section: three counters are bound as plain TextViews, so any number shown in them
    // has to be set as text.
    target.referralsCard = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardReferralsCard, "field 'referralsCard'", CardView.class);
    target.referralsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardReferralsContainer, "field 'referralsContainer'", LinearLayout.class);
    target.referralsInvitedNumber = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardReferralsInvitedValue, "field 'referralsInvitedNumber'", TextView.class);
    target.referralsJoinedNumber = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardReferralsJoinedValue, "field 'referralsJoinedNumber'", TextView.class);
    target.referralsEarnedNumber = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardReferralsEarnedValue, "field 'referralsEarnedNumber'", TextView.class);
    // Last section; any new bound field needs a line here and a matching null assignment in
    // unbind(), or the view stays referenced after release.
    target.forYouCard = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardForYouCard, "field 'forYouCard'", CardView.class);
    target.forYouAdditionalContainer = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardForYouAdditionalContainer, "field 'forYouAdditionalContainer'", LinearLayout.class);
  }

  /**
   * Should be called once the fragment's view is being destroyed; calling it again throws instead
   * of silently doing nothing.
   */
  @Override
  public void unbind() {
    // Copies the target to a local first, so the binding's own reference can be cleared before the
    // fields are reset.
    DashboardFragment target = this.target;
    // A null target means unbind() already ran on this instance, so a second call fails fast with
    // an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference first ensures that any later call hits the check above, even if
    // resetting a field were to fail.
    this.target = null;

    // Resetting every bound field to null stops the fragment from keeping the destroyed view tree
    // alive. The fields must not be read after this point until a new binding is made.
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.cardsContainer = null;
    target.profileCard = null;
    target.profileContainer = null;
    target.vacationModeContainer_ll = null;
    target.profileProfilePicture = null;
    target.freelancerName = null;
    target.accountBadge = null;
    target.profileRatingLayout = null;
    target.profileRatingText = null;
    target.profileJobsCount = null;
    target.getPublishedContainerCard = null;
    target.getPublishedContainer = null;
    target.getPublishedStepsCompletedValue = null;
    target.getPublishedProgressSeekBar = null;
    target.getPublishedTotalStepsValue = null;
    target.getPublishedNextStepText = null;
    target.jobsContainer = null;
    target.jobsNextJobLayout = null;
    target.jobsNextJobText = null;
    target.jobsNextJobValue = null;
    target.jobsAvailableLayout = null;
    target.jobsAvailableValue = null;
    target.jobsCompletedLayout = null;
    target.jobsReplacementRequestsLayout = null;
    target.jobsReplacementRequestsValue = null;
    target.earningsContainer = null;
    target.earningsUpcomingValue = null;
    target.earningsThisMonthValue = null;
    target.earningsTotalValue = null;
    target.bonusCard = null;
    target.bonusContainer = null;
    target.bonusReviewsArcView = null;
    target.bonusPointsAmount = null;
    target.bonusExpiryText = null;
    target.bonusIntroText = null;
    target.bonusCompletedText = null;
    target.bonusOutOfx = null;
    target.referralsCard = null;
    target.referralsContainer = null;
    target.referralsInvitedNumber = null;
    target.referralsJoinedNumber = null;
    target.referralsEarnedNumber = null;
    target.forYouCard = null;
    target.forYouAdditionalContainer = null;
  }
}
