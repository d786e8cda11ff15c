/*
 * Text view created in code that carries an integer id and an enabled flag alongside its text;
 * callers set and read both through plain accessors. The constructor applies a shared static
 * typeface, except in the layout editor preview.
 */
package com.dorvivio.android.font.nat.script.views;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

public class UnicodeTextView extends AppCompatTextView {

    private static Typeface fontTypeface;
    private int unicodeId;
    private boolean unicodeEnabled;

    public UnicodeTextView(Context context){
        super(context);
        setFont(context);
    }

    private void setFont(Context context){

        if (isInEditMode()) {
            return;
        }

        setTypeface(fontTypeface);
    }

    public boolean isUnicodeEnabled(){
        return unicodeEnabled;
    }

    public int getUnicodeId(){
        return unicodeId;
    }

    public void setUnicodeEnabled(boolean enabled){
        unicodeEnabled = enabled;
    }

    public void setUnicodeId(int id){
        unicodeId = id;
    }

}
