/*
 * Activity screen for renewing a subscription with an activation code. It reads the code, the
 * fundraiser and the esport flags from the launching Intent, and fills name and email from the
 * stored login session. It then shows or hides the fundraiser, group fundraiser and participant
 * pickers according to generic_type and those flags. Picker rows come from a LiveData of
 * fundraisers and two Retrofit calls, groupfundraisers and getparticipants, whose callbacks
 * rebuild the spinners and can chain: an empty group-fundraiser reply starts a participant load.
 * Selection listeners store the chosen ids as strings, and the continue button checks them before
 * handing them to RenewByActivationCodeViewModel.
 */
package com.brarera.ui.renew;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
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
import retrofit2.Retrofit;

/**
 * Holds all picker state in string id fields, where "0" stands for nothing to send and "-1" for
 * the prompt row still being selected.
 */
public class RenewSubscriptionActivationPage1 extends AppCompatActivity {

    EditText usernamet;
    ImageView back;
    Spinner spinner_fundraiser, spinner_participants,spinner_gp;
    EditText fundraiser_et,groupfundraiser_et;
    /**
     * Frames around the spinners; each branch of onCreate and the network callbacks decide which
     * of them is visible.
     */
    FrameLayout spinner_fundraiser_lay, spinner_participant_lay,spinner_groupfundraisers_lay;
    RenewByActivationCodeViewModel renewByActivationCodeViewModel;
    String activation_code;
    LinearLayout continue_button;
    String fundraiser_name;
    String generictype;
    Boolean intent_is_esport_parent,intent_is_esport_child;

    String intent_group_fundraisers_size;
    String intent_participants_size;
    String intent_group_fundraiser_name;
    String intent_group_fundraiser_id;
    LinearLayout laymain;
    PersonalInfoViewModel personalInfoViewModel;
    /**
     * While this is visible the user has not opened the fundraiser spinner yet, and the continue
     * button refuses to proceed.
     */
    LinearLayout fundraisers_placeholder;
    EditText usermailtv;
    /**
     * Fundraiser id from the Intent, overwritten in onCreate, and the id sent for the "fundraiser"
     * type; the swap in the continue handler may exchange it with groupfundraiserid.
     */
    String fundraiserid2 = "0";
    String participantid2 = "0";
    /**
     * "0" means no group fundraiser to send; "-1" comes from the prompt row and blocks the
     * continue button.
     */
    String groupfundraiserid="0";
    FundRaiserAadapter fundRaiserAadapter;
    ParticipantAadapter  participantAadapter;
    GroupFundRaiserAadapter groupFundRaiserAadapter;
    /**
     * Row 0 of the participant and group lists is a prompt row with id -1, inserted by the
     * callbacks before the server rows.
     */
    List<Datum> detailsmodelArrayList = new ArrayList<>();
    List<ParticipantDatum> participantdetailsmodelArrayList = new ArrayList<>();
    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupFundraiserdata = new ArrayList<>();

    /**
     * Fundraiser id used by the "generic" type, set from the fundraiser spinner or copied from
     * fundraiserid2.
     */
    String fundraiser_id = "0";
    String participant_id = "0";
    /**
     * Filled by getconsumerdata from the stored login session; any of them may stay null if
     * parsing stops early.
     */
    String appname,theme,splashscreenimage,token,usermail,username,logo;
    LocalDataStorage localDataStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_subscription_activation_page1);
        // ADJUST_RESIZE shrinks the layout above the soft keyboard and STATE_VISIBLE opens the
        // keyboard when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        spinner_gp = findViewById(R.id.spgp);
        spinner_groupfundraisers_lay = findViewById(R.id.laygroupfundraisers);


        renewByActivationCodeViewModel  = ViewModelProviders.of(this).get(RenewByActivationCodeViewModel.class);
        localDataStorage = new LocalDataStorage(this);
        Intent intent = getIntent();
        // Needs localDataStorage from the line above, and must run before the username and
        // usermail null checks below, which fall back to the LocalDataStorage getters when the
        // session parse left them null.
        getconsumerdata();

        // Any exception here is swallowed, so fields after the failing read keep their previous
        // values; getBoolean returns false when a key is absent but getExtras() is null when the
        // Intent has no extras.
        try {
            activation_code = intent.getStringExtra("activation_code");
            fundraiser_name = intent.getStringExtra("fundraiser_name");
            fundraiserid2 = intent.getStringExtra("fundraiser_id");
            generictype = intent.getStringExtra("generic_type");
            intent_is_esport_child = intent.getExtras().getBoolean("is_esport_child");
            intent_is_esport_parent = intent.getExtras().getBoolean("is_esport_parent");
            intent_group_fundraiser_id = intent.getStringExtra("group_fundraiser_id");
            intent_group_fundraiser_name = intent.getStringExtra("group_fundraiser_name");
            intent_participants_size = intent.getStringExtra("participants");
            intent_group_fundraisers_size = intent.getStringExtra("group_fundraisers");

        }catch (Exception e){

        }


        groupfundraiser_et = findViewById(R.id.groupfundraiser_et);
        fundraiser_et = findViewById(R.id.fundraiser_et);
        back = findViewById(R.id.back);
        spinner_fundraiser_lay = findViewById(R.id.layspfd);
        spinner_participant_lay = findViewById(R.id.laysppart);
        personalInfoViewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);
        fundraisers_placeholder = findViewById(R.id.layf);
        laymain = findViewById(R.id.laymain);
        usernamet = findViewById(R.id.username_et);
        usermailtv = findViewById(R.id.email_et);

        if(username == null){
            usernamet.setText(localDataStorage.getusername());
        }else{
            usernamet.setText(username);
        }

        if(usermail == null){
            usermailtv.setText(localDataStorage.getemail());
        }else{
            usermailtv.setText(usermail);
        }

        // Without a group fundraiser name from the Intent there is nothing to show in the fixed
        // group fundraiser field.
        if(intent_group_fundraiser_name == null){
            groupfundraiser_et.setVisibility(View.GONE);
        }
        spinner_participants = findViewById(R.id.sppart);
        spinner_fundraiser = findViewById(R.id.spfd);
        continue_button = findViewById(R.id.continue_button);



        // Types are matched with contains and in this order, so a value holding both "fundraiser"
        // and "generic" takes the fundraiser branch. For "fundraiser" the fundraiser is fixed from
        // the Intent and shown as text; for "generic" and "no type" the user picks it through the
        // placeholder.
        if (generictype.contains("fundraiser")) {
            if (intent_is_esport_parent == true) {
                // Counts arrive as strings and are compared with "0". For example
                // group_fundraisers "3" loads group fundraisers first, while "0" with participants
                // "5" goes straight to the participant load.
                if(!intent_group_fundraisers_size.equals("0")){
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_id = fundraiserid2;
                    // The group fundraiser callback decides which spinner shows, and loads
                    // participants instead when the server list is empty.
                    groupfundraisers(fundraiser_id);


                }else if(!intent_participants_size.equals("0")){
                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);

                }else if (intent_is_esport_child) {
                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_id = fundraiserid2;
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);
                }else if(!intent_is_esport_child){
                    fundraiser_id = fundraiserid2;
                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraiser_et.setVisibility(View.VISIBLE);
                    getparticipants(fundraiserid2);
                } else{
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupfundraiser_et.setVisibility(View.GONE);


                }


            }else if (intent_is_esport_parent != true){
                // A child that is not a parent gets both fundraiser and group fundraiser from the
                // Intent, so no network load is started and groupfundraiserid takes the Intent id
                // directly.
                if (intent_is_esport_child) {
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.GONE);
                    fundraiser_id =fundraiserid2;
                    groupfundraiserid = intent_group_fundraiser_id;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    groupfundraiser_et.setVisibility(View.VISIBLE);
                    groupfundraiser_et.setText(intent_group_fundraiser_name);
                } else if (!intent_is_esport_child) {

                    // Neither child nor parent: the fundraiser is fixed and only the participant
                    // spinner is offered for it.
                    fundraiser_id = fundraiserid2;
                    fundraiser_et.setVisibility(View.VISIBLE);
                    fundraiser_et.setText(fundraiser_name);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupfundraiser_et.setVisibility(View.GONE);

                    getparticipants(fundraiserid2);
                }else{
                    fundraiser_id = fundraiserid2;
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    fundraiser_et.setVisibility(View.GONE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupfundraiser_et.setVisibility(View.GONE);
                    getparticipants(fundraiserid2);
                }
            }else{
                spinner_fundraiser.setVisibility(View.GONE);
                spinner_fundraiser_lay.setVisibility(View.GONE);
                spinner_participant_lay.setVisibility(View.GONE);
                fundraisers_placeholder.setVisibility(View.GONE);
                fundraiser_et.setVisibility(View.VISIBLE);
            }



        } else if (generictype.contains("generic")) {
            // The spinner frame stays visible but the spinner itself is hidden, so the placeholder
            // inside it is what the user sees and taps.
            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);

        }else if(generictype.contains("no type")){

            spinner_fundraiser.setVisibility(View.GONE);
            spinner_fundraiser_lay.setVisibility(View.VISIBLE);
            spinner_groupfundraisers_lay.setVisibility(View.GONE);
            spinner_participant_lay.setVisibility(View.GONE);
            fundraiser_et.setVisibility(View.GONE);
        }

        // Set once more after the branches so every path shows the Intent fundraiser name, even
        // those that hide the field.
        fundraiser_et.setText(fundraiser_name);
        // A visible placeholder means no fundraiser has been picked, so the spinner stays hidden
        // behind it.
        if (fundraisers_placeholder.getVisibility() == View.VISIBLE){
            spinner_fundraiser.setVisibility(View.GONE);
        }


        // Tapping swaps the placeholder for the spinner and opens its dropdown at once; hiding the
        // placeholder is also what lets the continue check pass.
        fundraisers_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_fundraiser.setVisibility(View.VISIBLE);
                fundraisers_placeholder.setVisibility(View.GONE);
                spinner_fundraiser.performClick();

            }
        });

        // Accepts an inserted chunk only when every character is a letter or space, so typing
        // "Ann2" drops the "2" and pasting "Ann2" inserts nothing. An empty source is let through
        // so deletions still work.
        usernamet.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                // Deletions reach the filter with an empty source; returning it unchanged keeps
                // them.
                if (source.equals("")) {
                    return source;
                }
                String regex = "[a-zA-Z ]+";
                if (source.toString().matches(regex)) {

                    return source;
                }
                return "";
            }
        }});

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinner_participants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was built from, so position 0 is
                // the prompt row and yields "-1".
                participant_id = String.valueOf(participantdetailsmodelArrayList.get(i).getId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the participant spinner: position 0 is the prompt row with id
                // -1.
                groupfundraiserid = String.valueOf(groupFundraiserdata.get(i).getId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_fundraiser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Android also calls this when an adapter is first set, so position 0 starts a
                // load too. The "fundraiser" type reloads participants for the Intent id
                // fundraiserid2, "generic" loads group fundraisers for the picked id, and any
                // other type loads participants for the picked id.
                fundraiser_id = String.valueOf(detailsmodelArrayList.get(i).getId());
                if(generictype.contains("fundraiser")){
                    getparticipants(fundraiserid2);
                    fundraisers_placeholder.setVisibility(View.GONE);
                }else if(generictype.contains("generic")){
                    groupfundraisers(fundraiser_id);
                }else {
                    getparticipants(fundraiser_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        personalInfoViewModel.getfundraiserdata(this).observe(this,new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> values) {
                // The field is replaced rather than filled, so the spinner listener always indexes
                // the latest list.
                detailsmodelArrayList = values;
                fundRaiserAadapter = new FundRaiserAadapter(getApplicationContext(), detailsmodelArrayList);
                spinner_fundraiser.setAdapter(fundRaiserAadapter);
            }
        });

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = usermailtv.getText().toString();
                // Checks run in order and only the first failing one shows a snackbar: fundraiser
                // picked, participant prompt row, group prompt row, then empty email.
                if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please choose a Fundraiser.", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else   if (participant_id.equals("-1")) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please select the Participant", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else if (groupfundraiserid.equals("-1")) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please choose a Group Fundraiser.", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();

                } else if (email.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please Enter the mail", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundResource(R.color.green);
                    snackbar.show();
                }else {
                    // When a group fundraiser was chosen, swap it with the fundraiser id before sending
                    if( (intent_is_esport_parent||!intent_is_esport_child )&& (!intent_is_esport_parent || !intent_group_fundraisers_size.equals("0")) && !groupfundraiserid.equals("0")){
                        String temp  = "0";
                        // The generic path sends fundraiser_id, so that is the value exchanged;
                        // the fundraiser path sends fundraiserid2.
                        if (generictype.contains("generic")){
                             temp = fundraiser_id;
                            fundraiser_id = groupfundraiserid;
                            groupfundraiserid = temp;
                        }else {
                            temp = fundraiserid2;
                            fundraiserid2 = groupfundraiserid;
                            groupfundraiserid = temp;
                        }

                    }
                    // Only "generic" and "fundraiser" send a request; for "no type" a press that
                    // passes validation sends nothing. The observers leave the response unhandled
                    // here.
                    if (generictype.contains("generic")) {

                        renewByActivationCodeViewModel.responseMutableLiveData(RenewSubscriptionActivationPage1.this, groupfundraiserid
                                , activation_code, fundraiser_id, participant_id,email).observe(RenewSubscriptionActivationPage1.this, new Observer<RenewbyActivationCodeResponse>() {
                            @Override
                            public void onChanged(RenewbyActivationCodeResponse renewbyActivationCodeResponse) {

                            }
                        });

                    } else if (generictype.contains("fundraiser")) {

                        renewByActivationCodeViewModel.responseMutableLiveData(RenewSubscriptionActivationPage1.this, groupfundraiserid
                                , activation_code, fundraiserid2, participant_id,email).observe(RenewSubscriptionActivationPage1.this, new Observer<RenewbyActivationCodeResponse>() {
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
     * Clears the list synchronously, then fills it from an async call whose Retrofit callback runs
     * on the main thread and may change visibility of several layouts. Repeated calls each clear
     * the same list, so overlapping replies can each add a prompt row and their data.
     */
    public void getparticipants(String id){
        participantdetailsmodelArrayList.clear();
        RetrofitClient retrofitClient = new RetrofitClient();
        Retrofit retrofit = retrofitClient.getInstance();

        ApiEndPoints apiEndPoints = retrofit.create(ApiEndPoints.class);

        Call<Participants> call = apiEndPoints.participants(id);
        call.enqueue(new Callback<Participants>() {
            @Override
            public void onResponse(Call<Participants> call, Response<Participants> response) {
                // An error status gives no body and, like a failed call, changes nothing.
                if (response.body() == null) {
                    return;
                }
                // The prompt row is added even when the server list is empty; the spinner is
                // hidden in that case.
                ParticipantDatum d = new ParticipantDatum();
                d.setName("Select the Participants");
                d.setId(-1);
                participantdetailsmodelArrayList.add(0,d);

                // With no participants, participant_id is reset to "0" so the "-1" check in the
                // continue handler cannot block.
                if (response.body().getData().isEmpty()) {
                    spinner_participant_lay.setVisibility(View.GONE);
                    spinner_participants.setVisibility(View.GONE);
                    participant_id = "0";
                }
                else if((!intent_is_esport_child && intent_is_esport_parent && !intent_participants_size.equals("0")&& intent_group_fundraisers_size.equals("0"))){
                    fundraiser_et.setVisibility(View.VISIBLE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    spinner_fundraiser_lay.setVisibility(View.GONE);
                    fundraisers_placeholder.setVisibility(View.GONE);
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    spinner_participants.setVisibility(View.VISIBLE);
                    Log.d("BLOACK","block1");

                }else {
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    spinner_participants.setVisibility(View.VISIBLE);
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                }
                // When success is false the list holds only the prompt row but the spinner keeps
                // its previous adapter, and a toast is shown.
                if (response.body().getSuccess()){
                    participantdetailsmodelArrayList.addAll( response.body().getData());
                    participantAadapter = new ParticipantAadapter(RenewSubscriptionActivationPage1.this, participantdetailsmodelArrayList);
                    spinner_participants.setAdapter(participantAadapter);
                }else{
                    Toast.makeText(RenewSubscriptionActivationPage1.this, "no data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Participants> call, Throwable t) {

            }
        });

    }

    /**
     * The session holds a JSON array string under "keylogin"; Gson turns it into a list of maps,
     * which is wrapped in a JSONArray and its first element read. getString throws on a missing
     * key, the catch swallows it, and every field after that key stays as it was. Because "email"
     * is read before "name", a session without "name" still yields usermail.
     */
    public void getconsumerdata(){
        String json = localDataStorage.getloginsession().get("keylogin");
        Gson gson = new Gson();
        ArrayList loginModelList = gson.fromJson(json, ArrayList.class);

        JSONArray jsonArray = new JSONArray(loginModelList);

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            appname = jsonObject.getString("appname");
            theme = jsonObject.getString("theme");
            splashscreenimage = jsonObject.getString("splashscreenimage");
            token = jsonObject.getString("token");
            // The value is discarded, but a missing "refreshtoken" still stops the reads of email,
            // name and logo.
            jsonObject.getString("refreshtoken");
            usermail = jsonObject.getString("email");
            username = jsonObject.getString("name");
            logo = jsonObject.getString("logo");
        }catch (Exception  e){

        }
    }

   /**
    * Loads the group fundraisers of one fundraiser into groupFundraiserdata behind a prompt row
    * with id -1. When the server list is empty it falls back to loading participants for the same
    * fundraiser.
    */
   private void groupfundraisers(String fundraiserid){
       groupFundraiserdata.clear();
       RetrofitClient retrofitClient = new RetrofitClient();
       Retrofit retrofit = retrofitClient.getInstance();

       ApiEndPoints apiEndPoints = retrofit.create(ApiEndPoints.class);
       Call<GroupfundraiserResponse> call = apiEndPoints.groupfundraisers(fundraiserid);
       call.enqueue(new Callback<GroupfundraiserResponse>() {
           @Override
           public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {

               // An error status gives no body and, like a failed call, changes nothing.
               if (response.body() == null) {
                   return;
               }
               com.brarera.Model.ApiResponses.Groupfundraisers.Datum d = new  com.brarera.Model.ApiResponses.Groupfundraisers.Datum();
               d.setmName("Select the Group Fundrisers");
               d.setmId(-1L);
               groupFundraiserdata.add(0,d);
               // Server rows are appended before the emptiness check, so the list holds at least
               // the prompt row.
               groupFundraiserdata.addAll(response.body().getData());
               if (!response.body().getData().isEmpty()){
                   if (!intent_is_esport_child && intent_is_esport_parent && intent_participants_size.equals("0") && !intent_group_fundraisers_size.equals("0")){
                       // With a group spinner shown, participant_id is set to "0" so only the
                       // group prompt row can block the continue button.
                       participant_id = "0";
                       groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), groupFundraiserdata);
                       spinner_gp.setAdapter(groupFundRaiserAadapter);
                       groupfundraiser_et.setVisibility(View.GONE);
                       fundraiser_et.setVisibility(View.VISIBLE);
                       spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                       spinner_fundraiser_lay.setVisibility(View.GONE);
                       spinner_participant_lay.setVisibility(View.GONE);
                       spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);

                   }else if (!intent_is_esport_child && intent_is_esport_parent && !intent_participants_size.equals("0") && !intent_group_fundraisers_size.equals("0")){
                       participant_id = "0";
                       groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), groupFundraiserdata);
                       spinner_gp.setAdapter(groupFundRaiserAadapter);
                       groupfundraiser_et.setVisibility(View.GONE);
                       fundraiser_et.setVisibility(View.VISIBLE);
                       spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                       spinner_fundraiser_lay.setVisibility(View.GONE);
                       spinner_participant_lay.setVisibility(View.GONE);
                       spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                   }else{
                       participant_id = "0";
                       groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), groupFundraiserdata);
                       spinner_gp.setAdapter(groupFundRaiserAadapter);
                       spinner_participant_lay.setVisibility(View.GONE);
                       spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                   }

               }else{
                   spinner_groupfundraisers_lay.setVisibility(View.GONE);
                   // Reset so the continue handler neither blocks on "-1" nor swaps ids.
                   groupfundraiserid = "0";
                   getparticipants(fundraiserid);

               }
           }

           @Override
           public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {

           }
       });

   }

    @Override
    public void onBackPressed() {
        finish();
    }
}
