/*
 * Exercises the delivery main screen end to end against the Backend test server: pickup and drop
 * chosen with the place picker, stops, packages and carrier, the route drawn on the map, checkout,
 * later bookings, the waiting loader and the drawer. Robolectric starts no screens on its own, so
 * each helper builds the screen an intent asks for, acts on it and hands its result back to the
 * screen that asked. Positions come from the shadow LocationManager's last known location, which
 * locate sets before each screen reads it. open must run before the helpers that use activity,
 * except in tests that build the activity themselves.
 */
package com.drarovel.demotaxiapp.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.AboutActivity;
import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.drarovel.demotaxiapp.activities.CustomerSupportActivity;
import com.drarovel.demotaxiapp.activities.FareActivity;
import com.drarovel.demotaxiapp.activities.FavouriteDriverActivity;
import com.drarovel.demotaxiapp.activities.LoginActivity;
import com.drarovel.demotaxiapp.activities.NotificationActivity;
import com.drarovel.demotaxiapp.activities.PriceCardActivity;
import com.drarovel.demotaxiapp.activities.ReferAndEarnActivity;
import com.drarovel.demotaxiapp.activities.SplashActivity;
import com.drarovel.demotaxiapp.activities.TermsAndConditionActivity;
import com.drarovel.demotaxiapp.activities.TripHistoryActivity;
import com.drarovel.demotaxiapp.activities.WalletActivity;
import com.drarovel.demotaxiapp.activities.addStops.AddStopsActivity;
import com.drarovel.demotaxiapp.activities.placepicker.NewPlacePickerActivity;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    /**
     * JUnit makes a new instance for each test, so this starts null; a test that signs in first
     * sets it, and open then reuses that rider.
     */
    private String token;
    /**
     * Kept so a test can pause and resume the same screen, which makes it ask the server for the
     * active ride again.
     */
    private ActivityController<MainScreenActivity> controller;
    private MainScreenActivity activity;

    private void open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (token == null) {
            token = Backend.signIn(app, "Sara");
        }
        // Location permissions are granted before the screen is built, so it can read the position
        // set just below.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(38.7223, -9.1393);
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        activity = controller.get();
        // Setup is done only once the pickup shows the located point, formatted to four decimals
        // with the sign turned into N or W, as in -9.1393 giving 9.1393 W.
        Backend.await(() -> activity.pick_address_txt.getText().toString().equals("38.7223 N, 9.1393 W"));
    }

    private static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Clicks the view and gives the intent of the screen it opens for a result. */
    private Intent request(View view) {
        view.performClick();
        return Backend.startedForResult(activity);
    }

    /** The place picker's answer for a point, as the rider confirms it. */
    private static Intent pick(Intent request, double lat, double lng) {
        assertEquals(NewPlacePickerActivity.class.getName(), request.getComponent().getClassName());
        // The location is set before the picker is built, so the picker starts at this point.
        locate(lat, lng);
        NewPlacePickerActivity picker = Robolectric.buildActivity(NewPlacePickerActivity.class, request).setup().get();
        TextView address = picker.findViewById(R.id.tv_address);
        // The expected prefix is built from the latitude alone, for example 38.7 giving "38.7000
        // N", which fits the northern latitudes used here.
        Backend.await(() -> address.getText().toString().startsWith(String.format(Locale.ROOT, "%.4f N", lat)));
        picker.findViewById(R.id.btn_confirm).performClick();
        return shadowOf(picker).getResultIntent();
    }

    private void answer(Intent request, Intent result) {
        // Every answer is RESULT_OK, as if the rider confirmed the choice.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void chooseDrop(double lat, double lng) {
        Intent request = request(activity.tv_drop_point);
        answer(request, pick(request, lat, lng));
        // The progress bar going away marks the end of the screen's work after a new drop.
        Backend.await(() -> activity.linearProgress_bar.getVisibility() == View.GONE);
    }

    /** Chooses quantities of the catalogue's packages, then the carrier at the given index. */
    private void choosePackagesAndCarrier(int carrier, int... quantities) {
        Intent request = request(activity.tv_package_delivery);
        GoodsTypeActivity goods = Robolectric.buildActivity(GoodsTypeActivity.class, request).setup().get();
        LinearLayout rows = goods.findViewById(R.id.ll_packages);
        // Row i gets quantities[i] plus clicks; (1, 2, 1) clicks the first row twice and the
        // second once, then takes carrier 1.
        for (int i = 0; i < quantities.length; i++) {
            for (int n = 0; n < quantities[i]; n++) {
                rows.getChildAt(i).findViewById(R.id.tv_plus).performClick();
            }
        }
        goods.findViewById(R.id.tv_done).performClick();
        answer(request, shadowOf(goods).getResultIntent());
        // The carriers load after the packages are returned, so the click waits for all three
        // rows.
        Backend.await(() -> activity.ph_carrier.getChildCount() == 3);
        activity.ph_carrier.getChildAt(carrier).findViewById(R.id.ll_carrier).performClick();
    }

    private CheckOutActivity checkout() throws Exception {
        Intent next = Backend.nextStarted(activity);
        assertEquals(CheckOutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CheckOutActivity.class, next).setup().get();
    }

    /** Clicks the checkout's row, answers it with the first row of the list screen it opens, and gives that screen. */
    private static Activity choose(CheckOutActivity checkout, int rowId, int listId, int clickId) throws Exception {
        checkout.findViewById(rowId).performClick();
        Intent request = Backend.startedForResult(checkout);
        // The screen class is read from the request's component, so one helper serves the payment,
        // favourite driver and child lists.
        Activity screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        PlaceHolderView list = screen.findViewById(listId);
        Backend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(clickId).performClick();
        Backend.await(screen::isFinishing);
        // The list screen's result code and intent go back to the checkout as if the system
        // delivered them.
        shadowOf(checkout).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private List<LatLng> route() throws Exception {
        // getDeclaredField finds only a field declared on the map object's own class; polylines is
        // read by reflection because the test has no other access to the drawn lines.
        Field polylines = activity.mGoogleMap.getClass().getDeclaredField("polylines");
        polylines.setAccessible(true);
        Backend.await(() -> {
            try {
                return !((List<Polyline>) polylines.get(activity.mGoogleMap)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Only the first polyline is returned, once there is at least one.
        return ((List<Polyline>) polylines.get(activity.mGoogleMap)).get(0).getPoints();
    }

    private static String point(LatLng latLng) {
        // ROOT locale keeps a dot as the decimal sign, so 38.7 and -9.14 give "38.7000,-9.1400"
        // whatever the default locale.
        return String.format(Locale.ROOT, "%.4f,%.4f", latLng.latitude, latLng.longitude);
    }

    /** The vehicle line of the checkout that shows these drops. */
    private static String vehicle(TextView drops) {
        return ((TextView) ((View) drops.getParent()).findViewById(R.id.tv_vehicle)).getText().toString();
    }

    @Test
    public void aDeliveryWithTwoStopsIsRoutedThroughEveryPointAndCheckedOut() throws Exception {
        open();
        Intent pickup = request(activity.ll_pickup_delivery);
        answer(pickup, pick(pickup, 38.7000, -9.1400));
        chooseDrop(38.7600, -9.1500);

        Intent stopsRequest = request(activity.llStops);
        assertEquals(AddStopsActivity.class.getName(), stopsRequest.getComponent().getClassName());
        AddStopsActivity stops = Robolectric.buildActivity(AddStopsActivity.class, stopsRequest).setup().get();
        // Two stops are added, each through its own place picker request.
        for (double[] stop : new double[][]{{38.7400, -9.1600}, {38.7300, -9.1700}}) {
            stops.findViewById(R.id.tv_add_stop).performClick();
            Intent request = Backend.startedForResult(stops);
            shadowOf(stops).receiveResult(request, Activity.RESULT_OK, pick(request, stop[0], stop[1]));
        }
        // After two stops the add button is hidden.
        assertEquals(View.GONE, stops.findViewById(R.id.tv_add_stop).getVisibility());
        stops.findViewById(R.id.tv_done).performClick();
        answer(stopsRequest, shadowOf(stops).getResultIntent());
        // The count covers both stops and the drop, which gives 3.
        assertEquals("3 " + activity.getString(R.string.stops), activity.tvStops.getText().toString());
        Backend.await(() -> activity.linearProgress_bar.getVisibility() == View.GONE);

        // Two of the first package, one of the second, then the carrier at index 1.
        choosePackagesAndCarrier(1, 2, 1);
        assertEquals(2, ((PlaceHolderView) activity.findViewById(R.id.package_placeholder)).getChildCount());
        List<String> route = new ArrayList<>();
        for (LatLng latLng : route()) {
            // Neighbouring points that format the same are kept once, so the list reduces to
            // pickup, first stop, second stop, drop.
            if (route.isEmpty() || !route.get(route.size() - 1).equals(point(latLng))) {
                route.add(point(latLng));
            }
        }
        assertEquals(List.of("38.7000,-9.1400", "38.7400,-9.1600", "38.7300,-9.1700", "38.7600,-9.1500"), route);
        assertEquals(View.VISIBLE, activity.ll_bootom_layout.getVisibility());

        activity.tv_checkout_delivery.performClick();
        TextView drops = checkout().findViewById(R.id.tv_drops);
        assertEquals("38.7400 N, 9.1600 W → 38.7300 N, 9.1700 W → 38.7600 N, 9.1500 W", drops.getText().toString());
        assertEquals("EUR 14.05 (9.9 km)", ((TextView) ((View) drops.getParent()).findViewById(R.id.tv_estimate)).getText().toString());
        assertEquals("2 x Document, 1 x Small box", ((TextView) ((View) drops.getParent()).findViewById(R.id.tv_packages)).getText().toString());
        // The carrier at index 1 is shown as Car.
        assertEquals("Car", vehicle(drops));
    }

    @Test
    public void withoutStopsTheDropAloneIsSentAndALaterBookingCarriesItsDateAndTime() throws Exception {
        open();
        activity.tv_package_delivery.performClick();
        // Asking for packages before a drop is chosen only shows this toast.
        assertEquals(activity.getString(R.string.select_drop_location), ShadowToast.getTextOfLatestToast());
        chooseDrop(38.7600, -9.1500);
        choosePackagesAndCarrier(0, 1);
        // No pickup was picked, so the route starts at the position located in open.
        assertEquals(List.of("38.7223,-9.1393", "38.7600,-9.1500"), List.of(point(route().get(0)), point(route().get(1))));

        activity.ll_latter_delivery.performClick();
        assertEquals(View.VISIBLE, activity.tv_latterdate_delivery.getVisibility());
        // The month is zero-based, so 0 is January.
        activity.onDateSet(null, 2030, 0, 5);
        activity.onTimeSet(null, 9, 5, 0);
        activity.tv_checkout_delivery.performClick();
        TextView drops = checkout().findViewById(R.id.tv_drops);
        // Once the main looper is idle, no second screen has been started after the checkout.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The time is shown without zero padding, so 9 hours 5 minutes reads 9:5.
        assertEquals("05 January 2030 | 9:5", activity.tv_latterdate_delivery.getText().toString());
        assertEquals("38.7600 N, 9.1500 W", drops.getText().toString());
        assertEquals("Bike on 05 January 2030 at 9:5", vehicle(drops));
        // Checked out again, the booking keeps its date and time.
        activity.tv_checkout_delivery.performClick();
        assertEquals("Bike on 05 January 2030 at 9:5", vehicle(checkout().findViewById(R.id.tv_drops)));

        // A time picker cancelled goes back to an instant booking.
        activity.onDateSet(null, 2030, 0, 6);
        // The date answer shows the time picker as a fragment; pending transactions are run so it
        // can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Time Picker Dialog")).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.tv_latterdate_delivery.getVisibility());
        activity.tv_checkout_delivery.performClick();
        assertEquals("Bike", vehicle(checkout().findViewById(R.id.tv_drops)));
    }

    @Test
    public void aDropChosenBeforeThePickupIsKnownIsTakenWithoutARoute() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "Sara");
        activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // The answer is built by hand with the extras the screen reads, latitude and longitude as
        // strings, because no picker runs in this test.
        answer(request(activity.tv_drop_point), new Intent().putExtra("ADDRESS_NAME", "Alvalade")
                .putExtra("LATITUDE", "38.76").putExtra("LONGITUDE", "-9.15"));
        assertEquals("Alvalade", activity.tv_drop_point.getText().toString());
    }

    @Test
    public void aPendingBookingShowsTheLoaderUntilCancelledAndAnEndedOneOpensTheFare() throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Sara");
        // A booking with status 1001 is stored before the screen opens, so the screen finds it and
        // shows the loader with its ride id.
        String waiting = Backend.start().addBooking(token, "1001", "CASH", "Rui Lopes", "Sedan", 38.72, -9.14, 38.75, -9.15);
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        activity = controller.get();
        Backend.await(() -> activity.loadingLayout.getVisibility() == View.VISIBLE);
        assertEquals("RIDE ID: #" + waiting, activity.loadingRideTypeText.getText().toString());

        // Sixty seconds of the main looper pass, after which the loader is gone and the booking's
        // status reads 1016.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Backend.await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals("1016", Backend.start().statusOf(waiting));

        String ended = Backend.start().addBooking(token, "1005", "CASH", "Rui Lopes", "Sedan", 38.72, -9.14, 38.75, -9.15);
        // Pausing and resuming makes the screen check again; it now finds the booking with status
        // 1005 and opens its fare.
        controller.pause().resume();
        Intent fare = Backend.nextStarted(activity);
        assertEquals(FareActivity.class.getName(), fare.getComponent().getClassName());
        assertEquals(ended, fare.getStringExtra("BOOKING_ID"));
    }

    @Test
    public void aCheckoutConfirmedWithItsChoicesWaitsForADriverUntilCancelled() throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Sara");
        // An earlier ride with this driver is paid, rated 4 and made a favourite, and a child is
        // added, so the driver and child lists each have a row to choose.
        String ride = Backend.start().addBooking(token, "1005", "CASH", "Nuno Reis", "Sedan", 38.72, -9.14, 38.75, -9.15);
        Backend.post("user/booking/make-payment", token, "booking_id", ride, "payment_method_id", "1");
        Backend.post("user/booking/rating", token, "booking_id", ride, "rating", "4");
        Backend.post("user/favourite-driver/add", token, "booking_id", ride);
        String child = Backend.start().addChild(token, "Tom", "+351911111111", "9");
        open();
        chooseDrop(38.7600, -9.1500);
        choosePackagesAndCarrier(0, 1);
        activity.tv_checkout_delivery.performClick();
        CheckOutActivity checkout = checkout();
        checkout.findViewById(R.id.btn_confirm).performClick();
        // Confirming before a payment option is chosen only shows this toast.
        assertEquals(checkout.getString(R.string.choose_payment_option), ShadowToast.getTextOfLatestToast());

        choose(checkout, R.id.tv_payment_option, R.id.place_holder, R.id.tv_payment_name);
        PlaceHolderView drivers = choose(checkout, R.id.tv_favourite_driver, R.id.placeholder, R.id.ll_book).findViewById(R.id.placeholder);
        // The driver's row shows the rating of 4 posted above.
        assertEquals(4f, ((RatingBar) drivers.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01);
        choose(checkout, R.id.tv_child, R.id.placeholder, R.id.ll_item);
        assertEquals(child, ((TextView) checkout.findViewById(R.id.tv_child)).getText().toString());
        assertEquals("CASH", ((TextView) checkout.findViewById(R.id.tv_payment_option)).getText().toString());
        String driver = ((TextView) checkout.findViewById(R.id.tv_favourite_driver)).getText().toString();
        checkout.findViewById(R.id.btn_confirm).performClick();
        Backend.await(checkout::isFinishing);

        controller.pause().resume();
        Backend.await(() -> activity.loadingLayout.getVisibility() == View.VISIBLE);
        // The new booking's id is read from the loader text by removing its prefix.
        String booked = activity.loadingRideTypeText.getText().toString().replace("RIDE ID: #", "");
        String receipt = Backend.post("user/receipt", token, "booking_id", booked);
        assertTrue(receipt, receipt.contains("\"driver_id\":\"" + driver + "\",\"driver_name\":\"Nuno Reis\"")
                && receipt.contains("\"vehicle_name\":\"Bike\""));
        JsonObject info = JsonParser.parseString(receipt).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("holder_ride_info");
        List<String> lines = new ArrayList<>();
        double parts = 0;
        // Only the first line keeps its value in the list; every value that starts with "EUR " is
        // added up, and the total must match value_text to two decimals.
        for (JsonElement line : info.getAsJsonArray("bill_details")) {
            String value = line.getAsJsonObject().get("value").getAsString();
            lines.add(line.getAsJsonObject().get("name").getAsString() + (lines.isEmpty() ? " " + value : ""));
            parts += value.startsWith("EUR ") ? Double.parseDouble(value.substring(4)) : 0;
        }
        assertEquals(List.of("Base fare EUR 2.00", "Distance", "Load", "Payment"), lines);
        assertEquals(info.get("value_text").getAsString(), String.format(Locale.ROOT, "EUR %.2f", parts));
        activity.cancel.performClick();
        Backend.await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        // Cancelling from the loader gives the booking status 1016, as the timeout did above.
        assertEquals("1016", Backend.start().statusOf(booked));

        activity.ll_latter_delivery.performClick();
        // Next year keeps the date in the future; month 1 is February.
        activity.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 10);
        activity.onTimeSet(null, 16, 45, 0);
        checkout = checkout();
        choose(checkout, R.id.tv_payment_option, R.id.place_holder, R.id.tv_payment_name);
        checkout.findViewById(R.id.btn_confirm).performClick();
        Backend.await(checkout::isFinishing);
        // The bar is made visible by hand, so the wait below shows that this resume hid it again.
        activity.linearProgress_bar.setVisibility(View.VISIBLE);
        controller.pause().resume();
        // The answer of no active ride hides the progress bar: the later booking waits for its time.
        Backend.await(() -> activity.linearProgress_bar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // After another 60 seconds the later booking still has status 1001 and no loader is shown.
        assertEquals("1001", Backend.start().statusOf(Backend.start().lastBookingOf(token)));
    }

    /** The drawer's row at that position, scrolled into view. */
    private View entry(int position) {
        PlaceHolderView drawer = activity.nav_placeholder;
        drawer.scrollToPosition(position);
        // Measuring and laying out the drawer at its current size makes the recycler bind the row
        // it scrolled to; without this the view holder can be null.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(drawer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(drawer.getHeight(), View.MeasureSpec.EXACTLY));
        drawer.layout(drawer.getLeft(), drawer.getTop(), drawer.getRight(), drawer.getBottom());
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void everyDrawerEntryOpensItsScreenOrRunsItsAction() throws Exception {
        open();
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("Trip history", TripHistoryActivity.class);
        screens.put("Favourite drivers", FavouriteDriverActivity.class);
        screens.put("Price card", PriceCardActivity.class);
        screens.put("Wallet", WalletActivity.class);
        screens.put("Cards", CardListActivity.class);
        screens.put("Refer and earn", ReferAndEarnActivity.class);
        screens.put("Promotions", NotificationActivity.class);
        screens.put("Customer support", CustomerSupportActivity.class);
        screens.put("Terms and conditions", TermsAndConditionActivity.class);
        screens.put("About us", AboutActivity.class);
        screens.put("Privacy policy", AboutActivity.class);
        Map<String, Integer> entries = new HashMap<>();
        // Maps each row's label to its position, so entries are found by name and not by order.
        for (int i = 0; i < activity.nav_placeholder.getViewAdapter().getItemCount(); i++) {
            entries.put(((TextView) entry(i).findViewById(R.id.tv_item_name)).getText().toString(), i);
        }
        // Eleven labels open screens and three run actions (Contact us, Language, Logout), which
        // makes 14 distinct labels.
        assertEquals(14, entries.size());
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            entry(entries.get(screen.getKey())).performClick();
            // The label is the assertion message, so a failure names the entry.
            assertEquals(screen.getKey(), screen.getValue().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        entry(entries.get("Contact us")).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, and that inner intent is the
        // one checked.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.report_issue), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        entry(entries.get("Language")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Registar", ((TextView) login.findViewById(R.id.btn_sign_up)).getText().toString());

        entry(entries.get("Logout")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent splash = Backend.nextStarted(activity);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(new SessionManager(activity).isLoggedIn());
        // After logout the old token is refused by the server as well as cleared from the session.
        assertTrue(Backend.post("user/UserDetail", token).contains("Unauthenticated."));
    }
}
