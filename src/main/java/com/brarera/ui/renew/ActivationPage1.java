/*
 * Takes an activation code that the user types, inserts a dash after each group of four characters
 * as the text grows, and checks that the code is not empty and is at least 16 characters long. It
 * then looks the code up through ActivationViewModel1 and opens RenewSubscriptionActivationPage
 * with the fundraiser, group and type details from the response. The previous text length is kept
 * between edits so that dashes are added only while typing forward. An erase control clears the
 * field, and back closes the screen.
 */
package com.brarera.ui.renew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Model.ApiResponses.ActivationResponse;
import com.brarera.R;
import com.brarera.ViewModel.ActivationViewModel1;

public class ActivationPage1 extends AppCompatActivity {

    ImageView back;

    EditText editText;
    LinearLayout loginlay,laymain;

    LinearLayout activate_button;
    ActivationViewModel1 activationViewModel;
    ActivationResponse.Data activationResponse;
    ImageView eraselay;
    private static final char space = '-';
    int count = 0;
    /**
     * Text length after the last edit; comparing it with the new length separates typing from
     * deleting, so deleting back to a dash position adds no dash.
     */
    int prevL = 0;
    String code,fundraiserid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_page1);
        // Opens the keyboard on entry and resizes the layout so the field and button stay visible
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        eraselay = findViewById(R.id.eraselay);
        back = findViewById(R.id.back);
        editText = findViewById(R.id.et);
        activate_button = findViewById(R.id.activate_button);
        activationViewModel = ViewModelProviders.of(this).get(ActivationViewModel1.class);
        laymain =findViewById(R.id.laymain);
        loginlay = findViewById(R.id.login);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });





        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Append a dash after each group of four characters while typing forward
                int l = editable.length();
                // Positions 4, 9, 14, 19 and 24 are four characters plus the dashes already added:
                // typing "ABCD" gives "ABCD-", and after "ABCD-EFGH" a second dash follows. A
                // paste that jumps past one of these lengths adds no dash.
                if (prevL < l && (l == 4 || l == 9 || l == 14 || l == 19 || l == 24)) {
                    String s = editText.getText().toString();
                    s = s + "-";
                    // setText calls this watcher again with length l+1, which is not in the list,
                    // so the nested call adds nothing more.
                    editText.setText(s);
                    // Puts the cursor back at the end, after the dash, so typing continues from
                    // there.
                    editText.setSelection(editText.getText().length());
                }
                prevL = editable.length();

            }

        });


        eraselay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                editText.getText().clear();

            }
        });


        activate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = editText.getText().toString();

                if (code.isEmpty()) {

                    Snackbar snackbar;
                    snackbar = Snackbar.make(laymain,"Please enter the Activation Code . ", Snackbar.LENGTH_LONG);
                    View sbview = snackbar.getView();
                    sbview.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else

                     if (code.length() < 16) {

                    Snackbar snackbar;
                    snackbar = Snackbar.make(laymain,"Please enter a valid Activation Code . ", Snackbar.LENGTH_LONG);
                    View sbview = snackbar.getView();
                    sbview.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else {
                    // A new observation starts on each click with the code as typed, dashes
                    // included; the response is expected to carry non-null data, participants and
                    // group fundraisers.
                    activationViewModel.getdata(ActivationPage1.this, code).observe(ActivationPage1.this, new Observer<ActivationResponse>() {
                        @Override
                        public void onChanged(ActivationResponse activationResponse) {

                            fundraiserid = String.valueOf(activationResponse.getData().getFundraiserId());
                            Intent intent = new Intent(ActivationPage1.this, RenewSubscriptionActivationPage.class);
                            intent.putExtra("fundraiser_id",fundraiserid);
                            intent.putExtra("fundraiser_name",activationResponse.getData().getFundraiser_name());
                            intent.putExtra("activation_code",code);
                            intent.putExtra("generic_type",activationResponse.getData().getType());
                            intent.putExtra("is_esport_child",activationResponse.getData().getIs_esport_child());
                            intent.putExtra("is_esport_parent",activationResponse.getData().getIs_esport_parent());
                            intent.putExtra("group_fundraiser_id",activationResponse.getData().getGroup_fundraiser_id());
                            intent.putExtra("group_fundraiser_name",activationResponse.getData().getGroup_fundraiser_name());
                            // Only the sizes of the participants and group fundraisers lists are
                            // passed on, as strings.
                            intent.putExtra("participants",String.valueOf(activationResponse.getData().getParticipants().size()));
                            intent.putExtra("group_fundraisers",String.valueOf(activationResponse.getData().getGroupFundraisers().size()));
                            startActivity(intent);


                        }
                    });

                }

            }
        });




    }




}
