package co.zalvovia.buzzworker.utils.bases;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.utils.ShortCuts;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment that is registered on the default EventBus from its start until its views are
 * destroyed, so its @Subscribe methods run only while its views exist, also while another
 * activity covers its own (an account screen's change reaches AccountFragment).
 */
public class EventBusFragment extends Fragment {

    protected ShortCuts shortCuts = new ShortCuts();

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
