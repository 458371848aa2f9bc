package com.velmeria.boluo.entity;

import java.util.List;

/**
 * A filter row: its choices and the one currently selected.
 */
public class Titles {
    private List<Title> titles;
    private Title curTitle;

    public List<Title> getTitles() {
        return titles;
    }

    public void setTitles(List<Title> titles) {
        this.titles = titles;
    }

    public Title getCurTitle() {
        return curTitle;
    }

    /**
     * Marks the given title selected and every other one not.
     */
    public void setCurTitle(Title curTitle) {
        this.curTitle = curTitle;
        for (Title title : titles) {
            title.setSelected(title == curTitle);
        }
    }

    public int getCurPos() {
        return titles.indexOf(curTitle);
    }
}
