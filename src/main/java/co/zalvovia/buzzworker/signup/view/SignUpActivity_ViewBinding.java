/*
 * Binds SignUpActivity's root layout, pager and indicator fields to their views by id. When no
 * source view is given, it searches the window's decor view. On unbind it sets those fields back
 * to null.
 */
package co.zalvovia.buzzworker.signup.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import me.relex.circleindicator.CircleIndicator;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.signupActivityRoot, "field 'root'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.signupViewPager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.signUpCircleIndicator, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.viewPager = null;
    target.circleIndicator = null;
  }
}
