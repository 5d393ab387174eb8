/*
 * Card-payment screen: it reads the logged-in user's session, asks RenewByStripeViewModel for a
 * Braintree client token, uses that token to collect device data, and on the pay button tokenizes
 * the typed card and hands the nonce to the view model. The fundraiser, group fundraiser and
 * participant ids come from the launching intent and go to the view model with the nonce. The
 * client token and the device-data correlation id both arrive asynchronously into fields, so
 * payment only sees them once their callbacks have run. Input checks happen in the click listener
 * before payment is called.
 */
package com.brarera.ui.renew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.CardNonce;
import com.braintreepayments.api.CardTokenizeCallback;
import com.braintreepayments.api.DataCollector;
import com.google.gson.Gson;
import com.stripe.android.view.CardMultilineWidget;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.RenewbyStripResponse;
import com.brarera.R;
import com.brarera.ViewModel.RenewByStripeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stripepayment1 extends AppCompatActivity {
    LinearLayout pay;
    private static final int PAYPAL_REQUEST_CODE = 101;
    /**
     * Set only by the client-token observer; payment and collectDeviceData both build their
     * Braintree clients from it.
     */
    String clientAuthorization;
    /**
     * payPaldeviceData is the correlation id from device-data collection; it stays null until that
     * callback succeeds, and payment sends whatever it holds at click time.
     */
    String payPaldeviceData, participant_id, fundraiser_id, groupfundraiserid;
    RenewByStripeViewModel renewByStripeViewModel;
    String appname, theme, splashscreenimage, token, usermail, username, logo;
    LocalDataStorage localDataStorage;
    Dialog m_Dialog;
    String stripetoken;
    CardMultilineWidget cardMultilineWidget;
    ImageView back;
    EditText et_card_number, et_year, et_month, et_cvc;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripepayment1);
        m_Dialog = new Dialog(this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localDataStorage = new LocalDataStorage(this);

        back = findViewById(R.id.back);
        Intent intent = getIntent();
        // A missing extra leaves its id null, and that null is passed on unchanged to the view
        // model.
        participant_id = intent.getStringExtra("participantid");
        fundraiser_id = intent.getStringExtra("fundraiserid");
        groupfundraiserid = intent.getStringExtra("groupfundraiserid");
        renewByStripeViewModel = ViewModelProviders.of(this).get(RenewByStripeViewModel.class);
        pay = findViewById(R.id.pay);
        // Must run after localDataStorage is created, since it reads the login session from it.
        getconsumerdata();
        // An expired login stores no session, only the email, so fall back to it
        if (usermail == null) {
            usermail = localDataStorage.getemail();
        }
        pay = findViewById(R.id.pay);
        et_card_number = findViewById(R.id.et_card_number);
        et_year = findViewById(R.id.et_year);
        et_month = findViewById(R.id.et_month);
        et_cvc = findViewById(R.id.et_cvc);

        // Each emitted response replaces the client token and starts a fresh device-data
        // collection with it.
        renewByStripeViewModel.paypalAuthViewModel(this).observe(this, new Observer<InitpaymentpaypalResponse>() {
            @Override
            public void onChanged(InitpaymentpaypalResponse response) {
                clientAuthorization = response.getData().getClientToken();
                collectDeviceData(clientAuthorization);

            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String card_number = et_card_number.getText().toString();
                // The expiry is built as month + "/" + year, so the length check below needs at
                // least seven characters: 12 and 2030 give "12/2030" (7, accepted), while 12 and
                // 30 give "12/30" (5, rejected).
                String exp_date = et_month.getText().toString() + "/" + et_year.getText().toString();
                String cvc = et_cvc.getText().toString();

                if (card_number.isEmpty()) {
                    Toast.makeText(Stripepayment1.this, "Please enter the card number", Toast.LENGTH_SHORT).show();
                } else if (exp_date.isEmpty() || exp_date.length() < 7) {
                    Toast.makeText(Stripepayment1.this, "Please enter the valid expiry date", Toast.LENGTH_SHORT).show();
                } else if (cvc.isEmpty()) {
                    Toast.makeText(Stripepayment1.this, "Please Enter the CVC", Toast.LENGTH_SHORT).show();
                }
                else {
                    payment(card_number, exp_date, cvc);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Parses the stored login: the "keylogin" string is a JSON list whose first element holds the
     * session fields. Fields are assigned in order and any exception silently stops the rest; a
     * missing "refreshtoken", read only into a local, leaves usermail, username and logo unset.
     * The Gson and JSONArray steps sit outside the try, so their failures are not caught here.
     */
    public void getconsumerdata() {
        HashMap<String, String> user = localDataStorage.getloginsession();
        String logindata = user.get("keylogin");
        Gson gsonuserdata = new Gson();
        ArrayList<String> logindataresponse = gsonuserdata.fromJson(logindata, ArrayList.class);
        JSONArray logdata = new JSONArray(logindataresponse);

        try {
            JSONObject jsonObj = logdata.getJSONObject(0);

            String userdata = jsonObj.getString("appname");
            appname = userdata;
            theme = jsonObj.getString("theme");
            splashscreenimage = jsonObj.getString("splashscreenimage");
            token = jsonObj.getString("token");
            String refreshToken = jsonObj.getString("refreshtoken");
            usermail = jsonObj.getString("email");
            username = jsonObj.getString("name");
            logo = jsonObj.getString("logo");

        } catch (Exception e) {

        }
    }

    /**
     * Builds the card from the raw inputs, with the expiry in MM/YYYY form from onClick, and
     * tokenizes it through a new BraintreeClient using clientAuthorization. On success, the nonce
     * string, the ids, the email and the device-data id are sent through responseMutableLiveData.
     */
    private void payment(String cardNumber, String expDate, String cvc) {
        Card card = new Card();
        card.setNumber(cardNumber);
        card.setExpirationDate(expDate);
        card.setCvv(cvc);
        BraintreeClient braintreeClient = new BraintreeClient(this, clientAuthorization);
        CardClient cardClient = new CardClient(braintreeClient);
        cardClient.tokenize(card, new CardTokenizeCallback() {
            @Override
            public void onResult(@Nullable CardNonce cardNonce, @Nullable Exception e) {
                // If tokenization fails, cardNonce is null; the exception from getString() is
                // caught, logged and the failure shown to the user.
                try {
                    renewByStripeViewModel.responseMutableLiveData(Stripepayment1.this, groupfundraiserid, cardNonce.getString(), fundraiser_id, participant_id, usermail, payPaldeviceData).
                            observe(Stripepayment1.this, new Observer<RenewbyStripResponse>() {
                                @Override
                                public void onChanged(RenewbyStripResponse renewbyStripResponse) {
                                }
                            });

                } catch (Exception exception) {
                    Log.d("error_braintree", "error_braintree" + exception.getMessage());
                    // e is the tokenization error; when it is null, for example because the nonce
                    // was returned but the view-model call threw, the generic message is shown
                    // instead.
                    Toast.makeText(Stripepayment1.this, e != null ? e.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Uses its own BraintreeClient with the same token; the collected data is a JSON string from
     * which only the "correlation_id" member is kept.
     */
    private void collectDeviceData(String clientAuthorization) {

        BraintreeClient braintreeClient = new BraintreeClient(this, clientAuthorization);
        DataCollector dataCollector = new DataCollector(braintreeClient);
        dataCollector.collectDeviceData(this, (deviceData, error) -> {

            // A failed collection gives no data; payPaldeviceData then keeps its previous value.
            if (deviceData == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(deviceData);
                payPaldeviceData = jsonObject.getString("correlation_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

    }

}
