/*
 * Shows other apps in a grid. OtherAppsTask shows a progress dialog, fetches a JSON array from a
 * fixed URL on a background thread, turns each entry into an AppInfo, then binds the list to the
 * grid and dismisses the dialog.
 */
package com.dorvivio.android.font.nat.script;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvivio.android.font.nat.script.b.AppInfo;
import com.dorvivio.android.font.nat.script.b.OtherAppsList;
import com.dorvivio.android.font.nat.script.b.OtherAppsListAdapter;
import com.dorvivio.android.font.nat.script.utils.AppListFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherApps extends AppCompatActivity {

    JSONArray apps;
    OtherAppsList appList;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_apps);
        new OtherAppsTask().execute();
    }

    private class OtherAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OtherApps.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A null result from the fetch leaves the list empty, so the grid shows nothing.
            apps = AppListFetcher.fetch("https://raw.githubusercontent.com/sample-dev/app-catalog/master/apps.json");

            // Created after the fetch but before parsing, so onPostExecute always gets a list,
            // possibly empty.
            appList = new OtherAppsList();

            try {
                if (apps != null) {
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject obj = apps.getJSONObject(i);
                        AppInfo app = new AppInfo();
                        // optString gives empty strings for missing keys, so every entry becomes
                        // an item.
                        app.setName(obj.optString("app_name"));
                        app.setThumbUrl(obj.optString("app_thumb_url"));
                        app.setPlayUrl(obj.optString("app_play_url"));
                        appList.addItem(app);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop; entries read before it stay in the list.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            GridView gridView = findViewById(R.id.gridView);
            gridView.setAdapter(new OtherAppsListAdapter(OtherApps.this, OtherApps.this.appList));
            progressDialog.dismiss();
        }
    }
}
