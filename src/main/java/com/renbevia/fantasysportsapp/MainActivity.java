/*
 * Entry activity that starts WelcomeViewActivity and finishes itself at once, so Back from the
 * welcome screen does not return here.
 */
package com.renbevia.fantasysportsapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.fantasysports.activities.WelcomeViewActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, WelcomeViewActivity.class);
        startActivity(intent);
        finish();
    }
}
