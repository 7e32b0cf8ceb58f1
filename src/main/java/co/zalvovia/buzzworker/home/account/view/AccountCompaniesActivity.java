/*
 * Shows the freelancer's published companies as ViewPager pages with matching tabs, opened on the
 * company named in the agencyClickedName extra. init must run before the adapter is built. It
 * decodes the cached freelancer record, removes unpublished agencies from that list in place and
 * picks the clicked one, so the adapter and the starting index both see the filtered list. While
 * the activity is resumed, page-scroll events raise the app bar elevation, capped at 8.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.presenter.CompaniesPagerAdapter;
import co.zalvovia.buzzworker.home.account.presenter.EventOnCompanyPageScrolled;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountCompaniesActivity extends AppCompatActivity {
    @BindView(R.id.accountCompaniesBackArrow)
    ImageButton backArrow;
    @BindView(R.id.accountCompaniesInfoButton)
    ImageButton infoButton;
    @BindView(R.id.accountCompaniesViewPager)
    ViewPager viewPager;
    @BindView(R.id.accountCompaniesTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.accountCompaniesAppbarLayout)
    AppBarLayout appBarLayout;
    CompaniesPagerAdapter pagerAdapter;
    ShortCuts shortCuts = new ShortCuts();
    FreelancerPOJO freelancerPOJO;
    /**
     * Null when no published company matches the extra's name.
     */
    private AgencyFreelancerPOJO agencyClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_companies);
        ButterKnife.bind(this);
        init();
        backArrow.setOnClickListener(view -> onBackPressed());
        pagerAdapter = new CompaniesPagerAdapter(this,getSupportFragmentManager(),freelancerPOJO.getContent().getAgencies());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMarginDrawable(R.color.backgroundLight);
        tabLayout.setupWithViewPager(viewPager);
        // indexOf searches the filtered list; with no match it gives -1, which ViewPager clamps to
        // the first page. Passing false skips the scroll animation.
        viewPager.setCurrentItem(freelancerPOJO.getContent().getAgencies().indexOf(agencyClicked),false);
        infoButton.setOnClickListener(view -> {
            SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title","Companies");
            bundle.putString("message","Here you'll see all the companies you're enrolled with who use Teamwork by ZalvoVia to manage their workforce.");
            simpleDialogFragment.setArguments(bundle);
            simpleDialogFragment.show(getSupportFragmentManager(), "companiesInfoDialog");
        });
    }

    private void init() {
        //get user's freelancer info
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        // only published companies
        Iterator<AgencyFreelancerPOJO> iterator = freelancerPOJO.getContent().getAgencies().iterator();
        // Iterator.remove is used because removing through the list inside a for-each would throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            AgencyFreelancerPOJO agencyFreelancerPOJO = iterator.next();
            if (!agencyFreelancerPOJO.getPublished()) {
                iterator.remove();
            }
        }
        String agencyClickedName = getIntent().getStringExtra("agencyClickedName");
        // The loop has no break, so if two companies share the name the last one wins. A missing
        // extra gives null, which equals never matches.
        for(AgencyFreelancerPOJO agencyFreelancerPOJO: freelancerPOJO.getContent().getAgencies()) {
            if (agencyFreelancerPOJO.getAgencyPOJO().getCompanyName().equals(agencyClickedName)) {
                agencyClicked = agencyFreelancerPOJO;
            }
        }
    }
    @Subscribe
    public void setAppBarShadow(EventOnCompanyPageScrolled eventPageScrolled) {
        // Integer division: a scroll position of 45 gives 4, and 120 gives 12, which the branch
        // below caps at 8.
        int shadowValue = eventPageScrolled.scrolledPosition/10;
                // Values set by this method never exceed 8, so the check passes for them; a higher
                // elevation is left untouched.
                if (ViewCompat.getElevation(appBarLayout) <=8) {
                    if (shadowValue <= 8)
                        ViewCompat.setElevation(appBarLayout, shadowValue);
                    else ViewCompat.setElevation(appBarLayout, 8);
                }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts until onPause, so scroll events reach setAppBarShadow only while the
        // activity is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
