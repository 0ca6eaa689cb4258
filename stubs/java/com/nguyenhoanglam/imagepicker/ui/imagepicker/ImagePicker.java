/*
 * Stand-in for the image picker library (not served): start(requestCode) opens ImagePickerActivity,
 * which lets the user pick images through the system picker and answers the request with them
 * as Image(name, path) in the "ImagePickerImages" extra. The colours and titles only style the
 * library's own screens, which the system picker replaces.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    private final Activity activity;
    private boolean multipleMode;
    private int maxSize = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setToolbarColor(String color) {
        return this;
    }

    public ImagePicker setStatusBarColor(String color) {
        return this;
    }

    public ImagePicker setToolbarTextColor(String color) {
        return this;
    }

    public ImagePicker setToolbarIconColor(String color) {
        return this;
    }

    public ImagePicker setProgressBarColor(String color) {
        return this;
    }

    public ImagePicker setBackgroundColor(String color) {
        return this;
    }

    /**
     * Ignored here, unlike the library, where camera-only mode opens the camera straight away; the
     * system picker is used either way.
     */
    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        return this;
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setFolderTitle(String title) {
        return this;
    }

    public ImagePicker setImageTitle(String title) {
        return this;
    }

    public ImagePicker setDoneTitle(String title) {
        return this;
    }

    public ImagePicker setLimitMessage(String message) {
        return this;
    }

    public ImagePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * Ignored here: the library saves camera photos under this path, while the stub's activity
     * copies every pick into the app's cache directory.
     */
    public ImagePicker setSavePath(String path) {
        return this;
    }

    public ImagePicker setAlwaysShowDoneButton(boolean show) {
        return this;
    }

    public ImagePicker setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("multiple", multipleMode);
        intent.putExtra("maxSize", maxSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
