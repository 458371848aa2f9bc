/*
 * Fills a single virtual-layout row with an auto-playing image carousel. setVideoList turns a
 * video list into parallel image-URL and title lists, one entry per video in the same order. The
 * bind step hands both lists to the banner, and a tap on page n opens the player with the nth
 * video.
 */
package com.velmeria.boluo.adapter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.vlayout.LayoutHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velmeria.boluo.R;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.fragment.GlideImagerLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示Banner控件，一个Banner对应一个BannerAdapter
 */
public class BannerAdapter extends BaseDelegateAdapter {
    /**
     * 页面banner图列表
     */
    private List<String> mBannerList = new ArrayList<>();
    /**
     * 页面标题列表
     */
    private List<String> mTitles = new ArrayList<>();

    /**
     * Kept in the same order as mBannerList, so a banner page position indexes straight into it.
     */
    private List<Video> mList = new ArrayList<>();

    private Context mContext;

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int viewType) {
        super(context, layoutHelper, layoutId, viewType);
         mContext = context;
    }

    @Override
    public int getItemCount() {
        // Always one item, because the whole carousel is one row whatever the video count.
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        super.onBindViewHolder(baseViewHolder, i);
        Banner banner = baseViewHolder.getView(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImagerLoader());
        //设置图片集合
        banner.setImages(mBannerList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(mTitles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        // position is the page index. It lines up with mList because setVideoList built the images
        // from mList in order.
        banner.setOnBannerListener(position -> {
            LogUtils.e("onClick"+mList.get(position).toString());
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.putExtra("data",mList.get(position));
            ActivityUtils.startActivity(intent,R.anim.slide_in_right,R.anim.no_anim);
        });
        //banner设置方法全部调用完毕后最后调用
        banner.start();
    }

    /**
     * Replaces mList and the images and titles with one of each per video.
     * notifyDataSetChanged then rebinds the banner with them.
     */
    public void setVideoList(List<Video> videos){
        this.mList = videos;
        mBannerList = new ArrayList<>();
        mTitles = new ArrayList<>();
        for (Video video : videos) {
            mBannerList.add(video.getPosterImageHorizUrl());
            mTitles.add(video.getName());
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the titles. The banner shows them at its next bind, since nothing here
     * triggers a rebind.
     */
    public void setTitles(List<String> titles) {
        this.mTitles = titles;
    }
}
