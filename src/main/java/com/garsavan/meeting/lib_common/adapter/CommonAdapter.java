package com.garsavan.meeting.lib_common.adapter;

import android.content.Context;

import java.util.List;

/**
 * A list adapter whose rows all use one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int layoutId(int viewType) {
        return mLayoutId;
    }
}
