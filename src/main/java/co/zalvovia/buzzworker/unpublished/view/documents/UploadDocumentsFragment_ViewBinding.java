/*
 * Binds the fragment's five view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up each id in the source view and fails if a view is missing or of another
 * type, naming the field in the message. unbind nulls the same fields once, and a second call
 * throws because target has already been cleared.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

import net.cachapa.expandablelayout.ExpandableLinearLayout;

public class UploadDocumentsFragment_ViewBinding implements Unbinder {
  private UploadDocumentsFragment target;

  /**
   * Runs on the UI thread after the layout is inflated, as happens when onCreateView calls
   * ButterKnife.bind.
   */
  @UiThread
  public UploadDocumentsFragment_ViewBinding(UploadDocumentsFragment target, View source) {
    this.target = target;

    target.readMore = Utils.findRequiredViewAsType(source, R.id.docsReadMore, "field 'readMore'", TextView.class);
    target.faqsExpandable = Utils.findRequiredViewAsType(source, R.id.docsFaqExpandableLayout, "field 'faqsExpandable'", ExpandableLinearLayout.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.uploadDocsListContainer, "field 'listContainer'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.uploadDocumentsAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.uploadDocumentsBackArrow, "field 'backArrow'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDocumentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readMore = null;
    target.faqsExpandable = null;
    target.listContainer = null;
    target.appBarLayout = null;
    target.backArrow = null;
  }
}
