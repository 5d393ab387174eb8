package com.brarera.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Model.ApiResponses.ForgotPasswordResponse;
import com.brarera.R;
import com.brarera.ViewModel.ForgetPasswordViewModel;

/**
 * Lets a user ask for a password reset email. The reset button's handler reads the typed address
 * and rejects it with a snackbar when it is empty, has no dot or fails isEmailValid. Otherwise it
 * sends the address through ForgetPasswordViewModel, and a successful response shows the server's
 * message as a toast. The back icon finishes the activity.
 */
public class ForgotPassword extends AppCompatActivity {

    ForgetPasswordViewModel forgetPasswordViewModel;
    EditText email_et;
    String email;
    ImageView back;
    LinearLayout linearLayout_reset;
    private LinearLayout laymain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password2);

        laymain = (LinearLayout) findViewById(R.id.laymain);
        back = (ImageView) findViewById(R.id.back);
        linearLayout_reset = (LinearLayout) findViewById (R.id.reset_button);
        email_et = (EditText) findViewById(R.id.email_et);

        forgetPasswordViewModel = ViewModelProviders.of(this).get(ForgetPasswordViewModel.class);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linearLayout_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read again on each click, so edits made after a rejection are
                // picked up.
                email = email_et.getText().toString();

                // Checks run in this order: empty, then containing a "." (a domain ending such as
                // .com or .org), then the platform email pattern.
                if (email.isEmpty()){
                    Snackbar snackbar = Snackbar.make(ForgotPassword.this.laymain,
                            "Please enter the email", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundResource(R.color.green );
                    snackbar.show();
                }

                else if(email.contains(".")){

                    if (isEmailValid(email)) {
                        // Each valid click starts a new request with its own observer.
                        forgetPasswordViewModel.forgotpassword(ForgotPassword.this, email).observe(ForgotPassword.this, new Observer<ForgotPasswordResponse>() {
                            @Override
                            public void onChanged(ForgotPasswordResponse forgotPasswordResponse) {

                                // A failed response shows nothing to the user.
                                if(forgotPasswordResponse.getSuccess()){

                                    Toast.makeText(ForgotPassword.this, forgotPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                }

                            }
                        });
                    }
                    else {
                        Snackbar snackbar = Snackbar.make(ForgotPassword.this.laymain,
                                "Please enter a valid email", Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundResource(R.color.green );
                        snackbar.show();
                    }

                }

                else {
                    Snackbar snackbar = Snackbar.make(ForgotPassword.this.laymain,
                            "Please enter a valid email", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundResource(R.color.green );
                    snackbar.show();
                }



            }
        });

    }

    boolean isEmailValid(CharSequence email) {
        // TextUtils.isEmpty covers both null and "", so the matcher only ever sees non-empty text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
