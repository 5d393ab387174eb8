/*
 * Shows a username and password form, passes filled-in credentials to LoginViewModel.login, and
 * reacts to the LoginResponse that the view model publishes through loginLiveData. widgetInit
 * binds the views and attaches that observer once, before it wires the click handlers, so every
 * result is handled in one place whichever press caused it. A successful response either opens the
 * renewal screen when the account is expired, or saves the session data and tokens in
 * LocalDataStorage and opens AppSplashActivity. The back key, the back icon and the purchase link
 * lead to StarterActivity or Register rather than closing this screen.
 */
package com.brarera.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.LoginAPIResponse.LoginResponse;
import com.brarera.Network.NetworkConstants;
import com.brarera.R;
import com.brarera.ViewModel.LoginViewModel;
import com.brarera.ui.ForgotPassword;
import com.brarera.ui.app_specified.AppSplashActivity;
import com.brarera.ui.renew.RenewStarterpage;
import com.brarera.utils.EditTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    private EditText usernameEt, passwordEt;
    private LinearLayout loginButton;
    LoginViewModel loginViewModel;
    LinearLayout purchasenow;
    ImageView back;
    LinearLayout forgotpasslay;

    /**
     * Created in widgetInit with this activity as its context; the success path also builds
     * separate instances on the base context to write the two tokens.
     */
    LocalDataStorage localDataStorage;
    private LinearLayout laymain;
    private ProgressBar progressBar;

    /**
     * Starts StarterActivity instead of calling super, so the back key never finishes this
     * activity by itself.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StarterActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the form stays above it, and
        // STATE_VISIBLE asks for the keyboard to be shown on entering the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        widgetInit();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void widgetInit() {

        // Scoped to this activity, so the view model and the last value held in loginLiveData
        // survive a configuration change, and a recreated activity's new observer receives that
        // stored value again.
        loginViewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);

        purchasenow = findViewById(R.id.purchasenow);
        localDataStorage = new LocalDataStorage(this);
        usernameEt = (EditText) findViewById(R.id.username_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        loginButton = (LinearLayout) findViewById(R.id.login_button);
        laymain = (LinearLayout) findViewById(R.id.laymain);
        back = (ImageView) findViewById(R.id.back);
        progressBar = findViewById(R.id.progress_circular);
        forgotpasslay = (LinearLayout) findViewById(R.id.forgotpasslay);

        // Has to come after the views are bound, because registerLogin touches loginButton and
        // progressBar; it only attaches the observer and sends no request.
        registerLogin(usernameEt.getText().toString(), passwordEt.getText().toString());



        forgotpasslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(intent);
            }
        });



        purchasenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register turns the empty generic_type into "no type" and, for type "1", moves on
                // to PersonalInfoPage once its check emits.
                Intent intent = new Intent(LoginActivity.this, Register.class);
                intent.putExtra("type", "1");
                intent.putExtra("generic_type", "");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, StarterActivity.class);
                startActivity(intent);

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks stop at the first field that EditTextUtils reports as empty, so each
                // press shows at most one Snackbar, and the request is made only when neither
                // field is empty.
                if (EditTextUtils.isEmpty(usernameEt)) {
                    Snackbar snack = Snackbar.make(laymain, "Please enter the username", Snackbar.LENGTH_LONG);
                    snack.getView().setBackgroundResource(R.color.green);
                    snack.show();
                } else if (EditTextUtils.isEmpty(passwordEt)) {
                    Snackbar snack = Snackbar.make(laymain, "Please enter the password", Snackbar.LENGTH_LONG);
                    snack.getView().setBackgroundResource(R.color.green);
                    snack.show();
                } else {
                    // The activity and laymain go along with the credentials; the outcome comes
                    // back later through the loginLiveData observer, not as a return value.
                    loginViewModel.login(usernameEt.getText().toString(), passwordEt.getText().toString(), LoginActivity.this, laymain);
                }
            }
        });


    }

    /**
     * Observes with this activity as lifecycle owner, so values are delivered only while the
     * screen is at least started, and the subscription ends when it is destroyed.
     */
    private void registerLogin(String s, String s1) {
        loginButton.setClickable(false);
        progressBar.setVisibility(View.GONE);
        loginViewModel.loginLiveData.observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                progressBar.setVisibility(View.GONE);
                // A null value, such as the one the expired branch sets after opening renewal,
                // only re-enables the login button.
                if(loginResponse != null)
                {
                    // An unsuccessful response changes nothing beyond the progress bar already
                    // hidden above.
                    if(loginResponse.isSuccess())
                    {
                        loginButton.setClickable(true);
                        // Everything below is read before the expired check, so the response must
                        // carry data, app, tokens and fundraiser objects, even on the expired path
                        // that uses only name and email.
                        Boolean isExpired = loginResponse.getData().getIs_expired();
                        String app_name = loginResponse.getData().getApp().getName();
                        String themeColor = loginResponse.getData().getApp().getThemeColor();
                        // Image file names are joined to NetworkConstants.BASE_URL_IMAGE by plain
                        // string concatenation, so any path separator has to come from one of the
                        // two parts.
                        String splashScreenImg = NetworkConstants.BASE_URL_IMAGE + loginResponse.getData().getApp().getSplashScreenImageFile();

                        String token = loginResponse.getData().getTokens().getAccessToken();
                        String refreshToken = loginResponse.getData().getTokens().getRefreshToken();
                        String email = loginResponse.getData().getEmail();
                        String name = loginResponse.getData().getName_user();
                        String logo = NetworkConstants.BASE_URL_IMAGE + loginResponse.getData().getFundraiser().getLogoFile();
                        String fundraisername = loginResponse.getData().getFundraiser().getName();

                        if(isExpired)
                        {

                            Intent intent=new Intent(LoginActivity.this,RenewStarterpage.class);
                            startActivity(intent);
                            // Name and email remain stored for an expired account; the non-expired
                            // branch below sets both back to null.
                            localDataStorage.setusername(name);
                            localDataStorage.setemail(email);
                            // Handled: a recreated screen's observer must not open renewal again.
                            loginViewModel.loginLiveData.setValue(null);
                        }
                        else if(!isExpired)
                        {
                            loginButton.setClickable(true);
                            // The nine values go into one map wrapped in a one-element list, so
                            // Gson writes a JSON array holding a single object keyed appname,
                            // theme, splashscreenimage, token, refreshtoken, logo, email, name and
                            // fundraisername, and that string is what createloginsession receives.
                            HashMap<String, String> login_values = new HashMap<>();
                            login_values.put("appname", app_name);
                            login_values.put("theme", themeColor);
                            login_values.put("splashscreenimage", splashScreenImg);
                            login_values.put("token", token);
                            login_values.put("refreshtoken", refreshToken);
                            login_values.put("logo", logo);
                            login_values.put("email", email);
                            login_values.put("name", name);
                            login_values.put("fundraisername", fundraisername);
                            List<HashMap<String, String>> map = new ArrayList<>();
                            map.add(login_values);
                            Gson gson = new Gson();
                            List<HashMap<String, String>> loginValuesMapList = new ArrayList<>();
                            loginValuesMapList.addAll(map);
                            String finalJSONArray = gson.toJson(loginValuesMapList);
                            localDataStorage.createloginsession(finalJSONArray);
                            // Clears the two entries that the expired branch writes, so both are
                            // null after a normal login.
                            localDataStorage.setusername(null);
                            localDataStorage.setemail(null);
                            // Besides sitting inside the session JSON, each token is also stored
                            // on its own through a fresh LocalDataStorage on the base context.
                            new LocalDataStorage(getBaseContext()).setAccessToken(loginResponse.getData().getTokens().getAccessToken());
                            new LocalDataStorage(getBaseContext()).setrefreshToken(loginResponse.getData().getTokens().getRefreshToken());

                            startActivity(new Intent(LoginActivity.this, AppSplashActivity.class));
                            // Finishing removes the login screen, so the back key in the splash
                            // screen does not come back to this form.
                            LoginActivity.this.finish();
                        }

                    }
                }
                else{
                    loginButton.setClickable(true);
                }

            }
        });
    }

}
