/*
 * Shows a video's episodes as number labels and colours the episode at mUrlIndex differently from
 * the rest.
 */
package com.velmeria.boluo.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velmeria.boluo.R;
import com.velmeria.boluo.entity.Episodes;

import java.util.List;

public class SelectionAdapter extends BaseQuickAdapter<Episodes, BaseViewHolder> {
    /**
     * Starts at 0, so the first episode is highlighted until setUrlIndex changes it. Setting the
     * index does not rebind rows by itself.
     */
    private int mUrlIndex = 0;

    public SelectionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void  setData(List<Episodes> episodes) {
        super.setList(episodes);
    }

    public void setUrlIndex(int index){
        mUrlIndex = index;
    }

    public int getUrlIndex() {
        return mUrlIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Episodes episodes) {
        if (baseViewHolder.getLayoutPosition() == mUrlIndex) {
            baseViewHolder.setTextColor(R.id.tv, ColorUtils.getColor(R.color.userTopBg));
        }else
            baseViewHolder.setTextColor(R.id.tv, ColorUtils.getColor(R.color.gray_999));
        // Strips the characters around the number, so an episode labelled 第12集 shows as 12.
        baseViewHolder.setText(R.id.tv,episodes.getEpisodeNum().replace("第","").replace("集",""));
    }
}
