/*
 * Replacement for GalleryFinal's FunctionConfig: the options of one pick (maximum count, the photos
 * already selected, camera/crop/edit switches).
 */
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Exposes only the count, the selected paths and the crop and camera switches; the other options
 * stay in private builder fields without getters.
 */
public class FunctionConfig {
    private final Builder builder;

    private FunctionConfig(Builder builder) {
        this.builder = builder;
    }

    public int getMaxSize() {
        return builder.maxSize;
    }

    public List<String> getSelectedList() {
        return builder.selected;
    }

    public boolean isCrop() {
        return builder.enableCrop;
    }

    public boolean isCamera() {
        return builder.enableCamera;
    }

    public static class Builder {
        private int maxSize;
        private final ArrayList<String> selected = new ArrayList<>();
        private boolean enableCamera;
        /**
         * Nothing in this class reads the edit, rotate, preview, square, force or size settings
         * back, so setting them changes no pick, unlike GalleryFinal, which applies them in its
         * own edit screen.
         */
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean enablePreview;
        private boolean cropSquare;
        private boolean forceCrop;
        private boolean forceCropEdit;
        private int cropWidth;
        private int cropHeight;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setSelected(ArrayList<String> paths) {
            if (paths != null) {
                selected.addAll(paths);
            }
            return this;
        }

        public Builder setSelected(Collection<PhotoInfo> photos) {
            if (photos != null) {
                for (PhotoInfo info : photos) {
                    selected.add(info.getPhotoPath());
                }
            }
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            this.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            this.enableRotate = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            this.enablePreview = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            this.cropSquare = square;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            this.forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            this.forceCropEdit = force;
            return this;
        }

        public Builder setCropWidth(int width) {
            this.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            this.cropHeight = height;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
