/*
 * Settings screen activity that only inflates the activity_settings layout and adds no behavior of
 * its own.
 */
package com.allanix.allinone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
