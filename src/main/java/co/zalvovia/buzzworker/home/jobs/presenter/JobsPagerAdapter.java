/*
 * Builds each tab's JobsListFragment on demand and titles it from a fixed array. The page count
 * comes from the JobsFragment.Pages enum, so the array and the enum order must agree.
 */
package co.zalvovia.buzzworker.home.jobs.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.home.jobs.view.JobsListFragment;

/**
 * The jobs tabs: one JobsListFragment per page of JobsFragment.Pages up to Awaiting feedback, each
 * handed its page ordinal under "position".
 */
public class JobsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getPageTitle indexes this array by position, so it needs an entry for each page getCount
     * reports; more pages than titles throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"Confirmed", "Available", "Applied", "Awaiting feedback"};

    public JobsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet.
        final JobsListFragment fragment = new JobsListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Ordinals start at 0, so an ordinal of 3 gives 4 pages.
        return JobsFragment.Pages.AWAITING_FEEDBACK.ordinal() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
