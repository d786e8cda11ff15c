/*
 * A plain holder of three strings for one other-apps entry, filled through setters and read
 * through getters; nothing is checked, so any field may stay null.
 */
package com.dorvivio.android.font.nat.script.b;

/**
 * One entry of the other-apps list: its name, thumbnail URL and store URL.
 */
public class AppInfo {
    private String name;
    private String thumbUrl;
    private String playUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppName(String name) {
        setName(name);
    }

    /**
     * Returns the value written by setThumbUrl, even though the getter and setter names differ.
     */
    public String getImageUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
