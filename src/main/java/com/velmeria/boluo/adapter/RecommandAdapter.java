/*
 * Binds recommended videos into card rows. The tip and upper-title views are hidden, the video
 * name goes in the title, and the poster is loaded with Glide, starting from a tenth-size
 * thumbnail and caching every form on disk.
 */
package com.velmeria.boluo.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velmeria.boluo.R;
import com.velmeria.boluo.entity.Video;

import java.util.List;

public class RecommandAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public void setData(List<Video> videos) {
        super.setList(videos);
    }

    public RecommandAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Video video) {
        // Both extra views are hidden on every bind, so a reused holder never shows them.
        baseViewHolder.setVisible(R.id.item_tv_card_child_tip, false);
        baseViewHolder.setVisible(R.id.item_tv_card_child_up_title, false);
        baseViewHolder.setText(R.id.item_tv_card_child_title,video.getName());
        ImageView view = baseViewHolder.getView(R.id.item_iv_card_child_icon);
        String posterImageUrl = video.getPosterImageUrl();
        // Falls back to the horizontal poster when the portrait URL is empty.
        String url = StringUtils.isEmpty(posterImageUrl)?video.getPosterImageHorizUrl():posterImageUrl;
        Glide
                .with(baseViewHolder.itemView.getContext())
                .load(url)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }
}
