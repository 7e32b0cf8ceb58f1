/*
 * Hosts the unpublished-flow fragments in one container and puts EvictedFragment into it on each
 * creation. Each resume reports an "evicted" screen view with the class's simple name.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

public class UnpublishedActivity extends BaseActivity {
    @BindView(R.id.unpublishedActivityContainer) FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpublished);
        ButterKnife.bind(this);
        // savedInstanceState is not checked, so this runs on every creation.
        inflateFragmentNoBackStack(new EvictedFragment(),R.id.unpublishedActivityContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,"evicted",getClass().getSimpleName());
    }

    /**
     * Left empty, so connectivity changes do not alter this screen.
     */
    @Override
    protected void onNetworkStateChanged(boolean isConnected) {

    }
}
