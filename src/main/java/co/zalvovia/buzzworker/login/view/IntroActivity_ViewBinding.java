/*
 * ButterKnife binder that fills IntroActivity's @BindView fields from a view tree and nulls them
 * on unbind.
 */
package co.zalvovia.buzzworker.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity_ViewBinding implements Unbinder
{
    private IntroActivity target;

    /**
     * For an activity the search root is the window's decor view, which contains the layout set by
     * setContentView.
     */
    public IntroActivity_ViewBinding(IntroActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails right away if the id is absent or the view is of a different class, and
     * the message names the field.
     */
    public IntroActivity_ViewBinding(IntroActivity target, View source)
    {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.introViewPager, "field 'viewPager'", ViewPager
                .class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.introCircleIndicator, "field 'indicator'",
                CircleIndicator.class);
        target.continueButton = Utils.findRequiredViewAsType(source, R.id.introNextButton, "field 'continueButton'",
                Button.class);
        target.continueText = Utils.findRequiredViewAsType(source, R.id.introNextButtonText, "field 'continueText'",
                TextView.class);
        target.logInLayout = Utils.findRequiredViewAsType(source, R.id.introLogInTextLayout, "field 'logInLayout'",
                LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        IntroActivity target = this.target;
        // A second unbind throws because target is cleared first. After unbinding, the activity's
        // view fields are null, so its listeners must not reach them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.continueButton = null;
        target.continueText = null;
        target.logInLayout = null;
    }
}
