/*
 * Entry screen with three routes: the activation-code link opens ActivationPage, the sign-up area
 * opens Register for a type "1" signup, and the login button opens LoginActivity and finishes this
 * screen. Leaving by the back key takes two presses within two seconds: the first only sets a flag
 * and shows a hint, and the second finishes every activity below this one in the task that shares
 * its affinity.
 */
package com.brarera.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brarera.R;

public class StarterActivity extends AppCompatActivity {
    TextView  signup_actcode;
    ConstraintLayout laymain;
    private LinearLayout loginBtn;
    private LinearLayout laysub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter);
        loginBtn = findViewById(R.id.login_btn);
        laysub = (LinearLayout) findViewById(R.id.lay_sub);
        laymain = (ConstraintLayout) findViewById(R.id.laymain);
        signup_actcode=findViewById(R.id.signup_actcode);
        signup_actcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StarterActivity.this,ActivationPage.class);
                startActivity(intent);
            }
        });

        laysub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StarterActivity.this,Register.class);
                // These are the same extras as LoginActivity's purchase link, so Register turns
                // generic_type into "no type" and later opens PersonalInfoPage.
                intent.putExtra("type","1");
                intent.putExtra("generic_type","");
                startActivity(intent);
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarterActivity.this, LoginActivity.class);
                startActivity(intent);
                // This screen is finished here, so LoginActivity's back handling starts a fresh
                // StarterActivity instead of returning to this one.
                finish();
            }
        });


    }
    /**
     * Set by the first back press and cleared by the delayed Runnable 2000 ms later.
     */
    boolean doubbackpress=false;
    @Override
    public void onBackPressed() {
        if(doubbackpress){
            super. onBackPressed();
            // finishAffinity closes this activity and every activity below it in the current task
            // that shares its affinity, so the whole stack is left, not just this screen.
            ActivityCompat.finishAffinity( StarterActivity.this);
            return;
        }

        this.doubbackpress=true;

        Snackbar snack = Snackbar.make(laymain, "Please click back again to exit.", Snackbar.LENGTH_LONG);
        View view = snack.getView();
        view.setBackgroundResource(R.color.green);
        snack.show();

        // a second back press within two seconds exits
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-argument Handler posts to the looper of the thread that created it, the
                // main thread in onBackPressed, so the flag is reset on the same thread that reads
                // it.
                doubbackpress=false;
            }
        }, 2000);

    }

}
