// Stand-in for Android-Image-Cropper's CropImage: picks an image through the system picker and returns it uncropped.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code of the pick started by ActivityBuilder.start. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result of a pick; null when the result carries no Intent. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? new ActivityResult(data.getData()) : null;
    }

    /** Starts the image pick. */
    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        /** Ignored: there is no crop screen here. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Asks the system for a picture; the result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** A picked image. */
    public static final class ActivityResult {

        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The picked image's Uri, uncropped. */
        public Uri getUri() {
            return uri;
        }
    }
}
