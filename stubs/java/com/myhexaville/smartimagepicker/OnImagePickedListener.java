/*
 * Stand-in for the smart image picker library (not served): told the Uri of the picked photo.
 */
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {
    void onImagePicked(Uri imageUri);
}
