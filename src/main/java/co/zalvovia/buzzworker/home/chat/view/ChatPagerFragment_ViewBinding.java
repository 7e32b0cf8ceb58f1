/*
 * Connects ChatPagerFragment's annotated fields to the swipe refresh layout, progress bar,
 * empty-state layout and RecyclerView in its layout, and releases them in unbind. Each lookup
 * requires the id to exist under the source view as the stated type.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ChatPagerFragment_ViewBinding implements Unbinder {
  private ChatPagerFragment target;

  public ChatPagerFragment_ViewBinding(ChatPagerFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chatFragmentSwipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.chatFragmentProgressBar, "field 'progressBar'", ProgressBar.class);
    target.noConversationsLayout = Utils.findRequiredViewAsType(source, R.id.chatNoConversationsLayout, "field 'noConversationsLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chatFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatPagerFragment target = this.target;
    // Clearing twice throws; once cleared, every view field of the fragment is null until it is
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.noConversationsLayout = null;
    target.recyclerView = null;
  }
}
