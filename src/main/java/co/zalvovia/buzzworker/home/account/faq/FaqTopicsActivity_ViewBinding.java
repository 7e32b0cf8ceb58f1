/*
 * Binds the FAQ topics screen's views onto the activity's fields by id, and clears them again on
 * unbind. The views come in two parallel groups: a topics list (scroll view, inner container,
 * loading indicator) and a search flow (search field, results scroll view and container, loading
 * indicator, plus an empty-result container with its text). The activity switches between these
 * groups itself. Binding must come after the content view is set, and unbind may run only once.
 */
package co.zalvovia.buzzworker.home.account.faq;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator;

public final class FaqTopicsActivity_ViewBinding implements Unbinder {
  private FaqTopicsActivity target;

  public FaqTopicsActivity_ViewBinding(FaqTopicsActivity target) {
    // Uses the decor view so that ids anywhere in the window's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public FaqTopicsActivity_ViewBinding(FaqTopicsActivity target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or wrong view type, so a layout lacking any of these ten
    // ids fails here rather than later with a null field.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountFaqBackArrow, "field 'backArrow'", ImageView.class);
    target.topicsContainerSv = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_topicsContainer_sv, "field 'topicsContainerSv'", ScrollView.class);
    target.topicsContainerLl = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_topicsResponsesContainer_ll, "field 'topicsContainerLl'", LinearLayout.class);
    target.topicsLoadingIndicatorLi = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_topicsLoadingIndicator_li, "field 'topicsLoadingIndicatorLi'", ThemeLoadingIndicator.class);
    target.searchBarEt = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchBar_et, "field 'searchBarEt'", EditText.class);
    target.searchContainerSv = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchContainer_sv, "field 'searchContainerSv'", ScrollView.class);
    target.searchContainerLl = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchResponsesContainer_ll, "field 'searchContainerLl'", LinearLayout.class);
    target.searchLoadingIndicatorLi = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchLoadingIndicator_li, "field 'searchLoadingIndicatorLi'", ThemeLoadingIndicator.class);
    // The id is used exactly as it is declared in the resources.
    target.searchEmptyContainerLl = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchEmptyContnainer_ll, "field 'searchEmptyContainerLl'", LinearLayout.class);
    target.searchEmptyTextTv = Utils.findRequiredViewAsType(source, R.id.activityFaqTopics_searchEmptyText_tv, "field 'searchEmptyTextTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqTopicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields makes any later unbind throw.
    this.target = null;

    target.backArrow = null;
    target.topicsContainerSv = null;
    target.topicsContainerLl = null;
    target.topicsLoadingIndicatorLi = null;
    target.searchBarEt = null;
    target.searchContainerSv = null;
    target.searchContainerLl = null;
    target.searchLoadingIndicatorLi = null;
    target.searchEmptyContainerLl = null;
    target.searchEmptyTextTv = null;
  }
}
