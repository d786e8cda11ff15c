/*
 * Shows each font as a RecyclerView row with the sample "Aa" drawn in that font. The typeface is
 * loaded from the assets "fonts/" folder using the item's file name. Every row comes from one
 * inflated layout, and FontViewHolder keeps that layout's font_abc view. A tap passes the row
 * position to the OnFontClickListener given at construction, then stores it in selectedPosition
 * and rebinds every row.
 */
package com.dorvivio.android.font.nat.script.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.nat.script.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the last tapped row; it stays at the int default 0 until the first tap.
     */
    public int selectedPosition;

    public interface OnFontClickListener{
        void onItemClick(View v, int position);
    }
    private List<FontInfo> fonts;
    private OnFontClickListener clickListener;
    private Activity activity;
    private LayoutInflater inflater;

    public FontAdapter(List<FontInfo> fonts, Activity activity, OnFontClickListener clickListener) {
        this.fonts = fonts;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        private TextView sampleText;
        @SuppressLint("WrongViewCast")
        public FontViewHolder(View itemView) {
            super(itemView);
            sampleText = itemView.findViewById(R.id.font_abc);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        viewHolder.sampleText.setText("Aa");
        // A new Typeface is built from the asset on every bind, and the file must exist under
        // assets/fonts or createFromAsset throws.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(position).fileName);
        viewHolder.sampleText.setTypeface(tf);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedPosition is updated, so it still sees the
                // previous value; position is the one captured when the row was bound.
                clickListener.onItemClick(v, position);
                selectedPosition = position;
                // Rebinds all rows, not just the previously and newly selected ones.
                notifyDataSetChanged();
            }
        });
    }
}
