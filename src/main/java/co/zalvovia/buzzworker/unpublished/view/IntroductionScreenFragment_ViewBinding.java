/*
 * Binds IntroductionScreenFragment's four view fields from the inflated layout and sets them back
 * to null on unbind. A lookup throws when an id is absent or the view has the wrong type, and a
 * second unbind throws IllegalStateException.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class IntroductionScreenFragment_ViewBinding implements Unbinder {
  private IntroductionScreenFragment target;

  public IntroductionScreenFragment_ViewBinding(IntroductionScreenFragment target, View source) {
    this.target = target;

    target.gotit = Utils.findRequiredViewAsType(source, R.id.introductionButton, "field 'gotit'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dashboardIntroductionTitle, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.dashboardIntroductionText, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.dashboardIntroductionIcon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroductionScreenFragment target = this.target;
    // this.target is cleared first, so any later unbind call hits this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotit = null;
    target.title = null;
    target.text = null;
    target.icon = null;
  }
}
