package com.zalrovik.yourcontentapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. On the first run (no name saved in "MyData") it opens the first-run screen;
 * its buttons open the quote editor, the meme editor and the profile.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (!getSharedPreferences("MyData", MODE_PRIVATE).contains(MainActivity.USER_NAME))
            startActivity(new Intent(this, OneTimeActivity.class));

        findViewById(R.id.button_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MainActivity.class).putExtra("Activity", "Quote"));
            }
        });
        findViewById(R.id.button_meme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MainActivity.class).putExtra("Activity", "Meme"));
            }
        });
        findViewById(R.id.button_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            }
        });
    }
}
