/*
 * Home screen of the taxi segment. It shows the signed-in rider's name and phone from the session
 * and builds the side drawer from the stored app config, with one Holder_Navigation per
 * navigation_drawer entry. onNavigationMenuClick maps an entry's key to a screen, the language
 * picker, a support email or the logout confirmation. Logout is the only request this screen
 * sends, so onFetchComplete treats any reply as a finished logout: it clears the session, closes
 * every activity in the task and restarts at the splash screen. The config must already be stored
 * in the session before this screen is created.
 */
package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drarovel.demotaxiapp.Holder_Navigation;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.ModelConfiguration;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

/** The taxi home: the rider's drawer, whose entries come from the config. */
public class MainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /** 1 while the tracking screen is to be opened, reset by the fare screen. */
    public static int openTrackScreen = 0;

    /**
     * Protected so ModuleSelectionScreen, which extends this class, can read the stored config
     * after super.onCreate.
     */
    protected SessionManager sessionManager;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        ((TextView) findViewById(R.id.tvName)).setText(sessionManager.getUserDetails().get("user_first_name") + " "
                + sessionManager.getUserDetails().get("user_last_name"));
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(sessionManager.getUserDetails().get("user_phone_number"));
        PlaceHolderView navPlaceholder = findViewById(R.id.nav_placeholder);
        // Each holder gets its index into navigation_drawer rather than the entry itself. An empty
        // list leaves the drawer without entries.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            navPlaceholder.addView(new Holder_Navigation(this, sessionManager, i, this));
        }
        findViewById(R.id.profile_drawer_btn).setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
    }

    /** Opens the screen of a drawer entry's slug, or runs its action. */
    public void onNavigationMenuClick(String key) {
        // Runs before any branch, so the drawer is shut even for a key that matches no case.
        drawerLayout.closeDrawers();
        ModelConfiguration.DataBean config = sessionManager.getAppConfig().getData();
        // Keys not listed below do nothing beyond closing the drawer.
        switch (key) {
            case "trip-history":
                startActivity(new Intent(this, TripHistoryActivity.class));
                break;
            case "favourite-driver":
                startActivity(new Intent(this, FavouriteDriverActivity.class));
                break;
            case "price-card":
                startActivity(new Intent(this, PriceCardActivity.class).putExtra("SELECTED_AREA_ID", ""));
                break;
            case "wallet-activity":
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case "card-list":
                startActivity(new Intent(this, CardListActivity.class));
                break;
            case "refer-and-earn":
                startActivity(new Intent(this, ReferAndEarnActivity.class));
                break;
            case "promotion-views":
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case "customer-support":
                startActivity(new Intent(this, CustomerSupportActivity.class));
                break;
            case "terms-and-condition":
                startActivity(new Intent(this, TermsAndConditionActivity.class));
                break;
            case "about-us":
                // About and privacy both open AboutActivity and differ only by the from extra, 1
                // or 2. Only about adds app_version, which becomes the text null when this
                // screen's own extra is missing.
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "1")
                        .putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            case "privacy-policy":
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "2"));
                break;
            case "language":
                List<ModelConfiguration.DataBean.LanguagesBean> languages = config.getLanguages();
                ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
                // Names are added in list order, so the position the dialog reports indexes
                // straight back into languages.
                for (ModelConfiguration.DataBean.LanguagesBean language : languages) {
                    names.add(language.getName());
                }
                new AlertDialog.Builder(this).setTitle(R.string.select_language)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setAdapter(names, (dialog, which) -> {
                            // Saves the locale and then reopens the splash, which sends
                            // sessionManager.getLanguage() with its config request and so reloads
                            // the config for the new choice.
                            sessionManager.setLanguage(languages.get(which).getLocale());
                            finish();
                            startActivity(new Intent(this, SplashActivity.class));
                        }).show();
                break;
            case "contact-us":
                // Builds a mailto URI from the configured support address; the chooser lets the
                // rider pick the mail app.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", config.getCustomer_support().getMail(), null))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_issue));
                startActivity(Intent.createChooser(email, getString(R.string.send_email)));
                break;
            case "logout":
                // Not cancelable, so only OK or Cancel closes it. OK posts an empty LOGOUT
                // request, and nothing is cleared until the reply arrives.
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.logout_small)
                        .setMessage(R.string.are_you_sure_to_log_out)
                        .setPositiveButton(R.string.ok, (dialog, which) -> new ApiManagerNew(this, this)._post("LOGOUT",
                                "https://taxi-backend.example/mainv21/public/api/user/logout", new HashMap<>(), sessionManager))
                        .setNegativeButton(R.string.cancel, null).show();
                break;
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // The session is cleared before the splash starts, so the splash's isLoggedIn check runs
        // after logoutUser.
        sessionManager.logoutUser();
        finishAffinity();
        startActivity(new Intent(this, SplashActivity.class));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A refused logout leaves the session intact and keeps the rider on this screen.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
