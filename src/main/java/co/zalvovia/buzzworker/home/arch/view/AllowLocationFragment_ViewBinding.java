/*
 * Binds AllowLocationFragment's single required TextView: given the fragment and its inflated root
 * view, the constructor looks the view up and stores it in the fragment's text field, and unbind
 * clears that field so the fragment no longer holds the view.
 */
package co.zalvovia.buzzworker.home.arch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public final class AllowLocationFragment_ViewBinding implements Unbinder {
  private AllowLocationFragment target;

  public AllowLocationFragment_ViewBinding(AllowLocationFragment target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.dashboardIntroductionText, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    AllowLocationFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
