/*
 * Callback for a list item tap, given the tapped view, its bound object and its position.
 */
package com.velmeria.boluo.fragment;

import android.view.View;

/**
 * 通用列表item点击事件
 */
public interface BaseItemClickListener {
    void onClickItem(View view, Object object, int position);
}
