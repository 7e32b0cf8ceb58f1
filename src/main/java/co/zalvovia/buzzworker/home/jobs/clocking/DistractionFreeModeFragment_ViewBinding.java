/*
 * Wires the views of the distraction-free-mode fragment's layout into the fragment's fields, then
 * clears them on request. The constructor looks up each id under the source view with
 * ButterKnife's Utils.findRequiredViewAsType. That call fails, with the quoted field description
 * in its message, if the view is missing or is not of the given class. Otherwise it assigns the
 * view to the matching fragment field. unbind nulls the same 39 fields and drops the target. Each
 * instance supports one bind followed by at most one unbind.
 */
package co.zalvovia.buzzworker.home.jobs.clocking;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.JobDetailsItemRowView;
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView;
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator;
import co.zalvovia.utils.theme.SecondaryActionView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.StreetViewPanoramaView;

/**
 * Unbinder lets the fragment hold this object and call unbind when it no longer needs its views.
 */
public final class DistractionFreeModeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private DistractionFreeModeFragment target;

  /**
   * source must be the root view of the layout that contains all 39 ids. Every lookup is required,
   * so any absent id stops construction with an exception partway through, leaving earlier fields
   * already assigned.
   */
  public DistractionFreeModeFragment_ViewBinding(DistractionFreeModeFragment target,
      View source) {
    this.target = target;

    // The quoted string is used only to build the error message when the lookup fails; it does not
    // affect which view is found.
    target.headerExitCrossIb = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMOde_headerExitCross_ig, "field 'headerExitCrossIb'", ImageButton.class);
    target.containerScrollSv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_containerScrollView_sv, "field 'containerScrollSv'", ScrollView.class);
    target.toolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_headerTitle_tv, "field 'toolbarTitleTv'", TextView.class);
    target.standbyAlertViewSav = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_standbyAlertView_sav, "field 'standbyAlertViewSav'", StandbyAlertView.class);
    target.countdownStartValueTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_startCountdownValue_tv, "field 'countdownStartValueTv'", TextView.class);
    target.countdownStartLabelTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_startCountdownLabel_tv, "field 'countdownStartLabelTv'", TextView.class);
    target.distanceValueTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_distanceValue_tv, "field 'distanceValueTv'", TextView.class);
    target.distanceLabelTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_distanceLabel_tv, "field 'distanceLabelTv'", TextView.class);
    // Each ThemeLoadingIndicator field must match a view of that custom class in the layout, or
    // the typed lookup fails.
    target.distanceLi = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_distance_li, "field 'distanceLi'", ThemeLoadingIndicator.class);
    target.timeToLeaveContainerLl = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_timeToLeaveContainer_ll, "field 'timeToLeaveContainerLl'", LinearLayout.class);
    target.timeToLeaveValueTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_timeToLeaveValue_tv, "field 'timeToLeaveValueTv'", TextView.class);
    target.timeToLeaveLi = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_timeToLeave_li, "field 'timeToLeaveLi'", ThemeLoadingIndicator.class);
    target.timeToLeaveLabelTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_timeToLeaveLabel_tv, "field 'timeToLeaveLabelTv'", TextView.class);
    // The declared class decides the check, not the id's suffix: this id ends in _rl, yet the view
    // must be a LinearLayout or a subclass for the lookup to succeed.
    target.expandContainerLl = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_expandContainer_rl, "field 'expandContainerLl'", LinearLayout.class);
    target.distanceGeographicalTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_distanceGeographical_tv, "field 'distanceGeographicalTv'", TextView.class);
    // The map and street view are only looked up and assigned here; this binding forwards no
    // lifecycle calls to them.
    target.mapMv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_map_mv, "field 'mapMv'", MapView.class);
    target.streetViewSvpv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_stretView_svpv, "field 'streetViewSvpv'", StreetViewPanoramaView.class);
    target.streetViewInfoTextTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_mapStreetViewInfoText_tv, "field 'streetViewInfoTextTv'", TextView.class);
    target.mapOverlayIg = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_mapImageOverlay_iv, "field 'mapOverlayIg'", ImageView.class);
    target.mapSwitchModeIb = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_mapSwitchMode_ib, "field 'mapSwitchModeIb'", ImageButton.class);
    target.mapOpenWithGoogleMapsIb = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_mapOpenWithGoogleMaps_ib, "field 'mapOpenWithGoogleMapsIb'", ImageButton.class);
    target.mapOpenWithCitymapperIb = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_mapOpenWithCitymapper_ib, "field 'mapOpenWithCitymapperIb'", ImageButton.class);
    target.clockingLoadingLi = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_clockingLoading_li, "field 'clockingLoadingLi'", ThemeLoadingIndicator.class);
    target.clockingStatusTextTv = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_clockingStatus_tv, "field 'clockingStatusTextTv'", TextView.class);
    target.clockingAction1Bt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_clockingAction1_bt, "field 'clockingAction1Bt'", Button.class);
    target.clockingAction2Bt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_clockingAction2_bt, "field 'clockingAction2Bt'", Button.class);
    target.clockingActionsLoadingLi = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_clockingActionsLoading_li, "field 'clockingActionsLoadingLi'", ThemeLoadingIndicator.class);
    // The four communication actions, and the see-more and feedback buttons further down, all have
    // the custom type SecondaryActionView, so the layout must declare them with that class.
    target.comsOpenClientChatBt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_communicationChatWithClient_bt, "field 'comsOpenClientChatBt'", SecondaryActionView.class);
    target.comsOpenAgencyChatBt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_communicationChatWithAgency_bt, "field 'comsOpenAgencyChatBt'", SecondaryActionView.class);
    target.comsCallAgencyBt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_communicationCallAgency_bt, "field 'comsCallAgencyBt'", SecondaryActionView.class);
    target.comsCancelJobBt = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_communicationCancel_bt, "field 'comsCancelJobBt'", SecondaryActionView.class);
    // The six job detail rows share the JobDetailsItemRowView type and differ only by id.
    target.detailsDayJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemDay_jdir, "field 'detailsDayJdir'", JobDetailsItemRowView.class);
    target.detailsTimeJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemTime_jdir, "field 'detailsTimeJdir'", JobDetailsItemRowView.class);
    target.detailsPayJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemPay_jdir, "field 'detailsPayJdir'", JobDetailsItemRowView.class);
    target.detailsLocationJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemLocation_jdir, "field 'detailsLocationJdir'", JobDetailsItemRowView.class);
    target.detailsServiceJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemService_jdir, "field 'detailsServiceJdir'", JobDetailsItemRowView.class);
    target.detailsCommentJdir = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_detailsItemComment_jdir, "field 'detailsCommentJdir'", JobDetailsItemRowView.class);
    target.seeMoreBtn = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_seeMore_bt, "field 'seeMoreBtn'", SecondaryActionView.class);
    target.sendFeedbackBtn = Utils.findRequiredViewAsType(source, R.id.fragmentDistractionFreeMode_sendfeedback_btn, "field 'sendFeedbackBtn'", SecondaryActionView.class);
  }

  /**
   * Must run after the constructor and only once per instance; it releases the fragment's
   * references to the bound views.
   */
  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any view field is touched. A repeated call
    // therefore finds null and throws, instead of clearing an already cleared fragment.
    DistractionFreeModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor field for field. A view bound there but left out here
    // would stay referenced by the fragment after unbind.
    target.headerExitCrossIb = null;
    target.containerScrollSv = null;
    target.toolbarTitleTv = null;
    target.standbyAlertViewSav = null;
    target.countdownStartValueTv = null;
    target.countdownStartLabelTv = null;
    target.distanceValueTv = null;
    target.distanceLabelTv = null;
    target.distanceLi = null;
    target.timeToLeaveContainerLl = null;
    target.timeToLeaveValueTv = null;
    target.timeToLeaveLi = null;
    target.timeToLeaveLabelTv = null;
    target.expandContainerLl = null;
    target.distanceGeographicalTv = null;
    target.mapMv = null;
    target.streetViewSvpv = null;
    target.streetViewInfoTextTv = null;
    target.mapOverlayIg = null;
    target.mapSwitchModeIb = null;
    target.mapOpenWithGoogleMapsIb = null;
    target.mapOpenWithCitymapperIb = null;
    target.clockingLoadingLi = null;
    target.clockingStatusTextTv = null;
    target.clockingAction1Bt = null;
    target.clockingAction2Bt = null;
    target.clockingActionsLoadingLi = null;
    target.comsOpenClientChatBt = null;
    target.comsOpenAgencyChatBt = null;
    target.comsCallAgencyBt = null;
    target.comsCancelJobBt = null;
    target.detailsDayJdir = null;
    target.detailsTimeJdir = null;
    target.detailsPayJdir = null;
    target.detailsLocationJdir = null;
    target.detailsServiceJdir = null;
    target.detailsCommentJdir = null;
    target.seeMoreBtn = null;
    target.sendFeedbackBtn = null;
  }
}
