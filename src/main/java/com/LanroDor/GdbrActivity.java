/*
 * Shows a static screen whose buttons open LanguesActivity, closing this screen, or open
 * PrivacyActivity on top of it.
 */
package com.LanroDor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class GdbrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdbr);

    }


    /**
     * finish() removes this screen from the back stack, so going back from the languages screen
     * does not return here.
     */
    public void goToEditions(View view) {
        startActivity(new Intent(GdbrActivity.this, LanguesActivity.class));
        finish();
    }

    public void goprivacy(View view) {
        startActivity(new Intent(GdbrActivity.this, PrivacyActivity.class));

    }
}
