/*
 * Second instruction screen, reached from AppInstructionActivity. Its next text button opens
 * HomeActivity and finishes this screen, so neither instruction screen is left in the back stack
 * for back navigation.
 */
package com.brarera.ui.app_specified;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarera.R;
import com.brarera.ui.home.HomeActivity;

public class RedeemInstructionActivity extends AppCompatActivity {

    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_instruction);

        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(view -> {
            startActivity(new Intent(RedeemInstructionActivity.this, HomeActivity.class));
            finish();
        });
    }
}
