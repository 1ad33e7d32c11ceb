package com.garsavan.meeting.lib_common.manager;

import com.garsavan.meeting.lib_common.utils.ImageLoader;

/**
 * Holds the ImageLoader the app hands to the image picker, so image screens can load pictures
 * the same way.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ImageLoader mImageLoader;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /** The loader set last, or null when none was set yet. */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
