/*
 * Lets the user change their password. On submit, isValid first checks the new password against
 * its confirmation and a set of strength rules. The fields are then checked for emptiness, and
 * only after that is ChangePasswordViewModel asked to send the old and new passwords. The response
 * message is shown in a Snackbar whether the change succeeded or not. isValid and the click
 * handler both use laymain as the Snackbar anchor, so it has to be bound in onCreate before any
 * click.
 */
package com.brarera.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Model.ApiResponses.ChangePasswordResponse;
import com.brarera.R;
import com.brarera.ViewModel.ChangePasswordViewModel;

import java.util.regex.Pattern;

public class ChangePassword extends AppCompatActivity {
    EditText oldpassword_et, newpassword_et, confirmpassword_et;
    /**
     * Read fresh from the input fields on each submit click.
     */
    String oldpassword, newpassword, confirmpassword;
    LinearLayout submitlay,laymain;
    ImageView back;
    ChangePasswordViewModel changePasswordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password2);
        changePasswordViewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        submitlay = findViewById(R.id.continue_button);
        laymain = findViewById(R.id.laymain);
        back = findViewById(R.id.back);
        oldpassword_et = findViewById(R.id.oldpassword_et);
        newpassword_et = findViewById(R.id.newpassword_et);
        confirmpassword_et = findViewById(R.id.cnfpasswordet);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newpassword = newpassword_et.getText().toString();
                oldpassword = oldpassword_et.getText().toString();
                confirmpassword = confirmpassword_et.getText().toString();
                // isValid runs every rule and returns false if any of them fails. The empty-field
                // checks below run only after it returns true.
                if (isValid(newpassword, confirmpassword))
                {
                    if (newpassword.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(laymain, "Enter your New password", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundResource(R.color.green);
                        snackbar.show();
                    }
                    else if (oldpassword.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(laymain, "Enter your Old password", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundResource(R.color.green);
                        snackbar.show();
                    }
                    else if (confirmpassword.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(laymain, "Please confirm you password", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundResource(R.color.green);
                        snackbar.show();
                    }
                    else {
                        // Observed with this activity as lifecycle owner, so the callback fires
                        // only while the screen is started and is dropped when it is destroyed.
                        changePasswordViewModel.changepasswor(ChangePassword.this,oldpassword,newpassword).observe(ChangePassword.this, new Observer<ChangePasswordResponse>() {
                            @Override
                            public void onChanged(ChangePasswordResponse changePasswordResponse) {
                                // Both branches show the server's message with the same styling,
                                // and a success does not close the screen.
                                if (changePasswordResponse.getSuccess()) {
                                    Snackbar snackbar = Snackbar.make(laymain, changePasswordResponse.getMessage(), Snackbar.LENGTH_LONG);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundResource(R.color.green);
                                    snackbar.show();
                                }
                                else {
                                    Snackbar snackbar = Snackbar.make(laymain, changePasswordResponse.getMessage(), Snackbar.LENGTH_LONG);
                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundResource(R.color.green);
                                    snackbar.show();
                                }


                            }
                        });

                    }

                }

            }
        });
    }
    /**
     * Checks pass against cnf and then against five strength rules, showing one Snackbar per
     * failure rather than stopping at the first. A newer Snackbar replaces the one on screen, so
     * the user ends up seeing the message for the last rule that failed. Example: Abcdefgh1 passes
     * length (9), uppercase, lowercase and digit, but has no special character, so false is
     * returned with that message.
     */
    public boolean isValid(String pass, String cnf)
    {
        boolean value = true;
        // Any character that is not a letter, digit or space counts as special.
        Pattern ptrSpl = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        // These ranges match ASCII letters only. An accented letter counts as neither upper nor
        // lower case, and ptrSpl treats it as special.
        Pattern ptrCap = Pattern.compile("[A-Z]");
        Pattern ptrLog = Pattern.compile("[a-z]");
        Pattern ptrDig = Pattern.compile("[0-9]");

        // The comparison is exact and case-sensitive, so an empty confirmation differs from any
        // non-empty password.
        if (!pass.equals(cnf)) {
            Snackbar snackbar = Snackbar.make(laymain, "Both Password & Confirm Password should be same", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.green);
            snackbar.show();
            value =false;
        }

       // The length must be 9 or more: Abcdef1! (8 characters) fails and Abcdefg1! (9 characters)
       // passes.
       if (!(pass.length() > 8)) {
            Snackbar snackbar = Snackbar.make(laymain, "Please enter a more than 8 letters password", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.green);
            snackbar.show();
           value =false;
        }
       // Letters, digits and spaces never satisfy this rule, while a character such as ! or _
       // does.
       if (!(ptrSpl.matcher(pass).find())) {
           Snackbar snackbar = Snackbar.make(laymain, "Please enter atleast one special character password", Snackbar.LENGTH_LONG);
           View sbView = snackbar.getView();
           sbView.setBackgroundResource(R.color.green);
           snackbar.show();
           value = false;
       }
        if (!ptrCap.matcher(pass).find()) {
            Snackbar snackbar = Snackbar.make(laymain, "Password must have atleast one uppercase letter", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.green);
            snackbar.show();
            value =false;
        }
        if (!ptrLog.matcher(pass).find()) {
            Snackbar snackbar = Snackbar.make(laymain, "Password must have atleast one lowercase letter", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.green);
            snackbar.show();
            value =false;
        }
        if (!ptrDig.matcher(pass).find()) {
            Snackbar snackbar = Snackbar.make(laymain, "Password must have atleast one digit character", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.green);
            snackbar.show();
            value =false;
        }

        return value;
    }


}
