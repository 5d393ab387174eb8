/*
 * Collects name, email, password and its confirmation, checks them locally, and then asks
 * RegisterViewModel.getdata to check the account, carrying forward the signup context that arrived
 * as Intent extras. onCreate copies those extras into fields once; the continue handler reads the
 * form, runs the checks in a fixed order, and only after all pass subscribes to the LiveData that
 * getdata returns. When that LiveData emits, the value is not inspected: type "1" leads to
 * PersonalInfoPage and type "2" to PersonalInfoPage_Activation_Page, each given the name, email
 * and password plus every stored extra. isValid and isEmailValid hold the password and address
 * rules.
 */
package com.brarera.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Model.CheckUserEmail;
import com.brarera.R;
import com.brarera.ViewModel.RegisterViewModel;

import java.util.regex.Pattern;

public class Register extends AppCompatActivity {

    RegisterViewModel registerViewModel;
    EditText email_et, password_et, confirmpassword_et;
    EditText editText_name;
    String name;
    String email;
    LinearLayout continue_lay;
    LinearLayout laymain;
    /**
     * Picks the next screen once getdata emits: "1" or "2" open a page, and any other value leaves
     * the user on this screen.
     */
    String type;
    String activation_code;
    String fundraiser_id;

    String fundraiser_name;
    String group_fundraiser_id;
    String group_fundraiser_name;
    /**
     * Filled with Bundle.getBoolean, so an absent extra gives false instead of null.
     */
    Boolean is_esport_child;
    Boolean is_esport_parent;
    String participants;
    String group_fundraisers;
    LinearLayout login;
    ImageView back;

    /**
     * Overwritten by the extra in onCreate; an empty value is then replaced with "no type".
     */
    String generic_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        password_et = (EditText) findViewById(R.id.password_et);
        confirmpassword_et = (EditText) findViewById(R.id.confirmpassword_et);
        continue_lay = (LinearLayout) findViewById(R.id.continue_button);
        email_et = findViewById(R.id.email_et);
        editText_name=findViewById(R.id.name_et);
        laymain = (LinearLayout) findViewById(R.id.laymain);
        login = (LinearLayout) findViewById(R.id.login);
        back = (ImageView) findViewById(R.id.back);

        // Scoped to this activity, so the same RegisterViewModel instance is returned after a
        // configuration change.
        registerViewModel = ViewModelProviders.of(Register.this).get(RegisterViewModel.class);

        Intent intent = getIntent();
        // These extras are only passed on, to getdata or to the next page; generic_type is the
        // only one adjusted here.
        type = intent.getStringExtra("type");
        activation_code = intent.getStringExtra("activation_code");
        generic_type = intent.getStringExtra("generic_type");
        fundraiser_id = intent.getStringExtra("fundraiser_id");
        fundraiser_name = intent.getStringExtra("fundraiser_name");
        is_esport_child = intent.getExtras().getBoolean("is_esport_child");
        is_esport_parent = intent.getExtras().getBoolean("is_esport_parent");
        group_fundraiser_id = intent.getStringExtra("group_fundraiser_id");
        group_fundraiser_name = intent.getStringExtra("group_fundraiser_name");
        group_fundraisers = intent.getStringExtra("group_fundraisers");
        participants = intent.getStringExtra("participants");
        // LoginActivity and StarterActivity both send type "1" with an empty generic_type, so from
        // either screen getdata and the next page receive "no type".
        if (generic_type.equals("")) {
            generic_type = "no type";

        }

        // Only finishes this screen, returning to whichever activity opened it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts LoginActivity on top without finishing this screen.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Register.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        continue_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // name and email are kept in fields because the observer reads them after the
                // click has returned; password and confirm_password stay local, and the observer
                // captures password.
                name = editText_name.getText().toString();
                email = email_et.getText().toString();
                String password = password_et.getText().toString();
                String confirm_password = confirmpassword_et.getText().toString();
                // Checks run in this order and stop at the first failure: empty name, either
                // password empty, the password rules, empty email, a name shorter than three
                // characters, then the email format. For the name "Al" with a good password and
                // email, the empty check passes and the length check later shows the name message.
                if (name.isEmpty())
                {
                    Snackbar snacknotvalid = Snackbar.make(laymain, "Please Enter the Name", Snackbar.LENGTH_LONG);
                    View snackView = snacknotvalid.getView();
                    snackView.setBackgroundResource(R.color.green);
                    snacknotvalid.show();
                } else if (password.isEmpty() || confirm_password.isEmpty()) {
                    Snackbar snacknotvalid = Snackbar.make(laymain, "Please Enter the password", Snackbar.LENGTH_LONG);
                    View snackView = snacknotvalid.getView();
                    snackView.setBackgroundResource(R.color.green);
                    snacknotvalid.show();
                } else if (isValid(password, confirm_password)) {
                    if (email.isEmpty()) {
                        Snackbar snacknotvalid = Snackbar.make(laymain, "Please Enter your Email ", Snackbar.LENGTH_LONG);
                        View snackView = snacknotvalid.getView();
                        snackView.setBackgroundResource(R.color.green);
                        snacknotvalid.show();
                    }
                    else if (name.length()<3) {
                        Snackbar snacknotvalid = Snackbar.make(laymain, "Please Enter a valid name ", Snackbar.LENGTH_LONG);
                        View snackView = snacknotvalid.getView();
                        snackView.setBackgroundResource(R.color.green);
                        snacknotvalid.show();
                    }
                    else if (!isEmailValid(email)) {
                        Snackbar snacknotvalid = Snackbar.make(laymain, "Please Enter a valid Email", Snackbar.LENGTH_LONG);
                        View snackView = snacknotvalid.getView();
                        snackView.setBackgroundResource(R.color.green);
                        snacknotvalid.show();
                    } else {
                        // Each press that passes every check attaches a new observer, tied to this
                        // activity's lifecycle, to the LiveData that getdata returns; the emitted
                        // CheckUserEmail is never read, so any value, even null, moves the user
                        // on.
                        registerViewModel.getdata(Register.this, email, name, type, activation_code, generic_type, fundraiser_id, fundraiser_name, password).observe(Register.this, new Observer<CheckUserEmail>() {
                            @Override
                            public void onChanged(CheckUserEmail checkUserEmail) {
                                if (type.equals("1")) {
                                    Intent intent = new Intent(Register.this, PersonalInfoPage.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("email", email);
                                    intent.putExtra("type", type);
                                    intent.putExtra("activation_code", activation_code);
                                    intent.putExtra("generic_type", generic_type);
                                    intent.putExtra("fundraiser_id", fundraiser_id);
                                    intent.putExtra("fundraiser_name", fundraiser_name);
                                    intent.putExtra("password", password);
                                    // is_esport_child and is_esport_parent are boxed Booleans, so
                                    // this call resolves to the Serializable overload of putExtra,
                                    // not the boolean one.
                                    intent.putExtra("is_esport_child", is_esport_child);
                                    intent.putExtra("is_esport_parent", is_esport_parent);
                                    intent.putExtra("group_fundraiser_id", group_fundraiser_id);
                                    intent.putExtra("group_fundraiser_name", group_fundraiser_name);
                                    intent.putExtra("participants", participants);
                                    intent.putExtra("group_fundraisers", group_fundraisers);
                                    intent.putExtra("participants", participants);
                                    intent.putExtra("group_fundraisers", group_fundraisers);
                                    // This screen is not finished, so going back from the next
                                    // page returns to the filled form.
                                    startActivity(intent);
                                } else if (type.equals("2")) {
                                    Intent intent = new Intent(Register.this, PersonalInfoPage_Activation_Page.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("email", email);
                                    intent.putExtra("type", type);
                                    intent.putExtra("activation_code", activation_code);
                                    intent.putExtra("generic_type", generic_type);
                                    intent.putExtra("fundraiser_id", fundraiser_id);
                                    intent.putExtra("fundraiser_name", fundraiser_name);
                                    intent.putExtra("password", password);
                                    intent.putExtra("is_esport_child", is_esport_child);
                                    intent.putExtra("is_esport_parent", is_esport_parent);
                                    intent.putExtra("group_fundraiser_id", group_fundraiser_id);
                                    intent.putExtra("group_fundraiser_name", group_fundraiser_name);
                                    intent.putExtra("participants", participants);
                                    intent.putExtra("group_fundraisers", group_fundraisers);
                                    intent.putExtra("participants", participants);
                                    intent.putExtra("group_fundraisers", group_fundraisers);
                                    startActivity(intent);
                                }


                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses matches(), so the whole text must fit Patterns.EMAIL_ADDRESS; an address with a
     * trailing space, for example, fails.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Runs every check and shows a Snackbar for each one that fails, so several can show in turn.
     * Returns true only when all four flags are 1. hasLetterAndSpecial starts at 1 and is cleared
     * by any failing character-class check; the others start at 0 and are set on success.
     */
    public boolean isValid(String passwordhere, String passwordhere_confirm) {
        // One shared flag stands for three checks (special character, uppercase, lowercase), while
        // match, length and digit each have their own.
        int passwordsMatch = 0, longEnough = 0, hasLetterAndSpecial = 1, hasDigit = 0;
        if (!passwordhere.equals(passwordhere_confirm)) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Both Password & Confirm Password should be same", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();

        } else {
            passwordsMatch = 1;

        }
        // Any length under 9 fails, so at least nine characters are needed: "Abcdef1!" has eight
        // and is rejected, while "Abcdefg1!" passes this check.
        if (passwordhere.length() < 9) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Please enter a more than 8 letters password", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();
        } else {
            longEnough = 1;
        }
        Pattern pattern;
        Pattern pattern1;
        Pattern pattern2;
        Pattern pattern3;

        // Any character that is not a letter, a digit or a space counts as special; with
        // CASE_INSENSITIVE the class excludes A-Z as well, so "_" or "é" counts as special while a
        // space does not.
        pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        pattern1 = Pattern.compile("[A-Z]"); /*uppercase letter*/
        pattern2 = Pattern.compile("[a-z]"); /*lowercase letter*/
        pattern3 = Pattern.compile("[0-9]"); /*digit*/


        // find() scans the whole text, so a single matching character anywhere is enough.
        if (!pattern.matcher(passwordhere).find()) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Please enter atleast one special character password", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();
            // A failure here or in either letter-case check clears the shared flag, so the result
            // stays false until all three pass.
            hasLetterAndSpecial = 0;

        }
        if (!pattern1.matcher(passwordhere).find()) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Password must have atleast one uppercase letter", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();
            hasLetterAndSpecial = 0;
        }
        if (!pattern2.matcher(passwordhere).find()) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Password must have atleast one lowercase letter", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();
            hasLetterAndSpecial = 0;
        }
        // The digit check sets hasDigit, not hasLetterAndSpecial.
        if (!pattern3.matcher(passwordhere).find()) {
            Snackbar snacknotvalid = Snackbar.make(laymain, "Password must have atleast one digit character", Snackbar.LENGTH_LONG);
            View snackView = snacknotvalid.getView();
            snackView.setBackgroundResource(R.color.green);
            snacknotvalid.show();
        } else
            hasDigit = 1;


        // For "Passw0rd!x" with the same confirmation, the length is 10, "!" is special, "P" is
        // uppercase, lowercase letters are present and "0" is a digit, so all four flags are 1 and
        // true is returned; "Password12" fails only the special-character check and returns false.
        if (passwordsMatch == 1 && longEnough == 1 && hasLetterAndSpecial == 1 && hasDigit == 1)
            return true;
        else
            return false;

    }

}
