package co.zalvovia.buzzworker.utils.bases;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.utils.ShortCuts;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment that is registered on the default EventBus while it is started, so its @Subscribe
 * methods run only while its views exist.
 */
public class EventBusFragment extends Fragment {

    protected ShortCuts shortCuts = new ShortCuts();

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
