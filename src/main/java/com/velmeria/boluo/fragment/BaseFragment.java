/*
 * Base for fragments. onCreateView inflates initLayout into mRootView, then calls initView and
 * initData in that order, so subclasses look up views through mRootView.
 */
package com.velmeria.boluo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates mRootView from initLayout, then runs initView and initData before the fragment
 * resumes.
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment system; mRootView is set before
        // initView so lookups can use it.
        mRootView = inflater.inflate(initLayout(), container, false);
        initView();
        initData();
        return mRootView;
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();
}
