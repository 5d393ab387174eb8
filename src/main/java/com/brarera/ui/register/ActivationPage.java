/*
 * Takes an activation code typed in four-character blocks, checks its length, and sends it through
 * ActivationViewModel. When the response arrives, it opens the Register screen with the fundraiser
 * details from that response. A TextWatcher inserts the dashes as the user types, with prevL
 * carrying the length from before each edit to after it. The code field is set in the activate
 * click and read again inside the observer when the intent is built. Other controls clear the
 * field, go back, or open LoginActivity.
 */
package com.brarera.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.brarera.ViewModel.ActivationViewModel;

public class ActivationPage extends AppCompatActivity {
    EditText editText;
    /**
     * Text length just before the latest edit. afterTextChanged compares it with the new length to
     * tell typing apart from deleting.
     */
    int prevL = 0;
    ImageView eraselay, back;
    LinearLayout activate_button,laymain;
    ActivationViewModel activationViewModel;
    String code, fundraiserid;
    /**
     * Separator appended after each filled four-character block.
     */
    private static final char space = '-';
    LinearLayout loginlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_page);
        // Resizes the layout while the keyboard is shown, and asks for the keyboard to be visible
        // when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        eraselay = findViewById(R.id.eraselay);
        back = findViewById(R.id.back);
        editText = findViewById(R.id.et);
        activate_button = findViewById(R.id.activate_button);
        activationViewModel = ViewModelProviders.of(this).get(ActivationViewModel.class);
        laymain=findViewById(R.id.laymain);
        loginlay=findViewById(R.id.login);
        loginlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity is started on top of this screen, which is not finished, so
                // pressing back returns here.
                Intent intent= new Intent(ActivationPage.this,LoginActivity.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remember the length before the edit so deletions are not re-formatted
                prevL = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Insert a separator after each block of four characters while typing
                if (prevL < len) {
                    // These are the lengths at which a block has just been filled: 4, then 4 more
                    // characters plus one dash each time (9, 14, 19, 24). Typing the fourth
                    // character of ABCD gives prevL 3 and len 4, so the text becomes ABCD- with
                    // the cursor at 5. The setText call fires the watcher again with prevL 4 and
                    // len 5, which is not in the list, so it does not loop. A paste that jumps
                    // past these lengths gets no dash.
                    if (len == 4 || len == 9 || len == 14|| len == 19 || len ==24)
                    {
                        String str = editText.getText().toString();
                        // The dash is appended at the end of the text, not at the cursor position.
                        editText.setText(str + (space));
                        editText.setSelection(len + 1);
                    }
                }
            }
        });

        eraselay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher with a shorter length, so no dash is added.
                editText.getText().clear();
            }
        });

        activate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code keeps its dashes and is sent and passed on in that form.
                code = editText.getText().toString();

                if (code.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please enter the Activation Code . ", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else if (code.length() < 16) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please enter a valid Activation Code . ", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else {
                    // The activity is the lifecycle owner, so responses reach this observer only
                    // while the activity is started, and the observer is removed when the activity
                    // is destroyed. Each delivered response builds a new intent from getData() and
                    // starts Register.
                    activationViewModel.getdata(ActivationPage.this, code).observe(ActivationPage.this, new Observer<ActivationResponse>() {
                        @Override
                        public void onChanged(ActivationResponse activationResponse) {
                            fundraiserid = String.valueOf(activationResponse.getData().getFundraiserId());
                            Intent intent = new Intent(ActivationPage.this, Register.class);
                            intent.putExtra("fundraiser_id", fundraiserid);
                            intent.putExtra("fundraiser_name", activationResponse.getData().getFundraiser_name());
                            intent.putExtra("activation_code",code);
                            // On this path type is fixed at "2".
                            intent.putExtra("type","2");
                            intent.putExtra("generic_type",activationResponse.getData().getType());
                            intent.putExtra("is_esport_child",activationResponse.getData().getIs_esport_child());
                            intent.putExtra("is_esport_parent",activationResponse.getData().getIs_esport_parent());
                            intent.putExtra("group_fundraiser_id",activationResponse.getData().getGroup_fundraiser_id());
                            intent.putExtra("group_fundraiser_name",activationResponse.getData().getGroup_fundraiser_name());
                            // Only the sizes of the participant list and the group fundraiser list
                            // are passed, as strings, not the lists themselves.
                            intent.putExtra("participants",String.valueOf(activationResponse.getData().getParticipants().size()));
                            intent.putExtra("group_fundraisers",String.valueOf(activationResponse.getData().getGroupFundraisers().size()));
                            startActivity(intent);
                            Log.d("response_parent",String.valueOf(activationResponse.getData().getIs_esport_parent()));
                            Log.d("response_child",String.valueOf(activationResponse.getData().getIs_esport_child()));
                        }
                    });
                }
            }
        });
    }


}
