/*
 * Connects ChatCreateFragment's annotated view fields to the views in its inflated layout, and
 * releases them again. The constructor looks up each id under the source view and assigns the
 * result to the matching field as the stated type. unbind nulls those fields and the target, so
 * the fragment stops holding the views.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public class ChatCreateFragment_ViewBinding implements Unbinder {
  private ChatCreateFragment target;

  public ChatCreateFragment_ViewBinding(ChatCreateFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.startConversationAppbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.startConversationBackArrow, "field 'backArrow'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.startConversationRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.startConversationProgressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.startConversationEmptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatCreateFragment target = this.target;
    // unbind may run only once per binding; a second call throws because the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.emptyText = null;
  }
}
