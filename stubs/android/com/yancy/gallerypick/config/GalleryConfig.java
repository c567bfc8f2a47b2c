// Stand-in for GalleryPick's GalleryConfig (com.yancy.gallerypick.config): one picker configuration, built by its Builder.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {

    private ImageLoader imageLoader;
    private IHandlerCallBack iHandlerCallBack;
    private String provider;
    private List<String> pathList;
    private boolean multiSelect;
    private int maxSize;

    private GalleryConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        iHandlerCallBack = builder.iHandlerCallBack;
        provider = builder.provider;
        pathList = builder.pathList;
        multiSelect = builder.multiSelect;
        maxSize = builder.maxSize;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    String getProvider() {
        return provider;
    }

    /** Paths already chosen, offered again first in a multiple pick. */
    List<String> getPathList() {
        return pathList;
    }

    boolean isMultiSelect() {
        return multiSelect;
    }

    int getMaxSize() {
        return maxSize;
    }

    public static class Builder {

        private ImageLoader imageLoader;
        private IHandlerCallBack iHandlerCallBack;
        private String provider;
        private List<String> pathList = new ArrayList<>();
        private boolean multiSelect;
        private int maxSize = 9;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        /** FileProvider authority for the camera's output file. */
        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            this.multiSelect = multiSelect;
            this.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** There is no picker screen here, so no camera tile to show. */
        public Builder isShowCamera(boolean isShowCamera) {
            return this;
        }

        /** Nothing is photographed or cropped here, so no file is written to this folder. */
        public Builder filePath(String filePath) {
            return this;
        }

        /** The picture is handed back as it is, uncropped. */
        public Builder crop(boolean crop) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
