/*
 * Binds one child entry (name, phone, age) in a PlaceHolderView list through the placer
 * annotations, with @Resolve filling the views after injection. Two tap targets both read the
 * child's id from the record and hand it to the host screen when it is a ChildListActivity: the
 * delete area calls deleteChild and the row body calls getData. Like the other list holders, the
 * row acts as its own ApiManagerNew callback, so a finished fetch removes it from the list and an
 * empty result shows a Snackbar on the root view.
 */
package com.drarovel.demotaxiapp;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

@Layout(R.layout.child_list_item)
public class Holder_Child_List implements ApiManagerNew.APIFETCHER {

    /**
     * Log tag shared in text with the favourite-driver holder.
     */
    private  final String TAG = "HolderFavouriteDriver";
    private Context context;
    /**
     * Child record for this row, read when binding and on every tap.
     */
    private Model_Child_List.DataBean mData;
    private SessionManager sessionManager;
    /**
     * List that holds this row; onFetchComplete takes this holder out of it.
     */
    private PlaceHolderView placeHolderView;
    private ApiManagerNew apiManagerNew;
    android.view.View root_view;
    String checkout_id;
    Activity activity;


    @View(R.id.name)
    TextView name;

    @View(R.id.phone)
    TextView phone;

    @View(R.id.age)
    TextView age;


    ProgressBar progressBar;

    @View(R.id.radio_button)
    RadioButton radio_button;

    @View(R.id.ll_delete)
    LinearLayout ll_delete;

    @View(R.id.ll_item)
    LinearLayout ll_item;

    @Position
    int pos;

    /**
     * Filled from the record on each tap, just before it is passed to the host screen.
     */
    String child_id;



    public Holder_Child_List(Context context, Model_Child_List.DataBean mData, SessionManager sessionManager, android.view.View root_view, PlaceHolderView placeHolderView, String checkout_id, Activity activity) {
        this.context = context;
        this.mData = mData;
        this.sessionManager = sessionManager;
        this.root_view = root_view;
        this.placeHolderView = placeHolderView;
        apiManagerNew = new ApiManagerNew(this,context);
        this.checkout_id = checkout_id;
        this.activity = activity;
    }

    @Resolve
    private void setData() {
        try
        {
            name.setText(""+mData.getName());
            phone.setText(""+mData.getPhoneNumber());
            // Concatenation makes the age text whatever its type; a plain int passed to setText
            // would be read as a resource id.
            age.setText(""+mData.getAge());
        }
        catch (Exception ex)
        {
            // Only logged, so any field after the failing one stays as the layout left it.
            DrarovelLog.logE(TAG,""+ex.getMessage());
        }
    }


    @Override
    public void onAPIRunningState(int state, String tag_Name) {
        // 0 marks a request that has started
        if(state == 0)
        {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onFetchComplete(Object model, String tag_name) {
        // Runs after any completed fetch, whatever its tag.
        placeHolderView.removeView(this);
    }

    @Override
    public void onFetchResultZero(String state, String tag_name) {
        // The state string is shown as the message itself.
        Snackbar.make(root_view,""+state,Snackbar.LENGTH_SHORT).show();
    }


    @Click(R.id.ll_delete)
    public void onClick()
    {
        // The row is not removed here; deleting is left to the host screen.
        child_id = ""+mData.getId();
        // Taps are ignored unless the host is a ChildListActivity.
        if(activity instanceof ChildListActivity)
        {
            ((ChildListActivity) activity).deleteChild(child_id);
        }
    }


    @Click(R.id.ll_item)
    public void onItemClick()
    {
        // Same id as the delete tap, but handed to getData for the selected child.
        child_id = ""+mData.getId();
        if(activity instanceof ChildListActivity)
        {
            ((ChildListActivity) activity).getData(child_id);
        }
    }

}
