/*
 * ButterKnife binding for UnpublishedActivity: it looks up the required FrameLayout with id
 * unpublishedActivityContainer, stores it in the activity's container field, and clears that field
 * again on unbind.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class UnpublishedActivity_ViewBinding implements Unbinder {
  private UnpublishedActivity target;

  public UnpublishedActivity_ViewBinding(UnpublishedActivity target) {
    // The one-argument form searches the window's decor view, so it can only run once the activity
    // has a window and content set.
    this(target, target.getWindow().getDecorView());
  }

  public UnpublishedActivity_ViewBinding(UnpublishedActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.unpublishedActivityContainer, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UnpublishedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
