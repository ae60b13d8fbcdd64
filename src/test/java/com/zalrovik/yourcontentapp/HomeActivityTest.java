package com.zalrovik.yourcontentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void firstRunOpensOneTimeActivity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(OneTimeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withSavedNameButtonsOpenEditorsAndProfile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE)
                .edit().putString(MainActivity.USER_NAME, "Ann").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        assertNull(shadow.getNextStartedActivity());

        home.findViewById(R.id.button_quote).performClick();
        Intent quote = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("Quote", quote.getStringExtra("Activity"));
        home.findViewById(R.id.button_meme).performClick();
        assertEquals("Meme", shadow.getNextStartedActivity().getStringExtra("Activity"));
        home.findViewById(R.id.button_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
