/*
 * The map fragment loads asynchronously; once it is ready, each time the camera stops the centre
 * is posted for reverse geocoding, and the reply fills the address text and the picked point. The
 * ApiManagerNew callbacks onFetchComplete and onFetchResultZero are the only writers of
 * addressPoint, which the confirm button reads.
 */
package com.drarovel.demotaxiapp.activities.placepicker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseClassFragmentActivity;
import com.drarovel.demotaxiapp.models.ModelReverseGeocode;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Picks a point: the map's centre, starting at the last known location. Each camera stop asks
 * REVERSE_GEOCODE for its address; confirming returns ADDRESS_NAME, LATITUDE and LONGITUDE.
 */
public class NewPlacePickerActivity extends BaseClassFragmentActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Null until getMapAsync delivers the map; onFetchComplete reads it, and that only runs after
     * a camera stop on this map.
     */
    private GoogleMap googleMap;
    private TextView addressText;
    /**
     * Point of the last address found; null until the first reply and again after a failed one.
     */
    private LatLng addressPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_place_picker);
        addressText = findViewById(R.id.tv_address);
        SessionManager sessionManager = new SessionManager(this);
        ApiManagerNew apiManagerNew = new ApiManagerNew(this, this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_place_picker)).getMapAsync(map -> {
            googleMap = map;
            map.setOnCameraIdleListener(() -> {
                HashMap<String, String> data = new HashMap<>();
                // The "" + prefix turns the double into text, so 12.5 becomes "12.5".
                data.put("latitude", "" + map.getCameraPosition().target.latitude);
                data.put("longitude", "" + map.getCameraPosition().target.longitude);
                apiManagerNew._post("REVERSE_GEOCODE", "https://taxi-backend.example/mainv21/public/api/user/location", data, sessionManager);
            });
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                // getLastLocation can give null, for example with no recent fix; the camera then
                // stays where the map starts.
                if (location != null) {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(16).build()));
                }
            });
        });
        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            // Confirm does nothing until an address has been found.
            if (addressPoint != null) {
                setResult(RESULT_OK, new Intent().putExtra("ADDRESS_NAME", addressText.getText().toString())
                        .putExtra("LATITUDE", String.valueOf(addressPoint.latitude))
                        .putExtra("LONGITUDE", String.valueOf(addressPoint.longitude)));
                finish();
            }
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        addressText.setText(SingletonGson.getInstance().fromJson("" + json, ModelReverseGeocode.class).getData().getAddress());
        // The point is read from the camera when the reply arrives, so it is paired with the
        // address text just set.
        addressPoint = googleMap.getCameraPosition().target;
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        addressText.setText(message);
        // Clearing the point blocks confirm, so the error message is never returned as an address.
        addressPoint = null;
    }
}
