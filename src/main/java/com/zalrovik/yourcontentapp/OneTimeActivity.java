/*
 * Shows a one-button start screen that opens EditProfileActivity, and on every resume (API 23 and
 * up) asks for external storage read and write together if either is missing. When the permission
 * answer comes back with at least one result and a permission is still not granted, it wipes the
 * app's user data and recreates itself, so the request happens again. Pressing back closes the
 * whole task.
 */
package com.zalrovik.yourcontentapp;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class OneTimeActivity extends AppCompatActivity {

    /**
     * Checked together by notPermission and requested as one batch, so the user sees both prompts
     * in one request.
     */
    public static final String[] PERMISSIONS = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched in onRequestPermissionsResult so results of any other request are ignored.
     */
    private static final int REQUEST_PERMISSION = 1234;
    MaterialButton buttonGetStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time);
        buttonGetStarted = findViewById(R.id.button_one_time);
        init();
    }

    public void init() {
        buttonGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneTimeActivity.this, EditProfileActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes every activity beneath this one in the task, so back leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Returns true as soon as one entry of PERMISSIONS is not granted; false only when every entry
     * is granted.
     */
    private boolean notPermission () {
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (checkSelfPermission(PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults means the request was interrupted, so nothing is cleared in
            // that case.
            if (grantResults.length > 0) {
                // Re-checks the live grant state instead of reading grantResults, so a denial of
                // either permission triggers the wipe.
                if (notPermission()) {
                    // Clear app data when the permissions are denied
                    ((ActivityManager) this
                            .getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
                    recreate();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions, and the checkSelfPermission and requestPermissions calls on
        // Activity, exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
             if (notPermission())
                 requestPermissions(PERMISSIONS, REQUEST_PERMISSION);
    }
}
