/*
 * Shows a ranked list of videos. Each row has a cover, its 1-based rank, play count, a one-line
 * text, tag, name and score. setList only swaps the list reference, so callers call
 * notifyDataSetChanged afterwards, as the search screen does. Each bound row stores its video as a
 * view tag and shares this adapter as its click listener, which reads the tag back and opens the
 * player with that video.
 */
package com.velmeria.boluo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmeria.boluo.R;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.entity.Video;

import java.util.List;

public class HotViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Video> mList;
    private Context mContext;

    public HotViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null is accepted, and getItemCount then reports no rows.
     */
    public void setList(List<Video> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_item, viewGroup, false);

        return new HotViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        HotViewHolder holder = (HotViewHolder) viewHolder;
        holder.itemView.setOnClickListener(this);
        Video video = mList.get(i);
        // The tag lets the shared onClick find which video a row shows without tracking its
        // position.
        holder.itemView.setTag(R.id.itemData,video);
        // Uses the portrait poster first, and the horizontal poster when the portrait URL is
        // empty.
        String posterImageUrl = TextUtils.isEmpty(video.getPosterImageUrl()) ? video.getPosterImageHorizUrl() : video.getPosterImageUrl();
        glideSetImg(holder,holder.mImageViewCover,posterImageUrl);
        // The rank is position plus one, so the first row shows 1.
        holder.mTextViewNum.setText(String.valueOf(i + 1));
        holder.mTextViewCount.setText(String.format("播放:%d次", video.getPlayTimes()));
        holder.mTextViewDesc.setText(video.getAword());
        holder.mTextViewType.setText(video.getTag());
        holder.mTextViewName.setText(video.getName());
        holder.mTextViewScore.setText(String.valueOf(video.getMovieMark()));
    }

    private void glideSetImg(HotViewHolder viewHolder, ImageView target, String url) {
        // An empty URL shows a fixed drawable instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
            // The thumbnail(0.1f) call shows a tenth-size copy first while the full image loads,
            // and every cached form is kept on disk.
            Glide
                    .with(viewHolder.itemView.getContext())
                    .load(url)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(target);
        }else
            target.setImageResource(R.drawable.shape_bg_white_icon);

    }




    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // The type check skips any view that was bound without a video tag.
        Object tag = v.getTag(R.id.itemData);
        LogUtils.e("onClick"+tag);
        if (tag != null && tag instanceof Video) {
            LogUtils.e("onClick"+tag.toString());
            Video video = (Video) tag;
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.putExtra("data",video);
            ActivityUtils.startActivity(intent,R.anim.slide_in_right,R.anim.no_anim);
        }
    }


    /**
     * Looks up every row view once per holder, so binding only has to set values.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemImageView, mImageViewCover;
        private TextView mTextViewNum, mTextViewCount, mTextViewDesc, mTextViewType, mTextViewName, mTextViewScore;

        public HotViewHolder(@NonNull View itemView) {
            super(itemView);

            mItemImageView = itemView.findViewById(R.id.hot_item_imageView);
            mImageViewCover = itemView.findViewById(R.id.hot_item_iv_cover);
            mTextViewNum = itemView.findViewById(R.id.hot_item_textView);
            mTextViewCount = itemView.findViewById(R.id.hot_item_tv_count);
            mTextViewDesc = itemView.findViewById(R.id.hot_item_tv_desc);
            mTextViewName = itemView.findViewById(R.id.hot_item_tv_name);
            mTextViewType = itemView.findViewById(R.id.hot_item_tv_type);
            mTextViewScore = itemView.findViewById(R.id.hot_item_tv_score);

        }
    }

}
