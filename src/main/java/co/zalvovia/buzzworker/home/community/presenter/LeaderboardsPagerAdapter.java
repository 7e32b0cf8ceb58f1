/*
 * FragmentPagerAdapter that creates one LeaderboardPageFragment per role key, passing the key
 * under "role". Page titles come from CommunityPresenter.getRoleText, and the page count is the
 * size of the role list.
 */
package co.zalvovia.buzzworker.home.community.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.zalvovia.buzzworker.home.community.view.LeaderboardPageFragment;

import java.util.ArrayList;

public class LeaderboardsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference: getCount and getPageTitle read its current contents on each call.
     */
    private ArrayList<String> rolesList;

    public LeaderboardsPagerAdapter(FragmentManager fm, ArrayList<String> roles) {
        super(fm);
        this.rolesList = roles;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // that position, so this builds a fresh page with its role argument.
        final LeaderboardPageFragment fragment = new LeaderboardPageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("role", rolesList.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return rolesList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CommunityPresenter.getRoleText(rolesList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged treat all pages as
        // changed, so the pager re-instantiates them and re-reads titles and count after the role
        // list changes.
        return POSITION_NONE;
    }

}
