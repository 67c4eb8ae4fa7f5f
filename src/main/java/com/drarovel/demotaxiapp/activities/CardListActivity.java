/*
 * Shows the user's saved JCC cards in a pull-to-refresh list and, when opened with a top-up
 * amount, lets the user pick one card to pay that amount into the wallet. Every network call goes
 * through ApiManagerNew with a string reference. onAPIRunningState toggles a progress indicator
 * for that reference, and onFetchComplete parses the reply and acts on it by the same reference. A
 * successful card payment chains an ADD_MONEY_IN_WALLET post, whose reply closes the screen. The
 * AMOUNT field, set once in onCreate, switches the whole screen between browse-and-delete mode and
 * pay-with-card mode.
 */
package com.drarovel.demotaxiapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.ModelAddMoney;
import com.drarovel.demotaxiapp.models.ModelJccPaymentGateway;
import com.drarovel.demotaxiapp.models.ModelViewCards;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;

import java.util.HashMap;

/**
 * Registers itself as the ApiManagerNew listener, so all request states and results for this
 * screen arrive through the three callback methods below.
 */
public class CardListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private final String TAG = "CardListActivity";


    @Bind(R.id.placeholder)
    PlaceHolderView placeholder;
    @Bind(R.id.add_new)
    TextView addNew;
    /**
     * The outer class uses this only as the anchor view for the Snackbar in onFetchResultZero.
     */
    @Bind(R.id.tv_nodrivers)
    LinearLayout root;
    @Bind(R.id.ll_back_card)
    LinearLayout llBackCard;
    ApiManagerNew apiManagerNew;
    @Bind(R.id.swiperefreshLayout)
    SwipeRefreshLayout swiperefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * An empty AMOUNT means browse mode, where rows offer delete. Any other text means payment
     * mode, where rows can be selected and a new card can be added.
     */
    private String AMOUNT = "";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.bind(this);
        // Not cancelable, so the user cannot dismiss it by hand. It is closed only from the
        // callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        try {
            // If there are no extras at all, getExtras() returns null, the exception is swallowed
            // and AMOUNT stays empty. If extras exist but lack this key, getString returns null
            // and the concatenation produces the text "null", which counts as payment mode.
            AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        } catch (Exception e) {
            // No extras passed: the list is opened without a top-up amount
        }
        if (AMOUNT.equals("")) {
            addNew.setVisibility(View.GONE);
        } else {
            addNew.setVisibility(View.VISIBLE);
        }

        llBackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pull-to-refresh reloads the card list. A thrown exception is only logged, so the refresh
        // indicator may stay on.
        swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callAPI();
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }
        });

        // Starts the save-card flow. The request sends a fixed amount "1" in EUR. Its reply is
        // handled in case 4 of onFetchComplete, which opens the payment gateway.
        addNew.setOnClickListener(v -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("amount", "1");
            hashMap.put("currency", "EUR");
            try {
                apiManagerNew._post("JCC_SAVE_CARD", "https://api.taxi.example/mainv21/public/api/user/jcc/save/card", hashMap, sessionManager);
                // JCC_SAVE_CARD has no branch in onAPIRunningState, so the dialog is shown here
                // and dismissed by hand when the result, or a refusal, arrives.
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }


    /**
     * Posts the VIEW_CARDS request and clears the current rows. The list refills only when case 1
     * of onFetchComplete runs, which clears the rows again before adding new ones.
     */
    private void callAPI() throws Exception {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("payment_option", "JCC");
        apiManagerNew._post("VIEW_CARDS", "https://api.taxi.example/mainv21/public/api/user/cards", hashMap, sessionManager);
        placeholder.removeAllViews();
    }

    /**
     * Maps the reference to an index, then treats state 0 as started and any other state as
     * finished. ADD_MONEY_IN_WALLET uses the blocking dialog, while the other three known
     * references use the swipe-refresh spinner.
     */
    @Override
    public void onAPIRunningState(int state, String reference) {
        // Stays -1 for references not listed, such as JCC_SAVE_CARD, so those fall to the default
        // branch and nothing is toggled.
        int referenceID = -1;
        switch (reference) {
            case "ADD_MONEY_IN_WALLET":
                referenceID = 0;
                break;
            case "VIEW_CARDS":
                referenceID = 1;
                break;
            case "MAKE_PAYMENT_WITH_CARD":
                referenceID = 2;
                break;
            case "DELETE_CARD":
                referenceID = 3;
                break;
        }
        switch (referenceID) {
            case 0:
                if (state == 0) {
                    progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;

            case 1:
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;

            case 2:
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;

            case 3:
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The indices here differ from onAPIRunningState: MAKE_PAYMENT_WITH_CARD is 0 here but 2
     * there. Any parse or null error in a branch is caught and logged, and the screen is left as
     * it is.
     */
    @Override
    public void onFetchComplete(Object data, String reference) {
        try {
            int referenceID = -1;
            switch (reference) {
                case "MAKE_PAYMENT_WITH_CARD":
                    referenceID = 0;
                    break;
                case "VIEW_CARDS":
                    referenceID = 1;
                    break;
                case "ADD_MONEY_IN_WALLET":
                    referenceID = 2;
                    break;
                case "DELETE_CARD":
                    referenceID = 3;
                    break;
                case "JCC_SAVE_CARD":
                    referenceID = 4;
                    break;
            }
            switch (referenceID) {
                // A result of "1" counts as a successful card charge and triggers the wallet
                // credit for the same AMOUNT. For example, AMOUNT "20" posts amount "20" to
                // addMoney, whose reply lands in case 2. Any other result only shows the message.
                case 0:
                    ModelAddMoney modelCardPayment = SingletonGson.getInstance().fromJson("" + data, ModelAddMoney.class);
                    if (modelCardPayment.getResult().equals("1")) {
                        Toast.makeText(this, "" + modelCardPayment.getMessage(), Toast.LENGTH_SHORT).show();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("amount", "" + AMOUNT);
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.taxi.example/mainv21/public/api/user/wallet/addMoney", hashMap, sessionManager);
                    } else {
                        Toast.makeText(this, "" + modelCardPayment.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    // Adds one HolderCard per card, in the order the server returned them. An
                    // empty data list leaves the list blank. A null list throws and is caught
                    // below.
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    placeholder.removeAllViews();
                    ModelViewCards modelViewCards = SingletonGson.getInstance().fromJson("" + data, ModelViewCards.class);
                    for (int i = 0; i < modelViewCards.getData().size(); i++) {
                        placeholder.addView(new HolderCard(modelViewCards.getData().get(i)));
                    }
                    break;

                // The wallet credit reply is shown and the screen closes, whatever the result
                // field says.
                case 2:
                    ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson("" + data, ModelAddMoney.class);
                    Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                // After a delete the screen closes instead of reloading the list.
                case 3:
                    ModelAddMoney modelDeleteCard = SingletonGson.getInstance().fromJson("" + data, ModelAddMoney.class);
                    Toast.makeText(this, "" + modelDeleteCard.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case 4:
                    // Closes the dialog opened by the add-new click, since this reference has no
                    // branch in onAPIRunningState.
                    progressDialog.dismiss();
                    ModelJccPaymentGateway modelJccPaymentGateway = SingletonGson.getInstance().fromJson("" + data, ModelJccPaymentGateway.class);
                    Intent intent = new Intent(this, JccPaymentGateway.class);
                    // Passes the gateway data, the top-up amount and flag "1" to
                    // JccPaymentGateway. This screen then finishes, so Back does not return to it.
                    intent.putExtra("data", "" + modelJccPaymentGateway.getData());
                    intent.putExtra("TOP_UP_AMOUNT", "" + AMOUNT);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * Called for a refused request with any reference. It dismisses the blocking dialog whether or
     * not that request used it, then shows the server message.
     */
    @Override
    public void onFetchResultZero(String message, String reference) {
        progressDialog.dismiss();
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return to this screen, so the list reloads each
        // time it becomes visible.
        super.onResume();
        try {
            callAPI();
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    @Layout(R.layout.holder_card_item)
    class HolderCard {

        private ModelViewCards.DataBean mData;

        public HolderCard(ModelViewCards.DataBean mData) {
            this.mData = mData;
        }

        @com.sam.placer.annotations.View(R.id.card_hlder_name)
        TextView cardHlderName;
        @com.sam.placer.annotations.View(R.id.card_number)
        TextView cardNumber;
        @com.sam.placer.annotations.View(R.id.card_image)
        ImageView cardImage;
        @com.sam.placer.annotations.View(R.id.root)
        LinearLayout root;
        @com.sam.placer.annotations.View(R.id.select_text)
        TextView select_text;
        @com.sam.placer.annotations.View(R.id.delete_btn)
        ImageView deleteBtn;

        @Resolve
        private void setdata() {
            cardNumber.setText("" + mData.getCard_number());
            // The name view shows the expiry, not a holder name. For example, month "03" and year
            // "27" display as "03/27".
            cardHlderName.setText(mData.getExp_month() + "/" + mData.getExp_year());
            // Rows follow the screen mode: browse mode shows the delete icon, and payment mode
            // shows the select label.
            if (AMOUNT.equals("")) {
                select_text.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                select_text.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);
            }

            // Only "MASTER" and "VISA" change the icon. Any other type keeps whatever image the
            // layout sets.
            if (mData.getCard_type().equals("MASTER")) {
                cardImage.setImageResource(R.drawable.ic_master_card_vector);
            }
            if (mData.getCard_type().equals("VISA")) {
                cardImage.setImageResource(R.drawable.ic_visa_card_vector);
            }
        }

        /**
         * Asks for confirmation before posting DELETE_CARD with this card's id. The reply is
         * handled in case 3 of onFetchComplete, which closes the screen.
         */
        @Click(R.id.delete_btn)
        private void onDeleteClick() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardListActivity.this);
            alertDialogBuilder.setTitle(R.string.delete_card);
            alertDialogBuilder
                    .setMessage(getString(R.string.are_you_sure_you_want_to_delete_card_) + " " + mData.getCard_number());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("card_id", "" + mData.getCard_id());
                    try {
                        apiManagerNew._post("DELETE_CARD", "https://api.taxi.example/mainv21/public/api/user/card/delete", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogInterface.dismiss();
                }
            });
            alertDialogBuilder.show();
        }

        /**
         * Does nothing in browse mode. In payment mode it asks for confirmation, then posts
         * MAKE_PAYMENT_WITH_CARD with the card id, AMOUNT and EUR. The reply is handled in case 0
         * of onFetchComplete.
         */
        @Click(R.id.root)
        private void onRootClick() {
            if (!AMOUNT.equals("")) {
                try {
                    DrarovelLog.logI(TAG, "Now GPS Status = false, Now Showing Dialog");
                    AlertDialog.Builder builder = new AlertDialog.Builder(CardListActivity.this);
                    builder.setTitle(R.string.are_you_sure);
                    builder.setMessage(R.string.click_ok_to_redeem_card)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                    try {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("card_id", "" + mData.getCard_id());
                                        hashMap.put("amount", "" + AMOUNT);
                                        hashMap.put("currency", "EUR");
                                        apiManagerNew._post("MAKE_PAYMENT_WITH_CARD", "https://api.taxi.example/mainv21/public/api/user/card/make-payment", hashMap, sessionManager);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                                    }
                                    // This second dismiss also closes the dialog when the post
                                    // throws before the dismiss inside the try.
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    // Here root is the row's own root view, which shadows the activity field of
                    // the same name.
                    Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
