/*
 * Hosts the sign-up flow as a swipeable pager of four fragment pages with a dot indicator. The
 * pager shows only as many pages as the shared SignUpPOJO has unlocked, so the user cannot swipe
 * past steps not yet filled. Pages call scrollToScreen to recount and move forward. Back steps to
 * the previous page before leaving the activity.
 */
package co.zalvovia.buzzworker.signup.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import me.relex.circleindicator.CircleIndicator;

public class SignUpActivity extends BaseActivity {

    @BindView(R.id.signupActivityRoot)
    LinearLayout root;
    @BindView(R.id.signupViewPager)
    ViewPager viewPager;
    @BindView(R.id.signUpCircleIndicator)
    CircleIndicator circleIndicator;

    SignUpPagesAdapter adapter;
    SignUpPOJO signUpPOJO;
    AccountModel accountModel;

    int unlockedPages = 4;

    @Override
    protected void onNetworkStateChanged(boolean isNotConnected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);

        accountModel = new AccountModel(this);



        this.signUpPOJO = SignUpPOJO.getInstance();

        adapter = new SignUpPagesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);

        accountModel.requestFreelancerSignupOptions();

        // Recounted after the adapter is attached; notifyDataSetChanged makes the pager reread
        // getCount, which until then returns the initial 4.
        unlockedPages = signUpPOJO.getUnlockedPages();
        adapter.notifyDataSetChanged();
    }

    /**
     * id is a page index; for example, Pages.PAGE_2_ROLE.ordinal() gives 1. The count is refreshed
     * first so the target page exists before setCurrentItem.
     */
    public void scrollToScreen(int id) {
        unlockedPages = signUpPOJO.getUnlockedPages();
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(id);
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left, for example from index 2 to 1; only on the first page does it
        // fall through to the default handling.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this, "signup", getClass().getSimpleName());
    }

    enum Pages {
        PAGE_1_EMAIL,
        PAGE_2_ROLE,
        PAGE_3_YOURSELF,
        PAGE_4_FINAL
    }

    private class SignUpPagesAdapter extends FragmentPagerAdapter {

        private SignUpPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SignupEmailFragment();
                case 1:
                    return new SignupRoleFragment();
                case 2:
                    return new SignupYourselfFragment();
                case 3:
                    return new SignupReferralFragment();
                default:
                    // Positions above 3 are never requested, because getCount returns at most 4.
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Reads the cached field, not the POJO, so newly filled data shows only after a
            // recount followed by notifyDataSetChanged.
            return unlockedPages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
