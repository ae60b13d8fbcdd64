package com.zalrovik.yourcontentapp;

import static com.zalrovik.yourcontentapp.MainActivityTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstRunAndEditProfileTest {

    static void fillAndSave(EditProfileActivity edit, String name, String id, Uri picture) {
        if (picture != null) {
            edit.findViewById(R.id.image_edit_profile).performClick();
            ShadowActivity shadow = shadowOf(edit);
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        }
        ((EditText) edit.findViewById(R.id.edit_profile_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_profile_id)).setText(id);
        shadowOf(edit).clickMenuItem(R.id.nextActivity);
    }

    @Test
    public void firstRunAsksForStorageAndADenialClearsDataAndRecreates() {
        ActivityController<OneTimeActivity> controller = Robolectric.buildActivity(OneTimeActivity.class).setup();
        OneTimeActivity first = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(OneTimeActivity.PERMISSIONS, request.requestedPermissions);

        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shadowOf((ActivityManager) first.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
        assertNotSame(first, controller.get());
    }

    @Test
    public void grantedStorageKeepsTheScreenAndBackLeavesTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(OneTimeActivity.PERMISSIONS);
        ActivityController<OneTimeActivity> controller = Robolectric.buildActivity(OneTimeActivity.class).setup();
        OneTimeActivity first = controller.get();
        assertNull(shadowOf(first).getLastRequestedPermission());
        first.onRequestPermissionsResult(1234, OneTimeActivity.PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertSame(first, controller.get());
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    @Test
    public void getStartedSavesTheProfileAndGoesOnToTheLauncher() throws Exception {
        OneTimeActivity oneTime = Robolectric.buildActivity(OneTimeActivity.class).setup().get();
        oneTime.findViewById(R.id.button_one_time).performClick();
        Intent intent = shadowOf(oneTime).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        Uri picture = MainActivityTest.jpeg(64, 64, Color.GREEN);
        fillAndSave(edit, "Ann", "@ann", picture);

        SharedPreferences data = edit.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        assertEquals("Ann", data.getString(MainActivity.USER_NAME, null));
        assertEquals("@ann", data.getString(MainActivity.USER_ID, null));
        assertEquals(picture.toString(), data.getString(MainActivity.PROFILE_IMAGE_URI_STRING, null));
        assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editProfileFromTheProfileShowsTheNewValues() {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        profile.findViewById(R.id.text_edit_profile).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(EditProfileActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ActivityController<EditProfileActivity> editController = Robolectric.buildActivity(EditProfileActivity.class, forResult.intent);
        shadowOf(editController.get()).setCallingActivity(profile.getComponentName());
        EditProfileActivity edit = editController.setup().get();
        fillAndSave(edit, "Bob", "@bob", null);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertFalse(edit.getSharedPreferences("MyData", Context.MODE_PRIVATE).contains(MainActivity.PROFILE_IMAGE_URI_STRING));

        shadowOf(profile).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        idle();
        ProfileActivity shown = controller.get();
        assertEquals("Bob", ((TextView) shown.findViewById(R.id.text_profile_name)).getText().toString());
        assertEquals("@bob", ((TextView) shown.findViewById(R.id.text_profile_id)).getText().toString());
    }
}
