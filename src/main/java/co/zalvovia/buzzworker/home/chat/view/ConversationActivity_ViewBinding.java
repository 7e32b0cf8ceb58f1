/*
 * Links ConversationActivity's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup finds the view
 * by id and checks its type, and ButterKnife throws if the view is missing or of the wrong type.
 * unbind clears the stored target first and then sets every bound field to null, so the fields are
 * unusable after it.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.chatScreenToolbar, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.chatScreenTitleText, "field 'titleText'", TextView.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.chatScreenSubtitleText, "field 'subTitleText'", TextView.class);
    target.writeMessage = Utils.findRequiredViewAsType(source, R.id.chatWriteMessageEditText, "field 'writeMessage'", EditText.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.chatSendMessage, "field 'sendMessage'", TextView.class);
    target.internetText = Utils.findRequiredViewAsType(source, R.id.conversationActivityInternetStatusText, "field 'internetText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chatScreenRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.chatScreenProgressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.chatScreenEmptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleText = null;
    target.subTitleText = null;
    target.writeMessage = null;
    target.sendMessage = null;
    target.internetText = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.emptyText = null;
  }
}
