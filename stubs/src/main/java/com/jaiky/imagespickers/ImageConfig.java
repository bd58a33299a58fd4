// Stand-in for ImagesPickers' ImageConfig: how many images may be picked and where their copies go.
// The colours only styled the library's own screen, which Android's picker replaces.
package com.jaiky.imagespickers;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    final ImageLoader loader;
    boolean mutiSelect;
    int maxSize = 9;
    String filePath = "/temp/picture";

    private ImageConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader loader) {
            config = new ImageConfig(loader);
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** There is no preview screen to skip: Android's picker returns straight away. */
        public Builder closePreview() {
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
