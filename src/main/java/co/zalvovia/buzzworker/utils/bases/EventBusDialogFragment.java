package co.zalvovia.buzzworker.utils.bases;

import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A dialog fragment that is registered on the default EventBus while it is started.
 */
public class EventBusDialogFragment extends DialogFragment {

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
