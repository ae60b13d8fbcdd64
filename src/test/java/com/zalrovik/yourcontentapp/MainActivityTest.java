package com.zalrovik.yourcontentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static ActivityController<MainActivity> controller;

    static MainActivity open(String mode) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Activity", mode);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 500 && (activity.colorAdapter == null || activity.gradientAdapter == null || activity.fontAdapter == null); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    /** A JPEG of one colour in the app's cache, as the gallery would hand it back. */
    static Uri jpeg(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the picture in the gallery and returns the crop screen that the editor opens. */
    static BackgroundImageCrop pick(MainActivity activity, View button, Uri picture) {
        button.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pickIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        shadow.receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picture));
        return crop(activity);
    }

    static BackgroundImageCrop crop(MainActivity activity) {
        Intent cropIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(BackgroundImageCrop.class.getName(), cropIntent.getComponent().getClassName());
        BackgroundImageCrop crop = Robolectric.buildActivity(BackgroundImageCrop.class, cropIntent).setup().get();
        idle();
        return crop;
    }

    static void finishCrop(MainActivity activity, BackgroundImageCrop crop) {
        shadowOf(crop).clickMenuItem(R.id.nextActivity);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void quoteAndMemeModes() throws Exception {
        MainActivity quote = open("Quote");
        assertEquals(View.VISIBLE, quote.textPenName.getVisibility());
        assertEquals(View.GONE, quote.textName.getVisibility());
        assertEquals(View.GONE, quote.imageDP.getVisibility());
        assertEquals(View.GONE, quote.buttonAddImage.getVisibility());

        MainActivity meme = open("Meme");
        assertEquals(View.GONE, meme.textPenName.getVisibility());
        assertEquals(View.VISIBLE, meme.textName.getVisibility());
        assertEquals(View.VISIBLE, meme.imageDP.getVisibility());
        assertEquals(View.VISIBLE, meme.buttonAddImage.getVisibility());
        click(meme.buttonLayoutSize);
        assertEquals(View.GONE, meme.text54.getVisibility());
        assertEquals(View.GONE, meme.text916.getVisibility());
        assertEquals(View.VISIBLE, meme.text45.getVisibility());
    }

    @Test
    public void fontSheetDoneKeepsCancelReverts() throws Exception {
        MainActivity activity = open("Meme");
        click(activity.buttonFontAndSize);
        assertEquals(View.VISIBLE, activity.buttonFontText.getVisibility());
        click(activity.recyclerViewFont.findViewHolderForAdapterPosition(2).itemView);
        click(activity.textFontUsername);
        click(activity.recyclerViewFont.findViewHolderForAdapterPosition(3).itemView);
        click(activity.buttonFontDone);
        assertEquals("Alex Brush", activity.textFont);
        assertEquals("Alloy Link", activity.usernameFont);

        click(activity.buttonFontAndSize);
        click(activity.recyclerViewFont.findViewHolderForAdapterPosition(0).itemView);
        click(activity.buttonFontCancel);
        assertEquals("Alex Brush", activity.textFont);
    }

    static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    static void chooseInDialog(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    @Test
    public void colourSheetBackgroundTextAndName() throws Exception {
        MainActivity activity = open("Meme");
        click(activity.buttonColor);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(color(R.color.fuchsiaRose), ((ColorDrawable) activity.scrollView.getBackground()).getColor());
        click(activity.recyclerViewGradient.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(activity.scrollView.getBackground() instanceof GradientDrawable);
        click(activity.textColorText);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(color(R.color.fuchsiaRose), activity.editText.getCurrentTextColor());
        click(activity.textColorUsername);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(color(R.color.Marigold), activity.textName.getCurrentTextColor());
        click(activity.buttonColorDone);
        assertEquals(R.drawable.gradient_28, activity.backgroundColor);
        assertEquals(R.color.fuchsiaRose, activity.textColor);
        assertEquals(R.color.Marigold, activity.usernameColor);

        click(activity.buttonColor);
        click(activity.textColorBack);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(1).itemView);
        click(activity.textColorText);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(1).itemView);
        click(activity.buttonColorCancel);
        assertEquals(R.drawable.gradient_28, activity.backgroundColor);
        assertTrue(activity.scrollView.getBackground() instanceof GradientDrawable);
        assertEquals(color(R.color.fuchsiaRose), activity.editText.getCurrentTextColor());
    }

    @Test
    public void effectsSheetTextAndNameTabs() throws Exception {
        MainActivity activity = open("Meme");
        click(activity.buttonTextEffects);
        assertEquals(View.VISIBLE, activity.buttonEffectsText.getVisibility());
        assertEquals(36, activity.seekBarFontSize.getProgress());
        click(activity.imageAlignCentre);
        activity.seekBarFontSize.setProgress(76);
        activity.seekBarLetterSpacing.setProgress(75);
        activity.seekBarLineSpacing.setProgress(100);
        activity.seekBarAlpha.setProgress(50);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, activity.editText.getTextAlignment());
        assertEquals(34f, activity.editText.getTextSize(), 0.01f);
        assertEquals(0.5f, activity.editText.getLetterSpacing(), 0.001f);
        assertEquals(2f, activity.editText.getLineSpacingMultiplier(), 0.001f);
        assertEquals(0.5f, activity.editText.getAlpha(), 0.001f);

        click(activity.textEffectsUsername);
        assertEquals(50, activity.seekBarFontSize.getProgress());
        click(activity.imageAlignRight);
        activity.seekBarFontSize.setProgress(100);
        activity.seekBarLetterSpacing.setProgress(25);
        activity.seekBarLineSpacing.setProgress(75);
        activity.seekBarAlpha.setProgress(70);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, activity.textName.getTextAlignment());
        assertEquals(25f, activity.textName.getTextSize(), 0.01f);
        assertEquals(-0.5f, activity.textId.getLetterSpacing(), 0.001f);
        assertEquals(1.5f, activity.textPenName.getLineSpacingMultiplier(), 0.001f);
        assertEquals(0.7f, activity.textName.getAlpha(), 0.001f);
        assertEquals(0.49f, activity.textId.getAlpha(), 0.001f);
        assertEquals(34f, activity.editText.getTextSize(), 0.01f);
        click(activity.buttonEffectsDone);
        assertEquals("centre", activity.textAlignment);
        assertEquals(34f, activity.textFontSize, 0.001f);
        assertEquals(2f, activity.textLineSpacing, 0.001f);
        assertEquals("right", activity.usernameAlignment);
        assertEquals(25f, activity.usernameFontSize, 0.001f);

        click(activity.buttonTextEffects);
        activity.seekBarAlpha.setProgress(10);
        click(activity.imageAlignLeft);
        click(activity.buttonEffectsCancel);
        assertEquals(0.5f, activity.editText.getAlpha(), 0.001f);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, activity.editText.getTextAlignment());
        assertEquals(0.5f, activity.textAlpha, 0.001f);
    }

    @Test
    public void layoutSheetSizesCardCancelGoesBackToSquare() throws Exception {
        MainActivity activity = open("Quote");
        assertEquals(320, activity.scrollView.getLayoutParams().width);
        assertEquals(320, activity.scrollView.getLayoutParams().height);
        click(activity.buttonLayoutSize);
        click(activity.text45);
        int height = activity.scrollView.getLayoutParams().height;
        assertEquals(activity.screenHeightPixel - activity.toolbar.getHeight() - 144, height);
        assertEquals(height * 4 / 5, activity.scrollView.getLayoutParams().width, 1);
        click(activity.text54);
        assertEquals(256, activity.scrollView.getLayoutParams().height);
        click(activity.buttonLayoutCancel);
        assertEquals(320, activity.scrollView.getLayoutParams().width);
        assertEquals(320, activity.scrollView.getLayoutParams().height);
    }

    @Test
    public void backgroundPictureIsCroppedIntoTheCard() throws Exception {
        MainActivity activity = open("Quote");
        BackgroundImageCrop crop = pick(activity, activity.buttonImageBackground, jpeg(400, 200, Color.RED));
        Toolbar toolbar = crop.findViewById(R.id.toolbar2);
        assertTrue(toolbar.getMenu().findItem(R.id.nextActivity).isVisible());
        for (int id : new int[] {R.id.text_size_1_1, R.id.text_size_3_4, R.id.text_size_2_3, R.id.text_size_4_5, R.id.text_size_5_4, R.id.text_size_9_16})
            assertEquals(View.VISIBLE, crop.findViewById(id).getVisibility());
        assertEquals(View.GONE, crop.findViewById(R.id.text_size_8_9).getVisibility());
        assertEquals(View.GONE, crop.findViewById(R.id.text_size_16_9).getVisibility());
        click(crop.findViewById(R.id.text_size_4_5));
        finishCrop(activity, crop);

        Bitmap background = ((BitmapDrawable) activity.scrollView.getBackground()).getBitmap();
        assertEquals(160, background.getWidth());
        assertEquals(200, background.getHeight());
        assertEquals(255, Color.red(background.getPixel(80, 100)), 2);

        click(activity.buttonColor);
        click(activity.textColorBack);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        click(activity.buttonColorCancel);
        assertSame(background, ((BitmapDrawable) activity.scrollView.getBackground()).getBitmap());
        MainActivity other = open("Quote");
        click(other.buttonColor);
        click(other.textColorBack);
        click(other.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        click(other.buttonColorCancel);
        assertEquals(color(R.color.white), ((ColorDrawable) other.scrollView.getBackground()).getColor());
        click(activity.buttonColor);
        click(activity.textColorText);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        click(activity.buttonColorDone);
        click(activity.buttonColor);
        click(activity.buttonColorCancel);
        assertSame(background, ((BitmapDrawable) activity.scrollView.getBackground()).getBitmap());
        click(activity.buttonColor);
        click(activity.textColorBack);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        click(activity.buttonColorDone);
        assertEquals(R.color.fuchsiaRose, activity.backgroundColor);
        click(activity.buttonColor);
        click(activity.buttonColorCancel);
        assertEquals(color(R.color.fuchsiaRose), ((ColorDrawable) activity.scrollView.getBackground()).getColor());

        Intent missing = new Intent(activity, BackgroundImageCrop.class).putExtra("imagePath", "file:///no/such/picture.jpg");
        BackgroundImageCrop failed = Robolectric.buildActivity(BackgroundImageCrop.class, missing).setup().get();
        idle();
        assertFalse(((Toolbar) failed.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.nextActivity).isVisible());
    }

    @Test
    public void picturesInAMemeAreLaidOutEditedAndDeleted() throws Exception {
        MainActivity activity = open("Meme");
        for (int i = 0; i < 4; i++) {
            BackgroundImageCrop crop = pick(activity, activity.buttonAddImage, jpeg(320, 320, Color.BLUE + i));
            assertEquals(View.VISIBLE, crop.findViewById(R.id.text_size_3_4).getVisibility());
            assertEquals(View.VISIBLE, crop.findViewById(R.id.text_size_8_9).getVisibility());
            assertEquals(View.VISIBLE, crop.findViewById(R.id.text_size_16_9).getVisibility());
            assertEquals(View.GONE, crop.findViewById(R.id.text_size_1_1).getVisibility());
            finishCrop(activity, crop);
            assertEquals(i + 1, activity.count);
        }
        assertEquals(320, activity.bitmap1.getWidth());
        assertEquals(180, activity.bitmap1.getHeight());
        for (View image : new View[] {activity.image1, activity.image2, activity.image3, activity.image4})
            assertEquals(View.VISIBLE, image.getVisibility());
        click(activity.buttonAddImage);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.image1.performLongClick();
        idle();
        chooseInDialog(0);
        BackgroundImageCrop crop = crop(activity);
        assertEquals(0, crop.getIntent().getIntExtra("CountNumber", -1));
        click(crop.findViewById(R.id.text_size_8_9));
        finishCrop(activity, crop);
        assertEquals(284, activity.bitmap1.getWidth());
        assertEquals(320, activity.bitmap1.getHeight());
        assertEquals(4, activity.count);

        Bitmap fourth = activity.bitmap4;
        activity.image2.performLongClick();
        idle();
        chooseInDialog(1);
        assertEquals(3, activity.count);
        assertSame(fourth, activity.bitmap2);
        assertEquals(View.GONE, activity.image4.getVisibility());
        assertEquals(View.VISIBLE, activity.image3.getVisibility());
    }

    @Test
    public void pickWithNoDataSaysImageDoesNotExist() throws Exception {
        MainActivity activity = open("Meme");
        click(activity.buttonAddImage);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Image doesn't exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void nextDrawsTheCardAndImageResizeSavesIt() throws Exception {
        MainActivity activity = open("Quote");
        activity.editText.setText("Hello");
        shadowOf(activity).clickMenuItem(R.id.nextActivity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageResize.class.getName(), next.getComponent().getClassName());
        assertEquals("bitmap.jpg", next.getStringExtra("Bitmap"));
        Bitmap card = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "bitmap.jpg").getPath());
        assertEquals(320, card.getWidth());
        assertEquals(320, card.getHeight());
        assertTrue(Color.red(card.getPixel(300, 300)) > 240);

        ImageResize resize = Robolectric.buildActivity(ImageResize.class, next).setup().get();
        assertEquals(320, ((BitmapDrawable) resize.imageResize.getDrawable()).getBitmap().getWidth());
        shadowOf(resize).clickMenuItem(R.id.nextActivity);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Set<String> saved = resize.getSharedPreferences("MyImageUri", Activity.MODE_PRIVATE).getStringSet("imageUriSet", null);
        assertEquals(1, saved.size());
        Uri uri = Uri.parse(saved.iterator().next());
        assertEquals("content", uri.getScheme());
        try (InputStream in = resize.getContentResolver().openInputStream(uri)) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(320, stored.getWidth());
            assertEquals(320, stored.getHeight());
        }
    }

    @Test
    public void backCancelsTheOpenSheetElseAsksToExit() throws Exception {
        MainActivity activity = open("Quote");
        click(activity.buttonLayoutSize);
        click(activity.text916);
        activity.onBackPressed();
        idle();
        assertNull(activity.currentBottomSheet);
        assertEquals(320, activity.scrollView.getLayoutParams().height);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void committedStyleIsSavedAndRestored() throws Exception {
        MainActivity activity = open("Quote");
        click(activity.buttonFontAndSize);
        click(activity.recyclerViewFont.findViewHolderForAdapterPosition(2).itemView);
        click(activity.buttonFontDone);
        click(activity.buttonColor);
        click(activity.textColorText);
        click(activity.recyclerViewBackColor.findViewHolderForAdapterPosition(3).itemView);
        click(activity.buttonColorDone);
        click(activity.buttonTextEffects);
        activity.seekBarFontSize.setProgress(0);
        click(activity.buttonEffectsCancel);
        controller.pause().stop().destroy();
        SharedPreferences preferences = activity.getSharedPreferences("MyData", Activity.MODE_PRIVATE);
        for (int i = 0; i < 500 && !preferences.contains("textFont"); i++)
            Thread.sleep(10);

        MainActivity again = open("Quote");
        assertEquals("Alex Brush", again.textFont);
        assertEquals(color(R.color.fuchsiaRose), again.editText.getCurrentTextColor());
        assertEquals(24f, again.editText.getTextSize(), 0.01f);
    }
}
