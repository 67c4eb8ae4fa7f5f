/*
 * Lists the rider's children for one checkout, lets a row delete a child or pick one, and returns
 * the pick to the caller. One ApiManagerNew, built in onCreate, sends both requests: CHILD_LIST
 * with the checkout id and DELETE_CHILD with a child id. onFetchComplete tells the replies apart
 * by tag. After a delete it fetches the list again. Otherwise it clears the placeholder and
 * rebuilds one Holder_Child_List row per child. getData returns the chosen id as child_id with
 * RESULT_OK and closes the screen.
 */
package com.drarovel.demotaxiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;

/** The rider's children for the checkout CHECKOUT_ID: delete one, or choose one (returned as child_id). */
public class ChildListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    private PlaceHolderView placeholder;
    private View root;
    private String checkoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        placeholder = findViewById(R.id.placeholder);
        root = findViewById(R.id.root);
        // Kept in a field because loadChildren runs again after every delete and each row is
        // handed the same id.
        checkoutId = getIntent().getStringExtra("CHECKOUT_ID");
        loadChildren();
    }

    private void loadChildren() {
        HashMap<String, String> map = new HashMap<>();
        map.put("checkout_id", "" + checkoutId);
        apiManagerNew._post("CHILD_LIST", "https://taxi-backend.example/mainv21/public/api/user/child/list", map, sessionManager);
    }

    /**
     * The row only goes away once the server accepts the delete and the list is fetched again. A
     * refused delete ends in onFetchResultZero's toast, and the list stays as it was.
     */
    public void deleteChild(String childId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("child_id", childId);
        apiManagerNew._post("DELETE_CHILD", "https://taxi-backend.example/mainv21/public/api/user/child/delete", map, sessionManager);
    }

    public void getData(String childId) {
        setResult(RESULT_OK, new Intent().putExtra("child_id", childId));
        finish();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // Only DELETE_CHILD is checked, so any other tag is treated as a list reply.
        if (tag.equals("DELETE_CHILD")) {
            loadChildren();
            return;
        }
        // Clearing first means a reload after a delete replaces the rows instead of adding them a
        // second time.
        placeholder.removeAllViews();
        for (Model_Child_List.DataBean child : SingletonGson.getInstance().fromJson("" + json, Model_Child_List.class).getData()) {
            placeholder.addView(new Holder_Child_List(this, child, sessionManager, root, placeholder, checkoutId, this));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
