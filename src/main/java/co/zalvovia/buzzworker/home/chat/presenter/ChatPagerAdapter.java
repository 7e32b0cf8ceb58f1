package co.zalvovia.buzzworker.home.chat.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.zalvovia.buzzworker.home.chat.view.ChatPagerFragment;

/**
 * The chat tabs: conversations with companies (agencies and clients) and with connections
 * (other freelancers), one ChatPagerFragment each, handed its PageType ordinal under "type".
 */
public class ChatPagerAdapter extends FragmentPagerAdapter {

    public enum PageType {
        COMPANIES,
        BUZZWORKERS
    }

    public ChatPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        final ChatPagerFragment fragment = new ChatPagerFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("type", PageType.values()[position].ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return PageType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == PageType.COMPANIES.ordinal() ? "Companies" : "Connections";
    }
}
