/*
 * Stand-in for the smart image picker library (not served): openCamera lets the user take a photo
 * or choose one through the system; handleActivityResult keeps it in a file of the app and tells
 * the listener its Uri.
 */
package com.myhexaville.smartimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    private static final int REQUEST_PICK = 3001;
    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private File imageFile;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void openCamera() {
        Intent choose = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(choose, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        if (fragment != null)
            fragment.startActivityForResult(chooser, REQUEST_PICK);
        else
            activity.startActivityForResult(chooser, REQUEST_PICK);
    }

    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null)
            return;
        File file = new File(activity.getCacheDir(), "profile_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; in != null && (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        imageFile = file;
        // The file's path as its Uri: ImageView decodes it as a file, which Robolectric's graphics
        // can do (a file:// Uri goes through ImageDecoder, which they can't).
        listener.onImagePicked(Uri.parse(file.getAbsolutePath()));
    }

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Nothing to do: the system's picker and camera need no permission of the app, so none is
     * asked for.
     */
    public void handlePermission(int requestCode, int[] grantResults) {
    }
}
