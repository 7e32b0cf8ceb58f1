/*
 * Connects a JobDetailsFragment to the views of its job details screen. The constructor looks up
 * every view the fragment uses by resource id beneath the source view, checks that each has the
 * expected class and writes it into the fragment's fields. unbind sets those same fields back to
 * null. The binding holds the fragment in its target field between the two calls, and unbind may
 * run only once. Nothing here sets text, visibility or listeners; it only hands view references to
 * the fragment, whose fields are null before construction and again after unbind.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView;

import com.google.android.gms.maps.MapView;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

public final class JobDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private JobDetailsFragment target;

    /**
     * source must be the root, or an ancestor, of the inflated layout, since each lookup searches
     * only beneath it. The lookups run in order and are all required. The first missing id or
     * wrong class throws an IllegalStateException whose message includes the quoted field
     * description, and fields already assigned by then keep their views.
     */
    public JobDetailsFragment_ViewBinding(JobDetailsFragment target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.jobDetailsBackArrow, "field 'backArrow'", ImageButton.class);
        target.detailsContainer = Utils.findRequiredViewAsType(source, R.id.detailsLinearLayout, "field 'detailsContainer'", LinearLayout.class);
        // Header area: an overlay image above a MapView, plus two image buttons. Only the
        // reference is stored here, and the binding forwards no lifecycle calls, which the maps
        // library needs its host to pass on before the map draws.
        target.headerMapOverlayIv = Utils.findRequiredViewAsType(source, R.id.jobDetailsFragment_headerOverlay, "field 'headerMapOverlayIv'", ImageView.class);
        target.headerMapViewMv = Utils.findRequiredViewAsType(source, R.id.jobDetailFragment_headerMapView, "field 'headerMapViewMv'", MapView.class);
        target.headerMapOpenWithGoogleMapsIb = Utils.findRequiredViewAsType(source, R.id.fragmentJobDetails_mapOpenWithGoogleMaps_ib, "field 'headerMapOpenWithGoogleMapsIb'", ImageButton.class);
        target.headerMapOpenWithCitymapperIb = Utils.findRequiredViewAsType(source, R.id.fragmentJobDetails_mapOpenWithCitymapper_ib, "field 'headerMapOpenWithCitymapperIb'", ImageButton.class);
        // The class check accepts the named class or any subclass, so the layout may use a subtype
        // here; the same holds for every lookup in this list.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.jobDetailsBottomSheet, "field 'nestedScrollView'", NestedScrollView.class);
        // Client block: logo, rating text with its star icon, name and category tag.
        target.detailsClientLogo = Utils.findRequiredViewAsType(source, R.id.jobDetailsClientLogo, "field 'detailsClientLogo'", ImageView.class);
        target.detailsClientRatingText = Utils.findRequiredViewAsType(source, R.id.jobDetailsClientRatingText, "field 'detailsClientRatingText'", TextView.class);
        target.detailsClientRatingStar = Utils.findRequiredViewAsType(source, R.id.jobDetailsClientRatingStar, "field 'detailsClientRatingStar'", ImageView.class);
        target.detailsClientName = Utils.findRequiredViewAsType(source, R.id.jobDetailsClientName, "field 'detailsClientName'", TextView.class);
        target.detailsClientCategoryTag = Utils.findRequiredViewAsType(source, R.id.jobDetailsClientCategoryTag, "field 'detailsClientCategoryTag'", TextView.class);
        // tagLayout, tagText and tagLabelText come from ids whose names differ from the field
        // names. The id decides which view is found, while the quoted field description is what
        // appears in a lookup failure.
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.detailsBackupTextLayout, "field 'tagLayout'", LinearLayout.class);
        target.tagText = Utils.findRequiredViewAsType(source, R.id.detailsBackupText, "field 'tagText'", TextView.class);
        target.tagLabelText = Utils.findRequiredViewAsType(source, R.id.detailsTagLabel, "field 'tagLabelText'", TextView.class);
        // The standby alert is bound as StandbyAlertView, so the view under this id must be that
        // type or a subclass for the lookup to pass.
        target.standbyTopBarLl = Utils.findRequiredViewAsType(source, R.id.fragmentJobDetails_standbyTopBar_ll, "field 'standbyTopBarLl'", LinearLayout.class);
        target.standbyViewSbv = Utils.findRequiredViewAsType(source, R.id.fragmentJobDetails_standbyAlertView_sav, "field 'standbyViewSbv'", StandbyAlertView.class);
        // The application info section is an ExpandableLinearLayout from the expandablelayout
        // library. Its inspect row, chevron, content container and title are each bound as their
        // own field.
        target.applicationInfoContainer = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplicationInfoContainer, "field 'applicationInfoContainer'", ExpandableLinearLayout.class);
        target.topPercentageText = Utils.findRequiredViewAsType(source, R.id.JobDetailsTopPercentageText, "field 'topPercentageText'", TextView.class);
        target.applicationInfoInspectLayout = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplicationInfoInspectLayout, "field 'applicationInfoInspectLayout'", LinearLayout.class);
        target.applicationInfoInspectChevron = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplicationInfoInspectChevron, "field 'applicationInfoInspectChevron'", ImageView.class);
        target.applicationInfoInspectContentContainer = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplicationInfoInspectContentContainer, "field 'applicationInfoInspectContentContainer'", LinearLayout.class);
        target.applicationInfoInspectTitle = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplicationInfoInspectTitle, "field 'applicationInfoInspectTitle'", TextView.class);
        target.detailsDay = Utils.findRequiredViewAsType(source, R.id.JobDetailsDay, "field 'detailsDay'", TextView.class);
        target.detailsHour = Utils.findRequiredViewAsType(source, R.id.JobDetailsHour, "field 'detailsHour'", TextView.class);
        target.detailsPay = Utils.findRequiredViewAsType(source, R.id.JobDetailsPay, "field 'detailsPay'", TextView.class);
        target.detailsLocationLayout = Utils.findRequiredViewAsType(source, R.id.JobDetailsLocationLayout, "field 'detailsLocationLayout'", LinearLayout.class);
        target.detailsLocation = Utils.findRequiredViewAsType(source, R.id.JobDetailsLocation, "field 'detailsLocation'", TextView.class);
        target.detailsLocationElsewhereLayout = Utils.findRequiredViewAsType(source, R.id.JobDetailsLocationElsewhereLayout, "field 'detailsLocationElsewhereLayout'", LinearLayout.class);
        target.detailsService = Utils.findRequiredViewAsType(source, R.id.JobDetailsService, "field 'detailsService'", TextView.class);
        target.detailsServiceIcon = Utils.findRequiredViewAsType(source, R.id.JobDetailsServiceIcon, "field 'detailsServiceIcon'", ImageView.class);
        target.detailsComment = Utils.findRequiredViewAsType(source, R.id.JobDetailsComment, "field 'detailsComment'", TextView.class);
        target.detailsCommentLayout = Utils.findRequiredViewAsType(source, R.id.JobDetailsCommentLayout, "field 'detailsCommentLayout'", LinearLayout.class);
        // coworkersDivider is typed as LinearLayout, so the view with this id must be a
        // LinearLayout or the lookup throws.
        target.coworkersDivider = Utils.findRequiredViewAsType(source, R.id.JobDetailsCoworkersTitle, "field 'coworkersDivider'", LinearLayout.class);
        target.coworkersContainer = Utils.findRequiredViewAsType(source, R.id.JobDetailsCoworkersContainer, "field 'coworkersContainer'", LinearLayout.class);
        target.delegatedByText = Utils.findRequiredViewAsType(source, R.id.JobDetailsDelegatedByText, "field 'delegatedByText'", TextView.class);
        target.delegatedToText = Utils.findRequiredViewAsType(source, R.id.JobDetailsDelegatedToText, "field 'delegatedToText'", TextView.class);
        target.feedbackContainer = Utils.findRequiredViewAsType(source, R.id.giveFeedbackContainer, "field 'feedbackContainer'", FrameLayout.class);
        // Applied-state views: the layout, the progress bar, the confirmation text, the response
        // time text with its layout and the confirmed jobs text.
        target.detailsAppliedLayout = Utils.findRequiredViewAsType(source, R.id.JobDetailsAppliedLayout, "field 'detailsAppliedLayout'", LinearLayout.class);
        target.detailsProgressBar = Utils.findRequiredViewAsType(source, R.id.JobDetailsApplyProgressBar, "field 'detailsProgressBar'", ProgressBar.class);
        target.jobAppliedOrRejectedConfirmationText = Utils.findRequiredViewAsType(source, R.id.jobAppliedOrRejectedConfirmationText, "field 'jobAppliedOrRejectedConfirmationText'", TextView.class);
        target.jobAppliedResponseTime = Utils.findRequiredViewAsType(source, R.id.jobDetailsExpectedResponseTime, "field 'jobAppliedResponseTime'", TextView.class);
        target.jobAppliedResponseTimeLayout = Utils.findRequiredViewAsType(source, R.id.jobResponseTimeLayout, "field 'jobAppliedResponseTimeLayout'", LinearLayout.class);
        target.checkConfirmedJobsText = Utils.findRequiredViewAsType(source, R.id.checkTheConfirmedJobs, "field 'checkConfirmedJobsText'", TextView.class);
        target.detailsClose = Utils.findRequiredViewAsType(source, R.id.JobDetailsClose, "field 'detailsClose'", TextView.class);
        // Views under these ids must be AppCompatButton instances; an android.widget.Button that
        // is not one fails the class check.
        target.detailsButton1 = Utils.findRequiredViewAsType(source, R.id.jobDetailsButton1, "field 'detailsButton1'", AppCompatButton.class);
        target.detailsButton2 = Utils.findRequiredViewAsType(source, R.id.jobDetailsButton2, "field 'detailsButton2'", AppCompatButton.class);
        target.unpublishedWarningText = Utils.findRequiredViewAsType(source, R.id.jobDetailsUnpublishedInfoText, "field 'unpublishedWarningText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local first lets the method clear the field before nulling the
        // views. With target already null the call throws, so a second unbind is an error rather
        // than a silent no-op.
        JobDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a fragment that outlives its view
        // holds no views. A field added to the constructor list needs a matching line here.
        target.backArrow = null;
        target.detailsContainer = null;
        target.headerMapOverlayIv = null;
        target.headerMapViewMv = null;
        target.headerMapOpenWithGoogleMapsIb = null;
        target.headerMapOpenWithCitymapperIb = null;
        target.nestedScrollView = null;
        target.detailsClientLogo = null;
        target.detailsClientRatingText = null;
        target.detailsClientRatingStar = null;
        target.detailsClientName = null;
        target.detailsClientCategoryTag = null;
        target.tagLayout = null;
        target.tagText = null;
        target.tagLabelText = null;
        target.standbyTopBarLl = null;
        target.standbyViewSbv = null;
        target.applicationInfoContainer = null;
        target.topPercentageText = null;
        target.applicationInfoInspectLayout = null;
        target.applicationInfoInspectChevron = null;
        target.applicationInfoInspectContentContainer = null;
        target.applicationInfoInspectTitle = null;
        target.detailsDay = null;
        target.detailsHour = null;
        target.detailsPay = null;
        target.detailsLocationLayout = null;
        target.detailsLocation = null;
        target.detailsLocationElsewhereLayout = null;
        target.detailsService = null;
        target.detailsServiceIcon = null;
        target.detailsComment = null;
        target.detailsCommentLayout = null;
        target.coworkersDivider = null;
        target.coworkersContainer = null;
        target.delegatedByText = null;
        target.delegatedToText = null;
        target.feedbackContainer = null;
        target.detailsAppliedLayout = null;
        target.detailsProgressBar = null;
        target.jobAppliedOrRejectedConfirmationText = null;
        target.jobAppliedResponseTime = null;
        target.jobAppliedResponseTimeLayout = null;
        target.checkConfirmedJobsText = null;
        target.detailsClose = null;
        target.detailsButton1 = null;
        target.detailsButton2 = null;
        target.unpublishedWarningText = null;
    }
}
