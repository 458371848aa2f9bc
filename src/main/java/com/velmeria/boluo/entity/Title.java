package com.velmeria.boluo.entity;

/**
 * One filter choice: the shown label and the value sent to the server.
 */
public class Title {
    private final String title;
    private final String value;
    private boolean selected;

    public Title(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
