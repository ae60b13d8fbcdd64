/*
 * Stand-in for CropImageView of the android-image-cropper library, which no package registry here
 * serves. It holds only what BackgroundImageCrop and its layout use: it shows the picture, loads it
 * from a URI through the ContentResolver, and crops the centre of it to the chosen aspect ratio.
 * There is no crop window to drag.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Bitmap bitmap;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * Loads the picture on the next pass of the main loop, so a listener set right after this call
     * still hears of the result.
     */
    public void setImageUriAsync(final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                // Decodes on the main thread; the library loads the picture in a background task.
                try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap == null)
                        error = new IOException("Not a picture: " + uri);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                setImageBitmap(bitmap);
                if (onSetImageUriCompleteListener != null)
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, error);
            }
        });
    }

    /**
     * The largest centred part of the picture at the aspect ratio, shrunk if needed to fit inside
     * reqWidth x reqHeight; null while no picture is loaded.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * aspectRatioY > (long) height * aspectRatioX)
            width = height * aspectRatioX / aspectRatioY;
        else
            height = width * aspectRatioY / aspectRatioX;
        // Always the centre; the library crops the area under its crop window.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        float scale = Math.min(1f, Math.min((float) reqWidth / width, (float) reqHeight / height));
        if (scale < 1f)
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        return cropped;
    }
}
