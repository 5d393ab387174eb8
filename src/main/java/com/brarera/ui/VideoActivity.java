/*
 * Shows the activity_video layout and nothing more; no views are bound and no intent extras are
 * read.
 */
package com.brarera.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brarera.R;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
