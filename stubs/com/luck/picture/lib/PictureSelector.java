// Stand-in for PictureSelector (com.luck.picture.lib): opens the system image picker for a result. The picker has
// no preview, crop or compression of its own, so those options are accepted and have no effect; the picked image
// comes back as the result Intent's data Uri.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType is a PictureMimeType value; only images are offered. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static final class PictureSelectionModel {
        private final Activity activity;
        private boolean multiple;

        PictureSelectionModel(Activity activity) {
            this.activity = activity;
        }

        /** 1 picks one image, 2 several. */
        public PictureSelectionModel selectionMode(int mode) {
            multiple = mode == 2;
            return this;
        }

        public PictureSelectionModel isPreviewImage(boolean enable) {
            return this;
        }

        public PictureSelectionModel isCamera(boolean enable) {
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean enable) {
            return this;
        }

        public PictureSelectionModel isEnableCrop(boolean enable) {
            return this;
        }

        public PictureSelectionModel imageEngine(ImageEngine engine) {
            return this;
        }

        public PictureSelectionModel isCompress(boolean enable) {
            return this;
        }

        public PictureSelectionModel hideBottomControls(boolean hide) {
            return this;
        }

        public PictureSelectionModel isGif(boolean enable) {
            return this;
        }

        public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
            return this;
        }

        public PictureSelectionModel circleDimmedLayer(boolean enable) {
            return this;
        }

        public PictureSelectionModel showCropFrame(boolean show) {
            return this;
        }

        public PictureSelectionModel showCropGrid(boolean show) {
            return this;
        }

        public PictureSelectionModel isOpenClickSound(boolean enable) {
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int kb) {
            return this;
        }

        public PictureSelectionModel rotateEnabled(boolean enable) {
            return this;
        }

        public PictureSelectionModel scaleEnabled(boolean enable) {
            return this;
        }

        public PictureSelectionModel isDragFrame(boolean enable) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
