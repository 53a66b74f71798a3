// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines option is used here.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** When the crop guidelines are shown. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
