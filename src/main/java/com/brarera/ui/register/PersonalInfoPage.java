/*
 * Drives a chained picker: the fundraiser list arrives from PersonalInfoViewModel as LiveData, and
 * each fundraiser choice either asks the view model for group fundraisers or loads participants.
 * Each LiveData observer replaces the backing list, sets the matching spinner's adapter and shows
 * or hides its frame and placeholder. The chosen ids live in three string fields that use "0" for
 * none and are reset whenever a higher choice changes. Name, email and password come from the
 * launching Intent, and the continue button checks picks and fields in a fixed order before
 * handing every value to the view model's user check.
 */
package com.brarera.ui.register;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.Adapters.FundRaiserAadapter;
import com.brarera.Adapters.GroupFundRaiserAadapter;
import com.brarera.Adapters.ParticipantAadapter;
import com.brarera.Model.ApiResponses.Fundraisers.Datum;
import com.brarera.Model.ApiResponses.Participants.ParticipantDatum;
import com.brarera.R;
import com.brarera.ViewModel.PersonalInfoViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Details page of the paid sign-up (Register type "1"). The user picks a fundraiser, then a group
 * fundraiser or a participant, enters a username and zip code, and the user check opens the
 * payment screen.
 */
public class PersonalInfoPage extends AppCompatActivity {
    ImageView back;
    PersonalInfoViewModel personalInfoViewModel;
    LinearLayout fundraisers_placeholder;
    LinearLayout laymain;
    LinearLayout participants_placeholder;
    LinearLayout groupFundraiser_placeholder;

    /**
     * Filled from the Intent extras in onCreate and passed through unchanged to the user check; no
     * password is typed on this page.
     */
    String name;
    String email;
    String password;

    /**
     * Selected ids as strings; "0" means none, and each is reset to "0" when the choice above it
     * changes, so an earlier pick does not carry over.
     */
    String fundraiser_id = "0";
    String participant_id = "0";
    String groupfundraiserid = "0";

    /**
     * Back the three spinners by position: adapter position i is looked up in the matching list,
     * so each list must be replaced together with its spinner's adapter.
     */
    List<Datum> datumList = new ArrayList<>();
    List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupfundraiser_datumList = new ArrayList<>();
    List<ParticipantDatum> participantDatumList = new ArrayList<>();

    Spinner spinner_participants;
    Spinner spinner_fundraiser;
    Spinner spinner_gp;

    EditText usernamet;
    EditText zipcodeet;

    /**
     * Frames for the participant and group pickers; the observers show or hide each as a whole.
     */
    FrameLayout spinner_participant_lay;
    FrameLayout spinner_groupfundraisers_lay;

    LinearLayout continue_button;
    LinearLayout login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_page);
        // ADJUST_RESIZE shrinks the layout above the keyboard so the fields and continue button
        // stay reachable; STATE_VISIBLE asks for the keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");

        back = findViewById(R.id.back);
        laymain = findViewById(R.id.laymain);
        fundraisers_placeholder = findViewById(R.id.layf);
        participants_placeholder = findViewById(R.id.layp);
        groupFundraiser_placeholder = findViewById(R.id.laygp);
        spinner_participant_lay = findViewById(R.id.laysppart);
        spinner_groupfundraisers_lay = findViewById(R.id.laygroupfundraisers);
        spinner_fundraiser = findViewById(R.id.spfd);
        spinner_gp = findViewById(R.id.spgp);
        spinner_participants = findViewById(R.id.sppart);
        usernamet = findViewById(R.id.username_et);
        zipcodeet = findViewById(R.id.zipcode_et);
        continue_button = findViewById(R.id.continue_button);
        login = findViewById(R.id.login);

        // Scoped to this activity, so the same view model and its LiveData survive a configuration
        // change.
        personalInfoViewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);

        // A tap on a placeholder swaps it for its spinner and opens the list. A placeholder that
        // is still visible means nothing has been picked from that list.
        fundraisers_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_fundraiser.setVisibility(View.VISIBLE);
                fundraisers_placeholder.setVisibility(View.GONE);
                // performClick opens the dropdown at once, so one tap both reveals the spinner and
                // expands its list.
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

        participants_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_participants.setVisibility(View.VISIBLE);
                participants_placeholder.setVisibility(View.GONE);
                spinner_participants.performClick();
            }
        });

        // Letters and spaces only, as on the activation-code sign-up page.
        usernamet.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Deletions arrive with an empty source and are let through.
                if (charSequence.equals("")) {
                    return charSequence;
                }
                // The whole inserted chunk is checked: typing "a" passes, while pasting "ab1"
                // inserts nothing because returning an empty string drops it all.
                if (charSequence.toString().matches("[a-zA-Z ]+")) {
                    return charSequence;
                }
                return "";
            }
        }});

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this page and returns to the screen that launched it.
                finish();
            }
        });

        // Setting an adapter makes a Spinner report position 0 as selected, so this runs once when
        // the list first arrives, loading the first fundraiser's groups or participants while the
        // fundraiser placeholder still shows.
        spinner_fundraiser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An esport-parent fundraiser leads to its group fundraisers; any other one to
                // its participants.
                fundraiser_id = String.valueOf(datumList.get(i).getId());
                // Clearing both dependent ids first keeps a pick made under another fundraiser
                // from being sent with this one.
                groupfundraiserid = "0";
                participant_id = "0";
                if (!datumList.get(i).getis_esport_parent()) {
                    spinner_groupfundraisers_lay.setVisibility(View.GONE);
                    groupFundraiser_placeholder.setVisibility(View.GONE);
                    // An empty group list makes the continue button skip the group requirement.
                    groupfundraiser_datumList = new ArrayList<>();
                    getparticipants(fundraiser_id);
                } else {
                    // The result arrives later through the group LiveData observed below, which
                    // then decides between groups and participants.
                    personalInfoViewModel.getgroupfundraisers(PersonalInfoPage.this, fundraiser_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes groupfundraiser_datumList, which the group observer sets
                // together with this spinner's adapter.
                groupfundraiserid = String.valueOf(groupfundraiser_datumList.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_participants.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes participantDatumList, which getparticipants sets together
                // with this spinner's adapter.
                participant_id = String.valueOf(participantDatumList.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        personalInfoViewModel.getfundraiserdata(PersonalInfoPage.this).observe(this,
                new Observer<List<Datum>>() {
                    @Override
                    public void onChanged(@Nullable List<Datum> fundraiser_response) {
                        // Replacing datumList before setting the adapter keeps spinner positions
                        // and list indices in step for the selection listener.
                        datumList = fundraiser_response;
                        spinner_fundraiser.setAdapter(new FundRaiserAadapter(getApplicationContext(), datumList));
                    }
                });

        // Group fundraisers of the chosen fundraiser. With none, its participants are loaded
        // instead; group and participant are exclusive.
        personalInfoViewModel.getgroupfundraiserslivedata().observe(this,
                new Observer<List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum>>() {
                    @Override
                    public void onChanged(@Nullable List<com.brarera.Model.ApiResponses.Groupfundraisers.Datum> groupfundraisers) {
                        groupfundraiser_datumList = groupfundraisers;
                        if (!groupfundraisers.isEmpty()) {
                            // Choosing among groups drops any participant pick and list, so the
                            // participant check at continue is skipped.
                            participant_id = "0";
                            participantDatumList = new ArrayList<>();
                            spinner_gp.setAdapter(new GroupFundRaiserAadapter(getApplicationContext(), groupfundraisers));
                            // The new spinner stays hidden behind its placeholder until tapped,
                            // which forces an explicit group choice before continue passes.
                            spinner_gp.setVisibility(View.GONE);
                            groupFundraiser_placeholder.setVisibility(View.VISIBLE);
                            spinner_groupfundraisers_lay.setVisibility(View.VISIBLE);
                            spinner_participant_lay.setVisibility(View.GONE);
                            participants_placeholder.setVisibility(View.GONE);
                        } else {
                            spinner_groupfundraisers_lay.setVisibility(View.GONE);
                            groupFundraiser_placeholder.setVisibility(View.GONE);
                            // With no groups the group id is cleared, and participants then load
                            // for the same fundraiser_id.
                            groupfundraiserid = "0";
                            getparticipants(fundraiser_id);
                        }
                    }
                });

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String usernameet = usernamet.getText().toString();
                final String zipcodeets = zipcodeet.getText().toString();

                // A chosen group fundraiser is sent as the fundraiser, and the fundraiser as its
                // group.
                String fundraiserToSend = fundraiser_id;
                String groupToSend = groupfundraiserid;
                // Example: fundraiser 12 with group 40 sends fundraiserToSend "40" and groupToSend
                // "12"; with no group it sends "12" and "0".
                if (!groupfundraiserid.equals("0")) {
                    fundraiserToSend = groupfundraiserid;
                    groupToSend = fundraiser_id;
                }

                // Checks run in this order and only the first failing one shows a snackbar; the
                // user check is called only when all of them pass.
                if (fundraisers_placeholder.getVisibility() == View.VISIBLE) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please choose a Fundraiser.", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (groupFundraiser_placeholder.getVisibility() == View.VISIBLE && !groupfundraiser_datumList.isEmpty()) {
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
                } else if (password.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please Enter the password", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else if (participants_placeholder.getVisibility() == View.VISIBLE && !participantDatumList.isEmpty()) {
                    Snackbar snackbar = Snackbar.make(laymain, "Please select the Participant", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundResource(R.color.green);
                    snackbar.show();
                } else {
                    // On success the repository opens StripePayment with these values.
                    personalInfoViewModel.usercheck(PersonalInfoPage.this, groupToSend, fundraiserToSend, participant_id, name, usernameet, password, zipcodeets, email);
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This page stays on the back stack, so Back from the login screen returns here.
                Intent intent = new Intent(PersonalInfoPage.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the participants of the given fundraiser and shows the participant picker when
     * there are any.
     */
    public void getparticipants(String ids) {
        // Observes the LiveData returned for these ids with this activity as owner, so updates
        // stop once the activity is destroyed.
        personalInfoViewModel.getparticipantsdata(PersonalInfoPage.this, ids).observe(this, new Observer<List<ParticipantDatum>>() {
            @Override
            public void onChanged(@Nullable List<ParticipantDatum> participants) {
                // The list is replaced before the adapter is set so that selection indices match
                // the new items.
                participantDatumList = participants;
                if (participants.isEmpty()) {
                    spinner_participant_lay.setVisibility(View.GONE);
                    participants_placeholder.setVisibility(View.GONE);
                    spinner_participants.setVisibility(View.GONE);
                    // An empty list clears participant_id and hides every participant view, so
                    // continue does not ask for a participant.
                    participant_id = "0";
                } else {
                    spinner_participants.setAdapter(new ParticipantAadapter(PersonalInfoPage.this, participantDatumList));
                    spinner_participant_lay.setVisibility(View.VISIBLE);
                    participants_placeholder.setVisibility(View.VISIBLE);
                    // As with groups, the spinner starts hidden behind its placeholder until the
                    // user taps it.
                    spinner_participants.setVisibility(View.GONE);
                }
            }
        });
    }
}
