/*
 * Uses the same single-text-view row as the suggestion list, but for plain strings such as saved
 * search keywords. setData replaces the whole list through setList.
 */
package com.velmeria.boluo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velmeria.boluo.R;

import java.util.List;

public class KeywordHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public KeywordHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setData(List<String> videos) {
        super.setList(videos);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String name) {
        baseViewHolder.setText(R.id.tv_id, name);
    }
}
