/*
 * Shows a profile header read from the "MyData" preferences and a gallery of image URIs kept as a
 * string set under "imageUriSet" in the "MyImageUri" preferences. Loading happens on two
 * background threads: one keeps the URIs that can still be opened, sorts them by descending
 * numeric id and attaches the adapter on the UI thread, while the other writes the set back
 * without the URIs that no longer open. A long press on an item opens a Share or Delete dialog.
 * Delete updates both the in-memory list and the stored set, and share sends the URI through a
 * chooser. A toolbar item switches between a one-column list and a two-column staggered grid, and
 * returning from EditProfileActivity recreates the screen so the header and list reload.
 */
package com.zalrovik.yourcontentapp;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileActivity extends AppCompatActivity implements RecyclerAdapterProfile.OnProfileViewClickListener {

    TextView textProfileName, textProfileId, textEditProfile;
    RecyclerView recyclerViewProfile;
    RecyclerAdapterProfile recyclerAdapterProfile;
    CircleImageView imageProfileImage;
    Toolbar toolbar;
    /**
     * Same list instance the adapter displays; item positions from the adapter index into it, so
     * removals here must be followed by a notify call.
     */
    ArrayList<Uri> myUri = new ArrayList<>();
    /**
     * Starts false to match the linear layout set once loading finishes; flipped only by the
     * toolbar item.
     */
    boolean isGridView = false;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        recyclerViewProfile = findViewById(R.id.recycler_profile);
        textProfileName = findViewById(R.id.text_profile_name);
        textProfileId = findViewById(R.id.text_profile_id);
        textEditProfile = findViewById(R.id.text_edit_profile);
        imageProfileImage = findViewById(R.id.image_profile_image);
        toolbar = findViewById(R.id.toolbar_profile);
        progressBar = findViewById(R.id.progress_bar);

        // setSupportActionBar must run first, otherwise getSupportActionBar returns null; the
        // empty title leaves only the navigation icon and menu.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
        setStatusBarColor();
    }

    public void init() {
        initFillRecycler();

        textEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                // Request code 10000 is matched in onActivityResult, which recreates regardless of
                // the result code.
                startActivityForResult(intent, 10000);
            }
        });
        setNameIdAndImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            // Recreating reruns onCreate, so the header is read again from preferences and both
            // loader threads start over.
            recreate();
        }
    }
    public void setNameIdAndImage() {
        // Missing values fall back to "Username" and "UserId", and a missing image string falls
        // back to the built-in profile drawable.
        SharedPreferences sharedPreferences = getSharedPreferences("MyData",MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "Username");
        String userId = sharedPreferences.getString("userId", "UserId");
        String profileImageUriString = sharedPreferences.getString("profileImageUriString",null);

        textProfileId.setText(userId);
        textProfileName.setText(username);

        if (profileImageUriString != null) {
            imageProfileImage.setImageURI(Uri.parse(profileImageUriString));
        }
        else {
            imageProfileImage.setImageResource(R.drawable.ic_profile_navy);
        }
    }

    private void setStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.navyBlue));
    }

    /**
     * Starts two independent background threads over the stored set. The first builds the
     * visible list. The second drops URIs that no longer open from storage, working on its own
     * copy so that the first can still walk the stored set.
     */
    public void initFillRecycler() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("MyImageUri", MODE_PRIVATE);
                Set<String> myFetchedUri = sharedPreferences.getStringSet("imageUriSet", new HashSet<String>());

                // Cleared first so a repeated load does not append duplicates to the shared list.
                myUri.clear();
                boolean errorOccurred = false;
                // If contentUriExists throws, the loop stops: URIs added before that point stay in
                // the list, later ones are skipped for this load.
                for (String iUri : myFetchedUri) {
                    try {
                        if (contentUriExists(iUri)) {
                                myUri.add(Uri.parse(iUri));
                        }
                    }
                    catch (Exception e) {
                        errorOccurred = true;
                        break;
                    }
                }

                if (errorOccurred) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ProfileActivity.this, "Image couldn't load. Try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // SortByTime puts larger trailing ids first, for example ids 42 and 57 give 57
                // then 42.
                Collections.sort(myUri, new SortByTime());
                // The activity is passed both as the click listener and as the context Glide uses.
                recyclerAdapterProfile = new RecyclerAdapterProfile(myUri, ProfileActivity.this, ProfileActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewProfile.setAdapter(recyclerAdapterProfile);
                        // The layout manager is set after loading, so the list always starts as a
                        // single vertical column.
                        recyclerViewProfile.setLayoutManager(new LinearLayoutManager(ProfileActivity.this, RecyclerView.VERTICAL, false));
                    }
                });
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("MyImageUri", MODE_PRIVATE);
                // Copied so removeAll edits a private set rather than the instance held by the
                // preferences object.
                Set<String> myFetchedUri = new HashSet<>(sharedPreferences.getStringSet("imageUriSet", new HashSet<String>()));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                List<String> toDelete = new ArrayList<>();
                try {
                    for (String iUri : myFetchedUri) {
                        // On an exception, the URIs collected in toDelete before it are still
                        // removed and written back.
                        if (!contentUriExists(iUri)) {
                            toDelete.add(iUri);
                        }
                    }
                }
                catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ProfileActivity.this, "Some error occured. Try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                myFetchedUri.removeAll(toDelete);
                // clear drops every key in the "MyImageUri" file, so only the rewritten set
                // survives this commit.
                editor.clear();
                editor.putStringSet("imageUriSet", myFetchedUri);
                editor.apply();
            }
        }).start();

    }

    /**
     * Opens a read-only descriptor and closes it at once; true if the open succeeds, false on an
     * IOException.
     */
    public boolean isUriValid(Context context, Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            parcelFileDescriptor.getFileDescriptor();
            parcelFileDescriptor.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when getAssetFileDescriptor returns a descriptor. The descriptor is closed in finally,
     * so the check leaves no file open, and a failing close is ignored.
     */
    public boolean contentUriExists(final String sharedUri) {
        AssetFileDescriptor fd = null;
        try {
            fd = getAssetFileDescriptor(sharedUri);
            return fd != null;
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Virtual documents have no direct bytes, so they are opened as a typed stream in the first
     * MIME type the provider offers. Other URIs get a plain read descriptor, wrapped with offset 0
     * and length -1 to cover the whole file. Any exception, including the SecurityException below,
     * ends in null, which callers count as a missing image.
     */
    private AssetFileDescriptor getAssetFileDescriptor(final String sharedURI) {
        final ContentResolver resolver = getContentResolver();
        final Uri uri = Uri.parse(sharedURI);

        try {
            if (isVirtualDocument(uri)) {
                final String[] streamTypes;
                streamTypes = resolver.getStreamTypes(uri, "*/*");
                if (streamTypes != null && streamTypes.length > 0) {
                    final AssetFileDescriptor afd =
                            resolver.openTypedAssetFileDescriptor(uri, streamTypes[0], null);
                    // A typed stream starting mid-file is closed and rejected, so such documents
                    // are treated as unreadable.
                    if (afd != null && afd.getStartOffset() != 0) {
                        try {
                            afd.close();
                        } catch (IOException e) {}
                        throw new SecurityException("Cannot open files with non-zero offset type.");
                    }
                    return afd;
                }
            } else {
                final ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
                if (pfd != null) {
                    return new AssetFileDescriptor(pfd, 0, -1);
                }
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return null;
    }

    /**
     * A URI is virtual only on API 19 or later, when it is a document URI, and when the first row
     * of its metadata query carries the virtual flag. A null cursor or an empty result gives
     * false.
     */
    private boolean isVirtualDocument(Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;
        if (uri == null) return false;
        if (!DocumentsContract.isDocumentUri(this, uri)) return false;

        final ContentResolver resolver = getContentResolver();
        // try-with-resources closes the cursor on every path out of the block.
        try (Cursor cursor =
                     resolver.query(uri, null /* all columns */, null, null, null)) {
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                return hasVirtualFlag(cursor);
            }
        } catch (NullPointerException e) {
            return false;
        }

        return false;
    }

    /**
     * FLAG_VIRTUAL_DOCUMENT exists only from API 24, and a provider without a flags column gives
     * false.
     */
    private static boolean hasVirtualFlag(Cursor cursor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        int flagsIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_FLAGS);
        if (flagsIndex > -1) {
            long flags = cursor.getLong(flagsIndex);
            return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.image_grid) {
            // Flips the flag and swaps the icon, then installs a fresh layout manager; the adapter
            // and its data stay the same.
            if (isGridView) {
                item.setIcon(R.drawable.ic_grid24);
                isGridView = false;
            }
            else {
                item.setIcon(R.drawable.ic_list_new24);
                isGridView = true;
            }

            if (isGridView) {
                recyclerViewProfile.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
            }
            else {
                recyclerViewProfile.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            }
        }
        // Passing to super keeps default handling for every other menu item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareClicked(int position) {

    }

    @Override
    public void onDeleteClicked(int position) {

    }

    @Override
    public void onProfileViewClick(final int position) {
        // The which index follows this array: 0 shares, 1 opens a confirmation dialog where only
        // "Delete" acts and "Cancel" just closes it.
        final String[] dialogListItem = {"Share", "Delete"};
        new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog)
                .setTitle("Choose Action")
                .setItems(dialogListItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                handleShareClicked(position);
                                break;
                            case 1:
                                new MaterialAlertDialogBuilder(ProfileActivity.this, R.style.AlertDialogTheme)
                                        .setMessage("Are you sure you want to delete?")
                                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handleDeleteClicked(position);
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                        }
                    }
                })
                .show();
    }

    public void handleDeleteClicked(int position) {
        // The URI is taken before removal, and notifyDataSetChanged redraws every row, so later
        // rows shift up by one position.
        Uri tempUri = myUri.get(position);
        myUri.remove(position);
        recyclerAdapterProfile.notifyDataSetChanged();

        SharedPreferences sharedPreferences = getSharedPreferences("MyImageUri", MODE_PRIVATE);
        // Preferences and the editor are obtained on the UI thread; the thread only edits this
        // copy and applies it.
        Set<String> myFetchedUri = new HashSet<>(sharedPreferences.getStringSet("imageUriSet", new HashSet<String>()));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        new Thread() {
            @Override
            public void run() {
                // The string form matches the stored entry because the list items were parsed from
                // those stored strings.
                myFetchedUri.remove(tempUri.toString());
                // As in the pruning thread, clear empties the whole file before the set is written
                // back.
                editor.clear();
                editor.putStringSet("imageUriSet", myFetchedUri);
                editor.apply();
            }
        }.start();
        Toast.makeText(ProfileActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
    }

    public void handleShareClicked(final int position) {
        // The bar is shown now and hidden on the UI thread 500 ms after the chooser starts.
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The URI is read from myUri when the thread runs, so a deletion in between would
                // change which item is sent.
                sendIntent.putExtra(Intent.EXTRA_STREAM, myUri.get(position));
                sendIntent.setType("image/jpg");

                Intent shareIntent = Intent.createChooser(sendIntent, null);
                ProfileActivity.this.startActivity(shareIntent);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    /**
     * Compares o2 against o1 to give descending order of the number parsed from each URI's last
     * path segment.
     */
    class SortByTime implements Comparator<Uri> { @Override
    public int compare(Uri o1, Uri o2) { return Long.compare(ContentUris.parseId(o2), ContentUris.parseId(o1)); } }
}
