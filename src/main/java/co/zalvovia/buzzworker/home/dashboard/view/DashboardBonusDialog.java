/*
 * Shows a bonus dialog whose root is forced to at least 90% of the screen width and which closes
 * when the OK text is tapped.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class DashboardBonusDialog extends DialogFragment {

    @BindView(R.id.dashboardBonusDialogRoot) FrameLayout root;
    @BindView(R.id.dashboardBonusDialogOk) TextView ok;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_dashboard_bonus, container, false);

        ButterKnife.bind(this, v);

        // A 1080 pixel wide screen, for example, gives a minimum width of 972 pixels; the cast
        // truncates any fraction.
        root.setMinimumWidth((int) (getScreenWidth() * 0.9f));

        ok.setOnClickListener(v1 -> dismiss());

        return v;
    }

    public int getScreenWidth() {
        // Reads the width from system resources rather than from this dialog's own context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
