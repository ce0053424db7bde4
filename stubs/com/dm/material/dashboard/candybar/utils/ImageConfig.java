// Stand-in for the CandyBar library's Universal Image Loader settings.
package com.dm.material.dashboard.candybar.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageConfig {

    public static ImageSize getThumbnailSize() {
        return new ImageSize(300, 300);
    }

    public static DisplayImageOptions getDefaultImageOptions(boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }
}
