/*
 * Shows one confirmed job as a small fragment. The day, hour and pay strings and a logo URL all
 * come from the arguments bundle, and the logo is loaded asynchronously with Picasso.
 */
package co.zalvovia.buzzworker.home.dashboard.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class JobConfirmedFragment extends Fragment {

    View v;
    TextView day, hour, pay;
    ImageView logo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_confirmedjob_dashboard, container, false);

        day = v.findViewById(R.id.ItemConfirmedJobDay);
        hour = v.findViewById(R.id.ItemConfirmedJobHour);
        pay = v.findViewById(R.id.ItemConfirmedJobPay);
        logo = v.findViewById(R.id.ItemConfirmedJobLogo);

        // getArguments returns null when no bundle was set, so callers must supply one with the
        // keys day, hour, pay and logo before this view is created.
        Bundle bundle = getArguments();

        day.setText(bundle.getString("day"));
        hour.setText(bundle.getString("hour"));
        pay.setText(bundle.getString("pay"));

        Picasso.get().load(bundle.getString("logo")).placeholder(R.drawable.ic_company_placeholder).into(logo, new Callback() {

            @Override
            public void onSuccess() {
                // Clearing the background on success leaves only the loaded image; on failure a
                // placeholder background is set instead.
                logo.setBackgroundResource(0);
            }

            @Override
            public void onError(Exception e) {
                logo.setBackgroundResource(R.drawable.company_placeholder_background);
            }
        });

        return v;
    }
}
