/*
 * Connects ChatFragment's annotated fields to the title, tab layout, view pager, frame container
 * and floating button in its layout, and releases them in unbind. Each lookup requires the id to
 * exist under the source view as the stated type.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.chatFragmentTitle, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.chatFragmentTabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.chatFragmentViewPager, "field 'viewPager'", ViewPager.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.chatFragmentFrameLayout, "field 'frameContainer'", FrameLayout.class);
    target.addFab = Utils.findRequiredViewAsType(source, R.id.chatCreateFab, "field 'addFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A binding can be cleared only once. Afterwards the target reference and every view field are
    // null, so the fragment no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.frameContainer = null;
    target.addFab = null;
  }
}
