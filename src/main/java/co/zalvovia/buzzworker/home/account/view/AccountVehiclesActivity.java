/*
 * Shows the worker's saved vehicles as rows and offers a spinner for adding vehicle types that are
 * not yet present. onCreate reads a cached VehiclesPOJO from shared preferences as JSON and draws
 * it at once. Later, EventOnVehiclesReceived events delivered through EventBus redraw the list
 * through the same showAddedVehicles method, but only while the activity is resumed. Delete and
 * add clicks hand the request to AccountModel, and the screen changes only when the next event
 * arrives.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnVehiclesReceived;
import co.zalvovia.buzzworker.home.account.presenter.VehicleItemView;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.implementations.NothingSelectedSpinnerAdapter;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountVehiclesActivity extends BaseActivity {

    @BindView(R.id.accountVehiclesBackArrow)
    ImageButton backArrow;
    @BindView(R.id.accountVehiclesAddText)
    Button addVehicleButton;
    @BindView(R.id.profileEditVehiclesContainer)
    LinearLayout vehiclesContainer;
    @BindView(R.id.accountVehiclesProgressBar)
    ProgressBar progressBar;

    /**
     * Replaced on every render; addVehicleList is rebuilt each time and holds only the options
     * still offered.
     */
    List<VehiclesPOJO.Content> vehiclesList;
    AccountModel profileModel;
    VehiclesPOJO vehiclesPOJO;
    ShortCuts shortCuts = new ShortCuts();
    ArrayList<String> addVehicleList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vehicles);
        ButterKnife.bind(this);

        profileModel = new AccountModel(this);
        Gson gson = new Gson();
        SharedPreferences prefs = shortCuts.getPrefs(this);
        // If the key is missing, json is null and Gson returns null for it, so nothing is drawn
        // until an event arrives.
        String json = prefs.getString(getString(R.string.vehicles_pojo), null);
        vehiclesPOJO = gson.fromJson(json, VehiclesPOJO.class);

        // This calls the method directly rather than through EventBus, because registration only
        // happens in onResume.
        if (vehiclesPOJO != null)
            showAddedVehicles(new EventOnVehiclesReceived(vehiclesPOJO));

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe
    public void showAddedVehicles(EventOnVehiclesReceived vehicles) {
        // Both are hidden on every render; the add button reappears only after a spinner choice.
        progressBar.setVisibility(View.GONE);
        addVehicleButton.setVisibility(View.GONE);
        vehiclesList = vehicles.vehiclesPOJO.content;
        addVehicleList = new ArrayList<>();
        // These labels must match the strings in getVehicleType and getVehicleBox exactly, because
        // the chosen label is mapped back to codes there.
        addVehicleList.add("Van");
        addVehicleList.add("Car");
        addVehicleList.add("Motorcycle");
        addVehicleList.add("Motorcycle with small box");
        addVehicleList.add("Motorcycle with pizza box");

        // A missing list is treated as empty, so only the spinner with all five options is shown.
        if (vehiclesList == null)
            vehiclesList = new ArrayList<>();
        // Clearing first keeps repeated events from stacking duplicate rows and spinners.
        vehiclesContainer.removeAllViews();

        for (final VehiclesPOJO.Content vehicle : vehiclesList) {
            VehicleItemView vehicleView = new VehicleItemView(this);
            // Type 4 is always labelled "Motorcycle", whatever its name. The box suffix below then
            // extends the label, so type 4 with box 4 reads "Motorcycle with pizza box".
            if (vehicle.vehicleType.intValue() == 4)
                vehicleView.setVehicle("Motorcycle");
            else
                vehicleView.setVehicle(vehicle.vehicleTypeName);

            // vehicleType is unboxed here, so a null value throws. Types 3 and 4 share the scooter
            // icon, and other types get no setIcon call.
            switch (vehicle.vehicleType) {
                case 1:
                    vehicleView.setIcon(R.drawable.ic_van_dark);
                    break;
                case 2:
                    vehicleView.setIcon(R.drawable.ic_car_dark);
                    break;
                case 3:
                    vehicleView.setIcon(R.drawable.ic_scooter_dark);
                    break;
                case 4:
                    vehicleView.setIcon(R.drawable.ic_scooter_dark);
                    break;
            }
            switch (vehicle.deliveryBox) {
                case 2:
                    vehicleView.getVehiclesText().append(" with small box");
                    break;
                case 4:
                    vehicleView.getVehiclesText().append(" with pizza box");
                    break;
            }

            // Drop every add option sharing the first two letters of an existing vehicle
            Iterator<String> iterator = addVehicleList.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                // The first two letters of the row label are matched. "Car" gives "Ca" and removes
                // only "Car", while any motorcycle label gives "Mo" and removes all three
                // motorcycle options. A label shorter than two characters makes substring throw.
                if (str.contains(vehicleView.getVehiclesText().getText().toString().substring(0, 2))) {
                    iterator.remove();
                }
            }

            vehicleView.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This only sends the request; the row stays until a new vehicles event
                    // redraws the list.
                    profileModel.deleteVehicle(vehicle.id);
                }
            });
            vehiclesContainer.addView(vehicleView);
        }


        // A new spinner is created on every render and appended as the container's last child.
        final Spinner addItemSpinner = new Spinner(this);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spiner_layout, addVehicleList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spiner_layout);
        addItemSpinner.setAdapter(new NothingSelectedSpinnerAdapter(spinnerArrayAdapter, R.layout.add_vehicle_spinner, this));
        addItemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 is ignored, so the button appears only after a real choice, and each
                // later choice replaces its click listener.
                if (pos > 0) {
                    addVehicleButton.setVisibility(View.VISIBLE);
                    addVehicleButton.setText("Add " + addItemSpinner.getSelectedItem());
                    addVehicleButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The label is mapped back to codes: "Motorcycle with small box" gives
                            // type 4 and box 2. The progress bar stays visible until the next
                            // render hides it.
                            profileModel.addVehicle(getVehicleType(addItemSpinner.getSelectedItem().toString()),
                                    getVehicleBox(addItemSpinner.getSelectedItem().toString()));
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // When no options remain, the spinner is hidden but still added to the container.
        if (addVehicleList.isEmpty()) {
            addItemSpinner.setVisibility(View.GONE);
        }
        vehiclesContainer.addView(addItemSpinner);
    }

    /**
     * Labels that are not recognised map to 0. All motorcycle labels map to 4, so type 3 is never
     * requested from here.
     */
    private int getVehicleType(String type) {
        switch (type) {
            case "Van":
                return 1;
            case "Car":
                return 2;
            case "Motorcycle":
            case "Motorcycle with small box":
            case "Motorcycle with pizza box":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * These box codes match the ones checked in showAddedVehicles; labels without a box give 0.
     */
    private int getVehicleBox(String type) {
        switch (type) {
            case "Motorcycle with small box":
                return 2;
            case "Motorcycle with pizza box":
                return 4;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,"account",this.getClass().getSimpleName());
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while the screen is paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNetworkStateChanged(boolean isOnline) {

    }
}
