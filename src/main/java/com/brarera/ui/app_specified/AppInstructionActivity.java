/*
 * First of two instruction screens. Its next card opens RedeemInstructionActivity and finishes
 * this screen, so back from the redeem screen does not return here.
 */
package com.brarera.ui.app_specified;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.brarera.R;

public class AppInstructionActivity extends AppCompatActivity {
    private CardView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_instruction);

        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(view -> {
            startActivity(new Intent(AppInstructionActivity.this, RedeemInstructionActivity.class));
            finish();
        });
    }
}
