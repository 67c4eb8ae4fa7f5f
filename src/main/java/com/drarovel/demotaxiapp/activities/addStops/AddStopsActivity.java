/*
 * Loads the drop list from the intent and, when it is empty, seeds it with the drop point from
 * DROP_LATITUDE, DROP_LONGITUDE and DROP_LOCATION. show() rebuilds every row and refreshes the
 * result, and both the remove buttons and onActivityResult, which appends a picked place, go
 * through it. The JSONArray drops is the one state every step reads and writes.
 */
package com.drarovel.demotaxiapp.activities.addStops;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.placepicker.NewPlacePickerActivity;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the drop list handed in as "jsonArray": its first entry is the drop point, the others are
 * stops, up to total_destionation entries, each picked with the place picker. Whenever it closes it
 * returns the list as "jsonArray".
 */
public class AddStopsActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell the place picker's reply from any other.
     */
    private static final int PICK_STOP = 301;

    private JSONArray drops;
    /**
     * Most entries allowed, the drop point included: with 3, the add button hides once the list
     * holds 3.
     */
    private int total;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stops);
        list = findViewById(R.id.ll_stops);
        // A missing or non-numeric extra makes parseInt throw, since "" + null gives the text
        // "null".
        total = Integer.parseInt("" + getIntent().getStringExtra("total_destionation"));
        try {
            // The same goes for a missing jsonArray extra: "null" is not a JSON array, so the
            // JSONException is rethrown and onCreate fails.
            drops = new JSONArray("" + getIntent().getStringExtra("jsonArray"));
            if (drops.length() == 0) {
                drops.put(drop(getIntent().getStringExtra("DROP_LATITUDE"), getIntent().getStringExtra("DROP_LONGITUDE"),
                        getIntent().getStringExtra("DROP_LOCATION")));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        findViewById(R.id.tv_add_stop).setOnClickListener(view ->
                startActivityForResult(new Intent(this, NewPlacePickerActivity.class), PICK_STOP));
        findViewById(R.id.tv_done).setOnClickListener(view -> finish());
        show();
    }

    private JSONObject drop(String latitude, String longitude, String location) throws JSONException {
        // The stop number is the list length before the put, so the first entry gets "0" and the
        // next "1"; numbers are not changed when entries are removed.
        return new JSONObject().put("stop", "" + drops.length()).put("drop_latitude", latitude)
                .put("drop_longitude", longitude).put("drop_location", location).put("status", "1");
    }

    private void show() {
        list.removeAllViews();
        for (int i = 0; i < drops.length(); i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.stop_item, list, false);
            ((TextView) row.findViewById(R.id.tv_stop_address)).setText(drops.optJSONObject(i).optString("drop_location"));
            View remove = row.findViewById(R.id.iv_remove_stop);
            int index = i;
            // Entry 0 is the drop point and cannot be removed; INVISIBLE still takes up the
            // button's space.
            remove.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            remove.setOnClickListener(view -> {
                drops.remove(index);
                show();
            });
            list.addView(row);
        }
        findViewById(R.id.tv_add_stop).setVisibility(drops.length() < total ? View.VISIBLE : View.GONE);
        // Set on every redraw, so the back key returns the current list as well as the done button
        // does.
        setResult(RESULT_OK, new Intent().putExtra("jsonArray", drops.toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_STOP && resultCode == RESULT_OK) {
            try {
                drops.put(drop(data.getStringExtra("LATITUDE"), data.getStringExtra("LONGITUDE"), data.getStringExtra("ADDRESS_NAME")));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            show();
        }
    }
}
