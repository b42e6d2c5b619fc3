/*
 * Stand-in for the image cropper library's CropImage, which no registry serves: a builder that
 * starts CropImageActivity for a result with the source image and the options as extras, and the
 * reader of that result.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Collects the crop options as extras on one Intent and starts CropImageActivity for a result
 * under a fixed request code. getActivityResult wraps only the data Uri of the returned Intent and
 * gives null when that Intent is null.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 7203;
    static final String TITLE = "title", MAX_WIDTH = "maxWidth", MAX_HEIGHT = "maxHeight", ERROR = "error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result CropImageActivity returned; its Uri is null when the crop failed. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra("guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            intent.putExtra("cropShape", shape.name());
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            intent.putExtra("cropButtonTitle", title);
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            intent.putExtra("autoZoom", enabled);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(MAX_WIDTH, width).putExtra(MAX_HEIGHT, height);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
