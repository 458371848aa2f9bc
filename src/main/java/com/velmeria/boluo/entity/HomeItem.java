package com.velmeria.boluo.entity;

import java.util.List;

/**
 * One home section: a theme and its videos.
 */
public class HomeItem {
    private String theme;
    private List<Video> list;

    public String getTheme() {
        return theme;
    }

    public List<Video> getList() {
        return list;
    }
}
