package com.velmeria.boluo.entity;

/**
 * How an episode plays: whether it is banned, the play type and the final URL.
 */
public class M3u8 {
    private boolean accessBan;
    private int skipPlayType;
    private String finalPlayUrl;

    public boolean getAccessBan() {
        return accessBan;
    }

    public int getSkipPlayType() {
        return skipPlayType;
    }

    public String getFinalPlayUrl() {
        return finalPlayUrl;
    }
}
