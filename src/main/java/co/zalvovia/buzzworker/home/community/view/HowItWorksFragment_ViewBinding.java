/*
 * Binds the how-it-works screen's back arrow, pager and page indicator to their views by id, and
 * clears them on unbind. A missing id, or a view of another type, throws during binding with the
 * field named. unbind throws on a second call, since it drops its target reference before nulling
 * the fields.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import me.relex.circleindicator.CircleIndicator;

public class HowItWorksFragment_ViewBinding implements Unbinder {
    private HowItWorksFragment target;

    public HowItWorksFragment_ViewBinding(HowItWorksFragment target, View source) {
        this.target = target;

        target.backArrow = Utils.findRequiredViewAsType(source, R.id.communityHowItWorksTitleBackArrow, "field 'backArrow'", ImageButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.communityHowItWorksViewPager, "field 'viewPager'", ViewPager.class);
        // The layout must hold the library's CircleIndicator class at this id, or this lookup
        // throws.
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.communityHowItWorksCircleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
        HowItWorksFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backArrow = null;
        target.viewPager = null;
        target.circleIndicator = null;
    }
}
