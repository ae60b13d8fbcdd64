/*
 * Robolectric tests for the profile screen that lists saved cards. saveCard drives the resize
 * screen's next action on a solid-colour JPEG and returns the one URI that action adds to the
 * "imageUriSet" preference. open starts the profile screen and pumps the main looper until the
 * screen is ready. chooseOnCard long-clicks a row and picks a dialog item. Every test reads and
 * writes the same app preferences, through which saved cards reach the profile screen.
 */
package com.zalrovik.yourcontentapp;

import static com.zalrovik.yourcontentapp.MainActivityTest.chooseInDialog;
import static com.zalrovik.yourcontentapp.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * A URI that saveCard never returns; the first test plants it in the stored set and expects
     * the screen to remove it.
     */
    static final String STALE = "content://media/external/images/media/999";

    static SharedPreferences imageUris() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyImageUri", Context.MODE_PRIVATE);
    }

    /** Saves a card as the editor and the save screen do. */
    static Uri saveCard(int color) throws Exception {
        Bitmap card = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        card.eraseColor(color);
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("bitmap.jpg", Context.MODE_PRIVATE)) {
            card.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageResize.class).putExtra("Bitmap", "bitmap.jpg");
        // Copied, because the set returned by getStringSet must not be modified. The difference
        // from after leaves only the URI this save added; if none was added, iterator().next()
        // throws NoSuchElementException.
        Set<String> before = new HashSet<>(imageUris().getStringSet("imageUriSet", new HashSet<String>()));
        shadowOf(Robolectric.buildActivity(ImageResize.class, intent).setup().get()).clickMenuItem(R.id.nextActivity);
        Set<String> after = new HashSet<>(imageUris().getStringSet("imageUriSet", null));
        after.removeAll(before);
        return Uri.parse(after.iterator().next());
    }

    static ProfileActivity open() throws InterruptedException {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Polls at most 500 times at 10 ms, about 5 s, until the adapter exists and STALE is gone
        // from the stored set. On timeout it returns anyway and the caller's assertions fail.
        for (int i = 0; i < 500 && (profile.recyclerAdapterProfile == null || imageUris().getStringSet("imageUriSet", new HashSet<String>()).contains(STALE)); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more pass runs work posted during the last wait.
        idle();
        return profile;
    }

    static void chooseOnCard(ProfileActivity profile, int position, int item) {
        // Returns null, and so throws, if the row at that position is not laid out; position 0
        // holds the newest card.
        profile.recyclerViewProfile.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        idle();
        chooseInDialog(item);
    }

    @Test
    public void listsCardsThatOpenNewestFirstAndDropsStaleOnes() throws Exception {
        Uri first = saveCard(Color.RED);
        Uri second = saveCard(Color.GREEN);
        Set<String> stored = new HashSet<>(imageUris().getStringSet("imageUriSet", null));
        stored.add(STALE);
        imageUris().edit().putStringSet("imageUriSet", stored).commit();

        ProfileActivity profile = open();
        // second was saved after first, so newest first it comes first; STALE must not appear.
        assertEquals(Arrays.asList(second, first), profile.myUri);
        assertEquals(2, profile.recyclerViewProfile.getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList(first.toString(), second.toString())), imageUris().getStringSet("imageUriSet", null));

        List<Uri> newestFirst = new ArrayList<>(profile.myUri);
        // Each new card goes in at index 0. After nine saves the expected list is the nine blue
        // URIs, newest first, then second, then first.
        for (int i = 0; i < 9; i++)
            newestFirst.add(0, saveCard(Color.BLUE));
        assertEquals(newestFirst, open().myUri);
    }

    @Test
    public void toolbarItemSwitchesListAndGrid() throws Exception {
        saveCard(Color.RED);
        ProfileActivity profile = open();
        // The same menu item toggles the layout, so a second click restores the list.
        shadowOf(profile).clickMenuItem(R.id.image_grid);
        assertTrue(profile.recyclerViewProfile.getLayoutManager() instanceof StaggeredGridLayoutManager);
        shadowOf(profile).clickMenuItem(R.id.image_grid);
        assertTrue(profile.recyclerViewProfile.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void shareOpensAChooserWithThePicture() throws Exception {
        Uri card = saveCard(Color.RED);
        ProfileActivity profile = open();
        // Item 0 of the card's dialog starts sharing.
        chooseOnCard(profile, 0, 0);
        // Waits up to about 5 s while the progress bar shows, before reading the started activity.
        for (int i = 0; i < 500 && profile.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(card, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAfterConfirmRemovesTheCard() throws Exception {
        Uri kept = saveCard(Color.RED);
        Uri deleted = saveCard(Color.GREEN);
        ProfileActivity profile = open();
        // Row 0 is the newest card, deleted. Item 1 opens a confirmation dialog, which the next
        // line accepts.
        chooseOnCard(profile, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(kept), profile.myUri);
        // Polls without idling the looper, for up to about 5 s, until the stored set no longer
        // holds the deleted URI.
        for (int i = 0; i < 500 && imageUris().getStringSet("imageUriSet", null).contains(deleted.toString()); i++)
            Thread.sleep(10);
        assertEquals(new HashSet<>(Arrays.asList(kept.toString())), imageUris().getStringSet("imageUriSet", null));
    }
}
