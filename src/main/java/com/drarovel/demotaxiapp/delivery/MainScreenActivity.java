/*
 * Runs a delivery booking screen where the user sets a pickup, a drop point and optional extra
 * stops, then picks packages and a carrier, then chooses an instant or later booking and checks
 * out. Each step sends a POST through apiManagerNew with a string tag, and every answer comes back
 * to onFetchComplete, which switches on that tag. The steps share their state in fields:
 * PICK_LOCATION, DROP_LOCATION, dropList, modelResponsePackageList, modelSelectedPackageList,
 * selectedCarrerBean and mBookingType. The order matters: the package list needs a pickup and a
 * drop point, the carrier list needs that package list plus the chosen packages, and checkout
 * needs a carrier. Once a carrier is chosen, markers are drawn and a route request goes out; its
 * answer is parsed by ParserTask into a polyline. The screen also hosts the navigation drawer, and
 * each onResume checks for an active booking, which can show a loading overlay with a timed
 * auto-cancel.
 */
package com.drarovel.demotaxiapp.delivery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.Holder_Navigation;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.AboutActivity;
import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.drarovel.demotaxiapp.activities.CustomerSupportActivity;
import com.drarovel.demotaxiapp.activities.EditProfileActivity;
import com.drarovel.demotaxiapp.activities.FareActivity;
import com.drarovel.demotaxiapp.activities.FavouriteDriverActivity;
import com.drarovel.demotaxiapp.activities.NotificationActivity;
import com.drarovel.demotaxiapp.activities.PriceCardActivity;
import com.drarovel.demotaxiapp.activities.ReferAndEarnActivity;
import com.drarovel.demotaxiapp.activities.SplashActivity;
import com.drarovel.demotaxiapp.activities.TermsAndConditionActivity;
import com.drarovel.demotaxiapp.activities.TrackingActivity;
import com.drarovel.demotaxiapp.activities.TripHistoryActivity;
import com.drarovel.demotaxiapp.activities.WalletActivity;
import com.drarovel.demotaxiapp.activities.addStops.AddStopsActivity;
import com.drarovel.demotaxiapp.activities.placepicker.NewPlacePickerActivity;
import com.drarovel.demotaxiapp.baseClass.BaseClassFragmentActivity;
import com.drarovel.demotaxiapp.customviews.pulse.PulsatorLayout;
import com.drarovel.demotaxiapp.holders.delivery.HolderCarrier;
import com.drarovel.demotaxiapp.holders.delivery.HolderPackage;
import com.drarovel.demotaxiapp.models.DirectionsJSONParser;
import com.drarovel.demotaxiapp.models.ModelActiveRide;
import com.drarovel.demotaxiapp.models.ModelAutoCancel;
import com.drarovel.demotaxiapp.models.ModelConfirm;
import com.drarovel.demotaxiapp.models.ModelReverseGeocode;
import com.drarovel.demotaxiapp.models.delivery.ModelSelectedPackage;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponseCarrier;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponsePackageList;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.AppUtils;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.Constants;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.sam.placer.PlaceHolderView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the map, the date and time pickers, every API answer and carrier
 * taps. Every asynchronous result therefore arrives as a method call on this one instance, on the
 * fields it shares.
 */
public class MainScreenActivity extends BaseClassFragmentActivity implements OnMapReadyCallback, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, ApiManagerNew.APIFETCHER, HolderCarrier.HolderCarrierListeners {
    SessionManager sessionManager;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @Bind(R.id.dropoff_delivery)
    TextView dropoff_delivery;
    @Bind(R.id.tvStops)
    TextView tvStops;
    @Bind(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    String TAG = "MainScreenActivity";
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.profile_drawer_btn)
    RelativeLayout menuBtn;
    @Bind(R.id.profile_menu_btn)
    LinearLayout profile_menu_btn;
    @Bind(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    @Bind(R.id.nav_placeholder)
    PlaceHolderView nav_placeholder;
    @Bind(R.id.loadingrequest)
    FrameLayout loadingLayout;
    @Bind(R.id.linearProgress_bar)
    ProgressBar linearProgress_bar;
    @Bind(R.id.loadingRideTypeText)
    TextView loadingRideTypeText;
    @Bind(R.id.cancel)
    CardView cancel;
    @Bind(R.id.loadinPulsosLayout)
    PulsatorLayout pulsator;
    @Bind(R.id.ll_pickup_delivery)
    LinearLayout ll_pickup_delivery;
    @Bind(R.id.tv_drop_point)
    TextView tv_drop_point;

    @Bind(R.id.back_btn)
    RelativeLayout backBtn;
    @Bind(R.id.llStops)
    LinearLayout llStops;
    @Bind(R.id.tv_package_delivery)
    TextView tv_package_delivery;
    @Bind(R.id.package_placeholder)
    PlaceHolderView packagePlaceholder; // For Package
    /**
     * Stays null until GoodsTypeActivity returns under request 103. After that it is sent back to
     * that screen as the current selection, turned into the packages array for the carrier list
     * and serialized as package_array at checkout.
     */
    private ArrayList<ModelSelectedPackage> modelSelectedPackageList;
    @Bind(R.id.tv_select_carrier)
    TextView tv_select_carrier;
    @Bind(R.id.iv_selectcarrier)
    ImageView iv_selectcarrier;
    @Bind(R.id.ph_carrier)
    PlaceHolderView ph_carrier;
    @Bind(R.id.tv_latter_delivery)
    TextView tv_latter_delivery;
    @Bind(R.id.tv_instant)
    TextView tv_instant;
    @Bind(R.id.iv_instant)
    ImageView iv_instant;
    @Bind(R.id.iv_latter_booking)
    ImageView iv_latter_booking;
    @Bind(R.id.ll_bookingtype)
    LinearLayout ll_bookingtype;
    @Bind(R.id.ll_instant)
    LinearLayout ll_instant;
    @Bind(R.id.ll_latter_delivery)
    LinearLayout ll_latter_delivery;

    @Bind(R.id.ll_bootom_layout)
    LinearLayout ll_bootom_layout;
    @Bind(R.id.tv_bookingtype)
    TextView tv_bookingtype;
    @Bind(R.id.iv_bookingtype)
    ImageView iv_bookingtype;
    @Bind(R.id.tv_checkout_delivery)
    TextView tv_checkout_delivery;
    @Bind(R.id.pick_address_txt)
    TextView pick_address_txt;
    @Bind(R.id.tv_latterdate_delivery)
    TextView tv_latterdate_delivery;
    /**
     * Every request goes through this object. The answer returns to onFetchComplete, or to
     * onFetchResultZero, carrying the tag given in the call, such as "PACKAGE_LIST_API" or
     * "AUTO_CANCEL".
     */
    ApiManagerNew apiManagerNew;
    /**
     * mHandler and mRunnable hold the one pending auto-cancel scheduled by showLoadingView, so
     * that hideLoadigView can remove it before it fires.
     */
    Handler mHandler;
    Runnable mRunnable;
    Handler mHandeler = new Handler();
    /**
     * One request map shared by onResume and the camera-idle reverse geocode. Each user clears it
     * first, so fields from the other request are not sent along.
     */
    private HashMap<String, String> data = new HashMap<>();
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Holds the last fix from the fused location client, and is reset to null when that client
     * reports no fix.
     */
    Location userLocation;
    GoogleMap mGoogleMap;
    SupportMapFragment mapFragment;
    /**
     * CURRENT_LOCATION is set only by a successful last-location fix and decides whether reverse
     * geocoding runs. PICK_LOCATION starts as the map's camera target, then becomes the device
     * fix, then the place-picker result. DROP_LOCATION stays null until request 112 returns.
     */
    private LatLng CURRENT_LOCATION, PICK_LOCATION, DROP_LOCATION;
    /**
     * Ordered route points: index 0 is the pickup, index 1 the drop point, and any further entries
     * are extra stops. drawpathMethod turns them into start, final and way points.
     */
    ArrayList<LatLng> markerPoints;
    /**
     * Holds only the marker most recently added by createMarker; earlier stop markers are not kept
     * here.
     */
    Marker stopMarker;
    @Bind(R.id.iv_step_drop_done)
    ImageView iv_step_drop_done;
    @Bind(R.id.vv_pickup_done)
    View vv_pickup_done;
    @Bind(R.id.vv_no_pckage_selected)
    View vv_no_pckage_selected;
    @Bind(R.id.vv_package_selected)
    View vv_package_selected;
    @Bind(R.id.vv_ridetype_complet)
    View vv_ridetype_complet;
    @Bind(R.id.vv_carrier_selected)
    View vv_carrier_selected;
    @Bind(R.id.vv_no_carrier)
    View vv_no_carrier;
    @Bind(R.id.iv_package_selected)
    ImageView iv_package_selected;
    /**
     * The last parsed answer to PACKAGE_LIST_API, and null until the first one parses. Its data id
     * is sent as the area to both the carrier list and checkout.
     */
    private ModelResponsePackageList modelResponsePackageList;
    private ModelConfirm modelConfirm;
    /**
     * Set by selectedCarrier from a HolderCarrier tap. Checkout reads its id as vehicle_type and
     * its delivery type id.
     */
    private ModelResponseCarrier.DataBean selectedCarrerBean;
    /**
     * Becomes true on the first carrier choice. From then on, changing the pickup, drop point or
     * stops redraws the markers and route, and reverse geocoding stops overwriting the pickup
     * text.
     */
    boolean car_selected=false;
    /**
     * Set before the package list or checkout request is sent, so that repeated checkout taps are
     * ignored. onFetchComplete clears it for an answer of any tag, and onFetchResultZero or a
     * failed parameter build clears it too.
     */
    private boolean isAPiCalling = false;

    /**
     * Builds the screen and wires every click handler. Network work begins only from those
     * handlers, from onResume and from map callbacks, so the fields above fill in as the user
     * moves through the steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        ButterKnife.bind(this);
        mHandler = new Handler();
        // initialisation creates sessionManager, apiManagerNew and dropList, so it must run before
        // the nav header, the nav body and setCarriers below, which all use the session.
        initialisation();
        setContentToNavHeader();
        setContentToNavBody();
        sessionManager.setCarriers(-1);
        profile_menu_btn.setOnClickListener(view ->
        {
            startActivity(new Intent(
                    MainScreenActivity.this,
                    EditProfileActivity.class));
        });

        menuBtn.setOnClickListener(view ->

        {
            // The drawer opens from the right edge only when the stored language is "ar"; every
            // other language opens it from the left.
            if (sessionManager.getLanguage().equals("ar")) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });


        // The booking id is read back from the overlay text that showLoadingView wrote, by
        // removing the "RIDE ID: #" prefix. That prefix must therefore match exactly in both
        // places. The answer is handled in the AUTO_CANCEL case, just like the timed cancel.
        cancel.setOnClickListener(view -> {
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("booking_id", "" + loadingRideTypeText.getText().toString().replace("RIDE ID: #", ""));
                apiManagerNew._post("AUTO_CANCEL", "https://taxi-backend.example/mainv21/public/api/user/booking/autocancel", data, sessionManager);
            } catch (Exception e) {
                Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
            }
        });

        // Request code 111 returns the pickup and 112 the drop point. For both codes,
        // onActivityResult reads the ADDRESS_NAME, LATITUDE and LONGITUDE extras from the place
        // picker.
        ll_pickup_delivery.setOnClickListener(view -> {
            startActivityForResult(new Intent(MainScreenActivity.this, NewPlacePickerActivity.class), 111);
        });
        tv_drop_point.setOnClickListener(view -> {
            startActivityForResult(new Intent(MainScreenActivity.this, NewPlacePickerActivity.class), 112);
        });
        llStops.setOnClickListener(view -> {
            if (dropList == null) {
                dropList = new JSONArray();
            }
            // The stops screen is opened only after a drop point exists. It receives both
            // endpoints and the current dropList as JSON, so stops already chosen can be edited,
            // and its answer comes back under request 199 as a "jsonArray" extra.
            if (DROP_LOCATION != null) {
                startActivityForResult(new Intent(MainScreenActivity.this, AddStopsActivity.class)
                        .putExtra("PICK_LATITUDE", String.valueOf(PICK_LOCATION.latitude))
                        .putExtra("PICK_LONGITUDE", String.valueOf(PICK_LOCATION.longitude))
                        .putExtra("PICK_LOCATION", pick_address_txt.getText().toString())
                        .putExtra("DROP_LATITUDE", String.valueOf(DROP_LOCATION.latitude))
                        .putExtra("DROP_LONGITUDE", String.valueOf(DROP_LOCATION.longitude))
                        .putExtra("jsonArray", dropList.toString())
                        .putExtra("DROP_LOCATION",tv_drop_point.getText().toString())
                        .putExtra("total_destionation","3"), 199);
            } else {
                Toast.makeText(MainScreenActivity.this, "PLease Enter Drop Location", Toast.LENGTH_SHORT).show();
            }
        });

        // Restores the instant state: mBookingType becomes "1", the later-date label is hidden and
        // the instant option is highlighted. The time picker's cancel listener runs this same
        // handler through performClick.
        ll_instant.setOnClickListener(view -> {
            iv_latter_booking.setColorFilter(iv_instant.getContext().getResources()
                    .getColor(R.color.mdtp_light_gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
            tv_latter_delivery.setTextColor(getResources().getColor(R.color.mdtp_light_gray));
            iv_instant.setColorFilter(iv_instant.getContext().getResources()
                    .getColor(R.color.icons_8_muted_green_1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            tv_instant.setTextColor(getResources().getColor(R.color.icons_8_muted_green_1));
            mBookingType = "1";
            tv_latterdate_delivery.setVisibility(View.GONE);
        });
        // mBookingType becomes "2" before any date is picked, and the date picker cannot go
        // earlier than today. Picking a date leads to onDateSet, then the time picker, then
        // onTimeSet, which sends checkout at once. Cancelling the date picker resets everything to
        // instant, just as the instant handler does.
        ll_latter_delivery.setOnClickListener(view -> {
            tv_latterdate_delivery.setVisibility(View.VISIBLE);
            mBookingType = "2";
            iv_instant.setColorFilter(iv_instant.getContext().getResources()
                    .getColor(R.color.mdtp_light_gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
            tv_instant.setTextColor(getResources().getColor(R.color.mdtp_light_gray));
            iv_latter_booking.setColorFilter(iv_instant.getContext().getResources()
                    .getColor(R.color.icons_8_muted_green_1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            tv_latter_delivery.setTextColor(getResources().getColor(R.color.icons_8_muted_green_1));

            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.setMinDate(now);
            dpd.setCancelText("" + getResources().getString(R.string.cancel));
            dpd.setOkText("" + getResources().getString(R.string.ok));
            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    iv_latter_booking.setColorFilter(iv_instant.getContext().getResources()
                            .getColor(R.color.mdtp_light_gray), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    tv_latter_delivery.setTextColor(getResources().getColor(R.color.mdtp_light_gray));
                    iv_instant.setColorFilter(iv_instant.getContext().getResources()
                            .getColor(R.color.icons_8_muted_green_1), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    tv_instant.setTextColor(getResources().getColor(R.color.icons_8_muted_green_1));
                    mBookingType = "1";
                    tv_latterdate_delivery.setVisibility(View.GONE);
                }
            });
            dpd.show(getFragmentManager(), "Date Picker Dialog");

        });
        tv_package_delivery.setOnClickListener(view -> {
            // Packages need a pickup, a drop point and a fetched package list. That list is
            // requested only after the pickup, the drop point or the stops change.
            if (PICK_LOCATION != null && !String.valueOf(PICK_LOCATION.latitude).equals("")) {
                if (DROP_LOCATION != null && !String.valueOf(DROP_LOCATION.latitude).equals("")) {
                    // This is null while the first package-list request is still pending, or when
                    // its answer failed to parse, so the user is asked to wait.
                    if (modelResponsePackageList != null) {
                        startActivityForResult(new Intent(MainScreenActivity.this, GoodsTypeActivity.class)
                                .putExtra("SELECTED_PACKAGES", modelSelectedPackageList)
                                .putExtra("PACKAGE_LIST", modelResponsePackageList), 103);
                    } else {
                        Toast.makeText(this, "Fetching Packages Data...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.select_drop_location), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.select_pick_location), Toast.LENGTH_SHORT).show();
            }
        });

        // Taps are ignored while a request is in flight. The progress bar shown here is hidden
        // again by the checkout answer in onFetchComplete, or by onFetchResultZero.
        tv_checkout_delivery.setOnClickListener(v -> {
            if (!isAPiCalling) {
                linearProgress_bar.setVisibility(View.VISIBLE);
                callCheckoutApi();
            }
        });
    }

    /**
     * The map loads asynchronously, and onMapReady takes over from there. When the app config
     * lists more than one segment, the screen works as a sub-screen: the menu button is hidden, a
     * back button finishes the activity and the drawer is locked closed. With one segment, the
     * menu button and drawer stay usable.
     */
    private void initialisation() {
        dropList = new JSONArray();
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        markerPoints = new ArrayList<>();
        tvStops.setText(R.string.add_dtops);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        ph_carrier.setLayoutManager(new LinearLayoutManager(MainScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_frag_main_screen);
        mapFragment.getMapAsync(this);
        if (sessionManager.getAppConfig().getData().getSegments().size() > 1) {
            menuBtn.setVisibility(View.GONE);
            menuBtn.setOnClickListener(null);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(view -> this.finish());
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            backBtn.setVisibility(View.GONE);
            backBtn.setOnClickListener(null);
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The profile picture is loaded only when the stored image value is not the literal text
     * "null". The name is the first and last name joined by one space.
     */
    private void setContentToNavHeader() {
        /*set profile pic*/
        if (!sessionManager.getUserDetails().get("user_image").equals("null")) {
            Glide.with(this).load("" + sessionManager.getUserDetails().get("user_image")).into(ivProfilePic);
        }
        tvPhoneNumber.setText("" + sessionManager.getUserDetails().get("user_phone_number"));
        tvName.setText(sessionManager.getUserDetails().get("user_first_name") + " "
                + sessionManager.getUserDetails().get("user_last_name"));
    }

    /**
     * Adds one Holder_Navigation for each navigation-drawer entry in the app config, giving each
     * one its index and the session.
     */
    private void setContentToNavBody() {
        for (int count = 0; count < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); count++) {
            nav_placeholder.addView(new Holder_Navigation(this, sessionManager,
                    count, this));
        }
    }

    /**
     * Holds the drop entries returned by AddStopsActivity, each with drop_latitude, drop_longitude
     * and drop_location. It starts empty, and an empty list means no stops were chosen;
     * getAllMarkers treats entry 0 as the drop point itself.
     */
    public JSONArray dropList;

    /**
     * Needs PICK_LOCATION and DROP_LOCATION. If either is null, the exception lands in the outer
     * catch, which hides the progress bar and shows the message. The answer arrives as
     * PACKAGE_LIST_API and replaces modelResponsePackageList.
     */
    private void callPackageListApi() {
        try {
            linearProgress_bar.setVisibility(View.VISIBLE);
            HashMap<String, String> mData = new HashMap<>();
            mData.put("latitude", "" + PICK_LOCATION.latitude);
            mData.put("longitude", "" + PICK_LOCATION.longitude);
            JSONArray jsonArray = null;
            // With no stops chosen dropList is empty. A one-entry list is then built from the single
            // drop point (stop "0", status "1"). Otherwise the list from AddStopsActivity is sent
            // as is.
            if (dropList.length() == 0) {
                try {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stop", "0");
                    jsonObject.put("drop_latitude", DROP_LOCATION.latitude);
                    jsonObject.put("drop_longitude", DROP_LOCATION.longitude);
                    jsonObject.put("drop_location", tv_drop_point.getText().toString());
                    jsonObject.put("status", "1");
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sends the one-entry fallback when it was built, and the stops list otherwise. A
            // single drop point therefore gives a JSON array with exactly one object.
            mData.put("dropLocation", (jsonArray == null ? dropList : jsonArray).toString());
            isAPiCalling = true;
            apiManagerNew._post("PACKAGE_LIST_API",
                    "https://taxi-backend.example/mainv21/public/api/user/delivery/homescreen", mData, sessionManager);
        } catch (Exception e) {
            linearProgress_bar.setVisibility(View.GONE);
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads the package-list id, both locations, the selected packages and the chosen carrier. If
     * any of them is missing, the exception is caught and isAPiCalling is cleared, so a later tap
     * can try again. The answer arrives as DELIVERY_CHECK_OUT_API.
     */
    private void callCheckoutApi() {
        try {
            isAPiCalling = true;
            HashMap<String, String> mData = new HashMap<>();
            mData.put("area", "" + modelResponsePackageList.getData().getId());
            mData.put("pickup_latitude", "" + PICK_LOCATION.latitude);
            mData.put("pickup_longitude", "" + PICK_LOCATION.longitude);
            mData.put("pick_up_locaion", "" + pick_address_txt.getText().toString());
            JSONArray jsonArray = null;
            // Same fallback as callPackageListApi: an empty stop list is replaced by a single drop
            // entry and total_drop_location becomes "1". With stops it is dropList.length(), e.g.
            // "3" for the drop point plus two stops.
            if (dropList != null && dropList.length() == 0) {
                try {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stop", "0");
                    jsonObject.put("drop_latitude", DROP_LOCATION.latitude);
                    jsonObject.put("drop_longitude", DROP_LOCATION.longitude);
                    jsonObject.put("drop_location", tv_drop_point.getText().toString());
                    jsonObject.put("status", "1");
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mData.put("drop_location", jsonArray == null ? dropList.toString() : jsonArray.toString());
            // "1" means instant and "2" means later, as set by the booking-type options. A later
            // booking carries the date and time that onTimeSet kept.
            mData.put("booking_type", mBookingType);
            if (mBookingType.equals("2")) {
                mData.put("later_date", latter_date + "");
                mData.put("later_time", latter_time + "");
            }
            mData.put("total_drop_location", jsonArray == null ? "" + dropList.length() : "1");
            // The selected packages go out as one JSON string built with Gson, not as separate
            // form fields.
            mData.put("package_array", new Gson().toJson(modelSelectedPackageList));
            mData.put("vehicle_type", selectedCarrerBean.getId() + "");
            mData.put("delivery_type_id", selectedCarrerBean.getDelivery_type_id() + "");
            Log.d("****CHECK_OUT_PARAMS", mData.toString());
            apiManagerNew._post("DELIVERY_CHECK_OUT_API",
                    "https://taxi-backend.example/mainv21/public/api/user/delivery/checkout", mData, sessionManager);
        } catch (Exception e) {
            isAPiCalling = false;
            e.printStackTrace();
        }
    }

    /**
     * Four request codes are handled: 111 for the pickup, 112 for the drop point, 103 for packages
     * and 199 for stops. Each one changes the route or the packages, so each one refetches or
     * redraws whatever depends on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            pick_address_txt.setText(data.getExtras().getString("ADDRESS_NAME"));
            // The place picker returns coordinates as strings, and they are parsed here with
            // Double.parseDouble.
            PICK_LOCATION = new LatLng(Double.parseDouble("" + data.getExtras().getString("LATITUDE")),
                    Double.parseDouble("" + data.getExtras().getString("LONGITUDE")));
            Log.d("**fgfg", "" + PICK_LOCATION.latitude);
            // After a carrier has been chosen, the map is redrawn at once so the route starts from
            // the new pickup.
            if(car_selected){
                getAllMarkers();
            }
            // Once a drop point exists, a new pickup refetches the package list, as a new drop does.
            if (DROP_LOCATION != null) {
                callPackageListApi();
            }

        }
        if (requestCode == 112 && resultCode == RESULT_OK) {
            tv_drop_point.setText(data.getExtras().getString("ADDRESS_NAME"));
            // The stops row becomes available only once a drop point exists, because the stops
            // handler needs DROP_LOCATION.
            llStops.setVisibility(View.VISIBLE);
            DROP_LOCATION = new LatLng(Double.parseDouble("" + data.getExtras().getString("LATITUDE")),
                    Double.parseDouble("" + data.getExtras().getString("LONGITUDE")));
            // Marks the pickup-to-drop step as done in the step indicator: a green connector line,
            // a red tick and red drop-off text.
            vv_pickup_done.setBackgroundColor(getResources().getColor(R.color.icons_8_muted_green_1));
            iv_step_drop_done.setImageResource(R.drawable.red_tick);
            dropoff_delivery.setTextColor(getResources().getColor(R.color.icons_8_muted_red));
            if (car_selected) {
                getAllMarkers();
            }
            callPackageListApi();
        }
        // The "no package selected" view is hidden for any result code, but the package list is
        // replaced only on RESULT_OK.
        if (requestCode == 103) {
            vv_no_pckage_selected.setVisibility(View.GONE);
            if (resultCode == RESULT_OK) {
                setDataToPackagePlaceholder(data.getExtras().getSerializable("PACKAGE_LIST"));
            }
        }
        // The stops screen returns the whole list. If it has more than one entry, the label shows
        // the count, so three entries read "3" followed by the stops string; otherwise the label
        // goes back to the add-stops text. The drop set has changed either way, so markers are
        // redrawn if a carrier exists and the package list is fetched again.
        if (requestCode == 199) {
            String toShow = data.getExtras().getString("jsonArray");
            try {
                dropList = new JSONArray(toShow);
                Log.e("JsonArray", String.valueOf(dropList));
                if (dropList != null) {
                    if (dropList.length() > 1) {
                        llStops.setVisibility(View.VISIBLE);
                        tvStops.setText(dropList.length() + " " + getString(R.string.stops));
                    } else {
                        llStops.setVisibility(View.VISIBLE);
                        tvStops.setText(R.string.add_dtops);
                    }
                    if (car_selected) {
                        getAllMarkers();
                    }
                    callPackageListApi();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the overlay with the booking id and starts the pulse animation, then schedules an
     * auto-cancel after 60000 ms, which is 60 seconds. When it fires, the runnable posts
     * AUTO_CANCEL only if Constants.rideLoaderActivity is still 1, and hideLoadigView sets it back
     * to 0.
     */
    private void showLoadingView(String bookingId) {
        pulsator.start();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingRideTypeText.setText("RIDE ID: #" + bookingId);
        mRunnable = () -> {
            switch (Constants.rideLoaderActivity) {
                case 1:
                    try {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("booking_id", "" + loadingRideTypeText.getText().toString().replace("RIDE ID: #", ""));
                        apiManagerNew._post("AUTO_CANCEL", "https://taxi-backend.example/mainv21/public/api/user/booking/autocancel", data, sessionManager);
                    } catch (Exception e) {
                        Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                        DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                    }
                    break;
            }
        };
        mHandler.postDelayed(mRunnable, 60000);
    }

    /**
     * Takes the list GoodsTypeActivity returned and removes any package holders already shown. It
     * adds one HolderPackage per selected package in a three-column grid and marks the package
     * step as done. A non-empty selection then requests the carrier list, so the carrier choices
     * always match the current packages.
     */
    private void setDataToPackagePlaceholder(Serializable packagesList) {
        packagePlaceholder.setVisibility(View.VISIBLE);
        modelSelectedPackageList = (ArrayList<ModelSelectedPackage>) packagesList;
        DrarovelLog.logD("******", SingletonGson.getInstance().toJson(modelSelectedPackageList));
        if (modelSelectedPackageList != null && packagePlaceholder.getViewAdapter().getItemCount() > 0) {
            packagePlaceholder.removeAllViews();
            packagePlaceholder.getViewAdapter().notifyDataSetChanged();
        }
        packagePlaceholder.setLayoutManager(new GridLayoutManager(this, 3));
        for (int i = 0; i < modelSelectedPackageList.size(); i++) {
            packagePlaceholder.addView(
                    new HolderPackage(this, modelSelectedPackageList.get(i)));
            packagePlaceholder.getViewAdapter().notifyDataSetChanged();
        }
        vv_package_selected.setBackgroundColor(getResources().getColor(R.color.icons_8_muted_green_1));
        iv_package_selected.setImageResource(R.drawable.blue_tick);
        tv_package_delivery.setTextColor(getResources().getColor(R.color.wallet_highlighted_text_holo_dark));
        vv_ridetype_complet.setBackgroundColor(getResources().getColor(R.color.step_line));
        if (modelSelectedPackageList == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    700);
            bottom_sheet.setLayoutParams(params);
        }
        if (modelSelectedPackageList != null && modelSelectedPackageList.size() > 0) {
            callCarrierListApi();
        }
    }

    /**
     * Builds one JSON object per selected package with id, category_id, type, qty and unit_id; two
     * selected packages give an array of two objects. It sends them with the area id from the
     * package-list answer. The answer arrives as CARIER_LIST_API.
     */
    private void callCarrierListApi() {
        try {
            linearProgress_bar.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < modelSelectedPackageList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "" + modelSelectedPackageList.get(i).getId());
                jsonObject.put("category_id", "" + modelSelectedPackageList.get(i).getCategoryId());
                jsonObject.put("type", modelSelectedPackageList.get(i).getType());
                jsonObject.put("qty", "" + modelSelectedPackageList.get(i).getQuantity());
                jsonObject.put("unit_id", "" + modelSelectedPackageList.get(i).getUnitId());
                jsonArray.put(jsonObject);
            }
            HashMap<String, String> mData = new HashMap<>();
            mData.put("area_id", "" + modelResponsePackageList.getData().getId());
            mData.put("packages", jsonArray.toString());
            apiManagerNew._post("CARIER_LIST_API",
                    "https://taxi-backend.example/mainv21/public/api/user/delivery/vehicleType",
                    mData, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes earlier carrier holders first, so a refetch replaces the list instead of adding to
     * it. Each HolderCarrier gets this activity as its listener, so a tap calls selectedCarrier.
     */
    private void setCarrierData(ModelResponseCarrier modelResponseCarrier) {
        try {
            if (ph_carrier.getViewAdapter().getItemCount() > 0) {
                ph_carrier.removeAllViews();
                ph_carrier.getViewAdapter().notifyDataSetChanged();
            }
            for (int i = 0; i < modelResponseCarrier.getData().size(); i++) {
                ph_carrier.addView(
                        new HolderCarrier(
                                this,
                                modelResponseCarrier.getData().get(i),
                                this,
                                ph_carrier,
                                MainScreenActivity.this.getSupportFragmentManager()));
            }
        } catch (Exception exception) {
            Log.d("***", exception.getMessage());
            Toast.makeText(this, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the picked date as a two-digit day, the full month name and a four-digit year. That
     * text is shown in the label and sent as later_date. The picked month is compared directly
     * with Calendar.MONTH, so both use the same numbering.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        latter_date = sdf.format(c.getTime());

        Calendar now = Calendar.getInstance();
        dynamic_time = Integer.parseInt("" + sessionManager.getAppConfig().getData().getRide_later().getRide_later_hours());
        // The time picker opens at the current hour and minute in 24-hour mode; the true argument
        // selects 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        // When the picked date is today, the earliest time is now plus dynamic_time / 3600 whole
        // hours. 7200 gives two hours ahead; 5400 gives one because of integer division. If
        // building the Timepoint throws, the empty catch leaves the picker with no minimum.
        if (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == monthOfYear && now.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            Date todaysTime = Calendar.getInstance().getTime();
            try {
                tpd.setMinTime(new Timepoint(todaysTime.getHours() + dynamic_time / 3600, todaysTime.getMinutes(), todaysTime.getSeconds()));
            } catch (Exception e) {

            }
        }
        tpd.setOkText("" + getResources().getString(R.string.ok));
        tpd.setCancelText("" + getResources().getString(R.string.cancel));
        tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // With no time chosen the booking goes back to instant, as when the date picker
                // is cancelled.
                ll_instant.performClick();
            }
        });
        tpd.show(getFragmentManager(), "Time Picker Dialog");
    }

    /**
     * dynamic_time comes from the ride-later setting in the app config and is divided by 3600 to
     * get whole hours of minimum lead time. mBookingType defaults to "1", for instant. latter_time
     * is hour and minute with no zero padding, so 09:05 becomes "9:5".
     */
    int dynamic_time;
    String mBookingType = "1", latter_time, latter_date;

    /**
     * Saves the time and sends checkout right away, with no tap on the checkout button. The
     * parameters match callCheckoutApi, except that later_date and later_time are always included.
     * A missing package list or carrier is caught and clears isAPiCalling, and the answer is
     * handled under DELIVERY_CHECK_OUT_API.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        tv_latterdate_delivery.setText(latter_date + " | " + hourOfDay + ":" + minute);
        latter_time = hourOfDay + ":" + minute;
        try {
            isAPiCalling = true;
            HashMap<String, String> mData = new HashMap<>();
            mData.put("area", "" + modelResponsePackageList.getData().getId());
            mData.put("pickup_latitude", "" + PICK_LOCATION.latitude);
            mData.put("pickup_longitude", "" + PICK_LOCATION.longitude);
            mData.put("pick_up_locaion", "" + pick_address_txt.getText().toString());
            JSONArray jsonArray = null;
            if (dropList != null && dropList.length() == 0) {
                try {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stop", "0");
                    jsonObject.put("drop_latitude", DROP_LOCATION.latitude);
                    jsonObject.put("drop_longitude", DROP_LOCATION.longitude);
                    jsonObject.put("drop_location", tv_drop_point.getText().toString());
                    jsonObject.put("status", "1");
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mData.put("drop_location", jsonArray == null ? dropList.toString() : jsonArray.toString());
            mData.put("booking_type", mBookingType);
            mData.put("total_drop_location", jsonArray == null ? "" + dropList.length() : "1");
            mData.put("package_array", new Gson().toJson(modelSelectedPackageList));
            mData.put("vehicle_type", selectedCarrerBean.getId() + "");
            mData.put("delivery_type_id", selectedCarrerBean.getDelivery_type_id() + "");
            mData.put("later_date",latter_date+"");
            mData.put("later_time", hourOfDay + ":" + minute);
            Log.d("****CHECK_OUT_PARAMS", mData.toString());
            apiManagerNew._post("DELIVERY_CHECK_OUT_API",
                    "https://taxi-backend.example/mainv21/public/api/user/delivery/checkout", mData, sessionManager);
        } catch (Exception e) {
            isAPiCalling = false;
            e.printStackTrace();
        }
    }

    /**
     * Turns off scroll gestures and caps zoom at 16, so the camera moves only through code.
     * Without location permission it returns before enabling my-location and before adding the
     * idle listener, so the pickup address is then never filled by reverse geocoding.
     * PICK_LOCATION starts as the initial camera target, until a device fix replaces it.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.clear();
        mGoogleMap.setMaxZoomPreference(16);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGoogleMap.setMyLocationEnabled(true);
        PICK_LOCATION = mGoogleMap.getCameraPosition().target;
        setMapMarker();

        // Each time the camera stops, the address at its centre is requested, but only once a
        // device fix has set CURRENT_LOCATION. The answer fills the pickup text in the
        // REVERSE_GEOCODE case.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                try {
                    if (CURRENT_LOCATION != null) {
                        data.clear();
                        data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                        data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                        apiManagerNew._post("REVERSE_GEOCODE", "https://taxi-backend.example/mainv21/public/api/user/location", data, sessionManager);
                    }
                } catch (Exception e) {
                    DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                }

            }
        });
    }

    /**
     * Uses the last known location, not a fresh request. On success it sets both CURRENT_LOCATION
     * and PICK_LOCATION, sends a OneSignal tag as "lat,lng" and moves the camera there. The zoom
     * of 17 set here is held to the maximum of 16 set in onMapReady.
     */
    private void setMapMarker() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        this.userLocation = location;
                        CameraPosition cp = new CameraPosition.Builder()
                                .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude())).zoom(17).build();
                        CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
                        PICK_LOCATION = CURRENT_LOCATION;
                        OneSignal.sendTag("user_location", "" + location.getLatitude() + "," + location.getLongitude());
                        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                    } else {
                        this.userLocation = null;
                    }
                });
    }

    /**
     * Clears isAPiCalling before switching on the tag, whatever the tag is. An exception in any
     * branch falls to the final catch, which hides the progress bar.
     */
    @Override
    public void onFetchComplete(Object response, String tag_string_req) {
        try {
            isAPiCalling = false;
            switch (tag_string_req) {
                case "GOOGLE_MATRIX":
                    // The route answer is parsed off the main thread by ParserTask, which then
                    // draws the polyline and fits the camera.
                    new ParserTask().execute(response.toString());
                    break;
                case "ACTIVE_RIDE":
                    // Only the first active booking is read, and its status string chooses the
                    // action. "1001" sets rideLoaderActivity to 1 and shows the overlay with its
                    // timed cancel. "1002" to "1004" hide the overlay and open tracking unless
                    // multiple rides are allowed. "1005" opens the fare screen under the same
                    // condition. An empty data list throws on get(0), which the outer catch
                    // absorbs.
                    ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson("" + response, ModelActiveRide.class);
                    if (modelActiveRide.getData().get(0).getBooking_status().equals("1001")) {
                        Constants.rideLoaderActivity = 1;
                        showLoadingView("" + modelActiveRide.getData().get(0).getId());
                    }
                    if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") ||
                            modelActiveRide.getData().get(0).getBooking_status().equals("1003") ||
                            modelActiveRide.getData().get(0).getBooking_status().equals("1004")) {
                        hideLoadigView();
                        if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                            this.startActivity(new Intent(this, TrackingActivity.class)
                                    .putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                        } else {
                            hideLoadigView();
                        }
                    }
                    if (modelActiveRide.getData().get(0).getBooking_status().equals("1005")) {
                        if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                            this.startActivity(new Intent(this, FareActivity.class)
                                    .putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                        }
                    }
                    break;
                case "REVERSE_GEOCODE":
                    // Updates only the pickup text, never PICK_LOCATION, and only before a carrier
                    // is chosen.
                    ModelReverseGeocode modelReverseGeocode = SingletonGson.getInstance().fromJson("" + response, ModelReverseGeocode.class);
                    if (!car_selected) {
                        pick_address_txt.setText("" + modelReverseGeocode.getData().getAddress());
                    }
                    break;

                case "PACKAGE_LIST_API":
                    linearProgress_bar.setVisibility(View.GONE);
                    try {
                        // If parsing fails, the message is shown and the previous package list
                        // stays in place.
                        modelResponsePackageList = SingletonGson.getInstance().fromJson("" + response, ModelResponsePackageList.class);
                    } catch (Exception e) {
                        Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "CARIER_LIST_API":
                    linearProgress_bar.setVisibility(View.GONE);
                    ModelResponseCarrier modelResponseCarrier = SingletonGson.getInstance().fromJson("" + response, ModelResponseCarrier.class);
                    // The carrier row is shown only for result "1" with at least one vehicle;
                    // otherwise the old row stays as it was.
                    if (modelResponseCarrier.getResult().equalsIgnoreCase("1") && modelResponseCarrier.getData().size() > 0) {
                        ph_carrier.setVisibility(View.VISIBLE);
                        setCarrierData(modelResponseCarrier);
                    }
                    break;
                case "DELIVERY_CHECK_OUT_API":
                    linearProgress_bar.setVisibility(View.GONE);
                    try {
                        // A null parse shows the raw answer. Result "1" opens CheckOutActivity
                        // with the parsed answer as an extra. Result "0" shows the server message,
                        // and any other result does nothing visible.
                        ModelResponseCheckOut modelResponseCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelResponseCheckOut.class);
                        if(modelResponseCheckOut == null){
                            Toast.makeText(this, ""+response, Toast.LENGTH_SHORT).show();
                        } else {
                            if (modelResponseCheckOut.getResult().equalsIgnoreCase("1")) {
                                startActivity(
                                        new Intent(this, CheckOutActivity.class)
                                                .putExtra("CHECK_OUT_RESPONSE",
                                                        modelResponseCheckOut));
                            } else if(modelResponseCheckOut.getResult().equalsIgnoreCase("0")){
                                Log.d("***","Else part");
                                Toast.makeText(this, "" + modelResponseCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("**EXCEPTION",e.toString());
                    }
                    break;
                case "AUTO_CANCEL":
                    // The booking status is parsed as an integer. 1002 opens tracking for that
                    // booking, and 1016 shows the server message. The overlay is hidden whenever
                    // parsing gets that far.
                    ModelAutoCancel modelAutoCancel = SingletonGson.getInstance().fromJson("" + response, ModelAutoCancel.class);
                    if(Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1002){
                        this.startActivity(new Intent(this, TrackingActivity.class)
                                        .putExtra("BOOKING_ID", "" + modelAutoCancel.getData().getBooking_id()));
                    }
                    if(Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1016){
                        Snackbar.make(drawerLayout, "" + modelAutoCancel.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                    hideLoadigView();
                    break;
                // Clears the session and every activity in this task's affinity, then starts the
                // splash screen anew. This runs only after the server answers the logout request.
                case "LOGOUT":
                    sessionManager.logoutUser();
                    finishAffinity();
                    startActivity(new Intent(this, SplashActivity.class));
                    break;
            }
        }  catch (Exception ex){
            linearProgress_bar.setVisibility(View.GONE);
            isAPiCalling = false;
        }
    }

    /**
     * Clears only the busy flag and the progress bar; the user sees no message.
     */
    @Override
    public void onFetchResultZero(String response, String tag_string_req) {
        isAPiCalling = false;
        linearProgress_bar.setVisibility(View.GONE);
    }

    /**
     * Sets rideLoaderActivity to 0 and removes the pending runnable, so an overlay that has been
     * hidden can never auto-cancel later.
     */
    private void hideLoadigView() {
        Constants.rideLoaderActivity = 0;
        mHandler.removeCallbacks(mRunnable);
        pulsator.stop();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Called by HolderCarrier when the user taps a vehicle. It stores the choice, marks the
     * carrier and booking-type steps as done, and reveals the booking-type options and checkout
     * bar. Only the first choice draws the route here; later changes to pickup, drop or stops
     * redraw it through car_selected.
     */
    @Override
    public void selectedCarrier(ModelResponseCarrier.DataBean dataBean) {
        this.selectedCarrerBean = dataBean;
        tv_select_carrier.setTextColor(getResources().getColor(R.color.icons_8_muted_yellow));
        iv_selectcarrier.setImageResource(R.drawable.yellow_tick);
        vv_carrier_selected.setBackgroundColor(getResources().getColor(R.color.icons_8_muted_green_1));
        iv_bookingtype.setImageResource(R.drawable.purple_tick);
        tv_bookingtype.setTextColor(getResources().getColor(R.color.puple));
        vv_ridetype_complet.setBackgroundColor(getResources().getColor(R.color.icons_8_muted_green_1));
        ll_bookingtype.setVisibility(View.VISIBLE);
        ll_bootom_layout.setVisibility(View.VISIBLE);
        if(!car_selected){
            getAllMarkers();
        }
        car_selected=true;
    }

    /**
     * Clears the map, then adds the pickup and drop markers. Each stop from dropList after entry 0
     * gets a bitmap marker and is appended to markerPoints. For example, a dropList of three
     * entries gives four points: pickup, drop, stop 1 and stop 2. The route request then goes out
     * through drawpathMethod. DROP_LOCATION must be set before this runs.
     */
    private void getAllMarkers() {
        mGoogleMap.clear();
        markerPoints.clear();

        if (markerPoints.size() >= 10) {
            return;
        }
        LatLng latLng = PICK_LOCATION;
        markerPoints.add(latLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Pick up");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_locate));
        mGoogleMap.addMarker(markerOptions);

        LatLng dropLatLng = DROP_LOCATION;
        markerPoints.add(dropLatLng);
        MarkerOptions dropMarkerOptions = new MarkerOptions();
        dropMarkerOptions.position(dropLatLng);
        dropMarkerOptions.title("Drop point");
        dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_new__home));
        mGoogleMap.addMarker(dropMarkerOptions);

        final ArrayList<String> dropLatitudes = new ArrayList<>();
        final ArrayList<String> dropLongitudes = new ArrayList<>();
        final ArrayList<String> dropAddresses = new ArrayList<>();
        try {
            // A JSONException ends the loop, and entries read before it are still used for
            // markers.
            for (int i = 0; i < dropList.length(); i++) {
                dropLatitudes.add(dropList.getJSONObject(i).getString("drop_latitude"));
                dropLongitudes.add(dropList.getJSONObject(i).getString("drop_longitude"));
                dropAddresses.add(dropList.getJSONObject(i).getString("drop_location"));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }


        // the first entry of the stops list is the drop point, already marked above
        for (int i = 1; i < dropLatitudes.size(); i++) {
            Log.i("**dd", "" + dropLatitudes.get(i));
            createMarker(
                    Double.parseDouble(dropLatitudes.get(i)),
                    Double.parseDouble(dropLongitudes.get(i)),
                    dropAddresses.get(i)
            );
            double drop_latitude = Double.parseDouble(dropLatitudes.get(i));
            double drop_longitude = Double.parseDouble(dropLongitudes.get(i));
            LatLng stopLatLng = new LatLng(drop_latitude, drop_longitude);
            markerPoints.add(stopLatLng);
        }
        Log.d("**** MarksSize==>", "" + markerPoints.size());
        drawpathMethod();
    }

    /**
     * Needs at least two points. With four points, start_point is the pickup as "lat,lng",
     * final_point is the drop and way_point is "s1lat,s1lng|s2lat,s2lng|" with a trailing pipe;
     * with no stops, way_point is empty. The answer arrives as GOOGLE_MATRIX and is parsed by
     * ParserTask.
     */
    private void drawpathMethod() {
        if (markerPoints.size() >= 2) {
            LatLng origin = markerPoints.get(0);
            LatLng dest = markerPoints.get(1);
            String str_origin = origin.latitude + "," + origin.longitude;
            String str_dest = dest.latitude + "," + dest.longitude;
            String str_way = "";
            for (int i = 2; i < markerPoints.size(); i++) {
                LatLng point = markerPoints.get(i);
                str_way = str_way + point.latitude + "," + point.longitude + "|";
            }
            HashMap<String, String> data = new HashMap<>();
            data.put("start_point", str_origin);
            data.put("final_point", str_dest);
            data.put("way_point", str_way);
            try {
                apiManagerNew._postMatrix("GOOGLE_MATRIX", "https://taxi-backend.example/mainv21/public/api/map-load", data, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Google Directions request in this order: origin, destination, sensor, then
     * waypoints. The waypoints parameter appears only when markerPoints has more than two entries,
     * and its prefix is added just before the first stop.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String str_way = "";
        for (int i = 2; i < markerPoints.size(); i++) {
            LatLng point = markerPoints.get(i);
            if (i == 2) {
                str_way = "waypoints=";
            }
            str_way = str_way + point.latitude + "," + point.longitude + "|";
        }

        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + str_way;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/"
                + output + "?" + parameters + "&key=" + AppUtils.decodeMapKey("QUl6YVN5RGRsdnp5Tk5ON0x2Z0MxNE43RVVwN2VMOGw2d19ORVJRIA==");
        return url;
    }

    /**
     * Reads the whole response line by line and joins the lines with no separator, since JSON does
     * not need them. Errors during the read are logged, so the caller gets whatever was read,
     * possibly an empty string. The stream is closed and the connection released in finally.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();

            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }

        return data;
    }

    /**
     * Downloads on a background thread and returns "" on failure. On the main thread it hides the
     * progress bar and hands the text to ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            linearProgress_bar.setVisibility(View.GONE);
            // Parse JSON in background Thread
            ParserTask parser = new ParserTask();
            parser.execute(result);
        }
    }


    /**
     * Turns directions JSON into a list of routes, each a list of maps with "lat" and "lng"
     * strings, by using DirectionsJSONParser. A parse error leaves the result null.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            try {
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = result.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    lineOptions.addAll(points);
                    lineOptions.width(6);
                    lineOptions.color(Color.BLACK);
                }
                mGoogleMap.addPolyline(lineOptions);
                if (points.size() != 0) {
                    mGoogleMap.addPolyline(lineOptions);//Drawing polyLine over
                }
                try {

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < points.size(); i++) {
                        builder.include(points.get(i));
                    }
                    LatLngBounds bounds = builder.build();

                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    int width = size.x;
                    int height = 670;
                    int padding = 100;

                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mGoogleMap.moveCamera(cu);
                    mGoogleMap.setMaxZoomPreference(10);

                } catch (Exception e) {
                    Toast.makeText(MainScreenActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(MainScreenActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keys come from the navigation entries in the app config. Most entries close the drawer, but
     * "favourite-driver" and "price-card" start their screen with the drawer still open;
     * price-card is passed an empty area id.
     */
    public void onNavigationMenuClick(String key) {
        switch (key) {
            case "trip-history":
                startActivity(new Intent(this, TripHistoryActivity
                        .class));
                drawerLayout.closeDrawers();
                break;
            case "favourite-driver":
                startActivity(new Intent(this, FavouriteDriverActivity
                        .class));
                break;
            case "price-card":
                startActivity(new Intent(this, PriceCardActivity
                        .class).putExtra("SELECTED_AREA_ID", ""));
                break;
            case "wallet-activity":
                startActivity(new Intent(this, WalletActivity
                        .class));
                drawerLayout.closeDrawers();
                break;
            case "card-list":
                startActivity(new Intent(this, CardListActivity
                        .class));
                drawerLayout.closeDrawers();
                break;
            case "refer-and-earn":
                startActivity(new Intent(this, ReferAndEarnActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "promotion-views":
                startActivity(new Intent(this, NotificationActivity
                        .class));
                drawerLayout.closeDrawers();
                break;
            case "language":
                drawerLayout.closeDrawers();
                try {

                    // Lists the language names from the app config. Choosing one saves that
                    // entry's locale, finishes this screen and restarts from the splash screen, so
                    // the whole app reloads in the new language.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_language);
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getLanguages().get(i).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sessionManager.setLanguage("" + sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale());
                            finish();
                            startActivity(new Intent(MainScreenActivity.this, SplashActivity
                                    .class));
                            dialog.dismiss();

                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            case "contact-us":
                drawerLayout.closeDrawers();
                try {
                    // Opens a mail chooser addressed to the support mail in the app config, with
                    // the report-issue subject and an empty body.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "" + sessionManager.getAppConfig().getData()
                                    .getCustomer_support().getMail(), null));
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.report_issue));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "" + getResources().getString(R.string.send_email)));
                    emailIntent.setType("text/plain");
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "customer-support":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, CustomerSupportActivity
                        .class));
                break;
            case "terms-and-condition":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, TermsAndConditionActivity
                        .class));
                break;
            case "about-us":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity
                        .class).putExtra("from", "1").putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            case "privacy-policy":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity
                        .class).putExtra("from", "2"));
                break;
            case "logout":
                // The confirmation cannot be dismissed by tapping outside. OK sends LOGOUT with no
                // parameters, and the session is cleared only when the LOGOUT answer arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(R.string.logout_small);
                builder.setMessage(R.string.are_you_sure_to_log_out).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            apiManagerNew._post("LOGOUT", "https://taxi-backend.example/mainv21/public/api/user/logout", null, sessionManager);
                        } catch (Exception e) {
                            Toast.makeText(MainScreenActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                drawerLayout.closeDrawers();
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }


    /**
     * Stop markers use an inflated layout drawn to a bitmap and anchored at its centre. The most
     * recent one is kept in stopMarker.
     */
    protected Marker createMarker(double latitude, double longitude, String title) {

        View marker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mian_activity_marker, null);

        stopMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MainScreenActivity.this, marker))));
        return stopMarker;
    }

    /**
     * Lays the view out at the full screen size and copies its measured area into an ARGB_8888
     * bitmap for use as a marker icon. The context has to be an Activity, because it is cast to
     * one to read the display metrics.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Asks for the active booking with segment_type "2" on every resume, before calling super. The
     * ACTIVE_RIDE answer may then show the overlay or open tracking or fare screens.
     */
    @Override
    protected void onResume() {
        try {
            data.clear();
            data.put("segment_type", "2");
            apiManagerNew._post("ACTIVE_RIDE", "https://taxi-backend.example/mainv21/public/api/user/booking/active", data, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
        }

        super.onResume();
    }

    /**
     * State changes from the API manager are accepted but have no effect on this screen.
     */
    @Override
    public void onAPIRunningState(int serviceState, String tag_string_req) {

    }

}
