/*
 * Gives a pager one AccountCompaniesPageFragment per agency in the list, in list order, with the
 * agency's company name as the page title. Each page's arguments hold the agency serialized by
 * Gson under "agency" and a flag "isMessagingEnabled". The adapter keeps the caller's list
 * reference rather than a copy, so getCount and getItem both follow that list.
 */
package co.zalvovia.buzzworker.home.account.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.zalvovia.buzzworker.home.account.view.AccountCompaniesPageFragment;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CompaniesPagerAdapter extends FragmentPagerAdapter {

    ArrayList<AgencyFreelancerPOJO> agencies;
    Context context;

    public CompaniesPagerAdapter(Context context, FragmentManager fm, ArrayList<AgencyFreelancerPOJO> agencies) {
        super(fm);
        this.agencies = agencies;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        AccountCompaniesPageFragment fragment = new AccountCompaniesPageFragment();
        AgencyFreelancerPOJO freelancerPOJO = agencies.get(position);
        Bundle bundle = new Bundle();
        // The page fragment gets a JSON string, not the object, so it has to deserialize it back
        // into AgencyFreelancerPOJO.
        bundle.putString("agency",new Gson().toJson(freelancerPOJO));
        // True only when the agency's feature list contains the messaging value. A null agency or
        // a null feature list throws here.
        bundle.putBoolean("isMessagingEnabled", freelancerPOJO.getAgencyPOJO().getFeatures().contains(ShortCuts.AgencyFeatures.MESSAGING.value));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return agencies.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return agencies.get(position).getAgencyPOJO().getCompanyName();
    }
}
