/*
 * Integer codes for scroll states: 0 is idle, 1 is dragging and 2 is settling.
 */
package com.velmeria.boluo.fragment;

/**
 * 滚动状态
 */
public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
