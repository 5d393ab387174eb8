/*
 * Lets a user pick a fundraiser, then either a group fundraiser or a participant, confirm their
 * name and email, and go on to Stripepayment1 with the chosen ids. onCreate reads the stored login
 * session and the intent extras, wires placeholder layouts that turn into spinners when tapped,
 * and observes the fundraiser list from PersonalInfoViewModel. Choosing a fundraiser calls
 * groupfundraisers, which shows the group picker when groups exist and otherwise falls through to
 * getparticipants. The chosen ids live in string fields where "0" means nothing chosen, and the
 * continue button treats a placeholder that is still visible as a missing choice.
 */
package com.brarera.ui.renew;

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

public class RenewSubscriptionByOnline extends AppCompatActivity {


    PersonalInfoViewModel personalInfoViewModel;
    LocalDataStorage localDataStorage;

    FundRaiserAadapter fundRaiserAadapter;
    GroupFundRaiserAadapter groupFundRaiserAadapter;
    ParticipantAadapter participantAadapter;

    /**
     * These hold "0" until replaced; groupfundraiserid staying "0" is what tells the continue
     * button that no group was chosen.
     */
    String fundraiserid2="0";
    String participantid2="0";
    String groupfundraiserid="0";

    /**
     * Each list is indexed by spinner position in the selection listeners, so it must hold the
     * same items, in the same order, as that spinner's adapter.
     */
    List<Datum> datumList = new ArrayList<>();
    List<ParticipantDatum> participantDatumList = new ArrayList<>();
    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupfundraiser_datumList = new ArrayList<>();
    LinearLayout lay_f,lay_p,lay_gp;
    String activation_code,generictype,username,usermail,appname,theme,splashscreenimage,token,logo;
    FrameLayout spinner_fundraiser_lay,spinner_participant_lay,spinner_laygroupfundraisers;
    Spinner spinner_participants,spinner_fundraiser,spinner_gp;

    /**
     * A progress dialog that cannot be cancelled; it is shown before each network call and
     * dismissed in every callback path, so the user cannot act while a lookup is pending.
     */
    Dialog m_Dialog;

    ImageView back;

    LinearLayout laymain,continue_button;

    RenewByActivationCodeViewModel renewByActivationCodeViewModel;
    EditText usernamet,usermailtv;

    /**
     * Set by the spinner listeners from the selected item's id; "0" means no fundraiser or
     * participant is selected, and that value is also what gets sent to payment.
     */
    String fundraiser_id ="0";
    String participant_id ="0";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_subscription_by_online);
        // Resizes the layout for the soft keyboard and asks for the keyboard to be shown when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        renewByActivationCodeViewModel = ViewModelProviders.of(RenewSubscriptionByOnline.this).get(RenewByActivationCodeViewModel.class);
        localDataStorage=new LocalDataStorage(RenewSubscriptionByOnline.this);

        Intent intent=getIntent();

        // Must run after localDataStorage is created, and before the name and email fields are
        // filled, because it sets username and usermail from the stored login session.
        getconsumerdata();


        m_Dialog = new Dialog(RenewSubscriptionByOnline.this);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progressbar);
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        // getStringExtra gives null for an absent extra, so a missing fundraiser_id replaces the
        // "0" default of fundraiserid2 with null.
        try {
            activation_code=intent.getStringExtra("activation_code");
            fundraiserid2=intent.getStringExtra("fundraiser_id");
            generictype=intent.getStringExtra("generic_type");
        }catch (Exception e){}






        back=findViewById(R.id.back);
        spinner_fundraiser_lay=findViewById(R.id.layspfd);
        spinner_participant_lay=findViewById(R.id.laysppart);
        spinner_gp=findViewById(R.id.spgp);
        lay_gp=findViewById(R.id.laygp);
        spinner_laygroupfundraisers=findViewById(R.id.laygroupfundraisers);


        personalInfoViewModel = ViewModelProviders.of(RenewSubscriptionByOnline.this).get(PersonalInfoViewModel.class);


        lay_f=findViewById(R.id.layf);
        lay_p=findViewById(R.id.layp);
        laymain=findViewById(R.id.laymain);



        usernamet=findViewById(R.id.username_et);
        usermailtv=findViewById(R.id.email_et);


        // When the session could not supply a name or email, the field is filled from the
        // separately stored value instead.
        if (username == null) {
            usernamet.setText(localDataStorage.getusername());
        }else{
            usernamet.setText(username);

        }
        if (usermail == null) {
            usermailtv.setText(localDataStorage.getemail());
        }else{
            usermailtv.setText(usermail);

        }

        spinner_participants=findViewById(R.id.sppart);
        spinner_fundraiser=findViewById(R.id.spfd);
        continue_button=findViewById(R.id.continue_button);


        // The initial state shows the tappable placeholders and hides the spinners and the group
        // section; a placeholder's visibility then serves as the "not yet chosen" flag checked by
        // the continue button.
        spinner_fundraiser.setVisibility(View.GONE);
        spinner_fundraiser_lay.setVisibility(View.VISIBLE);
        spinner_gp.setVisibility(View.GONE);
        spinner_laygroupfundraisers.setVisibility(View.GONE);

        lay_p.setVisibility(View.VISIBLE);
        spinner_participant_lay.setVisibility(View.GONE);
        if (lay_p.getVisibility()==View.VISIBLE){
            spinner_participants.setVisibility(View.GONE);
        }

        if (lay_f.getVisibility()==View.VISIBLE){
            spinner_fundraiser.setVisibility(View.GONE);
        }


        // Tapping a placeholder replaces it with its spinner and opens the dropdown through
        // performClick; lay_f is never shown again in this class, while lay_p and lay_gp can be
        // shown again by the network callbacks.
        lay_p.setOnClickListener(view -> {

            spinner_participants.setVisibility(View.VISIBLE);
            lay_p.setVisibility(View.GONE);
            spinner_participants.performClick();

        });
        lay_f.setOnClickListener(view -> {

            spinner_fundraiser.setVisibility(View.VISIBLE);
            lay_f.setVisibility(View.GONE);

            spinner_fundraiser.performClick();

        });

        lay_gp.setOnClickListener(view -> {

            spinner_gp.setVisibility(View.VISIBLE);
            lay_gp.setVisibility(View.GONE);

            spinner_gp.performClick();

        });


        // Each inserted chunk is kept only if it is made entirely of letters and spaces; anything
        // else is replaced with nothing, so pasting "Ann2" inserts no characters at all, while
        // deletions arrive as an empty source and pass.
        usernamet.setFilters( new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        if(source.equals("")){
                            return source;
                        }if(source.toString().matches("[a-zA-Z ]+")){
                            return source;
                        }

                        return "";
                    }
                }
        });






        back.setOnClickListener(view -> {

            finish();

        });

        spinner_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Takes the id of the group at the selected position, for example position 1 of a
                // list whose second group has id 40 gives "40".
                groupfundraiserid= String.valueOf(groupfundraiser_datumList.get(position).getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_participants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                participant_id = String.valueOf(participantDatumList.get(position).getId());

                Log.d("p_id",participant_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_fundraiser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a fundraiser starts the group lookup, whose result decides whether the
                // group picker or the participant picker is shown next.
                fundraiser_id = String.valueOf(datumList.get(position).getId());


                groupfundraisers(fundraiser_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        /*get fundraiser*/

        personalInfoViewModel.getfundraiserdata(RenewSubscriptionByOnline.this).observe(RenewSubscriptionByOnline.this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> fundraiserResponses) {

                // The list field and the adapter are replaced on each emission, so the listener
                // above always indexes the list currently shown.
                datumList=fundraiserResponses;
                fundRaiserAadapter = new FundRaiserAadapter(getApplicationContext(), datumList);

                spinner_fundraiser.setAdapter(fundRaiserAadapter);

            }
        });



        // The checks run in order and only the first one that fails shows a green snackbar;
        // payment opens only when every placeholder is hidden, the email is non-empty and
        // generictype contains "no type", and if that last test fails the tap does nothing.
        continue_button.setOnClickListener(view -> {
            // Only the email field's emptiness is checked.
            String emailString=usermailtv.getText().toString();

            // A selected group fundraiser is sent as the fundraiser, the fundraiser as its group
            String fundraiserToSend=fundraiser_id;
            String groupToSend=groupfundraiserid;
            // Example: with fundraiser 12 and group 40 chosen, payment receives fundraiserid "40"
            // and groupfundraiserid "12"; with no group it receives fundraiserid "12" and
            // groupfundraiserid "0".
            if (!groupfundraiserid.equals("0")){

                fundraiserToSend=groupfundraiserid;
                groupToSend=fundraiser_id;

            }


            // lay_f is still visible only if the user never tapped the fundraiser placeholder.
            if (lay_f.getVisibility()==View.VISIBLE){
                Snackbar snackbar = Snackbar.make(laymain, "Please choose a Fundraiser.", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();
            }else if (emailString.isEmpty()){

                Snackbar snackbar = Snackbar.make(laymain, "Please Enter the mail", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();
            } else if (generictype.contains("no type")&&lay_f.getVisibility()==View.VISIBLE) {

                Snackbar snackbar = Snackbar.make(laymain, "Please select the fundraiser", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();

            } else if (lay_p.getVisibility()==View.VISIBLE) {
                Snackbar snackbar = Snackbar.make(laymain, "Please select the Participant", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();

            }else if (lay_gp.getVisibility()==View.VISIBLE){
                Snackbar snackbar = Snackbar.make(laymain, "Please choose a Group Participants", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();

            }else if (generictype.contains("no type")){
                // participant_id is "0" when the group path was taken or the fundraiser has no
                // participants.
                Intent intent1=new Intent(RenewSubscriptionByOnline.this,Stripepayment1.class);
                intent1.putExtra("fundraiserid",fundraiserToSend);
                intent1.putExtra("participantid",participant_id);
                intent1.putExtra("groupfundraiserid",groupToSend);
                startActivity(intent1);
            }


        });



    }

    /**
     * Fetches the groups of the chosen fundraiser through Retrofit and switches the screen to the
     * group picker when there are any, otherwise clears the group choice and loads participants
     * for the same fundraiser; a null body, a false success flag or a failed call only dismisses
     * the progress dialog.
     */
    private void groupfundraisers(String fundraiser_selected_id) {

        m_Dialog.show();

        ApiEndPoints apiService = new RetrofitClient().getInstance().create(ApiEndPoints.class);

        apiService.groupfundraisers(fundraiser_selected_id).enqueue(new Callback<GroupfundraiserResponse>() {
            @Override
            public void onResponse(Call<GroupfundraiserResponse> call, Response<GroupfundraiserResponse> response) {


                m_Dialog.dismiss();



                // success must be true and the body present before the data is used.
                if (response.body() != null && response.body().getSuccess()) {

                    if (!response.body().getData().isEmpty()) {


                        // The group path replaces the participant choice, so a participant picked
                        // for an earlier fundraiser is dropped and "0" is sent instead.
                        participant_id="0";


                        // The list must be replaced before the adapter is set so that the group
                        // listener indexes the new groups.
                        groupfundraiser_datumList=response.body().getData();

                        groupFundRaiserAadapter = new GroupFundRaiserAadapter(getApplicationContext(), response.body().getData());

                        spinner_gp.setAdapter(groupFundRaiserAadapter);
                        spinner_gp.setVisibility(View.GONE);
                        // Showing the lay_gp placeholder means the continue button keeps asking
                        // for a group until the user taps it and picks one.
                        lay_gp.setVisibility(View.VISIBLE);
                        spinner_gp.performClick();


                        // Hiding lay_p here lets the participant check on continue pass, since
                        // this path needs no participant.
                        spinner_participant_lay.setVisibility(View.GONE);
                        lay_p.setVisibility(View.GONE);


                        spinner_laygroupfundraisers.setVisibility(View.VISIBLE);




                    }else{


                        lay_gp.setVisibility(View.GONE);
                        spinner_laygroupfundraisers.setVisibility(View.GONE);
                        // Resetting the group id stops the continue button from swapping ids based
                        // on a group from an earlier fundraiser.
                        groupfundraiserid="0";

                        getparticipants(fundraiser_selected_id);
                    }

                }


            }

            @Override
            public void onFailure(Call<GroupfundraiserResponse> call, Throwable t) {

                m_Dialog.dismiss();


            }
        });

    }


    /**
     * Loads the participants of fundraiser fid and sets up the participant picker; the visibility
     * changes are made from the data before the success flag is checked, and a false flag only
     * shows a "no data" toast after them.
     */
    public void getparticipants(String fid){
        m_Dialog.show();

        ApiEndPoints apiService = new RetrofitClient().getInstance().create(ApiEndPoints.class);

        apiService.participants(fid).enqueue(new Callback<Participants>() {
            @Override
            public void onResponse(Call<Participants> call, Response<Participants> response) {


                m_Dialog.dismiss();
                // An error status gives no body and, like a failed call, only dismisses the dialog.
                if (response.body() == null) {
                    return;
                }
                // With no participants every participant view is hidden, so the lay_p check on
                // continue passes and participant_id "0" is sent.
                if (response.body().getData().isEmpty()) {
                    spinner_participant_lay.setVisibility(View.GONE);
                    lay_p.setVisibility(View.GONE);
                    spinner_participants.setVisibility(View.GONE);

                    participant_id="0";
                } else {
                    // With participants the placeholder is shown and the spinner hidden, so the
                    // user must tap lay_p and pick one before continuing.
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    lay_p.setVisibility(View.VISIBLE);

                    spinner_participants.setVisibility(View.GONE);

                }


                if (response.body().getSuccess() == true) {

                    // The existing list object is cleared and refilled rather than replaced, and
                    // the new adapter is built over it, so the spinner and its listener index the
                    // same items.
                    participantDatumList.clear();

                    participantDatumList.addAll(response.body().getData());


                    ParticipantAadapter aadapter = new ParticipantAadapter(RenewSubscriptionByOnline.this, participantDatumList);

                    spinner_participants.setAdapter(aadapter);



                } else {
                    Toast.makeText(RenewSubscriptionByOnline.this, "no data", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<Participants> call, Throwable t) {

                m_Dialog.dismiss();


            }
        });

    }


    /**
     * Reads the session string stored under "keylogin", parses it with Gson into a raw ArrayList,
     * and rebuilds it as a JSONArray so its first entry can be read as a JSONObject.
     */
    public void getconsumerdata(){
        Gson gson=new Gson();

        String login=localDataStorage.getloginsession().get("keylogin");
        ArrayList loginList = gson.fromJson(login,ArrayList.class);

        JSONArray array = new JSONArray(loginList);

        try{

            // Only the first entry is used; if the array is empty or a key is missing the
            // exception is caught and stops the reads there, so the fields read before it keep
            // their values and the later ones stay null, which makes onCreate fall back to
            // localDataStorage for the name or email.
            JSONObject jsonObject = array.getJSONObject(0);



            appname=jsonObject.getString("appname");
            theme=jsonObject.getString("theme");
            splashscreenimage=jsonObject.getString("splashscreenimage");
            token=jsonObject.getString("token");
            usermail=jsonObject.getString("email");
            username=jsonObject.getString("name");
            logo=jsonObject.getString("logo");





        }catch (Exception e){
        }


    }

}
