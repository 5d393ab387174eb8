/*
 * Collects card details, tokenizes the card with Braintree and sends the resulting nonce, with the
 * signup details from the launching Intent, through PaymentViewModel. On creation the screen reads
 * its extras and observes the client-token LiveData; each token that arrives is stored in
 * clientAuthorization and starts device data collection, which later fills payPaldeviceData with a
 * correlation id. A click on pay checks the fields and calls payment, which builds its Braintree
 * client from clientAuthorization, so the token must have arrived first. The signup request
 * carries the nonce, the ids, the account fields and whatever device data has been collected by
 * then.
 */
package com.brarera.ui.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.DataCollector;
import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.Signupstripecheck;
import com.brarera.R;
import com.brarera.ViewModel.PaymentViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StripePayment extends AppCompatActivity {

    LinearLayout pay;
    PaymentViewModel paymentViewModel;
    ImageView back;
    /**
     * clientAuthorization is written only by the token observer, and payPaldeviceData only by the
     * asynchronous device data callback; payPaldeviceData stays null until a collection succeeds.
     */
    String  clientAuthorization,participant_id,fundraiser_id,payPaldeviceData,groupfundraiserid;
    /**
     * Account fields are copied from the Intent extras in onCreate and forwarded unchanged to the
     * signup request.
     */
    String name,username,password,stripetoken,zip,email;
    /**
     * Progress dialog with no title, a transparent window background, and no way to dismiss it by
     * back press or an outside touch.
     */
    Dialog m_Dialog;
    EditText et_card_number,et_month,et_year,et_cvc;
    private static final int PAYPAL_REQUEST_CODE = 101;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
        m_Dialog = new Dialog(StripePayment.this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        ColorDrawable cd = new ColorDrawable(0);
        m_Dialog.getWindow().setBackgroundDrawable(cd);
        // getStringExtra gives null for a missing extra; the String.valueOf calls in payment then
        // send such an id as the text "null".
        Intent intent = getIntent();
        participant_id = intent.getStringExtra("participantid");
        fundraiser_id = intent.getStringExtra("fundraiserid");
        groupfundraiserid = intent.getStringExtra("groupfundraiserid");
        name = intent.getStringExtra("name");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        zip = intent.getStringExtra("zipcode");
        email = intent.getStringExtra("email");

        back = findViewById(R.id.back);
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        pay = findViewById(R.id.pay);

        et_card_number = findViewById(R.id.et_card_number);
        et_year = findViewById(R.id.et_year);
        et_month = findViewById(R.id.et_month);
        et_cvc = findViewById(R.id.et_cvc);

        // Fires on each emission of the auth LiveData, and each one overwrites the token and
        // starts a new device data collection; the response is expected to carry non-null data.
        paymentViewModel.paypalAuthViewModel(StripePayment.this).observe(this, new Observer<InitpaymentpaypalResponse>() {
            @Override
            public void onChanged(InitpaymentpaypalResponse initpaymentpaypalResponse) {
                clientAuthorization = initpaymentpaypalResponse.getData().getClientToken();
                collectDeviceData(clientAuthorization);

            }
        });


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardnumber = et_card_number.getText().toString();
                // Month and year are joined with a slash, so "04" and "2027" give "04/2027" (7
                // characters), while "4/2027" or "04/27" are too short and are rejected below; the
                // string is never empty because of the slash.
                String date = et_month.getText().toString()+'/'+et_year.getText().toString();  // MM/YYYY
                String cvc = et_cvc.getText().toString();
                // Checks run in order and only the first failing one shows its message, so payment
                // runs only when all three pass.
                if (cardnumber.isEmpty())
                    Toast.makeText(StripePayment.this, "Please Enter the card number", Toast.LENGTH_SHORT).show();
                else if (date.isEmpty() || date.length()<7)
                    Toast.makeText(StripePayment.this, "Please Enter the expiry date", Toast.LENGTH_SHORT).show();
                else if (cvc.isEmpty())
                    Toast.makeText(StripePayment.this, "Please Enter the CVC", Toast.LENGTH_SHORT).show();
                else
                    payment(cardnumber,date,cvc);
            }
        });




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void payment(String cardNumber,String expiry_date,String cvc){



         Card card = new Card();
        card.setNumber(cardNumber);
        card.setExpirationDate(expiry_date);
        card.setCvv(cvc);
         // A new client is built on each payment from the token held at that moment.
         BraintreeClient braintreeClient = new BraintreeClient(this, clientAuthorization);

        CardClient cardClient = new CardClient(braintreeClient);
        cardClient.tokenize(card,(cardNonce, error) -> {

            // Tokenization failed; no nonce to submit, the failure is shown
            if (cardNonce == null) {
                Toast.makeText(StripePayment.this, error != null ? error.getMessage() : "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The nonce is sent with the ids and the device data; the result observer is empty, so
            // nothing on this screen reacts to the signup outcome.
            paymentViewModel.signupstripviewmodel(StripePayment.this, cardNonce.getString(),String.valueOf(groupfundraiserid),String.valueOf(fundraiser_id),String.valueOf(participant_id),name,username,password,zip,email,  payPaldeviceData).observe(StripePayment.this, new Observer<Signupstripecheck>() {
                @Override
                public void onChanged(Signupstripecheck signupstripecheck) {

                }
            });

            });

    }

    // Collects Braintree device data and keeps its correlation id for the signup request
    private void collectDeviceData(String clientAuthorization) {
        // Uses the same client token as the payment call, so both belong to the same Braintree
        // authorization.
        BraintreeClient bt = new BraintreeClient(this, clientAuthorization);
        DataCollector dataCollector = new DataCollector(bt);
        dataCollector.collectDeviceData(StripePayment.this, (deviceData, error) -> {
            // A failed collection gives no data; payPaldeviceData then keeps its previous value.
            if (deviceData == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(deviceData);
                // The correlation id is the only value kept from the device data JSON; if the key
                // is missing, getString throws and the catch leaves the field unchanged.
                payPaldeviceData = object.getString("correlation_id");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

}
