/*
 * Hosts the completed-jobs list inside a screen with an app bar and back arrow, and deepens the
 * app bar shadow as that list scrolls. onCreateView binds the views, then embeds a
 * JobsListFragment set up for the completed page and asked to report scrolls. Those reports arrive
 * as events handled by setAppBarShadow, which needs the app bar to be bound already.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.presenter.EventOnJobsListScrolled;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.home.jobs.view.JobsListFragment;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;

public class CompletedJobsFragment extends EventBusFragment {

    @BindView(R.id.completedJobsFragmentAppbarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.completedJobsFragmentBackArrow)    ImageView    backArrow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_completed_jobs, container, false);

        ButterKnife.bind(this, v);

        backArrow.setOnClickListener(v1 -> getActivity().onBackPressed());

        JobsListFragment jobsListFragment = new JobsListFragment();
        Bundle bundle = new Bundle();
        // The position argument is the COMPLETED ordinal, so reordering the Pages enum changes
        // which page the list shows.
        bundle.putInt("position", JobsFragment.Pages.COMPLETED.ordinal());
        bundle.putBoolean("callOnListScrollEvent", true);
        jobsListFragment.setArguments(bundle);

        ((BaseActivity) getActivity()).inflateFragmentNoBackStack(jobsListFragment, R.id.fragmentCompletedJobsContainer);

        return v;
    }

    @Subscribe
    public void setAppBarShadow(EventOnJobsListScrolled eventOnJobsListScrolled) {

        // Elevation grows one unit per 10 scroll units through integer division, so 45 gives 4;
        // the value is capped at 8 below.
        int elevation = eventOnJobsListScrolled.scrolledPosition / 10;

        // Elevation is updated only while the current elevation is at most 8.
        if (ViewCompat.getElevation(appBarLayout) <= 8) {
            if (elevation <= 8)
                ViewCompat.setElevation(appBarLayout, (float) elevation);
            else
                ViewCompat.setElevation(appBarLayout, 8);
        }
    }
}
