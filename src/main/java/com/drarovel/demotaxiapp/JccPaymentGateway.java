/*
 * Runs a card or payment step in a WebView that loads the HTML page passed in the "data" extra and
 * watches the navigations that follow. When the gateway's answer comes back to its own host, the
 * "flag" extra chooses the outcome: "1" opens the card list with the top-up amount, "2" posts a
 * CustomMessageModelEB carrying the booking id and closes, and "3" closes with a message. Failures
 * on flags "1" and "3" only show a message, while any other flag posts the booking event and
 * closes. As an ApiManagerNew callback, the activity also handles an ADD_MONEY_IN_WALLET result by
 * opening the wallet screen.
 */
package com.drarovel.demotaxiapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.drarovel.demotaxiapp.activities.WalletActivity;
import com.drarovel.demotaxiapp.models.ModelAddMoney;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;

import org.greenrobot.eventbus.EventBus;

public class JccPaymentGateway extends AppCompatActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    Handler mHandler;
    private SessionManager sessionManager;
    /**
     * Top-up amount from the intent, forwarded to CardListActivity on flag "1".
     */
    String AMOUNT = "";
    /**
     * Chooses the outcome branch; compared with "1", "2" and "3" only.
     */
    String FLAG = "";
    ApiManagerNew apiManagerNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcc_payment_gateway);
        mHandler = new Handler();
        sessionManager = new SessionManager(JccPaymentGateway.this);
        apiManagerNew = new ApiManagerNew(this,this);
        webView = findViewById(R.id.webview);
        // The intent must carry extras. A missing key becomes the text "null", so a missing flag
        // falls to the failure branch that posts the booking event and closes.
        AMOUNT =""+getIntent().getExtras().getString("TOP_UP_AMOUNT");
        FLAG =""+getIntent().getExtras().getString("flag");
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off and history and cache are cleared, so every launch starts the form fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);

        // The passed HTML can run scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);

        webView.setWebViewClient(new MyWebViewClient());
        String html = ""+getIntent().getExtras().getString("data");
        // The form comes from the intent's HTML, not from a URL.
        webView.loadData(html, "text/html","UTF-8");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The view loads the URL itself, and returning true keeps the WebView from loading it
            // a second time.
            view.loadUrl(url);
            // The pages on the way, such as the bank's check, are on other hosts: only the
            // gateway's answer, back on its own host, decides the outcome.
            if (!Uri.parse("https://payments.example/api/jcc/success").getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                return true;
            }
            if (isSuccessUrl(url) && FLAG.equals("1")) {
                Toast.makeText(JccPaymentGateway.this, "Card Add Succesfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(JccPaymentGateway.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT",""+AMOUNT));
                finish();
            } else {
                if (isSuccessUrl(url) && FLAG.equals("2")) {
                    CustomMessageModelEB customMessageModelEB = new CustomMessageModelEB();
                    customMessageModelEB.setBookingid(""+getIntent().getExtras().getString("BOOKING_ID"));
                    // Whichever subscriber handles this event reacts to the booking after this
                    // screen closes.
                    EventBus.getDefault().post(customMessageModelEB);
                    finish();
                } else {
                    if (isSuccessUrl(url) && FLAG.equals("3")) {
                        Toast.makeText(JccPaymentGateway.this, "Card Added Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Reached for every other answer of the gateway. Flags "1" and "3" only
                        // show a message and keep the page open.
                        if (FLAG.equals("1"))
                        {
                            Toast.makeText(JccPaymentGateway.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                        }
                        else if (FLAG.equals("3"))
                        {
                            Toast.makeText(JccPaymentGateway.this, "Some error Occur please try agian later", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // Covers flag "2" and any unknown flag. The same booking event as on
                            // success is posted, so its receiver cannot tell the two cases apart
                            // by the event alone.
                            Toast.makeText(JccPaymentGateway.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                            CustomMessageModelEB customMessageModelEB = new CustomMessageModelEB();
                            customMessageModelEB.setBookingid(""+getIntent().getExtras().getString("BOOKING_ID"));
                            EventBus.getDefault().post(customMessageModelEB);
                            finish();
                        }
                    }
                }
            }
            // Every navigation is handled here, not by the WebView's default loading.
            return true;
        }
    }

    private boolean isSuccessUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri expected = Uri.parse("https://payments.example/api/jcc/success");
        Uri actual = Uri.parse(url);
        String path = actual.getPath();
        return expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort()
                && path != null
                && path.startsWith(expected.getPath());
    }

    @Override
    public void onFetchComplete(Object model, String tag_name) {
        // Only this tag is handled; results under any other tag are ignored.
        if(tag_name.equals("ADD_MONEY_IN_WALLET"))
        {
            // The model is turned into text and parsed as JSON into ModelAddMoney.
            ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson(""+model,ModelAddMoney.class);
            Toast.makeText(JccPaymentGateway.this,""+modelAddMoney.getMessage(),Toast.LENGTH_SHORT).show();
            startActivity(new Intent(JccPaymentGateway.this, WalletActivity.class));
            finish();
         }
    }

    /**
     * Progress states are ignored; the screen shows no loader.
     */
    @Override
    public void onAPIRunningState(int tag_id, String tag_Name) {
    }

    @Override
    public void onFetchResultZero(String state, String tag_name) {

    }
}
