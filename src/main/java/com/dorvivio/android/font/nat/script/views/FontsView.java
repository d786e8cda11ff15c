/*
 * Text view that applies a shared static typeface in its constructor, except in the layout editor
 * preview.
 */
package com.dorvivio.android.font.nat.script.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontsView extends AppCompatTextView {

    private static Typeface fontTypeface;

    public FontsView(Context context, AttributeSet attrs){
        super(context, attrs);
        setFont(context);
    }

    private void setFont(Context context){

        // Edit mode is the layout editor preview, where the view keeps its default typeface.
        if (isInEditMode()) {
            return;
        }

        setTypeface(fontTypeface);
    }
}
