package com.zalrovik.yourcontentapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// Activity for cropping background image
public class BackgroundImageCrop extends AppCompatActivity {

    Uri uri;
    CropImageView imageCrop;
    Toolbar toolbar;
    /**
     * The default of 100 matches the intent default used in init().
     */
    private int countNumber=100;
    boolean isImageLoaded=false;
    private TextView textSize11, textSize34, textSize23, textSize45, textSize54, textSize916, textSize169, textSize89;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This method is called when the activity is created, and it initializes the interface of the app
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_image_crop);
        // Find the toolbar and the image cropping view
        toolbar = findViewById(R.id.toolbar2);
        imageCrop = findViewById(R.id.image_crop);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was installed on the
        // previous line.
        getSupportActionBar().setTitle("Edit Image");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back24);
        // Set up a click listener for the toolbar's navigation icon to go back to the previous activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Find the text views for different image sizes
        textSize11 = findViewById(R.id.text_size_1_1);
        textSize34 = findViewById(R.id.text_size_3_4);
        textSize23 = findViewById(R.id.text_size_2_3);
        textSize45 = findViewById(R.id.text_size_4_5);
        textSize54 = findViewById(R.id.text_size_5_4);
        textSize916 = findViewById(R.id.text_size_9_16);
        textSize169 = findViewById(R.id.text_size_16_9);
        textSize89 = findViewById(R.id.text_size_8_9);

        init();
        setStatusBarColor();
        // Call the handleOnClicks() method to handle click events for the text views
        handleOnClicks();
    }


    public void init() {
        String imagePath = getIntent().getStringExtra("imagePath");
        // The mode decides which aspect presets are shown: 100 (also the default when the extra is
        // missing) shows 1:1, 2:3, 4:5, 5:4 and 9:16; 200 shows none; any other value shows 8:9
        // and 16:9. 3:4 stays as laid out in both groups.
        countNumber =  getIntent().getIntExtra("CountNumber",100);
        // The "imagePath" extra must be present, since Uri.parse throws on a null string.
        uri = Uri.parse(imagePath);
        // Set the default preset for image size
        imageCrop.setAspectRatio(1, 1);

        // The menu is rebuilt so that its first item starts hidden while the image is still
        // loading.
        invalidateOptionsMenu();
        imageCrop.setImageUriAsync(uri);
        // The flag is set only when loading succeeded, so the next-step menu item appears only
        // when there is a picture to crop.
        imageCrop.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                // Menu item visibility is decided only in onCreateOptionsMenu, so the flag needs
                // the invalidate call that follows to take effect.
                isImageLoaded = error == null;
                invalidateOptionsMenu();
            }
        });


        // Set image size presets based on the count number
        if (countNumber == 100) {
            textSize11.setVisibility(View.VISIBLE);
            textSize23.setVisibility(View.VISIBLE);
            textSize45.setVisibility(View.VISIBLE);
            textSize54.setVisibility(View.VISIBLE);
            textSize916.setVisibility(View.VISIBLE);
            textSize89.setVisibility(View.GONE);
            textSize169.setVisibility(View.GONE);
            // Posting defers the click until after handleOnClicks() has attached the listeners,
            // because onCreate calls init() first. An immediate performClick() here would find no
            // listener and leave no preset highlighted.
            textSize11.post(new Runnable() {
                @Override
                public void run() {
                    // Generate a click event on the button
                    textSize11.performClick();
                }
            });
        } else if (countNumber == 200) {
            textSize11.setVisibility(View.GONE);
            textSize23.setVisibility(View.GONE);
            textSize45.setVisibility(View.GONE);
            textSize54.setVisibility(View.GONE);
            textSize916.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the 3:4 view's space in the layout even though no
            // preset can be picked in this mode.
            textSize34.setVisibility(View.INVISIBLE);
            textSize89.setVisibility(View.GONE);
            textSize169.setVisibility(View.GONE);
        } else {
            textSize11.setVisibility(View.GONE);
            textSize23.setVisibility(View.GONE);
            textSize45.setVisibility(View.GONE);
            textSize54.setVisibility(View.GONE);
            textSize916.setVisibility(View.GONE);
            textSize89.setVisibility(View.VISIBLE);
            textSize169.setVisibility(View.VISIBLE);
            // Here 16:9 is selected by default instead of 1:1. It is posted for the same reason as
            // the 1:1 click.
            textSize169.post(new Runnable() {
                @Override
                public void run() {
                    // Generate a click event on the button
                    textSize169.performClick();
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This method is called when the activity's options menu is created
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Only the first inflated item is toggled, so it depends on the order of items in
        // toolbar_menu.
        if(isImageLoaded) {
            menu.getItem(0).setVisible(true);
        }
        else{
            menu.getItem(0).setVisible(false);
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This method is called when an item in the options menu is selected
        if (item.getItemId() == R.id.nextActivity) {
            // If the "Next Activity" item is selected, crop the image using the provided CropImageView
            bitmap = imageCrop.getCroppedImage(1000,1000);
            // The stream stays null if openFileOutput fails, and it is closed only on the success
            // path.
            FileOutputStream fos = null; // file output stream instance
            try {
                // Open a file with the name "bitmap.jpg"
                fos = openFileOutput("bitmap.jpg", MODE_PRIVATE);
                // Compress the bitmap as a JPEG with maximum quality and write it to the output stream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // Close the output stream
                fos.close();
                // Create a new Intent to pass data back to the previous activity
                Intent intent = new Intent();
                // Add a string extra with the key "BackgroundBitmap" and the value "bitmap.jpg"
                intent.putExtra("BackgroundBitmap", "bitmap.jpg");
                // The mode is sent back so that the caller can tell which preset group produced
                // the image.
                intent.putExtra("CountNumber",countNumber);
                setResult(RESULT_OK,intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // finish() also runs when writing fails. In that case setResult was never called, so
            // the caller receives RESULT_CANCELED and no extras.
            finish();
        }
        // Other items, such as the home action, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    private void setStatusBarColor() {
        // This method sets the color of the status bar to a specific shade of blue
        Window window = getWindow();
        // Translucent status must be cleared and system-bar background drawing enabled before
        // setStatusBarColor has any visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.navyBlue));
    }


    public void handleOnClicks() {
        // This method sets up click listeners for the various aspect ratio buttons on the screen
        textSize11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "1:1" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.drawable.layout_clicked_background);
                // The 8:9 and 16:9 views are not reset here, because they are hidden whenever this
                // preset group is shown.
                textSize23.setBackgroundResource(R.color.figmaGray);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize45.setBackgroundResource(R.color.figmaGray);
                textSize54.setBackgroundResource(R.color.figmaGray);
                textSize916.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(1, 1);
            }
        });
        textSize34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "3:4" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.color.figmaGray);
                textSize23.setBackgroundResource(R.color.figmaGray);
                textSize34.setBackgroundResource(R.drawable.layout_clicked_background);
                textSize45.setBackgroundResource(R.color.figmaGray);
                textSize54.setBackgroundResource(R.color.figmaGray);
                textSize916.setBackgroundResource(R.color.figmaGray);
                // The 3:4 handler resets every preset, since it is the only one shared by both
                // groups. init() leaves it visible as laid out in every mode but 200.
                textSize89.setBackgroundResource(R.color.figmaGray);
                textSize169.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(3, 4);
            }
        });
        textSize23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "2:3" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.color.figmaGray);
                textSize23.setBackgroundResource(R.drawable.layout_clicked_background);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize45.setBackgroundResource(R.color.figmaGray);
                textSize54.setBackgroundResource(R.color.figmaGray);
                textSize916.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(2, 3);
            }
        });
        textSize45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "4:5" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.color.figmaGray);
                textSize23.setBackgroundResource(R.color.figmaGray);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize45.setBackgroundResource(R.drawable.layout_clicked_background);
                textSize54.setBackgroundResource(R.color.figmaGray);
                textSize916.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(4, 5);
            }
        });
        textSize54.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "5:4" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.color.figmaGray);
                textSize23.setBackgroundResource(R.color.figmaGray);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize45.setBackgroundResource(R.color.figmaGray);
                textSize54.setBackgroundResource(R.drawable.layout_clicked_background);
                textSize916.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(5, 4);
            }
        });
        textSize916.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "9:16" aspect ratio button is clicked
                textSize11.setBackgroundResource(R.color.figmaGray);
                textSize23.setBackgroundResource(R.color.figmaGray);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize45.setBackgroundResource(R.color.figmaGray);
                textSize54.setBackgroundResource(R.color.figmaGray);
                textSize916.setBackgroundResource(R.drawable.layout_clicked_background);
                // Portrait 9:16 appears only in the 100 mode, while landscape 16:9 appears in the
                // other modes.
                imageCrop.setAspectRatio(9, 16);
            }
        });
        textSize89.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "8:9" aspect ratio button is clicked
                textSize89.setBackgroundResource(R.drawable.layout_clicked_background);
                // The 8:9 and 16:9 handlers reset only 3:4 and each other, which matches the views
                // visible in their mode.
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize169.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(8, 9);
            }
        });
        textSize169.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method is called when the "16:9" aspect ratio button is clicked
                textSize169.setBackgroundResource(R.drawable.layout_clicked_background);
                textSize34.setBackgroundResource(R.color.figmaGray);
                textSize89.setBackgroundResource(R.color.figmaGray);
                imageCrop.setAspectRatio(16, 9);
            }
        });

    }
}
