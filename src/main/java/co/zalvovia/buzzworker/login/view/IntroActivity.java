/*
 * Runs the intro carousel, made of a three-page ViewPager with a dot indicator, a button that
 * advances one page or opens sign-up on the last page, and a link that opens login. The pager's
 * scroll listener keeps the button label in step with the page by fading it between "Continue" and
 * "Sign Up". Both the click handler and the scroll listener test for the last page through
 * adapter.getCount(). The screen is reported to Tracking on every resume.
 */
package co.zalvovia.buzzworker.login.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.view.SignUpActivity;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends BaseActivity
{
    @BindView(R.id.introViewPager)
    ViewPager viewPager;
    @BindView(R.id.introNextButton)
    Button continueButton;
    @BindView(R.id.introCircleIndicator)
    CircleIndicator indicator;
    @BindView(R.id.introNextButtonText)
    TextView continueText;
    @BindView(R.id.introLogInTextLayout)
    LinearLayout logInLayout;

    IntroPagesAdapter adapter;
    double width;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Translucent status needs API 19, and from that level up the layout draws beneath the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_intro);
        // Binding must follow setContentView because the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;

        adapter = new IntroPagesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator takes its page count from the pager's adapter, so it is wired after
        // setAdapter.
        indicator.setViewPager(viewPager);

        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With three pages the last index is 2. On page 0 or 1 a tap moves one page right,
                // and on page 2 it logs tap_signup_start and starts SignUpActivity without
                // finishing this screen.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1)
                {
                    Tracking.INSTANCE.trackEvent(IntroActivity.this, "tap_signup_start", null);
                    startActivity(new Intent(IntroActivity.this, SignUpActivity.class));
                }
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Fresh 150 ms fade-out and fade-in animations are built on every scroll callback,
                // which fires many times per swipe. The label checks below decide whether either
                // one is started.
                AlphaAnimation outIn = new AlphaAnimation(1f, 0f);
                outIn.setDuration(150);
                AlphaAnimation inOut = new AlphaAnimation(0f, 1f);
                inOut.setDuration(150);

                // position is the page at the left edge of the view, so it equals 2 only when the
                // last page is fully in place. When swiping back from the last page, position
                // drops to 1 as soon as dragging starts, and the label reverts at once.
                if (position == adapter.getCount() - 1)
                {
                    if (continueText.getText().equals("Sign Up"))
                        return;
                    outIn.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            // Ignore
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // The text is swapped only after the fade-out ends, so the change
                            // happens while the label is invisible before it fades back in.
                            continueText.setText("Sign Up");
                            continueText.startAnimation(inOut);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                            // Ignore
                        }
                    });
                    continueText.startAnimation(outIn);
                }
                else
                {
                    // Only a label still reading "Sign Up" is changed back, and any other label is
                    // left alone.
                    if (continueText.getText().equals("Sign Up"))
                    {
                        outIn.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                                // Ignore
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                continueText.setText("Continue");
                                continueText.startAnimation(inOut);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                                // Ignore
                            }
                        });
                        continueText.startAnimation(outIn);
                    }
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        logInLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(IntroActivity.this, LogInActivity.class));
            }
        });
    }

    /**
     * Connectivity changes reported by BaseActivity are ignored on this screen.
     */
    @Override
    protected void onNetworkStateChanged(boolean isConnected)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tracked on each resume, including returns from login or sign-up, under the class's
        // simple name.
        Tracking.INSTANCE.trackScreen(this, "signup", getClass().getSimpleName());
    }

    /**
     * FragmentPagerAdapter calls getItem only the first time a position is needed and then keeps
     * that fragment in its FragmentManager.
     */
    private class IntroPagesAdapter extends FragmentPagerAdapter
    {
        private IntroPagesAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return new FragmentIntro1();

                case 1:
                    return new FragmentIntro2();

                case 2:
                    return new FragmentIntro3();
            }
            // Not reached while getCount returns 3, since the pager asks only for positions 0 to
            // 2.
            return null;
        }

        @Override
        public int getCount()
        {
            // The click and scroll handlers both take the last page from this count, so adding a
            // page also needs a new case in getItem.
            return 3;
        }
    }
}
