/*
 * Binds home-page theme rows for a vlayout delegate adapter, with each HomeItem in mList becoming
 * one row. A row shows its theme, a "更多" link and three video cards. Tapping "更多" switches the
 * hosting Activity's tab bar and pager to index 1. Tapping a card starts PlayActivity with that
 * card's Video. setmList only stores the list without notifying, and getItemCount follows its
 * size.
 */
package com.velmeria.boluo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.velmeria.boluo.R;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.entity.HomeItem;
import com.velmeria.boluo.entity.Video;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ViewAdapter extends BaseDelegateAdapter implements View.OnClickListener {

    /**
     * Also cast to Activity by the "更多" handler, so this must be an Activity context or the cast
     * fails.
     */
    private Context mContext;
    private List<HomeItem> mList;

    public ViewAdapter(Context context, LayoutHelper layoutHelper, int layoutResId, int viewTypeItem) {
        super(context, layoutHelper, layoutResId, viewTypeItem);
        mContext = context;
    }

    /**
     * Stores the caller's list without notifying, so the caller must refresh the adapter
     * afterward.
     */
    public void setmList(List<HomeItem> mList) {
        this.mList = mList;
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position) {
        // Every view is looked up through holder.getView on each bind.
        TextView title = holder.getView(R.id.title);
        TextView more = holder.getView(R.id.more);
        TextView tv1 = holder.getView(R.id.tv1);
        TextView tv2 = holder.getView(R.id.tv2);

        TextView tv3 = holder.getView(R.id.tv3);
        TextView tv4 = holder.getView(R.id.tv4);

        TextView tv5 = holder.getView(R.id.tv5);
        TextView tv6 = holder.getView(R.id.tv6);

        TextView vote1 = holder.getView(R.id.item_tv_title1);
        TextView video_type1 = holder.getView(R.id.item_tv_up_title1);
        TextView vote2 = holder.getView(R.id.item_tv_title2);
        TextView video_type2 = holder.getView(R.id.item_tv_up_title2);
        TextView vote3 = holder.getView(R.id.item_tv_title3);
        TextView video_type3 = holder.getView(R.id.item_tv_up_title3);
        ImageView img1 = holder.getView(R.id.imageView1);
        ImageView img2 = holder.getView(R.id.imageView2);
        ImageView img3 = holder.getView(R.id.imageView3);
        LinearLayout rGroup1 = holder.getView(R.id.home_item_linearLayout1);
        LinearLayout rGroup2 = holder.getView(R.id.home_item_linearLayout2);
        LinearLayout rGroup3 = holder.getView(R.id.home_item_linearLayout3);
        // Each adapter position maps directly to an index in mList.
        HomeItem homeItem = mList.get(position);
        title.setText(homeItem.getTheme());
        more.setText("更多");
        // Moves both the tab bar and the pager to index 1 so they stay in step; both views must
        // exist in the Activity layout, or findViewById returns null.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) mContext;
                CommonTabLayout commonTabLayout = activity.findViewById(R.id.commonTabLayout);
                ViewPager viewPager = activity.findViewById(R.id.viewpager);
                commonTabLayout.setCurrentTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        List<Video> typeMovies = homeItem.getList();
        // A list with fewer than three videos binds none of the cards, and they are hidden so a
        // recycled row shows none of another theme's. Videos after the third are not shown.
        int cards = CollectionUtils.isNotEmpty(typeMovies) && typeMovies.size() >= 3 ? View.VISIBLE : View.GONE;
        rGroup1.setVisibility(cards);
        rGroup2.setVisibility(cards);
        rGroup3.setVisibility(cards);
        // Only the first three videos are bound when the list has at least three.
        if (cards == View.VISIBLE) {
            Video videoBean1 = typeMovies.get(0);
            Video videoBean2 = typeMovies.get(1);
            Video videoBean3 = typeMovies.get(2);
            tv1.setText(videoBean1.getName());
            tv2.setText(videoBean1.getAword());

            // Prefixes the score label; String.format prints "null" for a null mark. Example: a
            // mark of 8.5 shows as "评分8.5".
            vote1.setText(String.format("评分%s", videoBean1.getMovieMark()));
            video_type1.setText(videoBean1.getExternalType());
            tv3.setText(videoBean2.getName());
            tv4.setText(videoBean2.getAword());

            vote2.setText(String.format("评分%s", videoBean2.getMovieMark()));
            video_type2.setText(videoBean2.getExternalType());
            tv5.setText(videoBean3.getName());
            tv6.setText(videoBean3.getAword());
            vote3.setText(String.format("评分%s", videoBean3.getMovieMark()));
            video_type3.setText(videoBean3.getExternalType());
            // Each poster falls back to the horizontal image when the main URL is null or empty.
            String url1 = TextUtils.isEmpty(videoBean1.getPosterImageUrl()) ? videoBean1.getPosterImageHorizUrl() : videoBean1.getPosterImageUrl();
            String url2 = TextUtils.isEmpty(videoBean2.getPosterImageUrl()) ? videoBean2.getPosterImageHorizUrl() : videoBean2.getPosterImageUrl();
            String url3 = TextUtils.isEmpty(videoBean3.getPosterImageUrl()) ? videoBean3.getPosterImageHorizUrl() : videoBean3.getPosterImageUrl();

            // Each card group carries its Video as a tag, and this adapter handles the clicks.
            rGroup1.setOnClickListener(this);
            rGroup1.setTag(R.id.itemData, videoBean1);
            rGroup2.setOnClickListener(this);
            rGroup2.setTag(R.id.itemData, videoBean2);
            rGroup3.setOnClickListener(this);
            rGroup3.setTag(R.id.itemData, videoBean3);
            glideSetImg(img1, url1);
            glideSetImg(img2, url2);
            glideSetImg(img3, url3);
        }

    }

    /**
     * Loads a 10% thumbnail first, with full disk caching and no animation; an empty or null URL
     * shows the white placeholder shape instead.
     */
    private void glideSetImg(ImageView img, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(img.getContext()).load(url).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(img);
        } else {
            img.setImageResource(R.drawable.shape_bg_white_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setmList is given a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.itemData);
        LogUtils.e("onClick" + obj);
        // A null tag or a tag that is not a Video is ignored; a Video opens PlayActivity under the
        // "data" extra with a slide-in-from-right animation.
        if (obj != null && obj instanceof Video) {
            LogUtils.e("onClick" + obj.toString());
            Video videoBean = (Video) obj;
            //开始播放
            Intent playIntent = new Intent(mContext, PlayActivity.class);
            playIntent.putExtra("data", videoBean);
            ActivityUtils.startActivity(playIntent, R.anim.slide_in_right, R.anim.no_anim);
        }
    }
}
