/*
 * Pages through a fixed array of drawable ids, one inflated item_keyboard_image page per id.
 * instantiateItem adds the page to the container and returns the page view itself as the key. That
 * is why isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.dorvivio.android.font.nat.script.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dorvivio.android.font.nat.script.R;

public class ImagePagerAdapter extends PagerAdapter {

    int[] imagesISL;
    LayoutInflater inflaterISL;

    public ImagePagerAdapter(Context contextISL, int[] imagesISL) {
        this.imagesISL = imagesISL;
        inflaterISL = (LayoutInflater) contextISL.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagesISL.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is cast to LinearLayout, so the root of item_keyboard_image must be a
        // LinearLayout or this throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemViewISL = inflaterISL.inflate(R.layout.item_keyboard_image, container, false);

        ImageView imageView = itemViewISL.findViewById(R.id.imageView);
        imageView.setImageResource(imagesISL[position]);

        container.addView(itemViewISL);
        return itemViewISL;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
