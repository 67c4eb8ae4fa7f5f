/*
 * Home for a rider whose config lists several segments. It runs MainActivity's setup for name,
 * phone and drawer, then inflates one segment_item row per configured segment into the content
 * layout. Tapping a row opens MainScreenActivity when the segment's slag equals DELIVERY, ignoring
 * case, and MainActivity otherwise. This screen's app_version extra is passed on either way.
 */
package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.delivery.MainScreenActivity;
import com.drarovel.demotaxiapp.models.ModelConfiguration;

/** The home of a rider with several segments: one entry per segment, opening its home. */
public class ModuleSelectionScreen extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the activity_main layout and sessionManager, and both are used below, so
        // R.id.content has to exist in that layout.
        super.onCreate(savedInstanceState);
        LinearLayout content = findViewById(R.id.content);
        for (ModelConfiguration.DataBean.SegmentsBean segment : sessionManager.getAppConfig().getData().getSegments()) {
            TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.segment_item, content, false);
            entry.setText(segment.getName());
            // Decided once per row while it is built, so the click listener only captures the
            // chosen class. Example: slag "delivery" opens MainScreenActivity, and "taxi" opens
            // MainActivity.
            Class<?> home = segment.getSlag().equalsIgnoreCase("DELIVERY") ? MainScreenActivity.class : MainActivity.class;
            entry.setOnClickListener(view -> startActivity(new Intent(this, home)
                    .putExtra("app_version", getIntent().getStringExtra("app_version"))));
            content.addView(entry);
        }
    }
}
