/*
 * Lets a user renew a subscription with an activation code by choosing the fundraiser, group
 * fundraiser and participant it applies to and entering an email. onCreate reads the signed-in
 * user's stored session and the launching intent's extras. The generic_type string and the esport
 * flags then decide which pickers are shown and whether group fundraisers or participants are
 * fetched straight away. Each picker sits behind a placeholder view: a tap swaps in the real
 * spinner, and a placeholder that is still visible means that choice is still open. The Retrofit
 * callbacks in groupfundraisers and getparticipants fill the spinners and change visibility, and
 * an empty group list falls through to a participant fetch. The chosen ids live in string fields
 * that start at "0", and the continue button checks the placeholders and the email before passing
 * those ids to the renewal view model.
 */
package com.brarera.ui.renew;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brarera.Adapters.FundRaiserAadapter;
import com.brarera.Adapters.GroupFundRaiserAadapter;
import com.brarera.Adapters.ParticipantAadapter;
import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Model.ApiResponses.Groupfundraisers.GroupfundraiserResponse;
import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.Model.ApiResponses.Participants.Participants;
import com.brarera.Model.ApiResponses.RenewbyActivationCodeResponse;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.R;
import com.brarera.ViewModel.PersonalInfoViewModel;
import com.brarera.ViewModel.RenewByActivationCodeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All selection state lives in fields shared by the listeners set up in onCreate and by the two
 * network callbacks, so every path reads and writes the same ids and views.
 */
public class RenewSubscriptionActivationPage extends AppCompatActivity {

    EditText usernamet,usermailtv;
    Spinner spinner_gp, spinner_participants, spinner_fundraiser;
    FrameLayout spinner_groupfundraisers_lay, spinner_participant_lay, spinner_fundraiser_lay;
    /**
     * Fundraiser id as received in the intent, and the id sent for the fundraiser type. The "0"
     * default is replaced in onCreate by the extra, which is null when the intent lacks it.
     */
    String fundraiserid2 = "0";
    String participantid2 = "0";
    /**
     * Group fundraiser id, where "0" means none chosen. The continue swap tests for "0", and
     * groupfundraisers resets the id to "0" when a fundraiser has no groups.
     */
    String groupfundraiserid = "0";
    LinearLayout continue_button;
    LinearLayout fundraisers_placeholder, participants_placeholder, groupFundraiser_placeholder;

    /**
     * Set by getconsumerdata from the stored login session; a value stays null if its key, or any
     * key read before it, is missing.
     */
    String appname, theme, splashscreenimage, token, usermail, username, logo;

    /**
     * Copied from the intent extras. The two size values are strings compared with "0" to tell
     * whether the fundraiser has group fundraisers or participants.
     */
    String intent_group_fundraiser_id, intent_participants_size, intent_group_fundraisers_size, intent_group_fundraiser_name;
    Boolean intent_is_esport_child, intent_is_esport_parent;

    RenewByActivationCodeViewModel renewByActivationCodeViewModel;
    LocalDataStorage localDataStorage;

    PersonalInfoViewModel personalInfoViewModel;
    /**
     * Each of these lists backs one spinner, and that spinner's onItemSelected indexes it by
     * position, so a list must always be the same list given to that spinner's adapter.
     */
    List<Datum> datumList = new ArrayList<>();
    List<ParticipantDatum> participantDatumList = new ArrayList<>();
    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupfundraiser_datumList = new ArrayList<>();
    ParticipantAadapter participantAadapter;
    FundRaiserAadapter fundRaiserAadapter;
    GroupFundRaiserAadapter groupFundRaiserAadapter;

    LinearLayout laymain;
    String fundraiser_name, activation_code, generictype;
    EditText groupfundraiser_et, fundraiser_et;
    /**
     * Fundraiser id chosen in the fundraiser spinner or copied from fundraiserid2; the generic
     * type sends this id.
     */
    String fundraiser_id = "0";
    /**
     * Stays "0" until a participant is picked, and is set back to "0" whenever a fetch leaves
     * nothing to pick.
     */
    String participant_id = "0";

    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_subscription_activation_page);
        // ADJUST_RESIZE shrinks the layout above the soft keyboard, and STATE_VISIBLE opens the
        // keyboard when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        spinner_gp = (Spinner) findViewById(R.id.spgp);
        groupFundraiser_placeholder = (LinearLayout) findViewById(R.id.laygp);
        spinner_groupfundraisers_lay = (FrameLayout) findViewById(R.id.laygroupfundraisers);


        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        renewByActivationCodeViewModel = ViewModelProviders.of(this).get(RenewByActivationCodeViewModel.class);
        localDataStorage = new LocalDataStorage(this);

        Intent intent = getIntent();

        // Must run after localDataStorage is created above, because it reads the login session
        // through it.
        getconsumerdata();
        // The catch stops at the first failing read, so every extra after that point keeps its
        // previous value.
        try {

            activation_code = intent.getStringExtra("activation_code");
            fundraiser_name = intent.getStringExtra("fundraiser_name");
            // getStringExtra returns null for a missing key, so the "0" default does not survive
            // an intent without this extra.
            fundraiserid2 = intent.getStringExtra("fundraiser_id");
            generictype = intent.getStringExtra("generic_type");

            // getBoolean gives false for a missing key. If the intent has no extras at all,
            // getExtras() returns null, and this line and every line after it in the block are
            // skipped.
            intent_is_esport_child = intent.getExtras().getBoolean("is_esport_child");
            intent_is_esport_parent = intent.getExtras().getBoolean("is_esport_parent");
            intent_group_fundraiser_id = intent.getStringExtra("group_fundraiser_id");
            intent_group_fundraiser_name = intent.getStringExtra("group_fundraiser_name");
            intent_participants_size = intent.getStringExtra("participants");
            intent_group_fundraisers_size = intent.getStringExtra("group_fundraisers");
        } catch (Exception e) {

        }

        groupfundraiser_et = (EditText) findViewById(R.id.groupfundraiser_et);
        fundraiser_et = (EditText) findViewById(R.id.fundraiser_et);
        back = (ImageView) findViewById(R.id.back);
        spinner_fundraiser_lay = (FrameLayout) findViewById(R.id.layspfd);
        spinner_participant_lay = (FrameLayout) findViewById(R.id.laysppart);


        personalInfoViewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);
        fundraisers_placeholder = (LinearLayout) findViewById(R.id.layf);
        participants_placeholder = (LinearLayout) findViewById(R.id.layp);
        laymain = (LinearLayout) findViewById(R.id.laymain);
        usernamet = (EditText) findViewById(R.id.username_et);
        usermailtv = (EditText) findViewById(R.id.email_et);

        // Falls back to the separately stored name when the session JSON did not yield one.
        if(this.username==null){
            usernamet.setText(localDataStorage.getusername());
        }else {
            usernamet.setText(this.username);
        }

        if(this.usermail==null){
            usermailtv.setText(localDataStorage.getemail());
        }else {
            usermailtv.setText(this.usermail);
        }


        // Hides the group field when no group name came in; later branches may show it again.
        if (intent_group_fundraiser_name == null) {
            groupfundraiser_et.setVisibility(View.GONE);
        }

        spinner_participants = (Spinner) findViewById(R.id.sppart);
        spinner_fundraiser = (Spinner) findViewById(R.id.spfd);
        continue_button = (LinearLayout) findViewById(R.id.continue_button);


        // The contains checks run in this order, so a type string holding both words, such as
        // "generic fundraiser", takes the fundraiser branch.
        if (generictype.contains("fundraiser")) {

            // For an esport parent the group count is checked first. A fundraiser that has groups
            // starts with the group fetch, and its participants are loaded only through the
            // fallback in groupfundraisers when the fetched group list is empty.
            if (intent_is_esport_parent == true) {

                if (!intent_group_fundraisers_size.equals("0")) {

                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    // The fundraiser is fixed from the intent and shown as text; the group picker
                    // appears only once the callback has data.
                    groupfundraisers(fundraiser_id);
                } else if (!intent_participants_size.equals("0")) {

                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    // Participants are fetched for the intent's fundraiser; the callback decides
                    // whether a participant picker appears.
                    getparticipants(fundraiserid2);
                } else if (intent_is_esport_child == true) {

                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_id = fundraiserid2;
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);
                } else if (intent_is_esport_child == false) {

                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);
                } else {
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    participants_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);

                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.GONE);

                    spinner_gp.setVisibility(View.GONE);

                    groupfundraiser_et.setVisibility(View.GONE);

                }
            } else if (intent_is_esport_parent == false) {

                // A child that is not a parent gets both the fundraiser and the group from the
                // intent and makes no network call. All placeholders are hidden and participant_id
                // stays "0", so continue goes straight to the email check.
                if (intent_is_esport_child == true) {

                    spinner_gp.setVisibility(View.GONE);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    participants_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);

                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.GONE);
                    fundraiser_id = fundraiserid2;
                    groupfundraiserid = intent_group_fundraiser_id;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    groupfundraiser_et.setVisibility(View.VISIBLE);
                    groupfundraiser_et.setText(intent_group_fundraiser_name);

                } else if (intent_is_esport_child == false) {

                    // The participant placeholder is shown before the list arrives, so continue
                    // keeps asking for a participant until the fetch either fills the spinner or
                    // hides the placeholder because the list is empty.
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);


                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);

                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);


                    fundraisers_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);

                    spinner_gp.setVisibility(View.GONE);
                    groupfundraiser_et.setVisibility(View.GONE);


                    getparticipants(fundraiserid2);
                } else {
                    fundraiser_id = fundraiserid2;
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);

                    fundraisers_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    fundraiser_et.setVisibility(View.GONE);

                    spinner_gp.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);

                    groupfundraiser_et.setVisibility(View.GONE);

                    getparticipants(fundraiserid2);
                }
            } else {
                spinner_fundraiser.setVisibility(View.GONE);
                spinner_fundraiser_lay.setVisibility(View.GONE);
                spinner_participant_lay.setVisibility(View.GONE);

                participants_placeholder.setVisibility(View.VISIBLE);
                fundraisers_placeholder.setVisibility(View.GONE);
                fundraiser_et.setVisibility(View.VISIBLE);
            }

        } else if (generictype.contains("generic")) {

            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);
            participants_placeholder.setVisibility(View.GONE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);

            spinner_gp.setVisibility(View.GONE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);
            groupFundraiser_placeholder.setVisibility(View.GONE);

        } else if (generictype.contains("no type")) {
            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);

            spinner_gp.setVisibility(View.GONE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);
            groupFundraiser_placeholder.setVisibility(View.GONE);

            participants_placeholder.setVisibility(View.VISIBLE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);
        }

        // Runs after every branch, including those that hide this field, so the field always holds
        // the intent's fundraiser name.
        fundraiser_et.setText(fundraiser_name);

        // While a placeholder is shown, its real spinner is hidden so that only one of the two
        // occupies the frame.
        if (participants_placeholder.getVisibility() == View.VISIBLE) {
            spinner_participants.setVisibility(View.GONE);
        }

        if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {
            spinner_fundraiser.setVisibility(View.GONE);
        }


        // Tapping a placeholder hides it, shows the spinner and opens its dropdown. Hiding the
        // placeholder is also what lets continue accept the choice.
        participants_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_participants.setVisibility(View.VISIBLE);
                participants_placeholder.setVisibility(View.GONE);
                spinner_participants.performClick();


            }
        });

        fundraisers_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                spinner_fundraiser.setVisibility(View.VISIBLE);
                fundraisers_placeholder.setVisibility(View.GONE);
                spinner_fundraiser.performClick();
            }
        });

        groupFundraiser_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                spinner_gp.setVisibility(View.VISIBLE);
                groupFundraiser_placeholder.setVisibility(View.GONE);
                spinner_gp.performClick();
            }
        });


        // A deletion passes an empty source and is kept. Any inserted chunk that is not made only
        // of letters and spaces is dropped whole, so pasting "Ann Lee" is kept but pasting "Ann 2"
        // inserts nothing.
        usernamet.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        }});


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The position indexes participantDatumList, which getparticipants assigns just before
        // attaching the matching adapter.
        spinner_participants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                participant_id = String.valueOf(participantDatumList.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The position indexes groupfundraiser_datumList, which groupfundraisers assigns together
        // with the spinner's adapter.
        spinner_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                groupfundraiserid = String.valueOf(groupfundraiser_datumList.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A fundraiser pick leads three ways: the generic type fetches group fundraisers for the
        // picked id, the fundraiser type fetches participants for the intent's fundraiserid2, and
        // every other type fetches participants for the picked id.
        spinner_fundraiser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                fundraiser_id = String.valueOf(datumList.get(i).getId());

                if (generictype.contains("fundraiser")) {
                    getparticipants(fundraiserid2);
                    fundraisers_placeholder.setVisibility(View.GONE);
                } else if (generictype.contains("generic")) {
                    groupfundraisers(fundraiser_id);
                } else {

                    getparticipants(fundraiser_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each emission replaces the list and builds a new adapter, so the spinner and datumList
        // always match for the position lookup above.
        personalInfoViewModel.getfundraiserdata(this).observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> datumList) {

                RenewSubscriptionActivationPage.this.datumList = datumList;
                fundRaiserAadapter = new FundRaiserAadapter(getApplicationContext(), RenewSubscriptionActivationPage.this.datumList);
                spinner_fundraiser.setAdapter(fundRaiserAadapter);
            }
        });

        // Checks the choices in a fixed order, swaps the ids when a group fundraiser applies, and
        // then hands the ids to the renewal view model.
        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String email = usermailtv.getText().toString();

                // Only the first visible placeholder is reported. For example, if both the
                // fundraiser and participant placeholders are showing, only the fundraiser message
                // appears.
                if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {

                    Snackbar snack = Snackbar.make(laymain, "Please choose a Fundraiser.", Snackbar.LENGTH_LONG);
                    View v = snack.getView();
                    v.setBackgroundResource(R.color.green);

                    snack.show();
                } else if (participants_placeholder.getVisibility() == View.VISIBLE) {

                    Snackbar snack = Snackbar.make(laymain, "Please select the Participant", Snackbar.LENGTH_LONG);
                    View v = snack.getView();
                    v.setBackgroundResource(R.color.green);

                    snack.show();
                } else if (groupFundraiser_placeholder.getVisibility() == View.VISIBLE) {

                    Snackbar snack = Snackbar.make(laymain, "Please choose a Group Participant.", Snackbar.LENGTH_LONG);
                    View v = snack.getView();
                    v.setBackgroundResource(R.color.green);

                    snack.show();
                } else if (email.isEmpty()) {

                    Snackbar snack = Snackbar.make(laymain, "Please Enter the mail", Snackbar.LENGTH_LONG);
                    View v = snack.getView();
                    v.setBackgroundResource(R.color.green);

                    snack.show();
                } else {
                    // swap the group fundraiser id with the fundraiser id once a group fundraiser is chosen
                    if ((intent_is_esport_parent == true || intent_is_esport_child == false)
                            && (intent_is_esport_parent == false || !intent_group_fundraisers_size.equals("0"))
                            && !groupfundraiserid.equals("0")) {
                        // Example: with fundraiserid2 "12" and the group "34", a fundraiser-type
                        // renewal sends "34" as the fundraiser and "12" as the group. The swap
                        // changes the fields themselves, so a second tap on continue swaps them
                        // back before sending.
                        if (generictype.contains("generic")) {
                            String fundraiserid_from_home = fundraiser_id;
                            fundraiser_id = groupfundraiserid;
                            groupfundraiserid = fundraiserid_from_home;
                        } else {
                            String fundraiserid_from_home = fundraiserid2;
                            fundraiserid2 = groupfundraiserid;
                            groupfundraiserid = fundraiserid_from_home;
                        }
                    }
                    // Arguments go in this order: group id, activation code, fundraiser id,
                    // participant id, email. The generic type sends the spinner-picked
                    // fundraiser_id, the fundraiser type sends the intent's fundraiserid2, and a
                    // type matching neither sends nothing.
                    if (generictype.contains("generic")) {
                        renewByActivationCodeViewModel.responseMutableLiveData(RenewSubscriptionActivationPage.this, groupfundraiserid, activation_code, fundraiser_id, participant_id, email).observe(RenewSubscriptionActivationPage.this, new Observer<RenewbyActivationCodeResponse>() {
                            @Override
                            public void onChanged(RenewbyActivationCodeResponse renewbyActivationCodeResponse) {
                            }
                        });
                    } else if (generictype.contains("fundraiser")) {
                        renewByActivationCodeViewModel.responseMutableLiveData(RenewSubscriptionActivationPage.this, groupfundraiserid, activation_code, fundraiserid2, participant_id, email).observe(RenewSubscriptionActivationPage.this, new Observer<RenewbyActivationCodeResponse>() {
                            @Override
                            public void onChanged(RenewbyActivationCodeResponse renewbyActivationCodeResponse) {
                            }
                        });
                    }
                }


            }
        });


    }

    /**
     * The parameter hides the field of the same name, so the request uses whatever id the caller
     * passes, not necessarily the field.
     */
    public void getparticipants(String fundraiserid2) {

        // Builds the endpoint from the shared Retrofit instance; enqueue runs the call off the
        // main thread and delivers the callback on the main thread.
        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);

        retrofit2.Call<Participants> participantsCall = apiEndPoints.participants(fundraiserid2);
        participantsCall.enqueue(new Callback<Participants>() {
            @Override
            public void onResponse(retrofit2.Call<Participants> call, Response<Participants> response) {

                // An error status gives no body and, like a failed call, leaves the screen as it was.
                if (response.body() == null) {
                    return;
                }
                // With no participants, all participant views are hidden and the id is reset, so
                // continue no longer stops at the participant step and sends "0".
                if (response.body().getData().isEmpty()) {

                    spinner_participant_lay.setVisibility(View.GONE);
                    participants_placeholder.setVisibility(View.GONE);
                    spinner_participants.setVisibility(View.GONE);
                    participant_id = "0";
                } else if ((intent_is_esport_child == false && intent_is_esport_parent == true && !intent_participants_size.equals("0") && intent_group_fundraisers_size.equals("0"))) {

                    // This case is an esport parent whose intent reported participants but no
                    // groups. It keeps the fundraiser as text, shows the participant placeholder
                    // and hides the group and fundraiser pickers.
                    fundraiser_et.setVisibility(View.VISIBLE);

                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);


                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraisers_placeholder.setVisibility(View.GONE);

                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);
                    spinner_participants.setVisibility(View.GONE);
                } else {

                    // Every other non-empty result shows the participant placeholder and hides the
                    // group picker.
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);
                    spinner_participants.setVisibility(View.GONE);

                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                }


                // Visibility above depends only on whether the data is empty; the success flag
                // only decides whether the spinner gets the data.
                if (response.body().getSuccess()) {


                    // The list is stored before the adapter is attached, so the selection listener
                    // always indexes the same data the spinner shows.
                    participantDatumList = response.body().getData();
                    ParticipantAadapter aadapter = new ParticipantAadapter(RenewSubscriptionActivationPage.this, participantDatumList);
                    spinner_participants.setAdapter(aadapter);
                } else {

                    Toast.makeText(RenewSubscriptionActivationPage.this, "no data", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Participants> call, Throwable t) {

            }
        });

    }

    /**
     * Reads the JSON string stored under "keylogin", turns it into a JSONArray and copies fields
     * from its first object into this activity's fields.
     */
    public void getconsumerdata() {

        String jsonpersonal_session = localDataStorage.getloginsession().get("keylogin");
        Gson gson = new Gson();
        // Gson turns the string into a list of maps, and the JSONArray constructor wraps each map
        // as a JSONObject so that getJSONObject(0) can read it.
        ArrayList personal_session_results = gson.fromJson(jsonpersonal_session, ArrayList.class);
        JSONArray loginArray = new JSONArray(personal_session_results);

        try {
            JSONObject loginObject = loginArray.getJSONObject(0);
            appname = loginObject.getString("appname");
            theme = loginObject.getString("theme");
            splashscreenimage = loginObject.getString("splashscreenimage");
            token = loginObject.getString("token");
            // The value is not kept, but a missing key still throws here and leaves email, name
            // and logo null. onCreate then falls back to LocalDataStorage for the name and email.
            loginObject.getString("refreshtoken");
            usermail = loginObject.getString("email");
            username = loginObject.getString("name");
            logo = loginObject.getString("logo");
        } catch (Exception e) {

        }

    }


    /**
     * Called from the esport parent branch in onCreate and from a generic fundraiser pick. The
     * parameter hides the fundraiser_id field, and the empty-list fallback also uses the
     * parameter.
     */
    private void groupfundraisers(String fundraiser_id) {

        ApiEndPoints apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);
        Call<GroupfundraiserResponse> getgroupfundraiser = apiEndPoints.groupfundraisers(fundraiser_id);

        getgroupfundraiser.enqueue(new Callback<GroupfundraiserResponse>() {
            @Override
            public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {
                // An error status gives no body and, like a failed call, changes nothing.
                if (response.body() == null) {
                    return;
                }
                // A non-empty list makes the group choice the next step, so every branch below
                // resets participant_id and hides the participant views.
                if (!response.body().getData().isEmpty()) {

                    // This branch and the next cover an esport parent that has groups, differing
                    // only in whether the intent reported participants, and they run the same
                    // steps. The last branch leaves both text fields as they were.
                    if ((intent_is_esport_child == false && intent_is_esport_parent == true && intent_participants_size.equals("0") && !intent_group_fundraisers_size.equals("0"))) {
                        participant_id = "0";
                        groupfundraiser_datumList = response.body().getData();
                        groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), response.body().getData());
                        spinner_gp.setAdapter(groupFundRaiserAadapter);
                        groupfundraiser_et.setVisibility(View.GONE);
                        fundraiser_et.setVisibility(View.VISIBLE);

                        spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                        spinner_fundraiser_lay.setVisibility(View.GONE);
                        spinner_participant_lay.setVisibility(View.GONE);
                        participants_placeholder.setVisibility(View.GONE);

                        spinner_gp.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.VISIBLE);

                        // Opens the group dropdown as soon as the list arrives.
                        spinner_gp.performClick();
                    } else if ((intent_is_esport_child == false && intent_is_esport_parent == true && !intent_participants_size.equals("0") && !intent_group_fundraisers_size.equals("0"))) {

                        participant_id = "0";
                        groupfundraiser_datumList = response.body().getData();
                        groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), response.body().getData());
                        spinner_gp.setAdapter(groupFundRaiserAadapter);
                        groupfundraiser_et.setVisibility(View.GONE);
                        fundraiser_et.setVisibility(View.VISIBLE);

                        spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                        spinner_fundraiser_lay.setVisibility(View.GONE);
                        spinner_participant_lay.setVisibility(View.GONE);
                        participants_placeholder.setVisibility(View.GONE);

                        spinner_gp.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.VISIBLE);

                        spinner_gp.performClick();
                    } else {
                        participant_id = "0";
                        groupfundraiser_datumList = response.body().getData();
                        groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), response.body().getData());
                        spinner_gp.setAdapter(groupFundRaiserAadapter);
                        spinner_gp.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.VISIBLE);
                        spinner_gp.performClick();
                        spinner_participant_lay.setVisibility(View.GONE);
                        participants_placeholder.setVisibility(View.GONE);

                        spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);

                    }
                } else {

                    // With no groups, the group picker is hidden and the id reset to "0", and the
                    // same fundraiser's participants are fetched instead.
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    groupfundraiserid = "0";


                    getparticipants(fundraiser_id);


                }
            }

            @Override
            public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {

            }
        });


    }
    /**
     * The system back action ends the screen the same way as the back icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
