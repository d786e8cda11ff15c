/*
 * Lists other apps by name, with an icon fetched from a URL through the shared Volley image
 * loader. Each row's ad label gets a round background tinted with a randomly chosen color. The
 * ArrayAdapter base only supplies the row count; each row's data comes from OtherAppsList by
 * position.
 */
package com.dorvivio.android.font.nat.script.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.utils.VolleyManager;

public class OtherAppsAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final OtherAppsList appList;

    public OtherAppsAdapter(@NonNull Context context, OtherAppsList appList) {
        // The array of nulls sized to appList makes getCount equal the number of apps at
        // construction time; apps added afterwards are not counted.
        super(context, R.layout.item_other_apps, appList.emptyNameArray());
        this.context = context;
        this.appList = appList;
    }
    /**
     * Math.random() is in [0, 1), so the index falls in 0..6, one for each color.
     */
    public String randomColor (){
        int index = (int) (Math.random() * 7);
        String[] colorsList = {
                "#009688", "#E91E63", "#FF5722",
                "#2196F3", "#029302", "#03B842",
                "#033CB8"};
        return colorsList[index];
    }
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Casting context to Activity means the adapter must be built with an Activity, not an
            // application context, or the first inflation throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_other_apps, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_font_name);
        TextView ad = convertView.findViewById(R.id.tv_ad);
        NetworkImageView imageView = convertView.findViewById(R.id.iv_app);

        AppInfo appInfo = appList.getItem(position);

        name.setText(appInfo.getName());
        imageView.setImageUrl(appInfo.getImageUrl(), VolleyManager.
                getInstance(context).getImageLoader());

        // A fresh drawable is wrapped on every bind, so a recycled row gets a new random color
        // each time it is shown.
        Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.bg_round));
        int color = Color.parseColor(randomColor());
        // On the older path, mutate() gives this drawable its own state, so the color filter does
        // not carry over to other uses of bg_round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // for devices running lollipop and newer
            DrawableCompat.setTint(background, color);
        } else {
            // for devices running kitkat and older
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        ad.setBackground(background);
        return convertView;
    }
}
