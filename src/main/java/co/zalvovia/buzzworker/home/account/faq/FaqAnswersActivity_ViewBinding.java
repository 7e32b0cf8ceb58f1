/*
 * Binds the FAQ answers screen's views (back arrow, title text, answer container and loading
 * indicator) onto the activity's fields by looking each one up by id in a source view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that source,
 * so the activity's content view must already be set before binding.
 */
package co.zalvovia.buzzworker.home.account.faq;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator;

public final class FaqAnswersActivity_ViewBinding implements Unbinder {
  private FaqAnswersActivity target;

  public FaqAnswersActivity_ViewBinding(FaqAnswersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaqAnswersActivity_ViewBinding(FaqAnswersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name is used in that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountFaqQuestionArrow, "field 'backArrow'", ImageButton.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.accountFaqQuestionTitle, "field 'titleTv'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.accountFaqAnswersContainer, "field 'container'", LinearLayout.class);
    target.loadingIndicatorLi = Utils.findRequiredViewAsType(source, R.id.activityAccountFaqAnswers_loading_li, "field 'loadingIndicatorLi'", ThemeLoadingIndicator.class);
  }

  @Override
  public void unbind() {
    FaqAnswersActivity target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.titleTv = null;
    target.container = null;
    target.loadingIndicatorLi = null;
  }
}
