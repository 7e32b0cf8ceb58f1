/*
 * Binds PortifyFragment's view fields by id from its inflated layout and clears them in unbind. A
 * missing or mistyped view makes findRequiredViewAsType throw during binding. After unbind the
 * target reference is dropped, so a second call throws IllegalStateException.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator;

public final class PortifyFragment_ViewBinding implements Unbinder {
  private PortifyFragment target;

  public PortifyFragment_ViewBinding(PortifyFragment target, View source) {
    this.target = target;

    target.backArrowIb = Utils.findRequiredViewAsType(source, R.id.portifyFragment_toolbarBackArrow_ib, "field 'backArrowIb'", ImageButton.class);
    target.responseTv = Utils.findRequiredViewAsType(source, R.id.portifyFragment_responseText_tv, "field 'responseTv'", TextView.class);
    // joinLoadingLi is cast to ThemeLoadingIndicator, so the layout must use that view class at
    // this id.
    target.joinLoadingLi = Utils.findRequiredViewAsType(source, R.id.portifyFragment_joinLoading_li, "field 'joinLoadingLi'", ThemeLoadingIndicator.class);
    target.joinBt = Utils.findRequiredViewAsType(source, R.id.portifyFragment_join_bt, "field 'joinBt'", Button.class);
    target.termsTv = Utils.findRequiredViewAsType(source, R.id.portifyFragment_terms_tv, "field 'termsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PortifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrowIb = null;
    target.responseTv = null;
    target.joinLoadingLi = null;
    target.joinBt = null;
    target.termsTv = null;
  }
}
