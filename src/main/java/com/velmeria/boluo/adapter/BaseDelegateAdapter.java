/*
 * Base for the virtual-layout section adapters. Each instance carries its own layout helper, one
 * item layout and one view type, and hands them to the delegate layout when asked. Every position
 * reports the same view type and every holder is inflated from the same layout, so each section is
 * uniform. Binding is empty and the item count is zero, so a subclass must override them to show
 * rows.
 */
package com.velmeria.boluo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * VLayout中使用的适配器基类，每个适配器持有一个LayoutHelper和一个布局ID
 */
public class BaseDelegateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * 当前适配器所拥有的LayoutHelper
     */
    private LayoutHelper mLayoutHelper;
    /**
     * 当前显示的Layout布局ID
     */
    private int mLayoutId;

    private Context mContext;

    private int mViewType;
    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId,int viewType) {
        mLayoutHelper = layoutHelper;
        mLayoutId = layoutId;
        mContext = context;
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate mLayoutId, so the view type passed in never changes which layout
        // is used.
        if (viewType == mViewType) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false));
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Zero by default. A subclass that shows rows overrides this, as BannerAdapter does with
        // one.
        return 0;
    }
}
