/*
 * Offers two renewal paths: one click opens RenewSubscriptionByOnline with a fixed generic_type,
 * and the other opens ActivationPage1 to enter an activation code.
 */
package com.brarera.ui.renew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brarera.R;

public class RenewStarterpage extends AppCompatActivity {

    LinearLayout lay_rew_sub,lay_renew_activation;
    String name,email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_starterpage);
        lay_rew_sub = findViewById(R.id.lay_rew_sub);
        lay_renew_activation = findViewById(R.id.lay_renew_activation);

        lay_rew_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RenewStarterpage.this,RenewSubscriptionByOnline.class);
                // Uses a fixed generic_type, where ActivationPage1 passes on the type from its
                // activation response.
                intent.putExtra("generic_type","no type");
                startActivity(intent);

            }
        });

        lay_renew_activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RenewStarterpage.this,ActivationPage1.class);
                startActivity(intent);
            }
        });

    }

}
