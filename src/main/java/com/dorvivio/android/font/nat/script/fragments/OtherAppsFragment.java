/*
 * Screen that lists the developer's other apps, fetched as a JSON array over the network. onCreate
 * checks connectivity first: with no network it shows a warning and hides the title, and otherwise
 * it starts LoadAppsTask. The task fetches and converts the array into an OtherAppsList of AppInfo
 * on a background thread, storing it in shared fields. On the UI thread it then shows that list or
 * the no-data layout. Tapping an app opens its store URL.
 */
package com.dorvivio.android.font.nat.script.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.b.AppInfo;
import com.dorvivio.android.font.nat.script.b.OtherAppsList;
import com.dorvivio.android.font.nat.script.b.OtherAppsListAdapter;
import com.dorvivio.android.font.nat.script.utils.AppListFetcher;
import com.dorvivio.android.font.nat.script.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsFragment extends AppCompatActivity {

    protected ViewGroup noDataLayout;
    protected ImageView warningImage;
    protected TextView warningText;
    protected TextView titleText;

    JSONArray apps;
    OtherAppsList appList;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_other_apps);

        noDataLayout = findViewById(R.id.main_layout_no_data);
        warningImage = findViewById(R.id.main_warning_image);
        warningText = findViewById(R.id.main_warning_textview);
        titleText = findViewById(R.id.other_apps_title);

        // With no network the task never starts, and the warning image and text replace the title.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new LoadAppsTask().execute();
        } else {
            warningImage.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

            warningImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.warning192));
            warningText.setText("No internet connection!");
        }
    }

    private class LoadAppsTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // The fetch result may be null. In that case apps.length() throws and the catch below
            // clears appList.
            apps = AppListFetcher.fetchJsonArray("https://apps.example/other-apps/apps.json");
            appList = new OtherAppsList();

            try {
                for (int i=0; i<apps.length(); ++i){
                    JSONObject js = apps.getJSONObject(i);
                    AppInfo currentApp = new AppInfo();
                    // Missing keys give empty strings through optString, and any line breaks in a
                    // name are removed before display.
                    currentApp.setAppName(js.optString("app_name").replace("\n", ""));
                    currentApp.setThumbUrl(js.optString("app_thumb_url"));
                    currentApp.setPlayUrl(js.optString("app_play_url"));
                    appList.addItem(currentApp);
                }
            } catch (JSONException je){
                // Any failure discards the whole list, including entries already added, so
                // onPostExecute shows the no-data state.
                appList = null;
                je.printStackTrace();
            } catch (NullPointerException npe){
                appList = null;
                npe.printStackTrace();
            } catch (Exception e){
                appList = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The branch follows appList. A null fetch or an entry that fails to parse keeps the
            // no-data layout visible and hides the title.
            if (appList != null){
                noDataLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);

                ListView gridView = findViewById(R.id.gridView);
                gridView.setAdapter(new OtherAppsListAdapter(OtherAppsFragment.this, appList));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes appList, the same list given to the adapter, and
                        // the store URL opens in whatever app handles ACTION_VIEW.
                        Uri uri = Uri.parse(appList.getItem(position).getPlayUrl());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        goToMarket.setData(uri);
                        startActivity(goToMarket);
                    }
                });

            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // During loading the no-data layout stays shown and the warnings are hidden;
            // onPostExecute hides that layout only on success.
            noDataLayout.setVisibility(View.VISIBLE);
            progressDialog = new ProgressDialog(OtherAppsFragment.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            warningImage.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
        }
    }
}
