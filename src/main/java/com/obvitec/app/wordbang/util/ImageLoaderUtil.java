/*
 * Hands out the shared image loader and builds display options for book covers and head images.
 */
package com.obvitec.app.wordbang.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvitec.app.wordbang.R;

/**
 * ImageLoader实例及显示配置; the loader is initialised once at application start.
 */
public class ImageLoaderUtil {

    public static ImageLoader getImageLoaderInstance() {
        // Returns the library's process-wide singleton, so every caller shares one memory cache
        // and one disk cache.
        return ImageLoader.getInstance();
    }

    /**
     * 图书封面
     */
    public static DisplayImageOptions getImageOptionBookstore() {
        // Builds a new options object on each call; one placeholder covers loading, an empty URI
        // and a failed load, and images are cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.utils_placeholder_book)
                .showImageForEmptyUri(R.drawable.utils_placeholder_book)
                .showImageOnFail(R.drawable.utils_placeholder_book)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getImageOptionHead() {
        // Same settings as the cover options, with the head placeholder instead.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.utils_placeholder_head)
                .showImageForEmptyUri(R.drawable.utils_placeholder_head)
                .showImageOnFail(R.drawable.utils_placeholder_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
