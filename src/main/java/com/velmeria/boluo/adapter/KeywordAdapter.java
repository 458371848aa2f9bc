/*
 * Lists suggested videos by name in a row with a single text view. setData replaces the whole list
 * through the base adapter's setList.
 */
package com.velmeria.boluo.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velmeria.boluo.R;
import com.velmeria.boluo.entity.Video;

import java.util.List;

public class KeywordAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public KeywordAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void  setData(List<Video> videos) {
        super.setList(videos);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Video video) {
        baseViewHolder.setText(R.id.tv_id,video.getName());
    }
}
