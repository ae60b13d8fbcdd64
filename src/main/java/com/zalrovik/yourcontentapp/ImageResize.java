package com.zalrovik.yourcontentapp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Shows the card drawn by the editor (the private file named by the "Bitmap" extra) and saves it
 * as a picture through the media store. Each saved picture's URI is added to "imageUriSet" in
 * "MyImageUri", which the profile lists.
 */
public class ImageResize extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imageResize;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_resize);
        toolbar = findViewById(R.id.toolbar_image_resize);
        imageResize = findViewById(R.id.image_resize);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Save");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try (FileInputStream fileInputStream = openFileInput(getIntent().getStringExtra("Bitmap"))) {
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            imageResize.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nextActivity) {
            saveImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveImage() {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "YourContent_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Image couldn't be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // getStringSet's own set must not be changed, so a copy gets the new URI.
        SharedPreferences sharedPreferences = getSharedPreferences("MyImageUri", MODE_PRIVATE);
        Set<String> imageUriSet = new HashSet<>(sharedPreferences.getStringSet("imageUriSet", new HashSet<String>()));
        imageUriSet.add(uri.toString());
        sharedPreferences.edit().putStringSet("imageUriSet", imageUriSet).apply();
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }
}
