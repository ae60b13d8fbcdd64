/*
 * Runs an editor screen where the user styles a text card (the NestedScrollView holding an
 * EditText and a name block), then saves a capture of it and opens ImageResize. The committed
 * style comes from the "MyData" preferences, is applied to the views at startup, and is saved
 * again when the activity is destroyed. Four bottom sheets edit _temp copies that preview live:
 * Done commits them, while Cancel or Back reapplies the committed values, and currentBottomSheet
 * records which sheet is open. Gallery picks pass through BackgroundImageCrop and come back as
 * files in private storage, filling either the card background or one of four image slots tracked
 * by count.
 */
package com.zalrovik.yourcontentapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for all three pickers: onColorViewClick for the solid colours in
 * RecyclerViewAdapter, onTextColorViewClick for the gradients in RecyclerAdapterTextColor, and
 * onUsernameColorViewClick for the fonts in RecyclerAdapterUsernameColor. Each callback receives a
 * list position and reads the entry at that position from mColor, myGradient or myFonts, so those
 * lists must keep the order the adapters were built with.
 */
public class MainActivity extends AppCompatActivity implements RecyclerViewAdapter.OnColorViewClickListener, RecyclerAdapterTextColor.OnTextColorViewClickListener, RecyclerAdapterUsernameColor.OnUsernameColorViewClickListener {

    /**
     * Keys into the "MyData" preferences. initialiseVariables reads each key with a default, and
     * onDestroy writes the committed style values back under the same keys, so renaming a key
     * makes the next start silently fall back to its default.
     */
    private static final String USERNAME_FONT_SIZE = "usernameFontSize";
    private static final String TEXT_FONT_SIZE = "textFontSize" ;
    private static final String USERNAME_LETTER_SPACING ="usernameLetterSpacing" ;
    private static final String USERNAME_LINE_SPACING = "usernameLineSpacing";
    private static final String USERNAME_ALPHA = "usernameAlpha";
    /**
     * Set only by the image-background button, before the gallery opens. onActivityResult reads it
     * to send a REQUEST_PICK_IMAGE result to the background crop instead of an image slot. It is
     * cleared on each result path, including a cancelled pick, so a later add-image pick is not
     * taken for a background.
     */
    boolean imageBackgroundClicked = false;
    /**
     * Holds an Android resource id, not an ARGB colour, because it is passed to
     * setBackgroundResource. Once a gradient is picked and committed it holds a drawable id, which
     * is why the colour sheet checks both hashColors and hashGradients to find the list it came
     * from.
     */
    int backgroundColor;

    /**
     * Number of filled image slots, from 0 to 4. setImage raises it after a crop lands and
     * deleteAndUpdate lowers it. Before a pick it also names the zero-based slot the new image
     * will fill, so a count of 2 means imageUri3 and bitmap3.
     */
    int count = 0;
    public Uri imageBackgroundUri;
    /**
     * Holds the last cropped background after it is drawn, so the colour sheet's Cancel can redraw
     * it after a colour preview has replaced it.
     */
    public Bitmap croppedBackgroundBitmap;
    /**
     * True while the card shows a cropped bitmap instead of a resource background.
     */
    public boolean scrollContainsImageBackground = false;
    /**
     * constraintIdentity holds the profile image, name and id shown for memes.
     * constraintImageContainer wraps the four image slots and stays GONE until the first image is
     * added.
     */
    ConstraintLayout constraintIdentity, constraintImageContainer;
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String TEXT_COLOR = "textColor";
    private static final String TEXT_FONT = "textFont";
    private static final String TEXT_ALPHA = "textAlpha";
    private static final String TEXT_LINE_SPACING = "textLineSpacing";
    private static final String TEXT_LETTER_SPACING = "textLetterSpacing";
    private static final String TEXT_ALIGNMENT = "textAlignment";
    private static final String USERNAME_FONT ="usernameFont" ;
    private static final String USERNAME_COLOR = "usernameColor";
    private static final String USERNAME_ALIGNMENT = "usernameAlignment";
    private static final String LAYOUT_SIZE = "layoutSize";
    private static final String BACKGROUND_GRADIENT = "backgroundGradient";
    static final int MAX_HEIGHT = 500;
    static final int MAX_WIDTH = 500;
    /**
     * Request codes matched in onActivityResult. A gallery pick returns as REQUEST_PICK_IMAGE. Its
     * crop then returns as REQUEST_BACKGROUND_IMAGE for the card background, REQUEST_MAIN_IMAGES
     * for a new slot, or REQUEST_EDIT_IMAGE for a re-crop of a filled slot.
     */
    static final int REQUEST_EDIT_IMAGE = 100;
    static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_MAIN_IMAGES = 200;
    private static final int REQUEST_BACKGROUND_IMAGE = 400;
    private static final int REQUEST_EDIT_MAIN_IMAGES = 300;
    /**
     * Preference key for the profile picture URI. When the key is absent, setDefaultValues shows a
     * built-in drawable instead.
     */
    public static final String PROFILE_IMAGE_URI_STRING = "profileImageUriString";
    /**
     * Font names in picker order. Each name is also passed unchanged to Typeface.createFromAsset,
     * so every entry must match an asset path exactly. fillFontRecycler fills the list on a worker
     * thread.
     */
    private ArrayList<String> myFonts = new ArrayList<>();
    public static final String USER_NAME = "username";
    public static final String USER_ID = "userId";
    public static boolean isBackgroundLoaded = false;
    /**
     * Resource ids shown by the two colour pickers: mColor holds colour ids for the solid
     * swatches, and myGradient holds drawable ids for the background gradients.
     */
    private ArrayList<Integer> mColor = new ArrayList<>();
    private ArrayList<Integer> myGradient = new ArrayList<>();
    /**
     * Reverse lookups from a value to its position in myFonts, mColor or myGradient. When a sheet
     * tab opens, they turn the current _temp value into the index to highlight. Colour ids and
     * drawable ids are distinct resource ids, so a background value is found in at most one of the
     * two colour maps.
     */
    private HashMap<String, Integer> hashFonts = new HashMap<>();
    private HashMap<Integer, Integer> hashColors = new HashMap<>();
    private HashMap<Integer, Integer> hashGradients = new HashMap<>();
    /**
     * activity comes from the "Activity" intent extra. "Meme" selects the meme layout, and any
     * other value selects the pen-name layout.
     */
    String activity, profileImageUriString, username, userId;
    /**
     * Each style field with a _temp twin follows one cycle. Opening a sheet copies the committed
     * value into _temp, the sheet's controls change only _temp and the live views, Done copies
     * _temp back, and Cancel reapplies the committed value to the views. onDestroy saves only the
     * committed fields.
     */
    int layoutSize, screenDpi, screenHeightPixel, screenWidthPixel, textColor, usernameColor, backgroundGradient, textColor_temp, backgroundColor_temp, usernameColor_temp, layoutSize_temp, backgroundGradient_temp;
    /**
     * Font sizes are in sp, as TextView.setTextSize takes them. Line spacing is a multiplier
     * passed to setLineSpacing, letter spacing is in ems, and alpha runs from 0 to 1.
     * availableHeight is in pixels and is recomputed on every ratio tap.
     */
    float availableHeight, usernameLineSpacing, usernameLetterSpacing, usernameFontSize,  textLineSpacing, textLetterSpacing, textFontSize, textAlpha, usernameAlpha, textLineSpacing_temp, textLetterSpacing_temp, textFontSize_temp, textAlpha_temp, usernameLineSpacing_temp, usernameLetterSpacing_temp, usernameFontSize_temp, usernameAlpha_temp;
    /**
     * Alignments are one of "left", "centre" or "right". Each place that applies them checks
     * exactly these strings, so any other value leaves the view's alignment as it was.
     */
    String textFont, usernameFont, textAlignment_temp, usernameAlignment_temp, textFont_temp, usernameFont_temp, usernameAlignment, textAlignment;
    MaterialButton buttonAddImage, buttonFontAndSize, buttonColor, buttonLayoutSize, buttonImageBackground, buttonTextEffects;
    /**
     * Sheet controls are looked up each time their sheet opens, so they are null until then.
     * onBackPressed reaches a Cancel button only when currentBottomSheet is set, and the same open
     * handler that sets it also assigns the button.
     */
    MaterialButton buttonLayoutCancel, buttonLayoutDone, buttonFontCancel, buttonFontDone, buttonColorCancel, buttonColorDone, buttonEffectsCancel, buttonEffectsDone;
    /**
     * Each sheet tab is a MaterialButton paired with a TextView; showing the button and hiding the
     * text marks that tab active. The seek bars, alignment icons and picker callbacks check which
     * button is VISIBLE to decide whether an edit goes to the body text, the name block or the
     * background.
     */
    MaterialButton buttonColorBack, buttonColorText, buttonColorUsername, buttonFontText, buttonFontUsername, buttonEffectsText, buttonEffectsUsername;
    /**
     * Ratio choices in the layout sheet. The digits give width to height, so text916 builds a card
     * 16 units tall for every 9 wide.
     */
    TextView text11, text34, text23, text45, text54, text916;
    TextView textColorBack, textColorText, textColorUsername, textFontText, textFontUsername, textEffectsText, textEffectsUsername;
    ImageView imageAlignLeft, imageAlignCentre, imageAlignRight, imageBackground;
    View bottomSheet, layoutBottomSheet, fontBottomSheet , effectsBottomSheet;
    TextView textViewGradient;
    BottomSheetBehavior bottomSheetBehavior, layoutBottomSheetBehaviour, fontBottomSheetBehaviour, effectsBottomSheetBehaviour;
    SeekBar seekBarFontSize, seekBarLineSpacing, seekBarLetterSpacing, seekBarAlpha;
    TextView textAmountFontSize, textAmountLineSpacing, textAmountLetterSpacing, textAmountAlpha;
    EditText editText;
    TextView textPenName, textName, textId;
    Toolbar toolbar, toolbar2;
    ConstraintLayout parentLayout;
    ImageView imageDP;
    RecyclerViewAdapter colorAdapter;
    RecyclerAdapterTextColor gradientAdapter;
    RecyclerAdapterUsernameColor fontAdapter;
    NestedScrollView scrollView;
    RoundedImageView image1, image2, image3, image4;
    RecyclerView recyclerViewGradient, recyclerViewBackColor, recyclerViewFont;
    /**
     * Key of the open sheet: "fontAndSize", "color", "textEffects", "layoutSize", or null when
     * none is open. Each open handler sets it and each Cancel or Done clears it. onBackPressed
     * uses it to choose which Cancel to run.
     */
    String currentBottomSheet = null;
    /**
     * Slot n keeps both the picked gallery URI, which editImage reopens for a re-crop, and the
     * cropped bitmap that is displayed. deleteAndUpdate moves the last slot's pair into a freed
     * slot, so filled slots stay contiguous from slot 1.
     */
    public Uri imageUri1, imageUri2, imageUri3, imageUri4;
    public Bitmap bitmap1, bitmap2, bitmap3, bitmap4;


    /**
     * Builds the screen: finds the card views, loads and applies the saved style, then switches
     * between the meme and pen-name layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scrollView = findViewById(R.id.scroll_view);
        image1 = findViewById(R.id.image_view1);
        image2 = findViewById(R.id.image_view2);
        image3 = findViewById(R.id.image_view3);
        image4 = findViewById(R.id.image_view4);

        constraintImageContainer = findViewById(R.id.constraint_image_container);
        parentLayout = findViewById(R.id.parent_layout);
        textPenName = findViewById(R.id.text_pen_name);

        textName = findViewById(R.id.text_name);
        textId = findViewById(R.id.text_id);
        imageDP = findViewById(R.id.image_dp);


        constraintIdentity = findViewById(R.id.constraint_identity);
        editText = findViewById(R.id.edit_text);
        buttonAddImage = findViewById(R.id.button_add_image);
        buttonFontAndSize = findViewById(R.id.button_font_size);
        buttonColor = findViewById(R.id.button_color);
        buttonLayoutSize = findViewById(R.id.button_layout_size);
        buttonImageBackground = findViewById(R.id.button_image_background);
        buttonTextEffects = findViewById(R.id.button_text_effects);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Your Content");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back24);

        setSupportActionBar(toolbar);

        // These three calls must run in this order. initialiseVariables loads the fields that
        // setDefaultValues applies. init calls getScreenResolution, which sets screenDpi and
        // screenWidthPixel; if those were still 0, dpToPixel would return 0 and setDefaultValues
        // would give the card and the profile image a size of nothing.
        initialiseVariables();
        init();
        setDefaultValues();

        // "Meme" shows the profile image, name and id block together with the add-image button.
        // Any other value hides them and shows only the pen name. The layout sheet reads the same
        // field to drop the 5:4 and 9:16 ratios for memes.
        activity = getIntent().getStringExtra("Activity");
        if(activity.equals("Meme")) {
            constraintIdentity.setVisibility(View.VISIBLE);
            textPenName.setVisibility(View.GONE);
            buttonAddImage.setVisibility(View.VISIBLE);

        }
        else
        {
            imageDP.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            textId.setVisibility(View.GONE);
            textPenName.setVisibility(View.VISIBLE);
            buttonAddImage.setVisibility(View.GONE);

        }

    }

    /**
     * Reads the committed style from the private "MyData" preferences. Colour defaults are
     * resource ids such as R.color.white, matching how the rest of the class stores colours. Fonts
     * default to "Baskervville", text size to 24 sp, name size to 20 sp, line spacing to 1.0,
     * letter spacing to 0, alpha to 1.0 and alignment to "left".
     */
    private void initialiseVariables() {
        SharedPreferences myPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        username = myPreferences.getString(USER_NAME, "Username");
        userId = myPreferences.getString(USER_ID, "UserId");
        profileImageUriString = myPreferences.getString(PROFILE_IMAGE_URI_STRING, null);
        backgroundColor = myPreferences.getInt(BACKGROUND_COLOR, R.color.white);
        textColor = myPreferences.getInt(TEXT_COLOR, R.color.black);
        usernameColor = myPreferences.getInt(USERNAME_COLOR, R.color.black);
        backgroundGradient = myPreferences.getInt(BACKGROUND_GRADIENT, R.drawable.gradient_3);
        textFont = myPreferences.getString(TEXT_FONT, "Baskervville");
        usernameFont = myPreferences.getString(USERNAME_FONT, "Baskervville");
        textFontSize = myPreferences.getFloat(TEXT_FONT_SIZE, 24);
        usernameFontSize = myPreferences.getFloat(USERNAME_FONT_SIZE, 20);
        textLineSpacing = myPreferences.getFloat(TEXT_LINE_SPACING, 1);
        textLetterSpacing = myPreferences.getFloat(TEXT_LETTER_SPACING, 0);
        usernameLineSpacing = myPreferences.getFloat(USERNAME_LINE_SPACING, 1);
        usernameLetterSpacing = myPreferences.getFloat(USERNAME_LETTER_SPACING, 0);
        textAlpha = myPreferences.getFloat(TEXT_ALPHA, 1.0f);
        usernameAlpha = myPreferences.getFloat(USERNAME_ALPHA, 1.0f);
        textAlignment = myPreferences.getString(TEXT_ALIGNMENT, "left");
        usernameAlignment = myPreferences.getString(USERNAME_ALIGNMENT, "left");
        layoutSize = myPreferences.getInt(LAYOUT_SIZE, 11);


    }

    /**
     * Applies every committed style field to the card views. The Cancel handlers of the colour,
     * font and effects sheets repeat their share of these steps to discard a preview, so a new
     * style field has to be applied both here and there.
     */
    public void setDefaultValues()
    {
        textName.setText(username);
        textPenName.setText(username);
        textId.setText(userId);
        if (profileImageUriString != null)
            imageDP.setImageURI(Uri.parse(profileImageUriString));
        else
            imageDP.setImageResource(R.drawable.ic_profile_navy);
        // backgroundColor may name either a colour or a gradient drawable; setBackgroundResource
        // accepts both.
        scrollView.setBackgroundResource(backgroundColor);
        // getColor resolves the stored resource id to an ARGB value, so textColor and
        // usernameColor must be colour resource ids, never raw colours.
        editText.setTextColor(getResources().getColor(textColor));
        editText.setHintTextColor(getResources().getColor(textColor));
        textName.setTextColor(getResources().getColor(usernameColor));
        textPenName.setTextColor(getResources().getColor(usernameColor));
        textId.setTextColor(getResources().getColor(usernameColor));
        // The font name is used as the asset path exactly as stored, with no folder or extension
        // added. Typeface.createFromAsset throws a RuntimeException when no asset has that name.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), textFont);
        editText.setTypeface(typeface1);
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), usernameFont);
        textName.setTypeface(typeface2);
        textPenName.setTypeface(typeface2);
        textId.setTypeface(typeface2);
        editText.setAlpha(textAlpha);
        textName.setAlpha(usernameAlpha);
        textPenName.setAlpha(usernameAlpha);
        // The id line is drawn at 70% of the name's alpha and size. For example, usernameAlpha 1.0
        // gives 0.7, and a font size of 20 gives 14. The seek bars and Cancel keep the same 0.7
        // factor.
        textId.setAlpha(usernameAlpha * 0.7f);
        editText.setTextSize(textFontSize);
        textName.setTextSize(usernameFontSize);
        textPenName.setTextSize(usernameFontSize);
        textId.setTextSize(usernameFontSize * 0.7f);
        // The profile image is a square of 2 × name size + 15 dp, with the size truncated to an
        // int first. A 20 sp name gives 55 dp, which is 165 px at 480 dpi; 20.9 sp also gives 55
        // dp.
        imageDP.getLayoutParams().width = (int) dpToPixel((int)usernameFontSize * 2 + 15);
        imageDP.getLayoutParams().height = (int) dpToPixel((int)usernameFontSize * 2 + 15);
        // setLineSpacing takes extra pixels and then a multiplier. The extra is always 0 here, so
        // the stored value scales the font's own line height, and 1.0 leaves it unchanged.
        editText.setLineSpacing(0.0f,textLineSpacing);
        editText.setLetterSpacing(textLetterSpacing);
        textName.setLineSpacing(0.0f, usernameLineSpacing);
        textName.setLetterSpacing(usernameLetterSpacing);
        textPenName.setLineSpacing(0.0f, usernameLineSpacing);
        textPenName.setLetterSpacing(usernameLetterSpacing);
        textId.setLineSpacing(0.0f, usernameLineSpacing);
        textId.setLetterSpacing(usernameLetterSpacing);
        // "left" and "right" map to TEXT_START and TEXT_END, so they follow the text's layout
        // direction rather than a fixed physical side.
        if(textAlignment.equals("left"))
            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        else if(textAlignment.equals("centre"))
            editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else if(textAlignment.equals("right"))
            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        if(usernameAlignment.equals("left")) {
            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        else if(usernameAlignment.equals("centre")) {
            textId.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        else if(usernameAlignment.equals("right")) {
            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }

        // Every start uses a square card as wide as the screen with no side margin, whatever ratio
        // was chosen before. On a 1080 px wide screen the card is 1080 × 1080.
        adjustScrollView(screenWidthPixel,screenWidthPixel,0);

    }

    /**
     * Converts pixels to dp at the screen's density: 480 px at 480 dpi is 160 dp. Before
     * getScreenResolution has run, screenDpi is 0 and the float division gives an infinite or NaN
     * result.
     */
    float pixelToDp(float pixelValue)
    {
        return (pixelValue*160)/screenDpi;
    }

    /**
     * Converts dp to pixels: 64 dp at 420 dpi gives 64 × 420 / 160 = 168 px. The sheet peek
     * heights, card margins and image sizes all pass through here.
     */
    float dpToPixel(float dpValue)
    {
        return (dpValue*screenDpi)/160;
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what allows
     * Window.setStatusBarColor to take effect.
     */
    private void setStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.navyBlue));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Returning true lets the toolbar show the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the next-activity item does work here. Every item, including that one, is still
        // passed on to the superclass, which handles the others.
        if (item.getItemId() == R.id.nextActivity) {
            viewToImage();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets up everything that does not depend on the saved style. handleScrollViewButtons only
     * registers listeners and starts the list-filling threads, so it can run before
     * getScreenResolution: its listeners call dpToPixel only when tapped.
     */
    public void init() {
        setImageToGone();
        setStatusBarColor();
        handleScrollViewButtons();

        getScreenResolution();

        imageEditDelete();


    }



    /**
     * Captures the card and hands it to ImageResize through a file; the intent carries only the
     * file name. The cursor is hidden during capture so it does not appear in the image.
     * "bitmap.jpg" in app-private storage is overwritten on each call, at JPEG quality 100. If
     * opening or writing the file fails, the error is only logged and ImageResize is not started.
     */
    public void viewToImage() {
        editText.setCursorVisible(false);
        Bitmap bitmap = CardViewToBitmap(scrollView);
        editText.setCursorVisible(true);
        FileOutputStream outputStream;
        try {
            outputStream = openFileOutput("bitmap.jpg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            Intent intent = new Intent(MainActivity.this, ImageResize.class);
            intent.putExtra("Bitmap","bitmap.jpg");
            startActivity(intent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds the four bottom sheets, starts filling the font and colour lists, and wires the six
     * toolbar buttons. Each sheet's open handler registers its inner listeners again on every
     * open; setOnClickListener and setOnSeekBarChangeListener replace the previous listener, so
     * listeners do not accumulate.
     */
    public void handleScrollViewButtons() {

        bottomSheet = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        fontBottomSheet = findViewById(R.id.font_bottom_sheet);
        fontBottomSheetBehaviour = BottomSheetBehavior.from(fontBottomSheet);

        effectsBottomSheet = findViewById(R.id.text_effect_bottom_sheet);
        effectsBottomSheetBehaviour = BottomSheetBehavior.from(effectsBottomSheet);

        layoutBottomSheet = findViewById(R.id.layout_bottom_sheet);
        layoutBottomSheetBehaviour = BottomSheetBehavior.from(layoutBottomSheet);

        recyclerViewFont = fontBottomSheet.findViewById(R.id.recycler_font);
        // Adapters are cleared before the background threads install real ones. This leaves a
        // short window at startup where colorAdapter, gradientAdapter and fontAdapter are null,
        // and a tap on a colour or font during it would throw.
        recyclerViewFont.setAdapter(null);

        fillFontRecycler();

        recyclerViewBackColor = bottomSheet.findViewById(R.id.recycler_back_color);
        recyclerViewBackColor.setAdapter(null);

        recyclerViewGradient = bottomSheet.findViewById(R.id.recycler_gradient);
        recyclerViewGradient.setAdapter(null);

        fillRecycler();


        buttonAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A meme holds at most four images, one per slot.
                if (count < 4)
                    getImage();

            }
        });
        buttonImageBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before getImage so that the pick result is routed to the
                // background crop.
                imageBackgroundClicked = true;
                getImage();
            }
        });

        // Opens the font sheet at a 420 dp peek and makes it non-hideable, so a swipe cannot
        // dismiss it without Cancel or Done. Both of those set hideable back to true first,
        // because BottomSheetBehavior will not enter STATE_HIDDEN while the sheet is not hideable.
        buttonFontAndSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBottomSheet = "fontAndSize";

                fontBottomSheetBehaviour.setHideable(false);
                fontBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                fontBottomSheetBehaviour.setPeekHeight((int)dpToPixel(420),true);
                // The font sheet uses the same view ids as the effects sheet, so these lookups are
                // scoped to fontBottomSheet to find its own copies.
                buttonFontCancel = fontBottomSheet.findViewById(R.id.button_effects_cancel);
                buttonFontDone = fontBottomSheet.findViewById(R.id.button_effects_done);
                buttonFontText = fontBottomSheet.findViewById(R.id.button_effects_text);
                buttonFontUsername = fontBottomSheet.findViewById(R.id.button_effects_username);

                textFontText = fontBottomSheet.findViewById(R.id.text_effects_text);
                textFontUsername = fontBottomSheet.findViewById(R.id.text_effects_username);
                textFont_temp = textFont;
                usernameFont_temp = usernameFont;

                // The click is posted so it runs after this handler returns, by which time the tab
                // listener below is installed. A direct performClick here would run the listener
                // left from the previous open, or none on the first open. As a result the sheet
                // always opens on the text tab.
                textFontText.post(new Runnable() {
                    @Override
                    public void run() {
                        textFontText.performClick();
                    }
                });

                textFontText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textFontText.setVisibility(View.INVISIBLE);
                        buttonFontText.setVisibility(View.VISIBLE);
                        buttonFontUsername.setVisibility(View.INVISIBLE);
                        textFontUsername.setVisibility(View.VISIBLE);

                        // Highlights the body text's working font at the position hashFonts gives
                        // for its name.
                        fontAdapter.setIndex(hashFonts.get(textFont_temp));
                        fontAdapter.notifyDataSetChanged();
                    }
                });

                textFontUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textFontUsername.setVisibility(View.INVISIBLE);
                        buttonFontUsername.setVisibility(View.VISIBLE);
                        buttonFontText.setVisibility(View.INVISIBLE);
                        textFontText.setVisibility(View.VISIBLE);

                        fontAdapter.setIndex(hashFonts.get(usernameFont_temp));
                        fontAdapter.notifyDataSetChanged();
                    }
                });

                // Reapplies the committed fonts to the views, discarding any preview. The _temp
                // names are left as they are; the next open copies the committed names over them.
                buttonFontCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        fontBottomSheetBehaviour.setHideable(true);

                        fontBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                        Typeface typeface1 = Typeface.createFromAsset(getAssets(), textFont);
                        editText.setTypeface(typeface1);
                        Typeface typeface2 = Typeface.createFromAsset(getAssets(), usernameFont);
                        textName.setTypeface(typeface2);
                        textPenName.setTypeface(typeface2);
                        textId.setTypeface(typeface2);
                    }
                });


                // The views already show the working fonts from the preview, so committing is only
                // a field copy.
                buttonFontDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        fontBottomSheetBehaviour.setHideable(true);
                        fontBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                        usernameFont = usernameFont_temp;
                        textFont = textFont_temp;

                    }
                });

            }


        });


        // Opens the colour sheet at a 620 dp peek, with the same hideable handling as the font
        // sheet.
        buttonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBottomSheet = "color";
                bottomSheetBehavior.setHideable(false);

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setPeekHeight((int)dpToPixel(620),true);


                buttonColorCancel = bottomSheet.findViewById(R.id.button_color_cancel);
                buttonColorDone = bottomSheet.findViewById(R.id.button_color_done);
                buttonColorBack = findViewById(R.id.button_color_back);
                buttonColorText = bottomSheet.findViewById(R.id.button_color_text);
                buttonColorUsername = findViewById(R.id.button_color_username);

                textColorBack = findViewById(R.id.text_color_back);
                textColorText = bottomSheet.findViewById(R.id.text_color_text);
                textColorUsername = bottomSheet.findViewById(R.id.text_color_username);
                textViewGradient = bottomSheet.findViewById(R.id.text_text);

                backgroundColor_temp = backgroundColor;
                backgroundGradient_temp = backgroundGradient;
                textColor_temp = textColor;
                usernameColor_temp = usernameColor;

                // Background tab, the only tab that shows the gradient list and its label. It
                // highlights whichever list holds the working background and sets the other list's
                // index to -1, so only one list carries a selection. A value found in neither map
                // changes no index.
                textColorBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerViewGradient.setVisibility(View.VISIBLE);
                        buttonColorBack.setVisibility(View.VISIBLE);
                        textColorBack.setVisibility(View.INVISIBLE);
                        buttonColorText.setVisibility(View.INVISIBLE);
                        textColorText.setVisibility(View.VISIBLE);
                        buttonColorUsername.setVisibility(View.INVISIBLE);
                        textColorUsername.setVisibility(View.VISIBLE);
                        if(hashColors.containsKey(backgroundColor_temp)) {
                            if(gradientAdapter.getIndex() != -1) {
                                gradientAdapter.setIndex(-1);
                                gradientAdapter.notifyDataSetChanged();
                            }
                            colorAdapter.setIndex(hashColors.get(backgroundColor_temp));
                            colorAdapter.notifyDataSetChanged();
                        }
                        else if(hashGradients.containsKey(backgroundColor_temp)) {
                            if(colorAdapter.getIndex() != -1) {
                                colorAdapter.setIndex(-1);
                                colorAdapter.notifyDataSetChanged();
                            }
                            gradientAdapter.setIndex(hashGradients.get(backgroundColor_temp));
                            gradientAdapter.notifyDataSetChanged();
                        }
                        textViewGradient.setVisibility(View.VISIBLE);
                    }
                });

                // Text tab. Gradients apply only to the background, so the gradient list and its
                // label are hidden and only solid colours are offered.
                textColorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerViewGradient.setVisibility(View.GONE);
                        buttonColorText.setVisibility(View.VISIBLE);
                        textColorText.setVisibility(View.INVISIBLE);
                        buttonColorBack.setVisibility(View.INVISIBLE);
                        textColorBack.setVisibility(View.VISIBLE);
                        buttonColorUsername.setVisibility(View.INVISIBLE);
                        textColorUsername.setVisibility(View.VISIBLE);

                        colorAdapter.setIndex(hashColors.get(textColor_temp));
                        colorAdapter.notifyDataSetChanged();
                        textViewGradient.setVisibility(View.GONE);
                    }
                });

                textColorUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerViewGradient.setVisibility(View.GONE);
                        buttonColorUsername.setVisibility(View.VISIBLE);
                        textColorUsername.setVisibility(View.INVISIBLE);
                        buttonColorBack.setVisibility(View.INVISIBLE);
                        textColorBack.setVisibility(View.VISIBLE);
                        buttonColorText.setVisibility(View.INVISIBLE);
                        textColorText.setVisibility(View.VISIBLE);
                        colorAdapter.setIndex(hashColors.get(usernameColor_temp));
                        colorAdapter.notifyDataSetChanged();
                        textViewGradient.setVisibility(View.GONE);
                    }
                });

                // Restores the committed look. If an image background is active and its bitmap is
                // still held, it is redrawn from croppedBackgroundBitmap; otherwise the committed
                // colour or gradient resource is set again. The _temp colours are left for the
                // next open to overwrite.
                buttonColorCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        bottomSheetBehavior.setHideable(true);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                        if(!scrollContainsImageBackground)
                            scrollView.setBackgroundResource(backgroundColor);
                        if(croppedBackgroundBitmap != null && scrollContainsImageBackground)
                            loadBackgroundImage(croppedBackgroundBitmap);
                        editText.setTextColor(getResources().getColor(textColor));
                        textId.setTextColor(getResources().getColor(usernameColor));
                        textName.setTextColor(getResources().getColor(usernameColor));
                        textPenName.setTextColor(getResources().getColor(usernameColor));
                    }
                });

                buttonColorDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        bottomSheetBehavior.setHideable(true);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                        // Commits the working colours; the views already show them.
                        backgroundColor = backgroundColor_temp;
                        textColor = textColor_temp;
                        usernameColor = usernameColor_temp;
                        // Committing a colour or gradient replaces any image background. The image
                        // is still held in croppedBackgroundBitmap, but Cancel will no longer
                        // bring it back. Done on the text or name tab alone keeps the image.
                        scrollContainsImageBackground = scrollView.getBackground() instanceof BitmapDrawable;

                    }
                });

                // Restores the highlight for whichever tab was left active when the sheet was last
                // closed. The sheet first opens on the background tab.
                if(buttonColorBack.getVisibility() == View.VISIBLE) {
                    if(hashColors.containsKey(backgroundColor_temp)) {
                        if(gradientAdapter.getIndex() != -1) {
                            gradientAdapter.setIndex(-1);
                            gradientAdapter.notifyDataSetChanged();
                        }
                        colorAdapter.setIndex(hashColors.get(backgroundColor_temp));
                        colorAdapter.notifyDataSetChanged();
                    }
                    else if(hashGradients.containsKey(backgroundColor_temp)) {
                        if(colorAdapter.getIndex() != -1) {
                            colorAdapter.setIndex(-1);
                            colorAdapter.notifyDataSetChanged();
                        }
                        gradientAdapter.setIndex(hashGradients.get(backgroundColor_temp));
                        gradientAdapter.notifyDataSetChanged();
                    }
                }
                else if(buttonColorText.getVisibility()== View.VISIBLE)
                {
                    colorAdapter.setIndex(hashColors.get(textColor_temp));
                    colorAdapter.notifyDataSetChanged();
                }
                else if(buttonColorUsername.getVisibility() == View.VISIBLE)
                {
                    colorAdapter.setIndex(hashColors.get(usernameColor_temp));
                    colorAdapter.notifyDataSetChanged();
                }

            }
        });

        // Opens the effects sheet at a 420 dp peek with the same hideable handling as the other
        // sheets, then copies all ten effect values into their _temp fields.
        buttonTextEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBottomSheet = "textEffects";
                effectsBottomSheetBehaviour.setHideable(false);
                effectsBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                effectsBottomSheetBehaviour.setPeekHeight((int)dpToPixel(420),true);
                // Scoped to effectsBottomSheet because the font sheet contains views with the same
                // ids.
                buttonEffectsCancel = effectsBottomSheet.findViewById(R.id.button_effects_cancel);
                buttonEffectsDone = effectsBottomSheet.findViewById(R.id.button_effects_done);
                buttonEffectsText = effectsBottomSheet.findViewById(R.id.button_effects_text);
                buttonEffectsUsername = effectsBottomSheet.findViewById(R.id.button_effects_username);

                textEffectsText = effectsBottomSheet.findViewById(R.id.text_effects_text);
                textEffectsUsername = effectsBottomSheet.findViewById(R.id.text_effects_username);

                imageAlignLeft = effectsBottomSheet.findViewById(R.id.image_align_left);
                imageAlignCentre = effectsBottomSheet.findViewById(R.id.image_align_centre);
                imageAlignRight = effectsBottomSheet.findViewById(R.id.image_align_right);

                seekBarFontSize = effectsBottomSheet.findViewById(R.id.seekbar_font_size);
                seekBarLetterSpacing = effectsBottomSheet.findViewById(R.id.seekbar_letter_spacing);
                seekBarLineSpacing = effectsBottomSheet.findViewById(R.id.seekbar_line_spacing);
                seekBarAlpha = effectsBottomSheet.findViewById(R.id.seekbar_alpha);

                textAmountFontSize = effectsBottomSheet.findViewById(R.id.text_amount_font_size);
                textAmountLetterSpacing = effectsBottomSheet.findViewById(R.id.text_amount_letter_spacing);
                textAmountLineSpacing = effectsBottomSheet.findViewById(R.id.text_amount_line_spacing);
                textAmountAlpha = effectsBottomSheet.findViewById(R.id.text_amount_alpha);

                textAlignment_temp = textAlignment;
                usernameAlignment_temp = usernameAlignment;
                textFontSize_temp = textFontSize;
                usernameFontSize_temp = usernameFontSize;
                textLineSpacing_temp = textLineSpacing;
                usernameLineSpacing_temp = usernameLineSpacing;
                textLetterSpacing_temp = textLetterSpacing;
                usernameLetterSpacing_temp = usernameLetterSpacing;
                textAlpha_temp = textAlpha;
                usernameAlpha_temp = usernameAlpha;
                // Posted for the same reason as in the font sheet: the tab listener below must be
                // registered before the click runs, so the sheet opens on the text tab.
                textEffectsText.post(new Runnable() {
                    @Override
                    public void run() {
                        textEffectsText.performClick();
                    }
                });

                textEffectsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textEffectsText.setVisibility(View.INVISIBLE);
                        buttonEffectsText.setVisibility(View.VISIBLE);
                        buttonEffectsUsername.setVisibility(View.INVISIBLE);
                        textEffectsUsername.setVisibility(View.VISIBLE);
                        // Refreshes the alignment icons for this tab. Because the text tab is
                        // already marked active above, makeAlignment* also reapplies the alignment
                        // to the body text and writes the same value back into textAlignment_temp.
                        if(textAlignment_temp.equals("right"))
                            makeAlignmentRight();
                        else if(textAlignment_temp.equals("left"))
                            makeAlignmentLeft();
                        else if(textAlignment_temp.equals("centre"))
                            makeAlignmentCentre();

                        // Body text size maps to the bar at 4 steps per sp: progress = (size − 15)
                        // × 4, and the listener inverts it as 15 + progress / 4, so 24 sp gives 36
                        // and 36 gives back 24.0. setProgress calls the listener only when the
                        // value changes, and the listener then rewrites textFontSize_temp from the
                        // truncated progress, so 24.1 can become 24.0. A size below 15 gives a
                        // negative progress, which the bar clamps to its minimum.
                        seekBarFontSize.setProgress((int)((textFontSize_temp -15)*4));
                        textAmountFontSize.setText(String.valueOf(textFontSize_temp));
                        // Letter spacing maps as progress = spacing × 50 + 50, so 0 em sits at 50
                        // and each step is 0.02 em. The listener inverts it as (progress − 50) /
                        // 50.
                        seekBarLetterSpacing.setProgress((int)((textLetterSpacing_temp*50) + 50));
                        textAmountLetterSpacing.setText(String.valueOf(textLetterSpacing_temp));
                        // Line spacing maps as multiplier × 50, so 1.0 sits at 50 and 1.5 at 75.
                        seekBarLineSpacing.setProgress((int)(textLineSpacing_temp*50));
                        textAmountLineSpacing.setText(String.valueOf(textLineSpacing_temp));
                        // Alpha maps as alpha × 100, so 1.0 sits at 100 and each step is 0.01.
                        seekBarAlpha.setProgress((int)(textAlpha_temp*100));
                        textAmountAlpha.setText(String.valueOf(textAlpha_temp));


                    }
                });

                textEffectsUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textEffectsUsername.setVisibility(View.INVISIBLE);
                        buttonEffectsUsername.setVisibility(View.VISIBLE);
                        buttonEffectsText.setVisibility(View.INVISIBLE);
                        textEffectsText.setVisibility(View.VISIBLE);

                        if(usernameAlignment_temp.equals("right"))
                            makeAlignmentRight();
                        else if(usernameAlignment_temp.equals("left"))
                            makeAlignmentLeft();
                        else if(usernameAlignment_temp.equals("centre"))
                            makeAlignmentCentre();

                        // The name block uses 10 steps per sp instead of 4: progress = (size − 15)
                        // × 10, so 20 sp sits at 50 and 22.5 sp at 75. The listener reads the tab
                        // state set above, so these updates land in the username _temp fields.
                        seekBarFontSize.setProgress((int)((usernameFontSize_temp -15)*10));
                        textAmountFontSize.setText(String.valueOf(usernameFontSize_temp));
                        imageDP.getLayoutParams().width = (int) dpToPixel(15 + (2 * usernameFontSize));
                        imageDP.getLayoutParams().height = (int) dpToPixel(15 + (2 * usernameFontSize));
                        seekBarLetterSpacing.setProgress((int)((usernameLetterSpacing_temp*50) + 50));
                        textAmountLetterSpacing.setText(String.valueOf(usernameLetterSpacing_temp));
                        seekBarLineSpacing.setProgress((int)(usernameLineSpacing_temp*50));
                        textAmountLineSpacing.setText(String.valueOf(usernameLineSpacing_temp));
                        seekBarAlpha.setProgress((int)(usernameAlpha_temp*100));
                        textAmountAlpha.setText(String.valueOf(usernameAlpha_temp));
                    }
                });

                // Discards every effects preview. It resets the alignment _temp values and
                // reapplies all committed alignments, sizes, spacings and alphas, including the
                // profile image size derived from the name size. The other _temp fields are
                // overwritten on the next open.
                buttonEffectsCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        effectsBottomSheetBehaviour.setHideable(true);
                        effectsBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                        textAlignment_temp = textAlignment;
                        usernameAlignment_temp = usernameAlignment;

                        if(textAlignment.equals("left"))
                            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        else if(textAlignment.equals("centre"))
                            editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        else if(textAlignment.equals("right"))
                            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        if(usernameAlignment.equals("left")) {
                            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                        }
                        else if(usernameAlignment.equals("centre")) {
                            textId.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            textName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        else if(usernameAlignment.equals("right")) {
                            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        }
                        editText.setTextSize(textFontSize);
                        textName.setTextSize(usernameFontSize);
                        textPenName.setTextSize(usernameFontSize);
                        textId.setTextSize(usernameFontSize * 0.7f);
                        imageDP.getLayoutParams().height = (int) dpToPixel((int) (15 + (2 * usernameFontSize)));
                        imageDP.getLayoutParams().width = (int) dpToPixel((int) (15 + (2 * usernameFontSize)));
                        editText.setLetterSpacing(textLetterSpacing);
                        textName.setLetterSpacing(usernameLetterSpacing);
                        textPenName.setLetterSpacing(usernameLetterSpacing);
                        textId.setLetterSpacing(usernameLetterSpacing);
                        editText.setLineSpacing(0.0f,textLineSpacing);
                        textName.setLineSpacing(0.0f, usernameLineSpacing);
                        textPenName.setLineSpacing(0.0f, usernameLineSpacing);
                        textId.setLineSpacing(0.0f,usernameLineSpacing);
                        editText.setAlpha(textAlpha);
                        textName.setAlpha(usernameAlpha);
                        textPenName.setAlpha(usernameAlpha);
                        textId.setAlpha(usernameAlpha*0.7f);

                    }
                });

                // Commits all ten working values; the views already show them from the preview.
                buttonEffectsDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        effectsBottomSheetBehaviour.setHideable(true);
                        effectsBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                        textAlignment = textAlignment_temp ;
                        usernameAlignment = usernameAlignment_temp;
                        textFontSize = textFontSize_temp;
                        usernameFontSize = usernameFontSize_temp;
                        textLetterSpacing = textLetterSpacing_temp;
                        usernameLetterSpacing = usernameLetterSpacing_temp;
                        textLineSpacing = textLineSpacing_temp;
                        usernameLineSpacing = usernameLineSpacing_temp;
                        textAlpha = textAlpha_temp;
                        usernameAlpha = usernameAlpha_temp;


                    }
                });

                // Each alignment icon applies its alignment to whichever tab is active and records
                // it in that tab's _temp field.
                imageAlignLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeAlignmentLeft();

                    }
                });

                imageAlignCentre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        makeAlignmentCentre();

                    }
                });

                imageAlignRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        makeAlignmentRight();
                    }
                });

                // Font size bar. The text tab uses 4 steps per sp and the name tab 10, matching
                // the mappings used when each tab opens. On the name tab, progress 50 gives 20 sp
                // for the name, 14 sp for the id and a 55 dp profile image.
                seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
                            editText.setTextSize(15+(progress/4.0f));

                            textAmountFontSize.setText(String.valueOf(15 + (progress / 4.0f)));
                            textFontSize_temp = 15 + (progress / 4.0f);


                        }
                        else
                        {

                            textName.setTextSize(15+(progress/10.0f));
                            textPenName.setTextSize(15+(progress /10.0f));
                            textId.setTextSize((15+(progress/10.0f))*0.7f);

                            textAmountFontSize.setText(String.valueOf(15 + (progress / 10.0f)));
                            usernameFontSize_temp = 15 + (progress / 10.0f);
                            // The profile image follows the working name size with the same 2 ×
                            // size + 15 dp formula as setDefaultValues, here without truncating
                            // the size first.
                            imageDP.getLayoutParams().height = (int) dpToPixel(15 + (2 * usernameFontSize_temp));
                            imageDP.getLayoutParams().width = (int) dpToPixel(15 + (2 * usernameFontSize_temp));
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Letter spacing bar: progress 50 is 0 em, 0 is −1 em and 100 is 1 em. Depending
                // on the active tab, the value goes to the body text or to all three name lines.
                seekBarLetterSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
                            editText.setLetterSpacing((progress-50)/50.0f);

                            textAmountLetterSpacing.setText(String.valueOf((progress - 50) / 50f));
                            textLetterSpacing_temp = (progress - 50) / 50f;


                        }
                        else
                        {

                            textId.setLetterSpacing((progress-50)/50.0f);
                            textName.setLetterSpacing((progress-50)/50.0f);
                            textPenName.setLetterSpacing((progress-50)/50.0f);

                            textAmountLetterSpacing.setText(String.valueOf((progress - 50) / 50f));
                            usernameLetterSpacing_temp = (progress - 50)/ 50f;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Line spacing bar: the multiplier is progress / 50, so 50 gives 1.0 and 75 gives
                // 1.5, while progress 0 gives a multiplier of 0.
                seekBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
                            editText.setLineSpacing(0.0f,progress/50.0f);
                            textAmountLineSpacing.setText(String.valueOf(progress / 50.0f));
                            textLineSpacing_temp = progress / 50.0f;
                        }
                        else
                        {
                            textId.setLineSpacing(0.0f,progress/50.0f);
                            textName.setLineSpacing(0.0f,progress/50.0f);
                            textPenName.setLineSpacing(0.0f,progress/50.0f);
                            textAmountLineSpacing.setText(String.valueOf(progress / 50.0f));
                            usernameLineSpacing_temp = progress / 50f;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Alpha bar: the value is progress / 100, so 100 is fully opaque. On the name tab
                // a progress of 50 gives the name 0.5 and the id 0.35.
                seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
                            editText.setAlpha(progress/100.0f);
                            textAmountAlpha.setText(String.valueOf(progress/100.0f));
                            textAlpha_temp = progress/100.0f;
                        }
                        else
                        {
                            textName.setAlpha(progress/100.0f);
                            textPenName.setAlpha(progress/100.0f);
                            textId.setAlpha(progress/100.0f*0.7f);
                            textAmountAlpha.setText(String.valueOf(progress/100.0f));
                            usernameAlpha_temp = progress/100.0f;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

            }
        });


        // Opens the layout sheet at a 200 dp peek. Tapping a ratio resizes the card at once. Done
        // keeps that size, and Cancel returns to the full-width square.
        buttonLayoutSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBottomSheet = "layoutSize";
                layoutBottomSheetBehaviour.setHideable(false);
                layoutBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                layoutBottomSheetBehaviour.setPeekHeight((int)dpToPixel(200),true);
                buttonLayoutCancel = layoutBottomSheet.findViewById(R.id.button_layout_cancel);
                buttonLayoutDone = layoutBottomSheet.findViewById(R.id.button_layout_done);
                text11 = layoutBottomSheet.findViewById(R.id.text_1_1);
                text34 = layoutBottomSheet.findViewById(R.id.text_3_4);
                text23 = layoutBottomSheet.findViewById(R.id.text2_3);
                text45 = layoutBottomSheet.findViewById(R.id.text_4_5);
                text54 = layoutBottomSheet.findViewById(R.id.text_5_4);
                text916 = layoutBottomSheet.findViewById(R.id.text_9_16);

                // Memes do not offer the 5:4 and 9:16 options.
                if(activity.equals("Meme"))
                {
                    text54.setVisibility(View.GONE);
                    text916.setVisibility(View.GONE);


                }

                text11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each ratio tap marks its own option with the selected background and
                        // resets the other five to white. The six handlers differ only in which
                        // option they mark and which ratio they use.
                        text11.setBackgroundResource(R.drawable.layout_clicked_background);
                        text34.setBackgroundResource(R.color.white);
                        text23.setBackgroundResource(R.color.white);
                        text45.setBackgroundResource(R.color.white);
                        text54.setBackgroundResource(R.color.white);
                        text916.setBackgroundResource(R.color.white);

                        // Narrow the canvas when the height for this ratio does not fit on screen
                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        // The card first tries the full screen width. If the height this needs
                        // exceeds availableHeight, the width is reduced by the excess times the
                        // ratio's width over height, which makes the new height equal
                        // availableHeight exactly; for 1:1 that factor is 1.
                        float heightRequiredInPixel = screenWidthPixel * 1f/1f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 1f /1f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 1f/1f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                text34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text11.setBackgroundResource(R.color.white);
                        text34.setBackgroundResource(R.drawable.layout_clicked_background);
                        text23.setBackgroundResource(R.color.white);
                        text45.setBackgroundResource(R.color.white);
                        text54.setBackgroundResource(R.color.white);
                        text916.setBackgroundResource(R.color.white);

                        // Worked example for 3:4 on a 1080 × 2340 px screen at 440 dpi with a 154
                        // px toolbar: availableHeight = 2340 − 154 − 144 × 2.75 = 1790. The needed
                        // height, 1080 × 4 / 3 = 1440, fits, so the margin is 0 and the card is
                        // 1080 × 1440.
                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        float heightRequiredInPixel = screenWidthPixel * 4f/3f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 3f /4f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 4f/3f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                text23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text11.setBackgroundResource(R.color.white);
                        text34.setBackgroundResource(R.color.white);
                        text23.setBackgroundResource(R.drawable.layout_clicked_background);
                        text45.setBackgroundResource(R.color.white);
                        text54.setBackgroundResource(R.color.white);
                        text916.setBackgroundResource(R.color.white);

                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        float heightRequiredInPixel = screenWidthPixel * 3f/2f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 2f /3f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 3f/2f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                text45.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text11.setBackgroundResource(R.color.white);
                        text34.setBackgroundResource(R.color.white);
                        text23.setBackgroundResource(R.color.white);
                        text45.setBackgroundResource(R.drawable.layout_clicked_background);
                        text54.setBackgroundResource(R.color.white);
                        text916.setBackgroundResource(R.color.white);

                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        float heightRequiredInPixel = screenWidthPixel * 5f/4f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 4f /5f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 5f/4f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                text54.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text11.setBackgroundResource(R.color.white);
                        text34.setBackgroundResource(R.color.white);
                        text23.setBackgroundResource(R.color.white);
                        text45.setBackgroundResource(R.color.white);
                        text54.setBackgroundResource(R.drawable.layout_clicked_background);
                        text916.setBackgroundResource(R.color.white);

                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        // At 5:4 the card is wider than it is tall: a width of 1080 px needs only
                        // 864 px of height.
                        float heightRequiredInPixel = screenWidthPixel * 4f/5f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 5f /4f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 4f/5f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                text916.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text11.setBackgroundResource(R.color.white);
                        text34.setBackgroundResource(R.color.white);
                        text23.setBackgroundResource(R.color.white);
                        text45.setBackgroundResource(R.color.white);
                        text54.setBackgroundResource(R.color.white);
                        text916.setBackgroundResource(R.drawable.layout_clicked_background);

                        // On the same screen as the 3:4 example, 1080 × 16 / 9 = 1920 exceeds 1790
                        // by 130. The margin is then 130 × 9 / 16 ≈ 73.1 px, the width ≈ 1006.9
                        // px, and the height 1006.9 × 16 / 9 ≈ 1790, exactly the space available.
                        availableHeight = screenHeightPixel - toolbar.getHeight() - dpToPixel(64+80);
                        float heightRequiredInPixel = screenWidthPixel * 16f/9f;
                        float marginInPixel = 0.0f;
                        float heightDifference = heightRequiredInPixel - availableHeight;
                        if(heightDifference>0)
                            marginInPixel = heightDifference * 9f /16f;
                        float width = screenWidthPixel - marginInPixel;
                        heightRequiredInPixel = width * 16f/9f;


                        adjustScrollView(heightRequiredInPixel,width,marginInPixel);
                    }
                });

                buttonLayoutCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        layoutBottomSheetBehaviour.setHideable(true);
                        layoutBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                        // Cancel always restores the full-width square from startup, not the size
                        // the card had when the sheet opened.
                        adjustScrollView(screenWidthPixel,screenWidthPixel,0);

                    }
                });

                buttonLayoutDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBottomSheet = null;
                        layoutBottomSheetBehaviour.setHideable(true);
                        layoutBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);


                    }
                });


            }
        });

    }


    /**
     * Resizes the card to exact pixel sizes and attaches it again. A fresh
     * ConstraintLayout.LayoutParams carries no constraints, so the ConstraintSet reconnects the
     * card: top below the toolbar and bottom above nestedScrollView with 16 px margins, and start
     * and end to the parent with half the horizontal margin each. The new params must be set
     * before clone, because clone copies each child's current size and applyTo writes it back.
     * With both vertical sides constrained and a fixed height, the card sits centred between them.
     */
    public void adjustScrollView(float height,float width, float marginInPixel)
    {
        scrollView.setLayoutParams(new ConstraintLayout.LayoutParams((int)width,(int) height));
        ConstraintSet set = new ConstraintSet();
        set.clone(parentLayout);
        set.connect(R.id.scroll_view, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM, 16);
        set.connect(R.id.scroll_view, ConstraintSet.BOTTOM, R.id.nestedScrollView, ConstraintSet.TOP, 16);
        set.connect(R.id.scroll_view, ConstraintSet.START, R.id.parent_layout, ConstraintSet.START,(int)(marginInPixel/2));
        set.connect(R.id.scroll_view, ConstraintSet.END, R.id.parent_layout, ConstraintSet.END, (int)(marginInPixel/2));
        set.applyTo(parentLayout);
    }

    /**
     * Tints the left icon purple_200 and the other two blackLow, then applies start alignment to
     * the active tab's views and records "left" in that tab's _temp field. If neither tab button
     * is visible, only the icons change. The right and centre variants follow the same pattern.
     */
    public void makeAlignmentLeft(){
        imageAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.purple_200),  PorterDuff.Mode.SRC_IN);
        imageAlignCentre.setColorFilter(ContextCompat.getColor(this,R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        imageAlignRight.setColorFilter(ContextCompat.getColor(this,R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            textAlignment_temp = "left";
        }
        else if(buttonEffectsUsername.getVisibility() == View.VISIBLE) {
            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            usernameAlignment_temp = "left";
        }
    }

    public void makeAlignmentRight(){
        imageAlignLeft.setColorFilter(ContextCompat.getColor(this,R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        imageAlignCentre.setColorFilter(ContextCompat.getColor(this, R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        imageAlignRight.setColorFilter(ContextCompat.getColor(this,R.color.purple_200),  PorterDuff.Mode.SRC_IN);
        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
            editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textAlignment_temp = "right";
        }
        else if(buttonEffectsUsername.getVisibility() == View.VISIBLE) {
            textName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            textId.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            usernameAlignment_temp = "right";
        }
    }

    public void makeAlignmentCentre(){
        imageAlignLeft.setColorFilter(ContextCompat.getColor(this,R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        imageAlignCentre.setColorFilter(ContextCompat.getColor(this,R.color.purple_200),  PorterDuff.Mode.SRC_IN);
        imageAlignRight.setColorFilter(ContextCompat.getColor(this,R.color.blackLow),  PorterDuff.Mode.SRC_IN);
        if(buttonEffectsText.getVisibility() == View.VISIBLE) {
            editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textAlignment_temp = "centre";
        }
        else if(buttonEffectsUsername.getVisibility() == View.VISIBLE) {
            textName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textPenName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textId.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            usernameAlignment_temp = "centre";
        }
    }

    /**
     * Fills myFonts on a worker thread, then builds fontAdapter on the UI thread through
     * runOnUiThread, so the adapter only ever sees the complete list. The order of the adds is
     * both the order shown in the sheet and the index stored in hashFonts; the click callback
     * reads myFonts by that same position.
     */
    private void fillFontRecycler() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Cleared first so that the list holds one copy of each font even if this runs
                // again.
                myFonts.clear();


                myFonts.add("Afternoon Coffee");
                myFonts.add("Agreement Signature");
                myFonts.add("Alex Brush");
                myFonts.add("Alloy Link");
                myFonts.add("Alluring");
                myFonts.add("Amanda");
                myFonts.add("Amatic SC");
                myFonts.add("Amatic SC Bold");
                myFonts.add("Anders");
                myFonts.add("Aquire Bold");
                myFonts.add("Aquire Light");
                myFonts.add("Attack Graffiti");
                myFonts.add("Azonix");
                myFonts.add("Balonku");
                myFonts.add("Baskervville");
                myFonts.add("Baskervville Italic");
                myFonts.add("Big Fat Script");
                myFonts.add("Black Jack");
                myFonts.add("Blackout");
                myFonts.add("Bubble Bobble");
                myFonts.add("Cabana");
                myFonts.add("Canterbury");
                myFonts.add("Caviar Dreams");
                myFonts.add("Caviar Dreams Bold");
                myFonts.add("Caviar Dreams Bold Italic");
                myFonts.add("Caviar Dreams Italic");
                myFonts.add("Chicken Pie");
                myFonts.add("Chunk Five");
                myFonts.add("Colab Reg");
                myFonts.add("Colab Thin");
                myFonts.add("Coldiac");
                myFonts.add("Coldiac Italic");
                myFonts.add("Dandelion");
                myFonts.add("Elegant");
                myFonts.add("Exon Outline");
                myFonts.add("Exon Regular");
                myFonts.add("Farray");
                myFonts.add("Frontage Outline");
                myFonts.add("Great Vibes");
                myFonts.add("Handwritten");
                myFonts.add("Hashed Browns");
                myFonts.add("Kalos");
                myFonts.add("Lemon Milk Light");
                myFonts.add("Lemon Milk Light Italic");
                myFonts.add("Lettersketch");
                myFonts.add("Lovey Dovey");
                myFonts.add("Midnight Signature");
                myFonts.add("Momcake Bold");
                myFonts.add("Momcake Thin");
                myFonts.add("Monospace");
                myFonts.add("Monospace Italic");
                myFonts.add("Montserrat Extra Light");
                myFonts.add("Montserrat Extra Light Italic");
                myFonts.add("Montserrat Thin");
                myFonts.add("Montserrat Thin Italic");
                myFonts.add("Moon");
                myFonts.add("Moon Light");
                myFonts.add("Moonglade Bold");
                myFonts.add("Nugo Sans Light");
                myFonts.add("Odachi");
                myFonts.add("Old English Five");
                myFonts.add("Open Sans");
                myFonts.add("Open Sans Italic");
                myFonts.add("Open Sans Light");
                myFonts.add("Open Sans Light Italic");
                myFonts.add("Quicksand");
                myFonts.add("Quicksand Italic");
                myFonts.add("Rainy Days");
                myFonts.add("Roboto Italic");
                myFonts.add("Roboto");
                myFonts.add("Roboto Thin");
                myFonts.add("Roboto Thin Italic");
                myFonts.add("Sectar");
                myFonts.add("Sketch");
                myFonts.add("Tahu");
                myFonts.add("Vampire Wars");
                myFonts.add("Vollkorn");
                myFonts.add("Vollkorn Italic");
                myFonts.add("Winter Princess");
                myFonts.add("Your Dream");

                myFonts.add("Amita");
                myFonts.add("Baloo");
                myFonts.add("Gotu Regular");
                myFonts.add("Jaldi");
                myFonts.add("Kalam");
                myFonts.add("Khula Light");
                myFonts.add("Kurale");
                myFonts.add("Lohit Devanagari");
                myFonts.add("Martel Light");
                myFonts.add("Ranga");

                // Maps each name to its position; if a name were repeated, the later position
                // would win.
                for(int i = 0; i<myFonts.size(); i++)
                {
                    hashFonts.put(myFonts.get(i),i);
                }

                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         // The adapter receives the same list object that myFonts refers to, along
                         // with this activity's onUsernameColorViewClick as its click callback.
                         fontAdapter = new RecyclerAdapterUsernameColor(myFonts, MainActivity.this::onUsernameColorViewClick);
                         recyclerViewFont.setAdapter(fontAdapter);
                         recyclerViewFont.setLayoutManager(new LinearLayoutManager(MainActivity.this,LinearLayoutManager.VERTICAL,false));

                     }
                 });
            }
        }).start();

    }

    /**
     * Follows the same pattern as fillFontRecycler for the two colour lists. It clears the
     * adapters, fills mColor and myGradient on a worker thread, and records each id's position. It
     * then builds and attaches both adapters on the UI thread. Swatch positions in the pickers
     * equal list indices, which the click callbacks use to read the chosen id back.
     */
    private void fillRecycler() {
        recyclerViewBackColor.setAdapter(null);

        recyclerViewGradient.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                mColor.clear();
                myGradient.clear();


                mColor.add(R.color.black);
                mColor.add(R.color.white);
                mColor.add(R.color.design_default_color_error);
                mColor.add(R.color.fuchsiaRose);
                mColor.add(R.color.Marigold);
                mColor.add(R.color.ultraVoilet);
                mColor.add(R.color.classicBlue);
                mColor.add(R.color.mint);
                mColor.add(R.color.turquoise);
                mColor.add(R.color.cinnamonStick);
                mColor.add(R.color.flameScarlet);
                mColor.add(R.color.trueRed);
                mColor.add(R.color.tangerineTango);
                mColor.add(R.color.samba);
                mColor.add(R.color.jesterRed);
                mColor.add(R.color.pinkElegant);
                mColor.add(R.color.honeysucle);
                mColor.add(R.color.peachPink);
                mColor.add(R.color.peachEcho);
                mColor.add(R.color.roseQuartz);
                mColor.add(R.color.coralPink);
                mColor.add(R.color.burntCoral);
                mColor.add(R.color.creme);
                mColor.add(R.color.radiandOrchid);
                mColor.add(R.color.amethystOrchid);
                mColor.add(R.color.grapeCompote);
                mColor.add(R.color.eveningBlue);
                mColor.add(R.color.navyBlazer);
                mColor.add(R.color.lightBlue);
                mColor.add(R.color.blueIzis);
                mColor.add(R.color.warmSand);
                mColor.add(R.color.ceruleanBlue);
                mColor.add(R.color.serenity);
                mColor.add(R.color.fadedDenim);
                mColor.add(R.color.mosaicBlue);
                mColor.add(R.color.emerald);
                mColor.add(R.color.eden);
                mColor.add(R.color.greenAsh);
                mColor.add(R.color.aquaSky);
                mColor.add(R.color.brilliantWhite);
                mColor.add(R.color.chive);
                mColor.add(R.color.greenery);
                mColor.add(R.color.willow);
                mColor.add(R.color.martiniOlive);
                mColor.add(R.color.orangeReel);
                mColor.add(R.color.mimosa);
                mColor.add(R.color.marsala);
                mColor.add(R.color.redPear);
                mColor.add(R.color.toffee);
                mColor.add(R.color.brownGranite);
                mColor.add(R.color.lark);
                mColor.add(R.color.sunlight);
                mColor.add(R.color.soyabean);
                mColor.add(R.color.sandDollor);
                mColor.add(R.color.sweetCorn);
                mColor.add(R.color.coconutMilk);
                mColor.add(R.color.graydcdcdc);
                mColor.add(R.color.graya0a0a0);
                mColor.add(R.color.gray606060);
                mColor.add(R.color.gray202020);


                // Maps each colour id to its swatch position, used to highlight the current text,
                // name or background colour.
                for(int i = 0;i<mColor.size();i++)
                {
                    hashColors.put(mColor.get(i),i);
                }

                myGradient.add(R.drawable.gradient_28);
                myGradient.add(R.drawable.gradient_7);
                myGradient.add(R.drawable.gradient_2);
                myGradient.add(R.drawable.gradient_22);
                myGradient.add(R.drawable.gradient_23);
                myGradient.add(R.drawable.gradient_25);
                // R.drawable.gradient_3 is also the backgroundGradient default read from
                // preferences.
                myGradient.add(R.drawable.gradient_3);
                myGradient.add(R.drawable.gradient_26);
                myGradient.add(R.drawable.gradient_30);
                myGradient.add(R.drawable.gradient_18);
                myGradient.add(R.drawable.gradient_1);
                myGradient.add(R.drawable.gradient_4);
                myGradient.add(R.drawable.gradient_5);
                myGradient.add(R.drawable.gradient_6);
                myGradient.add(R.drawable.gradient_8);
                myGradient.add(R.drawable.gradient_9);
                myGradient.add(R.drawable.gradient_10);
                myGradient.add(R.drawable.gradient_11);
                myGradient.add(R.drawable.gradient_12);
                myGradient.add(R.drawable.gradient_13);
                myGradient.add(R.drawable.gradient_14);
                myGradient.add(R.drawable.gradient_15);
                myGradient.add(R.drawable.gradient_16);
                myGradient.add(R.drawable.gradient_17);
                myGradient.add(R.drawable.gradient_19);
                myGradient.add(R.drawable.gradient_20);
                myGradient.add(R.drawable.gradient_21);
                myGradient.add(R.drawable.gradient_24);
                myGradient.add(R.drawable.gradient_27);
                myGradient.add(R.drawable.gradient_29);

                // Maps each gradient id to its position in the gradient list.
                for(int i = 0 ;i<myGradient.size();i++)
                {
                    hashGradients.put(myGradient.get(i),i);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // colorAdapter drives recyclerViewBackColor for solid colours, and
                        // gradientAdapter drives recyclerViewGradient.
                        colorAdapter = new RecyclerViewAdapter(mColor, MainActivity.this,MainActivity.this);
                        // The gradient adapter gets onTextColorViewClick as its callback, while
                        // the solid-colour adapter receives the activity itself as its listener.
                        gradientAdapter = new RecyclerAdapterTextColor(myGradient, MainActivity.this::onTextColorViewClick,MainActivity.this);
                        recyclerViewBackColor.setAdapter(colorAdapter);
                        recyclerViewBackColor.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerViewGradient.setAdapter(gradientAdapter);
                        recyclerViewGradient.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));


                    }
                });
            }
        }).start();
    }


    /**
     * Returns the bitmap held by scrollView's drawing cache, built from the card's background,
     * text and images.
     */
    public Bitmap CardViewToBitmap(NestedScrollView cardView) {

        scrollView.setDrawingCacheEnabled(true);
        scrollView.buildDrawingCache();

        return scrollView.getDrawingCache();
    }

    /**
     * Stores the display size in pixels and its density in dpi. dpToPixel, pixelToDp and every
     * card and image size depend on these values.
     */
    public void getScreenResolution(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeightPixel = displayMetrics.heightPixels;
        screenWidthPixel = displayMetrics.widthPixels;
        screenDpi = displayMetrics.densityDpi;
    }
    /**
     * Picks from MediaStore's EXTERNAL content URI, where the gallery's photos are, and the result
     * comes back as REQUEST_PICK_IMAGE.
     */
    public void getImage(){
        // ACTION_PICK returns the chosen image's content URI in the result intent, which
        // onActivityResult reads with getData.
        Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imagePickerIntent, REQUEST_PICK_IMAGE);

    }



    /**
     * Routes every result of the pick-and-crop flow by request code. Crop results are read from a
     * file name in the "BackgroundBitmap" extra and, for slots, from a slot number in
     * "CountNumber".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result but RESULT_OK, including a cancelled pick, only clears the background flag.
        if(resultCode==RESULT_OK){
            // A RESULT_OK with no data cannot be routed, so it also clears the background flag and
            // tells the user.
            if(data == null) {
                imageBackgroundClicked = false;
                Toast.makeText(this, "Image doesn't exist", Toast.LENGTH_SHORT).show();
                return;
            }
            if(requestCode == REQUEST_BACKGROUND_IMAGE){
                // The crop result names a file in app-private storage, which is opened with
                // openFileInput and decoded into croppedBackgroundBitmap. If decoding yields null,
                // loadBackgroundImage keeps the old background and shows a toast.
                String filepath = data.getStringExtra("BackgroundBitmap");
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = openFileInput(filepath);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                croppedBackgroundBitmap = BitmapFactory.decodeStream(fileInputStream);
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadBackgroundImage(croppedBackgroundBitmap);
                imageBackgroundClicked = false;
            }
            else if(requestCode == REQUEST_MAIN_IMAGES) {

                getAndSetCroppedBitmaps(data);
            }
            else if( requestCode == REQUEST_EDIT_IMAGE) {
                getAndSetEditedCroppedBitmap(data);
            }
            else if(requestCode == REQUEST_PICK_IMAGE) {
                // Background pick: the flag is cleared at once, then the picked URI is passed to
                // BackgroundImageCrop as a string, and the crop's result returns as
                // REQUEST_BACKGROUND_IMAGE.
                if (imageBackgroundClicked) {
                    imageBackgroundClicked = false;
                    imageBackgroundUri = data.getData();
                    Intent intent = new Intent(MainActivity.this, BackgroundImageCrop.class);
                    intent.putExtra("imagePath", imageBackgroundUri.toString());
                    startActivityForResult(intent, REQUEST_BACKGROUND_IMAGE);

                }
                else {

                    // count selects the slot for the new image. The add-image button opens the
                    // picker only while count is below 4.
                    switch(count){
                        case 0:
                            imageUri1 = data.getData();
                            break;
                        case 1:
                            imageUri2 = data.getData();
                            break;
                        case 2:
                            imageUri3 = data.getData();
                            break;
                        case 3:
                            imageUri4 = data.getData();
                            break;

                    }

                    // The slot number travels as "CountNumber" so that getAndSetCroppedBitmaps can
                    // read it back from the crop result and store the bitmap in that slot.
                    Intent intent = new Intent(MainActivity.this, BackgroundImageCrop.class);
                    intent.putExtra("imagePath", data.getData().toString());
                    intent.putExtra("CountNumber",count);
                    startActivityForResult(intent, REQUEST_MAIN_IMAGES);

                }
            }
        }
        else {
            imageBackgroundClicked = false;
        }
    }

    /**
     * Stores a newly cropped image in the slot named by "CountNumber", then setImage adds it to
     * the count and lays out all filled slots again. The default of 100 matches no slot, so a
     * missing extra shows the error toast.
     */
    private void getAndSetCroppedBitmaps(@Nullable Intent data) {
        String filepath;
        filepath = data.getStringExtra("BackgroundBitmap");
        int countNumber;
        countNumber = data.getIntExtra("CountNumber",100);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = openFileInput(filepath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        switch (countNumber){
            case 0:
                bitmap1 = BitmapFactory.decodeStream(fileInputStream);
                break;
            case 1:
                bitmap2 = BitmapFactory.decodeStream(fileInputStream);
                break;
            case 2:
                bitmap3 = BitmapFactory.decodeStream(fileInputStream);
                break;
            case 3:
                bitmap4 = BitmapFactory.decodeStream(fileInputStream);
                break;
            default:
                Toast.makeText(this,"Some error occured",Toast.LENGTH_SHORT).show();
        }

        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setImage();
    }

    /**
     * Replaces the bitmap of an already filled slot after a re-crop and shows it straight away.
     * count and the slot sizes stay unchanged, because a re-crop neither adds an image nor changes
     * how many are shown.
     */
    private void getAndSetEditedCroppedBitmap(@Nullable Intent data) {
        String filepath;
        filepath = data.getStringExtra("BackgroundBitmap");
        int countNumber;
        countNumber = data.getIntExtra("CountNumber",100);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = openFileInput(filepath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        switch (countNumber){
            case 0:
                bitmap1 = BitmapFactory.decodeStream(fileInputStream);
                image1.setImageBitmap(bitmap1);
                break;
            case 1:
                bitmap2 = BitmapFactory.decodeStream(fileInputStream);
                image2.setImageBitmap(bitmap2);
                break;
            case 2:
                bitmap3 = BitmapFactory.decodeStream(fileInputStream);
                image3.setImageBitmap(bitmap3);
                break;
            case 3:
                bitmap4 = BitmapFactory.decodeStream(fileInputStream);
                image4.setImageBitmap(bitmap4);
                break;
            default:
                Toast.makeText(this,"Some error occured",Toast.LENGTH_SHORT).show();
        }

        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Wrapping the bitmap with getResources() scales it for the screen density. The flag set here
     * is what the colour sheet's Cancel checks before redrawing the image. A null bitmap only
     * shows a toast and leaves the current background in place.
     */
    private void loadBackgroundImage(Bitmap bitmap) {

        if(bitmap  != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            scrollView.setBackground(drawable);
            scrollContainsImageBackground = true;
        }
        else
            Toast.makeText(this,"Image did not load ",Toast.LENGTH_SHORT).show();


    }

    /**
     * Raises count and picks the layout for the new total, 1 to 4. A total outside that range
     * matches no case and changes nothing on screen.
     */
    public void setImage() {
        count++;
        switch (count) {
            case 1:
                oneImage();
                break;
            case 2:
                twoImage();
                break;
            case 3:
                threeImage();
                break;
            case 4:
                fourImage();
                break;

        }

    }

    /**
     * One image fills the width less 64 dp at 16:9, with all corners rounded. On a 1080 px screen
     * at 440 dpi that is 1080 − 176 = 904 px wide and 508 px tall. This is the only layout that
     * makes the image container visible, so the first image always comes through here.
     */
    public void oneImage() {


            constraintImageContainer.setVisibility(View.VISIBLE);
        float width = screenWidthPixel - dpToPixel(64);
        float height = width * 9f / 16f;
        fillImage(height, width, image1, imageUri1, bitmap1);
        image1.setCornerRadius(15);
    }

    /**
     * Two images share the width, each half of it and 4:3 tall; on the same screen each is 452 ×
     * 602 px. The first rounds its left corners and the second its right corners.
     */
    public void twoImage() {
        float width = (screenWidthPixel - dpToPixel(64)) / 2f;
        float height = width * 4 / 3;
        fillImage(height, width, image1, imageUri1, bitmap1);
        fillImage(height, width, image2, imageUri2, bitmap2);
        image1.setCornerRadius(15, 00, 15, 00);
        image2.setCornerRadius(00, 15, 00, 15);

    }

    /**
     * Images 1 and 3 are half-width 16:9 tiles, and image 2 is twice that height plus 2 dp. On the
     * same screen the tiles are 452 × 254 px and image 2 is 452 × 514 px. Image 1 rounds its
     * top-left corner, image 2 both right corners, and image 3 its bottom-left corner.
     */
    public void threeImage() {
        float width = (screenWidthPixel - dpToPixel(64)) / 2f;
        float height = width * 9 / 16;
        fillImage(height, width, image1, imageUri1, bitmap1);
        fillImage((height * 2) + dpToPixel(2), width, image2, imageUri2, bitmap2);
        fillImage(height, width, image3, imageUri3, bitmap3);
        image1.setCornerRadius(15, 0, 0, 0);
        image2.setCornerRadius(00, 15, 00, 15);
        image3.setCornerRadius(0, 0, 15, 0);


    }

    /**
     * Four half-width 16:9 tiles, each 452 × 254 px on the same screen. In slot order they round
     * one outer corner each: top-left, top-right, bottom-left and bottom-right.
     */
    public void fourImage() {
        float width = (screenWidthPixel - dpToPixel(64)) / 2f;
        float height = width * 9 / 16;
        fillImage(height, width, image1, imageUri1, bitmap1);
        fillImage(height, width, image2, imageUri2, bitmap2);
        fillImage(height, width, image3, imageUri3, bitmap3);
        fillImage(height, width, image4, imageUri4, bitmap4);
        image1.setCornerRadius(15, 0, 0, 0);
        image2.setCornerRadius(0, 15, 0, 0);
        image3.setCornerRadius(0, 0, 15, 0);
        image4.setCornerRadius(0, 0, 0, 15);
    }



    /**
     * Starts with no images: the container and all four slots stay hidden until setImage shows
     * them.
     */
    public void setImageToGone() {
        constraintImageContainer.setVisibility(View.GONE);
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        image4.setVisibility(View.GONE);
    }

    /**
     * Writes the size in pixels into the slot's existing layout params, then shows the slot and
     * draws the bitmap.
     */
    public void fillImage(float height, float width, ImageView imageView, Uri imageUri, Bitmap bitmap) {
        imageView.getLayoutParams().height = (int) height;
        imageView.getLayoutParams().width = (int) width;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * A long press on any filled slot opens the edit/delete dialog. Returning false leaves the
     * press unconsumed.
     */
    public void imageEditDelete() {
        image1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popDialogue(v);
                return false;
            }
        });
        image2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popDialogue(v);
                return false;
            }
        });
        image3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popDialogue(v);
                return false;
            }
        });
        image4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popDialogue(v);
                return false;
            }
        });
    }

    /**
     * The positions of "Edit" and "Delete" in items are the which values handled below, so
     * reordering items means reordering the cases.
     */
    public void popDialogue(View image_to_delete) {
        String[] items = {"Edit", "Delete"};
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(MainActivity.this,R.style.AlertDialogTheme);
        materialAlertDialogBuilder.setTitle("Choose Action");
        materialAlertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        editImage((RoundedImageView) image_to_delete);
                        break;
                    case 1:
                        deleteAndUpdate((RoundedImageView) image_to_delete);
                        break;
                    default:
                        break;


                }
            }
        });
        materialAlertDialogBuilder.show();
    }

    /**
     * Reopens the crop for a slot from its original gallery URI rather than the cropped bitmap,
     * and sends the zero-based slot as "CountNumber". The result returns as REQUEST_EDIT_IMAGE and
     * replaces that slot in place.
     */
    public void editImage(RoundedImageView imageView) {
        Intent intent = new Intent(MainActivity.this, BackgroundImageCrop.class);
        switch (imageView.getId()) {
            case R.id.image_view1:
                intent.putExtra("imagePath", imageUri1.toString());
                intent.putExtra("CountNumber",0);
                break;
            case R.id.image_view2:
                intent.putExtra("imagePath", imageUri2.toString());
                intent.putExtra("CountNumber",1);
                break;
            case R.id.image_view3:
                intent.putExtra("imagePath", imageUri3.toString());
                intent.putExtra("CountNumber",2);
                break;
            case R.id.image_view4:
                intent.putExtra("imagePath", imageUri4.toString());
                intent.putExtra("CountNumber",3);
                break;
        }
        startActivityForResult(intent, REQUEST_EDIT_IMAGE);


    }

    /**
     * Keeps filled slots contiguous. The deleted slot takes the last filled slot's URI and bitmap,
     * the layout for one image fewer is applied, and the last view is hidden. With four images,
     * deleting image 2 moves image 4 into slot 2, lays out three and hides image 4. Deleting the
     * last filled slot skips the move. In every case count drops by one at the end.
     */
    public void deleteAndUpdate(RoundedImageView imageView) {


        switch (imageView.getId()) {
            case R.id.image_view1:
                if(count == 4) {
                    imageUri1 = imageUri4;
                    bitmap1 = bitmap4;
                    threeImage();
                    image4.setVisibility(View.GONE);
                }
                else if(count == 3) {
                    imageUri1 = imageUri3;
                    bitmap1 = bitmap3;
                    twoImage();
                    image3.setVisibility(View.GONE);
                }
                else if(count == 2) {
                    imageUri1 = imageUri2;
                    bitmap1 = bitmap2;
                    oneImage();
                    image2.setVisibility(View.GONE);
                }
                else if(count == 1)
                    image1.setVisibility(View.GONE);
                break;
            case R.id.image_view2:
                if(count == 4) {
                    imageUri2 = imageUri4;
                    bitmap2 = bitmap4;
                    threeImage();
                    image4.setVisibility(View.GONE);
                }
                else if(count == 3) {
                    imageUri2 = imageUri3;
                    bitmap2 = bitmap3;
                    twoImage();
                    image3.setVisibility(View.GONE);
                }
                else if(count == 2) {
                    oneImage();
                    image2.setVisibility(View.GONE);
                }
                break;
            case R.id.image_view3:
                if(count == 4) {
                    imageUri3 = imageUri4;
                    bitmap3 = bitmap4;
                    threeImage();
                    image4.setVisibility(View.GONE);
                }
                else if(count == 3) {
                    twoImage();
                    image3.setVisibility(View.GONE);
                }
                break;
            case R.id.image_view4:
                // Image 4 is visible only in the four-image layout, so deleting it always leaves
                // three.
                threeImage();
                image4.setVisibility(View.GONE);
                break;
        }
        count--;


    }

    /**
     * Solid colour picked. Any gradient highlight is cleared first, since a solid colour replaces
     * a gradient background. The colour goes to the active tab's views and _temp field, the swatch
     * is highlighted, and the list scrolls until the swatch two positions further on is visible.
     */
    @Override
    public void onColorViewClick(int position) {
        if(gradientAdapter.getIndex() != -1) {
            gradientAdapter.setIndex(-1);
            gradientAdapter.notifyDataSetChanged();
        }
        if (buttonColorBack.getVisibility() == View.VISIBLE) {
            backgroundColor_temp = mColor.get(position);
            scrollView.setBackgroundResource(backgroundColor_temp);
        }
        else if(buttonColorText.getVisibility() == View.VISIBLE)
        {
            textColor_temp = mColor.get(position);
            editText.setTextColor(getResources().getColor(textColor_temp));
            editText.setHintTextColor(getResources().getColor(textColor_temp));
        }
        else if(buttonColorUsername.getVisibility() == View.VISIBLE)
        {
            usernameColor_temp = mColor.get(position);
            textId.setTextColor(getResources().getColor(usernameColor_temp));
            textName.setTextColor(getResources().getColor(usernameColor_temp));
            textPenName.setTextColor(getResources().getColor(usernameColor_temp));
        }

        colorAdapter.setIndex(position);
        colorAdapter.notifyDataSetChanged();

        recyclerViewBackColor.scrollToPosition(position + 2);

    }

    /**
     * Gradient picked. This is reachable only from the background tab, where the gradient list is
     * visible. The drawable id goes into backgroundColor_temp, so the background field can hold
     * either a colour id or a drawable id, and the solid-colour highlight is cleared.
     */
    @Override
    public void onTextColorViewClick(int position) {
        if(colorAdapter.getIndex() != -1) {
            colorAdapter.setIndex(-1);
            colorAdapter.notifyDataSetChanged();
        }
        scrollView.setBackgroundResource(myGradient.get(position));
        backgroundColor_temp = myGradient.get(position);
        gradientAdapter.setIndex(position);
        gradientAdapter.notifyDataSetChanged();

        recyclerViewGradient.scrollToPosition(position + 2);

    }

    /**
     * Font picked. The name is loaded as an asset and applied to the body text or the three name
     * lines, according to the active tab. scrollToPositionWithOffset places the item's top half
     * the list's height below the list's top, which keeps the choice near the middle.
     */
    @Override
    public void onUsernameColorViewClick(int position) {

        Typeface typeface = Typeface.createFromAsset(getAssets(), myFonts.get(position));
        if(buttonFontText.getVisibility()== View.VISIBLE) {
            editText.setTypeface(typeface);
            textFont_temp = myFonts.get(position);
        }
        else if(buttonFontUsername.getVisibility() == View.VISIBLE) {
            textName.setTypeface(typeface);
            textPenName.setTypeface(typeface);
            textId.setTypeface(typeface);
            usernameFont_temp = myFonts.get(position);
        }

        fontAdapter.setIndex(position);
        fontAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerViewFont.getLayoutManager());
        layoutManager.scrollToPositionWithOffset(position, recyclerViewFont.getHeight() / 2);


    }

    /**
     * With a sheet open, Back runs that sheet's Cancel, discarding its preview, and stays on the
     * screen; the click is posted so it runs after this callback returns. With no sheet open, Back
     * asks for confirmation before leaving.
     */
    @Override
    public void onBackPressed() {

        if(currentBottomSheet != null)
        {
            if(currentBottomSheet.equals("fontAndSize"))
            {
                buttonFontCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        buttonFontCancel.performClick();
                    }
                });

            }
            else if(currentBottomSheet.equals("color"))
            {
                buttonColorCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        buttonColorCancel.performClick();
                    }
                });

            }
            else if(currentBottomSheet.equals("textEffects"))
            {
                buttonEffectsCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        buttonEffectsCancel.performClick();
                    }
                });

            }
            else if(currentBottomSheet.equals("layoutSize"))
            {
                buttonLayoutCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        buttonLayoutCancel.performClick();
                    }
                });

            }
        }
        else
        {
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(MainActivity.this,R.style.AlertDialogTheme);
            materialAlertDialogBuilder.setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // MainActivity.super reaches the inherited onBackPressed from inside
                            // the listener, and that call finishes the activity. Calling plain
                            // onBackPressed here would reopen this dialog.
                            MainActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the committed style on a worker thread when the activity is destroyed. Only
        // committed fields are written, so values previewed in a sheet that is still open are not
        // saved. apply() writes to disk asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getSharedPreferences("MyData", MODE_PRIVATE).edit();
                editor.putFloat(TEXT_ALPHA,textAlpha);
                editor.putString(TEXT_ALIGNMENT,textAlignment);
                editor.putFloat(TEXT_LETTER_SPACING,textLetterSpacing);
                editor.putFloat(TEXT_LINE_SPACING,textLineSpacing);
                editor.putFloat(TEXT_FONT_SIZE,textFontSize);
                editor.putInt(TEXT_COLOR,textColor);
                editor.putString(TEXT_FONT,textFont);
                editor.putFloat(USERNAME_ALPHA,usernameAlpha);
                editor.putString(USERNAME_ALIGNMENT,usernameAlignment);
                editor.putFloat(USERNAME_LETTER_SPACING,usernameLetterSpacing);
                editor.putFloat(USERNAME_LINE_SPACING,usernameLineSpacing);
                editor.putFloat(USERNAME_FONT_SIZE,usernameFontSize);
                editor.putInt(USERNAME_COLOR,usernameColor);
                editor.putString(USERNAME_FONT,usernameFont);
                editor.putInt(BACKGROUND_COLOR,backgroundColor);
                editor.putInt(TEXT_COLOR,textColor);
                editor.putInt(USERNAME_COLOR,usernameColor);
                editor.apply();
            }
        }).start();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like Back: it closes an open sheet or asks before
        // leaving. Returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
