package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.delivery.MainScreenActivity;
import com.drarovel.demotaxiapp.models.ModelConfiguration;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

/**
 * The launcher: fetches the rider config, keeps it in the session, then opens the login screen,
 * or for a signed-in rider the home screen of the configured segments.
 */
public class SplashActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionManager(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("language", sessionManager.getLanguage());
        new ApiManagerNew(this, this)._post_with_secreteonly("CONFIG",
                "https://taxi-backend.example/mainv21/public/api/user/configuration", map, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        sessionManager.setAppConfig("" + json);
        startActivity(new Intent(this, sessionManager.isLoggedIn() ? homeScreen(sessionManager.getAppConfig()) : LoginActivity.class));
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }

    /** More than one segment: the segment list; one: that segment's home; none: the taxi home. */
    static Class<?> homeScreen(ModelConfiguration config) {
        List<ModelConfiguration.DataBean.SegmentsBean> segments = config.getData().getSegments();
        if (segments.size() == 1 && segments.get(0).getSlag().equalsIgnoreCase("DELIVERY")) {
            return MainScreenActivity.class;
        }
        return segments.size() > 1 ? ModuleSelectionScreen.class : MainActivity.class;
    }
}
