/*
 * Builds one card per font for a list view, showing the font name and a random line from the
 * sentences string array, both drawn in that font loaded from assets/fonts. Each getView call
 * inflates a fresh card and picks a new sentence, so a card scrolled back into view can show a
 * different sentence.
 */
package com.dorvivio.android.font.nat.script.b;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvivio.android.font.nat.script.R;

import java.util.List;
import java.util.Random;

public class FontCardAdapter extends ArrayAdapter<FontInfo> {
    private Context context;
    private List<FontInfo> fontItems;
    private LayoutInflater inflater;

    public FontCardAdapter(Context context, int resourceId,
            List<FontInfo> items) {
        super(context, resourceId, items);
        this.context = context;
        this.fontItems = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Picks one entry uniformly from R.array.sentences and appends two spaces; an empty array
     * makes nextInt throw IllegalArgumentException.
     */
    public String randomSentence (){
        Random random = new Random();
        String[] sentences =  context.getResources().getStringArray(R.array.sentences);
        return sentences[random.nextInt(sentences.length)] + "  ";
    }

    @Override
    public FontInfo getItem(int position) {
        return fontItems.get(position);
    }

    @Override
    public int getCount() {
        return fontItems.size();
    }

    /* view holder class */
    class CardViewHolder {
        TextView titleView;
        TextView descView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused and no parent is passed, so the card root's layout params are
        // not applied against the list.
        View card = inflater.inflate(R.layout.cardview_fonts, null);
        CardViewHolder holder = new CardViewHolder ();
        FontInfo fontInfo = fontItems.get(position);

        holder.titleView = card.findViewById(R.id.tvtitle);
        holder.descView = card.findViewById(R.id.tvdesc);

        String sentence = randomSentence();
        holder.titleView.setText(fontInfo.name);
        Typeface typeface = Typeface.createFromAsset
                (getContext().getAssets(),"fonts/"+fontInfo.fileName);
        holder.titleView.setTypeface(typeface);
        holder.descView.setText(sentence);
        holder.descView.setTypeface(typeface);
        // The holder is stored as the tag but is not read back in this method.
        card.setTag(holder);

        return card;
    }
}
