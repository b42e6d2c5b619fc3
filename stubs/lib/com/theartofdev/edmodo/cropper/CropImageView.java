/*
 * Stand-in for the image cropper library's CropImageView, which no registry serves: only the two
 * option enums that callers hand to the CropImage builder.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /**
     * The library also offers OFF and ON_TOUCH here, and OVAL below.
     */
    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }
}
