/*
 * Runs the signup step that follows an activation code. It reads the user's details, fundraiser
 * ids and esport flags from the launching Intent, uses generic_type and those flags to pick which
 * fundraiser, group fundraiser and participant pickers to show, and submits the signup through
 * PersonalInfoViewModel. Each picker starts as a placeholder layout; tapping it swaps in its
 * Spinner and opens it, and Continue treats a placeholder that is still visible as "nothing chosen
 * yet". The Spinner listeners copy the chosen item's id into string fields, reading lists filled
 * by the fundraiser LiveData and by the Retrofit calls groupfundraisers() and getparticipants().
 * Those calls also turn pickers on or off according to what the server returns, and "0" marks an
 * id that has not been chosen.
 */
package com.brarera.ui.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Adapters.FundRaiserAadapter;
import com.brarera.Adapters.GroupFundRaiserAadapter;
import com.brarera.Adapters.ParticipantAadapter;
import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Model.ApiResponses.Groupfundraisers.GroupfundraiserResponse;
import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.Model.ApiResponses.Participants.Participants;
import com.brarera.Model.ApiResponses.SignupActivationCode;
import com.brarera.Network.ApiEndPoints;
import com.brarera.Network.RetrofitClient;
import com.brarera.R;
import com.brarera.ViewModel.PersonalInfoViewModel;
import com.brarera.utils.AppDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views, Intent values and chosen ids are fields because the anonymous listeners and Retrofit
 * callbacks below read and overwrite them after onCreate returns.
 */
public class PersonalInfoPage_Activation_Page extends AppCompatActivity {
    ImageView back;
    PersonalInfoViewModel personalInfoViewModel;
    /**
     * Shown in place of spinner_fundraiser until tapped; while it is visible, Continue stops with
     * a prompt to choose a fundraiser.
     */
    LinearLayout fundraisers_placeholder;
    LinearLayout laymain;
    LinearLayout participants_placeholder;
    LinearLayout groupFundraiser_placeholder;
    FundRaiserAadapter fundRaiserAadapter;
    GroupFundRaiserAadapter groupFundRaiserAadapter;
    EditText fundraiser_et;
    EditText groupfundraiser_et;

    String name;
    String email;
    String type;
    String generictype;
    String activation_code;
    String password;
    String fundraiser_name;

    /**
     * Fundraiser id taken from the Intent. onCreate replaces the "0" default with the extra, so it
     * becomes null when the Intent has no "fundraiser_id".
     */
    String fundraiserid2 = "0";
    String participantid2 = "0";
    /**
     * Chosen group fundraiser. "0" means none, and Continue swaps ids only when this holds
     * something other than "0".
     */
    String groupfundraiserid = "0";
    /**
     * Fundraiser id sent in generic mode. It is set by the fundraiser spinner, or copied from
     * fundraiserid2 in fundraiser mode.
     */
    String fundraiser_id = "0";
    /**
     * Stays "0" until a participant is picked, and is reset to "0" when the server returns no
     * participants or returns group fundraisers instead.
     */
    String participant_id = "0";

    /**
     * Backing lists for the three spinners. The item listeners look up ids by spinner position, so
     * each list must be replaced together with the adapter built from it.
     */
    List<Datum> datumList = new ArrayList<>();
    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupfundraiser_datumList = new ArrayList<>();
    List<ParticipantDatum> participantDatumList = new ArrayList<>();


    Spinner spinner_participants;
    Spinner spinner_fundraiser;
    Spinner spinner_gp;
    Dialog m_Dialog;
    /**
     * The two size values are counts passed as strings and are only ever compared with "0".
     */
    String intent_group_fundraiser_id;
    String intent_group_fundraiser_name;
    String intent_participants_size;
    String intent_group_fundraisers_size;

    /**
     * Read with Bundle.getBoolean, so a missing key gives false rather than null.
     */
    Boolean intent_is_esport_child;
    Boolean intent_is_esport_parent;


    EditText usernamet;
    EditText zipcodeet;


    EditText password_et;
    EditText confirmpassword_et;

    FrameLayout spinner_participant_lay;
    FrameLayout spinner_groupfundraisers_lay;
    FrameLayout spinner_fundraiser_lay;


    LinearLayout continue_button;
    LinearLayout login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_page__activation__page);
        // Resizes the layout when the keyboard opens, so the fields and the Continue button can
        // still be reached, and asks for the keyboard to be shown on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // One progress dialog shared by every request on this screen. It can't be cancelled by the
        // user, so only the request callbacks dismiss it.
        m_Dialog = new Dialog(this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        type = intent.getStringExtra("type");
        password = intent.getStringExtra("password");
        activation_code = intent.getStringExtra("activation_code");
        fundraiser_name = intent.getStringExtra("fundraiser_name");
        // This overwrites the "0" initialiser with the Intent's fundraiser id.
        fundraiserid2 = intent.getStringExtra("fundraiser_id");

        // getExtras() is read directly here, while the string extras go through getStringExtra.
        intent_is_esport_child = intent.getExtras().getBoolean("is_esport_child");
        intent_is_esport_parent = intent.getExtras().getBoolean("is_esport_parent");

        intent_group_fundraiser_id = intent.getStringExtra("group_fundraiser_id");
        intent_group_fundraiser_name = intent.getStringExtra("group_fundraiser_name");
        // Counts of participants and group fundraisers, used by the fundraiser-mode branches below
        // to decide which request to make.
        intent_participants_size = intent.getStringExtra("participants");
        intent_group_fundraisers_size = intent.getStringExtra("group_fundraisers");

        try{
            // generic_type drives all of the layout below. "fundraiser" is tested first, then
            // "generic", then "no type", so a value containing more than one of these follows the
            // first that matches.
            generictype = intent.getStringExtra("generic_type");
        }catch (Exception ignored){

        }


        back = findViewById(R.id.back);

        spinner_fundraiser_lay = findViewById(R.id.layspfd);
        spinner_participant_lay = findViewById(R.id.laysppart);
        spinner_groupfundraisers_lay = findViewById(R.id.laygroupfundraisers);

        personalInfoViewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);

        fundraisers_placeholder = findViewById(R.id.layf);

        participants_placeholder = findViewById(R.id.layp);

        groupFundraiser_placeholder = findViewById(R.id.laygp);

        fundraiser_et = findViewById(R.id.fundraiser_et);

        groupfundraiser_et = findViewById(R.id.groupfundraiser_et);

        laymain = findViewById(R.id.laymain);

        usernamet = findViewById(R.id.username_et);

        zipcodeet = findViewById(R.id.zipcode_et);

        password_et = findViewById(R.id.password_et);

        confirmpassword_et = findViewById(R.id.confirmpassword_et);

        spinner_participants = findViewById(R.id.sppart);

        spinner_fundraiser = findViewById(R.id.spfd);

        spinner_gp = findViewById(R.id.spgp);


        login = findViewById(R.id.login);


        continue_button = findViewById(R.id.continue_button);


        // Only one view of each placeholder/spinner pair should be visible at a time, so a spinner
        // is hidden when the layout shows its placeholder.
        if (participants_placeholder.getVisibility() == View.VISIBLE) {
            spinner_participants.setVisibility(View.GONE);
        }

        if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {
            spinner_fundraiser.setVisibility(View.GONE);
        }

        if (groupFundraiser_placeholder.getVisibility() == View.VISIBLE) {
            spinner_gp.setVisibility(View.GONE);
        }

        // Pre-fills the fundraiser name from the Intent; several fundraiser-mode branches below
        // set it again.
        fundraiser_et.setText(fundraiser_name);


        // The same swap is used for all three pickers: the spinner becomes visible, the
        // placeholder goes, and performClick opens the dropdown at once. After this, the hidden
        // placeholder tells Continue that a choice was made.
        participants_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_participants.setVisibility(View.VISIBLE);
                participants_placeholder.setVisibility(View.GONE);
                spinner_participants.performClick();
            }
        });

        fundraisers_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_fundraiser.setVisibility(View.VISIBLE);
                fundraisers_placeholder.setVisibility(View.GONE);
                spinner_fundraiser.performClick();
            }
        });

        groupFundraiser_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_gp.setVisibility(View.VISIBLE);
                groupFundraiser_placeholder.setVisibility(View.GONE);
                spinner_gp.performClick();
            }
        });


        // Accepts a typed or pasted chunk only if every character is a letter or a space. Pasting
        // "Ann Lee" goes through, while "Ann2" is rejected as a whole rather than trimmed to
        // "Ann".
        usernamet.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Deletions arrive as an empty source. Returning it unchanged lets the edit
                // through.
                if (charSequence.equals("")) {
                    return charSequence;
                }
                if (charSequence.toString().matches("[a-zA-Z ]+")) {
                    return charSequence;
                }
                // Returning "" replaces the inserted chunk with nothing, so the field keeps its
                // previous text.
                return "";
            }
        }});


        // Fundraiser mode: the fundraiser is fixed by the Intent and shown as read-only text, and
        // only the pickers below it are filled from the server.
        if (generictype.contains("fundraiser")) {

            if (intent_is_esport_parent) {

                // The esport parent's group fundraisers are requested first. If the server returns
                // none, groupfundraisers() falls back to requesting participants for the same id.
                if (!intent_group_fundraisers_size.equals("0")) {
                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);

                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    groupfundraisers(fundraiser_id);
                    Log.d("response1", "1");
                } else if (!intent_participants_size.equals("0")) {
                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);

                } else if (intent_is_esport_child) {
                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_id = fundraiserid2;
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);
                } else if (!intent_is_esport_child) {
                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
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
                    Log.d("response2", "3");

                }
            } else if (!intent_is_esport_parent) {
                // Both the fundraiser and the group fundraiser come from the Intent as text, and
                // groupfundraiserid is taken from it. No request is made, so participant_id stays
                // "0".
                if (intent_is_esport_child) {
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
                } else if (!intent_is_esport_child) {
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    spinner_gp.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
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


        }else if (generictype.contains("generic")){

            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);
            participants_placeholder.setVisibility(View.VISIBLE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);
            spinner_gp.setVisibility(View.GONE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);
            groupFundraiser_placeholder.setVisibility(View.GONE);
        }else if (generictype.contains("no type")){
            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);
            spinner_gp.setVisibility(View.GONE);
            groupFundraiser_placeholder.setVisibility(View.GONE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);
            participants_placeholder.setVisibility(View.VISIBLE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);

        }



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that launched it.
                finish();
            }
        });




        spinner_participants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes participantDatumList, which getparticipants() replaces
                // together with the adapter this spinner shows.
                participant_id = String.valueOf(participantDatumList.get(i).getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // In fundraiser mode this requests participants again after the branch above. The response
        // that arrives last decides which participant views stay visible. An esport parent with
        // group fundraisers is left out: its group path hides the participant views.
        if (generictype.contains("fundraiser") && (!intent_is_esport_parent || intent_group_fundraisers_size.equals("0"))) {
            getparticipants(fundraiserid2);
        }


        spinner_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen group fundraiser's id. This value is what enables the id swap
                // in Continue.
                groupfundraiserid = String.valueOf(groupfundraiser_datumList.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_fundraiser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the selected fundraiser, then loads either its participants or its group
                // fundraisers, depending on that item's esport-parent flag.
                fundraiser_id = String.valueOf(datumList.get(i).getId());
                // In fundraiser mode the requests use fundraiserid2, the Intent's fundraiser, not
                // the id just selected; generic mode uses the selected fundraiser_id.
                if (generictype.contains("fundraiser")) {
                    // A fundraiser that is not an esport parent has no group level, so any earlier
                    // group choice is cleared back to "0" and the group picker hidden.
                    if (!datumList.get(i).getis_esport_parent()) {
                        getparticipants(fundraiserid2);

                        fundraisers_placeholder.setVisibility(View.GONE);
                        spinner_groupfundraisers_lay.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.GONE);
                        groupfundraiserid = "0";


                    } else {
                        // An esport parent gets its group fundraisers loaded. If that list comes
                        // back empty, groupfundraisers() loads participants instead.
                        groupfundraisers(fundraiserid2);
                    }
                } else {
                    if (!datumList.get(i).getis_esport_parent()) {
                        getparticipants(fundraiser_id);

                        spinner_groupfundraisers_lay.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.GONE);
                        groupfundraiserid = "0";
                    } else {
                        groupfundraisers(fundraiser_id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        personalInfoViewModel.getfundraiserdata(PersonalInfoPage_Activation_Page.this).observe(this,
                new Observer<List<Datum>>() {
                    @Override
                    public void onChanged(@Nullable List<Datum> fundraiser_response) {
                        // Each emission replaces the list and builds a new adapter, keeping the
                        // positions used by the fundraiser spinner listener in step with what it
                        // shows.
                        datumList = fundraiser_response;
                        fundRaiserAadapter = new FundRaiserAadapter(getApplicationContext(), datumList);
                        spinner_fundraiser.setAdapter(fundRaiserAadapter);
                        Log.d("datumList", String.valueOf(datumList.size()));
                    }
                });


        continue_button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and only the first failing one shows a message:
                // fundraiser picker, group picker, zip code, password, participant picker, then
                // group picker again.
                final String usernameet = usernamet.getText().toString();
                final String zipcodeets = zipcodeet.getText().toString();



                if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please choose a Fundraiser.", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (groupFundraiser_placeholder.getVisibility() == View.VISIBLE&&!intent_group_fundraisers_size.equals("0")) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please choose a Group Participant", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (zipcodeets.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please Enter the zipcode", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (zipcodeets.length() > 5) {
                    Snackbar snackbar = Snackbar.make(laymain, "Invalid zipcode", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                }else if(password.isEmpty()){
                    Snackbar snackbar = Snackbar.make(laymain, "Please Enter the password", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (participants_placeholder.getVisibility() == View.VISIBLE&&!participantDatumList.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please select the Participant", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (groupFundraiser_placeholder.getVisibility() == View.VISIBLE&&!groupfundraiser_datumList.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please select the Group Participant", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                }
                else {
                    // Swap the fundraiser id with the chosen group fundraiser id
                    if ((intent_is_esport_parent || !intent_is_esport_child)
                            && (!intent_is_esport_parent || !intent_group_fundraisers_size.equals("0"))
                            && !groupfundraiserid.equals("0")) {
                        // The swap runs for an esport parent whose Intent lists group fundraisers,
                        // or for a user who is neither parent nor child, and only when a group id
                        // other than "0" is set. Generic mode swaps fundraiser_id and fundraiser
                        // mode swaps fundraiserid2. With fundraiser "12" and group "40", the
                        // request carries fundraiser "40" and group "40"'s slot gets "12". The
                        // swap writes back into the fields, so another tap that reaches here swaps
                        // them again.
                        if(generictype.contains("generic")){
                            String temp = fundraiser_id;
                            fundraiser_id = groupfundraiserid;
                            groupfundraiserid = temp;
                        }else{
                            String temp = fundraiserid2;
                            fundraiserid2 = groupfundraiserid;
                            groupfundraiserid = temp;
                        }
                    }

                    // A request is sent only when type contains "2". Generic mode sends
                    // fundraiser_id and fundraiser mode sends fundraiserid2; any other combination
                    // ends here without sending.
                    if (type.contains("2") && generictype.contains("generic")) {
                        m_Dialog.show();
                        // Each tap that gets this far starts a new request and adds a new observer
                        // to the LiveData it returns.
                        personalInfoViewModel.signupActivationCodeMutableLiveData(PersonalInfoPage_Activation_Page.this, groupfundraiserid, activation_code, fundraiser_id, participant_id, name, usernameet, password, zipcodeets, email).observe(PersonalInfoPage_Activation_Page.this, new Observer<SignupActivationCode>() {
                            @Override
                            public void onChanged(@Nullable SignupActivationCode signupActivationCode) {
                                // Shows the server's message as returned in the
                                // SignupActivationCode response.
                                Snackbar snackbar = Snackbar.make(laymain, signupActivationCode.getMessage(), Snackbar.LENGTH_LONG);
                                View view = snackbar.getView();
                                view.setBackgroundResource(R.color.green);
                                snackbar.show();
                            }
                        });
                        // The repository dismisses its own dialog when the request ends and never
                        // answers this observer, so this screen's dialog goes with that one.
                        AppDialog.m_Dialog.setOnDismissListener(dialog -> m_Dialog.dismiss());
                    } else if (type.contains("2") && generictype.contains("fundraiser")) {
                        m_Dialog.show();
                        // Same request as the generic branch, except that the fundraiser slot
                        // carries fundraiserid2, the Intent's fundraiser, possibly swapped above.
                        personalInfoViewModel.signupActivationCodeMutableLiveData(PersonalInfoPage_Activation_Page.this, groupfundraiserid, activation_code, fundraiserid2, participant_id, name, usernameet, password, zipcodeets, email).observe(PersonalInfoPage_Activation_Page.this, new Observer<SignupActivationCode>() {
                            @Override
                            public void onChanged(@Nullable SignupActivationCode signupActivationCode) {
                                Snackbar snackbar = Snackbar.make(laymain, signupActivationCode.getMessage(), Snackbar.LENGTH_LONG);
                                View view = snackbar.getView();
                                view.setBackgroundResource(R.color.green);
                                snackbar.show();
                            }
                        });
                        AppDialog.m_Dialog.setOnDismissListener(dialog -> m_Dialog.dismiss());
                    }


                }

            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LoginActivity without finishing this one, so Back returns to this form.
                Intent intent = new Intent(PersonalInfoPage_Activation_Page.this, LoginActivity.class);
                startActivity(intent);
            }
        });



    }





    /**
     * Loads the group fundraisers for a fundraiser. A non-empty result turns on the group picker
     * and hides the participant picker; an empty result hands over to getparticipants() for the
     * same id. Unlike getparticipants(), it shows no progress dialog.
     */
    private void groupfundraisers(String fundraiser_id) {
        // A new RetrofitClient is built for each call, and the endpoint interface is created from
        // it.
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiEndPoints apiEndPoints = retrofitClient.getInstance().create(ApiEndPoints.class);
        Call<GroupfundraiserResponse> groupfundraiserResponseCall = apiEndPoints.groupfundraisers(fundraiser_id);
        groupfundraiserResponseCall.enqueue(new Callback<GroupfundraiserResponse>() {
            @Override
            public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {
                // A null body, a reply with success false, or a network failure leaves every view
                // and field as it was.
                if (response.body() != null && response.body().getSuccess()) {
                    if(!response.body().getData().isEmpty()) {
                        // Clears any earlier participant choice, since this fundraiser is handled
                        // through group fundraisers instead.
                        participant_id = "0";
                        groupfundraiser_datumList = response.body().getData();
                        groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), response.body().getData());
                        spinner_gp.setAdapter(groupFundRaiserAadapter);
                        // The placeholder is shown and the spinner hidden, so Continue keeps
                        // asking for a group choice until the placeholder is tapped.
                        spinner_gp.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.VISIBLE);
                        spinner_gp.performClick();
                        spinner_participant_lay.setVisibility(View.GONE);
                        participants_placeholder.setVisibility(View.GONE);
                        spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                    }else {
                        // With no group fundraisers, groupfundraiserid returns to "0" so that
                        // Continue does not swap ids.
                        spinner_groupfundraisers_lay.setVisibility(View.GONE);
                        groupFundraiser_placeholder.setVisibility(View.GONE);
                        groupfundraiserid = "0";
                        getparticipants(fundraiser_id);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Fetches the participants for a fundraiser id and shows the participant picker only if there
     * are any. Several calls may overlap, for example from onCreate's branches and the re-request
     * after them, and the reply that arrives last decides the final visibility.
     */
    public void getparticipants(String ids) {
        RetrofitClient retrofitClient = new RetrofitClient();
        final ApiEndPoints apiEndPoints = retrofitClient.getInstance().create(ApiEndPoints.class);
        // All requests share one dialog, so when calls overlap the first reply dismisses it while
        // others are still pending.
        m_Dialog.show();
        Call<Participants> call = apiEndPoints.participants(ids);
        call.enqueue(new Callback<Participants>() {
            @Override
            public void onResponse(Call<Participants> call, Response<Participants> response) {
                m_Dialog.dismiss();
                // An error status gives no body, an unsuccessful reply may carry no data: like
                // onFailure, either leaves the views as they were.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                if (response.body().getData().isEmpty()) {
                    // No participants: every participant view is hidden and participant_id goes
                    // back to "0", so Continue does not ask for a participant.
                    spinner_participant_lay.setVisibility(View.GONE);
                    participants_placeholder.setVisibility(View.GONE);
                    spinner_participants.setVisibility(View.GONE);
                    participant_id = "0";
                } else {
                    // Participants exist: the placeholder is shown and the spinner stays hidden
                    // until the user taps the placeholder.
                    spinner_participant_lay.setVisibility(View.VISIBLE); 
                    participants_placeholder.setVisibility(View.VISIBLE);
                    spinner_participants.setVisibility(View.GONE);
                }
                // Visibility is set above whether or not success is true, but the list and adapter
                // are replaced only on success. A failed reply therefore keeps the previous list.
                if (response.body().getSuccess()) {
                    participantDatumList = response.body().getData();
                    ParticipantAadapter participantAadapter = new ParticipantAadapter(PersonalInfoPage_Activation_Page.this, participantDatumList);
                    spinner_participants.setAdapter(participantAadapter);
                } else {
                    // A reply with data but success false gets only this short notice; the spinner
                    // keeps its previous adapter.
                    Toast.makeText(PersonalInfoPage_Activation_Page.this, "no data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Participants> call, Throwable t) {
                // A network failure only closes the dialog; the pickers and ids stay as they were.
                m_Dialog.dismiss();
            }
        });
    }








}
