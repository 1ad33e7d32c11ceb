/*
 * Defines how images and preview images are loaded into views and how cached images are cleared;
 * implementations must be Serializable because the interface extends it.
 */
package com.garsavan.meeting.lib_common.utils;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /**
     * 加载图片
     */
    void loadImage(ImageView imageView, String path);

    /**
     * 加载预览图
     */
    void loadPreImage(ImageView imageView, String path);

    /**
     * 清除缓存
     */
    void clearMemoryCache();
}
