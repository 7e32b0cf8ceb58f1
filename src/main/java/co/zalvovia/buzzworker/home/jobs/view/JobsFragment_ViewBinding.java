/*
 * Connects a JobsFragment to its tab layout and view pager. The constructor looks both up by id
 * under the source view and checks their classes, and unbind clears them and throws on a second
 * call.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.tabs.TabLayout;

public final class JobsFragment_ViewBinding implements Unbinder {
    private JobsFragment target;

    public JobsFragment_ViewBinding(JobsFragment target, View source) {
        this.target = target;

        // Either lookup fails with an IllegalStateException if its id is missing or the view is of
        // another class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.applyTabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.applyViewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        JobsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
