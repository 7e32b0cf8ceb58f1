/*
 * Lets the user edit a postal address (postcode, city and two address lines), prefilled from the
 * freelancer record cached as JSON in preferences. The calculate control fills postcode, city and
 * the first address line from the device location once location permission is granted. The save
 * button sends only the non-empty fields through AccountModel and shows the spinner. The outcome
 * arrives as an EventOnFreelancerResponse, which onUpdateFreelancer receives only between onResume
 * and onPause, while the activity is registered on the default EventBus: a freelancer in the
 * response closes the screen, otherwise its message is toasted.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountAddressActivity extends BaseActivity {
    @BindView(R.id.accountAddressBackArrow)
    ImageButton backArrow;
    @BindView(R.id.accountAddressPostCode)
    EditText postCode;
    @BindView(R.id.accountAddressPostCodeCalculate)
    TextView calculate;
    @BindView(R.id.accountAddressPostCodeProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.accountAddressAddress1)
    EditText address1;
    @BindView(R.id.accountAddressAddress2)
    EditText address2;
    @BindView(R.id.accountAddressCity)
    EditText city;
    @BindView(R.id.accountAddressAddText)
    Button save;

    ShortCuts shortCuts = new ShortCuts();

    /**
     * Decoded once in onCreate and read only there, to prefill the fields.
     */
    FreelancerPOJO freelancerPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_address);
        ButterKnife.bind(this);
        // Gson returns null for a null string, so when nothing is cached the guard below leaves
        // every field empty.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        if (freelancerPOJO != null) {
            postCode.setText(freelancerPOJO.getContent().getPostcode());
            // The optional parts are copied only when present, while the postcode is set
            // unconditionally.
            if (freelancerPOJO.getContent().getCity() != null) {
                city.setText(freelancerPOJO.getContent().getCity());
            }
            if (freelancerPOJO.getContent().getAddress1() != null) {
                address1.setText(freelancerPOJO.getContent().getAddress1());
            }
            if (freelancerPOJO.getContent().getAddress2() != null) {
                address2.setText(freelancerPOJO.getContent().getAddress2());
            }
        }
        calculate.setOnClickListener(view -> {
            if (ActivityCompat.checkSelfPermission(AccountAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission this click only requests it and reads no location.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ShortCuts.LOCATION_PERMISSION_POSTCODE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Takes a single location fix and asks the geocoder for up to 10 candidate
                // addresses. The first candidate with both a locality and a postcode fills
                // postcode, city and address1; address2 is never touched.
                // The geocoder waits on the network, so it runs off the main thread; the fields are
                // filled back on it.
                SmartLocation.with(AccountAddressActivity.this).location().oneFix().start(location -> new Thread(() -> {
                    Geocoder geocoder = new Geocoder(AccountAddressActivity.this);
                    // Stays null if the lookup throws, so the loop below is skipped and only the
                    // spinner is hidden.
                    List<Address> addressList = null;
                    try {
                        addressList = geocoder.getFromLocation(location.getLatitude(),
                                location.getLongitude(),
                                10);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A separate local is needed because the UI lambda can capture only
                    // effectively final locals, and addressList is reassigned inside the try.
                    List<Address> found = addressList;
                    runOnUiThread(() -> {
                        if (found != null) {
                            for (Address address : found) {
                                // Candidates missing a city or postcode are passed over. For
                                // example, if the first of three lacks a postcode and the second
                                // has both, the second fills the fields and the loop stops.
                                if (address.getLocality() != null && address.getPostalCode() != null) {
                                    postCode.setText(address.getPostalCode());
                                    city.setText(address.getLocality());
                                    address1.setText(address.getAddressLine(0));
                                    break;
                                }
                            }
                        }
                        // Hidden whether or not any candidate matched.
                        progressBar.setVisibility(View.INVISIBLE);
                    });
                }).start());
            }

        });
        save.setOnClickListener(view -> {
            // Cleared fields are left out of the map rather than sent empty, so emptying a field
            // on screen sends nothing for it.
            HashMap<String, Object> map = new HashMap<>();
            if (!postCode.getText().toString().isEmpty()) {
                map.put("postcode", postCode.getText().toString());
            }
            if (!city.getText().toString().isEmpty()) {
                map.put("city", city.getText().toString());
            }
            if (!address1.getText().toString().isEmpty()) {
                map.put("address1", address1.getText().toString());
            }
            if (!address2.getText().toString().isEmpty()) {
                map.put("address2", address2.getText().toString());
            }
            // With all four fields empty nothing is sent, and the spinner stays hidden.
            if (!map.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                //update on server
                AccountModel accountModel = new AccountModel(AccountAddressActivity.this);
                accountModel.updateFreelancer(map);
            }

        });
        backArrow.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onNetworkStateChanged(boolean isNetworkConnected) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,"account", getClass().getSimpleName());
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once unregistered, responses posted while the screen is paused do not reach
        // onUpdateFreelancer.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdateFreelancer(EventOnFreelancerResponse eventOnFreelancerResponse) {
        // Ends the spinner started by save, whichever way the update went.
        progressBar.setVisibility(View.INVISIBLE);
        // A non-null freelancer marks success and returns to the previous screen; otherwise the
        // response message is shown in a long toast.
        if (eventOnFreelancerResponse.freelancerPOJO != null)
            onBackPressed();
        else Toast.makeText(this, eventOnFreelancerResponse.message, Toast.LENGTH_LONG).show();
    }
}
