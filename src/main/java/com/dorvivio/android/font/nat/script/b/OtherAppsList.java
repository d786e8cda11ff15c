/*
 * Holds AppInfo entries in insertion order. emptyNameArray returns an array of nulls with one slot
 * per entry, which the adapters use only for its length.
 */
package com.dorvivio.android.font.nat.script.b;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsList {
    private List<AppInfo> items = new ArrayList<>();

    public void addItem(AppInfo item) {
        items.add(item);
    }

    public AppInfo getItem(int position) {
        return items.get(position);
    }

    public int count() {
        return items.size();
    }

    public String[] emptyNameArray() {
        return new String[items.size()];
    }

}
