/*
 * Draws one entry of the navigation drawer from the app configuration held by SessionManager and
 * routes a tap on it to the host screen. The @Resolve method reads the drawer list at the index
 * given to the constructor and sets the icon, the label and a shared colour. The click handler
 * reads the entry at the placer-assigned position and passes its slug to onNavigationMenuClick on
 * MainActivity, ModuleSelectionScreen or MainScreenActivity, whichever is hosting.
 */
package com.drarovel.demotaxiapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.drarovel.demotaxiapp.activities.MainActivity;
import com.drarovel.demotaxiapp.activities.ModuleSelectionScreen;
import com.drarovel.demotaxiapp.delivery.MainScreenActivity;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

@Layout(R.layout.layout_nav_item)
public class Holder_Navigation {

    Context context;
    SessionManager sessionManager;
    /**
     * Index into the configured drawer list, used for display; the click uses pos instead.
     */
    int  position;
    Activity activity;

    @View(R.id.nav_icon)
    ImageView nav_icon;

    @View(R.id.tv_item_name)
    TextView tv_item_name;

    @View(R.id.ll_item)
    LinearLayout ll_item;

    /**
     * Row index set by placer; it selects the slug sent on a tap.
     */
    @Position
    int pos;



    public Holder_Navigation(Context context, SessionManager sessionManager, int position, Activity activity) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.position = position;
        this.activity = activity;
    }

    @Resolve
    public void setData() {

        // Each line walks the config chain again, so the entry at position must exist in
        // navigation_drawer.
        Glide.with(context).load(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getImage()).into(nav_icon);
        tv_item_name.setText(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getName());
        // text_colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        tv_item_name.setTextColor(Color.parseColor(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getText_colour()));
        try
        {
            // The icon is tinted with the label's colour; a failure in this step is only logged.
            ImageViewCompat.setImageTintList(nav_icon, ColorStateList.valueOf(Color.parseColor(sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getText_colour())));
        }
        catch (Exception ex)
        {
            Log.e("Ajcnc",""+ex);
        }

    }

    @Click(R.id.ll_item)
    public void onItemClick()
    {
        // Tries the three known host screens in turn; any other host does nothing on the tap.
        if(activity instanceof MainActivity)
        {
            ((MainActivity) activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }
        else if(activity instanceof ModuleSelectionScreen)
        {
            ((ModuleSelectionScreen) activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }
        else if(activity instanceof MainScreenActivity)
        {
            ((MainScreenActivity) activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }
    }
}
