/*
 * Builds the same name and icon rows as OtherAppsAdapter, but on the other_apps_list layout and
 * without the tinted ad label. The base array of nulls only fixes the row count, and each row
 * reads its AppInfo from OtherAppsList by position.
 */
package com.dorvivio.android.font.nat.script.b;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.utils.VolleyManager;

public class OtherAppsListAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final OtherAppsList appList;

    public OtherAppsListAdapter(@NonNull Context context, OtherAppsList appList) {
        super(context, R.layout.other_apps_list, appList.emptyNameArray());
        this.context = context;
        this.appList = appList;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, or this cast throws when a row is first inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.other_apps_list, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_font_name);
        NetworkImageView imageView = convertView.findViewById(R.id.iv_app);

        AppInfo appInfo = appList.getItem(position);
        name.setText(appInfo.getName().toString());
        // The icon URL is loaded through the single Volley image loader, and rows the list
        // recycles are rebound in place.
        imageView.setImageUrl(appInfo.getImageUrl(), VolleyManager.getInstance
                (context).getImageLoader());
        return convertView;
    }
}
