/*
 * Lists the fonts described by XML files in the app's assets and lets the user change the system
 * font scale with a seek bar. FontLoadTask parses each asset file with a FontParser on a
 * background thread, fills the shared fonts list and binds it to the ListView. Tapping a font
 * opens PreviewActivity with that font's name and file. The apply button writes
 * Settings.System.FONT_SCALE, either directly or, on API 23 and above without the grant, after a
 * trip through the system write-settings screen. The scale field carries the chosen value to
 * onActivityResult for that second path.
 */
package com.dorvivio.android.font.nat.script.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dorvivio.android.font.nat.script.PreviewActivity;
import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.b.FontCardAdapter;
import com.dorvivio.android.font.nat.script.b.FontInfo;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontsFragment extends Fragment {

    private AdView adView;

    private TextView applyScaleText;
    private TextView sizeSmallText;
    private TextView sizeMediumText;
    private TextView sizeLargeText;
    private IndicatorSeekBar sizeSeekBar;

    /**
     * Scale chosen at the last apply click, so progress 115 gives 1.15. It is kept in a field
     * because onActivityResult writes it only after the permission screen returns.
     */
    private float scale;

    /**
     * Filled on the background thread by FontLoadTask with the parser's own list. It is then read
     * on the UI thread by the adapter and by the item click handler, which index it by list
     * position.
     */
    List<FontInfo> fonts;

    private ListView fontList;

    public FontsFragment() {
    }

    /**
     * Binds the banner declared in the layout and starts loading it. Every listener callback only
     * defers to the base class, so ad events change nothing here.
     */
    public void initAdView(Context context, View view) {

        /* Loads the banner ad. */
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, sent from the apply dialog, is acted on. The grant is re-checked
        // with canWrite rather than read from resultCode. On success the scale saved at click time
        // is written and the restart notice is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 100 && android.provider.Settings.System.canWrite(getActivity())) {
                Settings.System.putFloat(getActivity().getContentResolver(),
                        Settings.System.FONT_SCALE, scale);
                handler.post(restartNotice);
            } else {
                Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION Failed");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A background load runs only on a fresh creation. On a restored instance no task is
        // started here, so fonts and the list adapter are not set by this method.
        if (savedInstanceState == null)
            new FontLoadTask().execute("");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile_, container, false);

        fontList = view.findViewById(R.id.lvFonts);

        sizeSeekBar = view.findViewById(R.id.sb_custom_size);
        sizeLargeText = view.findViewById(R.id.tv_sb_large);
        sizeMediumText = view.findViewById(R.id.tv_sb_medium);
        sizeSmallText = view.findViewById(R.id.tv_sb_small);

        // Reads the current system font scale, defaulting to 1.0 when unset, and maps it to the
        // bar's percent range: 1.3 becomes 130.
        final float fontScale = Settings.System.getFloat(getActivity().getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
        sizeSeekBar.setProgress(fontScale*100);
        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Preview label sizes are proportional to seekParams.progress. At 100 they are 22,
                // 18 and 14 dp; at 50 they are 11, 9 and 7 dp.
                sizeLargeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (seekParams.progress * 22/100));
                sizeMediumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (seekParams.progress * 18/100));
                sizeSmallText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (seekParams.progress * 14/100));
            }
        });

        applyScaleText = view.findViewById(R.id.tv_apply_custom_scale);
        applyScaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the bar back to a scale factor, the inverse of the mapping in
                // onCreateView: 85 gives 0.85.
                scale = sizeSeekBar.getProgress() /100f;

                // On API 23 and above, writing system settings needs the user's grant. Without it
                // a dialog explains this and offers to open the settings screen, and the write
                // then happens in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite(getActivity())) {
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity());
                    dialog.title(R.string.permissions);
                    dialog.content(R.string.error_message);
                    dialog.positiveText(R.string.okay);
                    dialog.negativeText(R.string.cancel);
                    dialog.cancelable(false);
                    dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(
                                @NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens the system write-settings page for this package; request
                                // code 100 is the value onActivityResult matches.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(
                                        Uri.parse("package:" +
                                                getActivity()
                                                        .getPackageName()));
                                startActivityForResult(intent, 100);
                            } else {
                                ActivityCompat
                                        .requestPermissions(
                                                getActivity(),
                                                new String[]{Manifest.permission.WRITE_SETTINGS},
                                                100
                                        );
                            }
                        }
                    });
                    dialog.onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(
                                @NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                        }
                    });
                    dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                                  @NonNull DialogAction which) {

                        }
                    });
                    dialog.onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                                  @NonNull DialogAction which) {

                        }
                    });
                    dialog.show();
                } else {
                    // Reached below API 23 or when the grant already exists, so the scale is
                    // written at once.
                    Settings.System.putFloat(getActivity().getContentResolver(),
                            Settings.System.FONT_SCALE, scale);
                }
            }
        });

        view.setFocusableInTouchMode(true);

        initAdView(getActivity().getApplicationContext(), view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored scale on every resume so the bar matches changes made while away,
        // including the write done after the settings screen returns.
        final float fontScale = Settings.System.getFloat(getActivity().getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
        sizeSeekBar.setProgress(fontScale*100);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Created with the fragment on the thread that builds it; onActivityResult posts restartNotice
     * through it.
     */
    final Handler handler = new Handler();
    final Runnable restartNotice = new Runnable() {
        @Override
        public void run() {
            // Long toast asking the user to restart, shown after a successful write from
            // onActivityResult.
            Toast
                    .makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.need_to_restart),
                            Toast.LENGTH_LONG
                    )
                    .show();
        }
    };

    /**
     * Loads the font list off the UI thread. onPreExecute shows a spinner, doInBackground parses
     * every asset XML, and onPostExecute binds the list and dismisses the spinner.
     */
    class FontLoadTask extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... xmlPath) {
            FontParser parser = new FontParser();
            try {
                // Each file under the assets xml folder is fed to one shared parser, which appends
                // one entry per file. An IOException stops the loop, but entries parsed before it
                // are kept.
                for (String name : getActivity().getAssets().list("xml")) {
                    try (InputStream xml = getActivity().getAssets().open("xml/" + name)) {
                        parser.parseFonts(xml);
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // Takes the parser's list itself; this line makes no copy.
            fonts = parser.getFonts();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissal sits in the same try as the list setup. If the setup throws, the exception
            // is logged and the spinner is not dismissed.
            try {
                FontCardAdapter adapter = new FontCardAdapter(getActivity(), R.layout.cardview_fonts,
                        fonts);
                fontList.setAdapter(adapter);
                fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position maps straight to the fonts index because the adapter
                        // was given the same list.
                        FontInfo fontInfo = fonts.get(position);
                        Intent intent = new Intent(getActivity(),
                                PreviewActivity.class);
                        // The keys fontName and ttf are the ones PreviewFragment reads from its
                        // activity's intent.
                        intent.putExtra("fontName", fontInfo.getDisplayName());
                        intent.putExtra("ttf", fontInfo.getTtf());
                        getActivity().startActivity(intent);
                    }
                });

                progressDialog.dismiss();
                progressDialog = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }

    /**
     * Turns font description XML streams into FontInfo entries, appending to one list across calls
     * that getFonts returns as is.
     */
    class FontParser {
        private DocumentBuilderFactory factory;
        private DocumentBuilder builder;

        private final List<FontInfo> fonts = new ArrayList<>();

        public FontParser() {
        }

        /**
         * Returns the first child's text, or "?" when that child is missing or is not text, so an
         * empty filename element yields "?".
         */
        public String getElementText(Element e) {
            Node text = e.getFirstChild();
            if (text instanceof CharacterData) {
                return ((CharacterData) text).getData();
            } else
                return "?";
        }

        public List<FontInfo> getFonts() {
            return fonts;
        }

        public void parseFonts(InputStream in) {
            // A new factory and builder are made for each stream.
            factory = DocumentBuilderFactory.newInstance();
            try {
                builder = factory.newDocumentBuilder();

                Document dom = builder.parse(in, null);
                dom.getDocumentElement().normalize();

                // The display name comes from the displayname attribute of the first font element
                // and stays empty when that attribute is absent.
                Element element = (Element) dom
                        .getElementsByTagName("font").item(0);
                String displayName = "";
                if (element.hasAttributes()) {
                    Node n = element.getAttributes()
                            .getNamedItem("displayname");
                    if (n != null)
                        displayName = n.getTextContent();
                }

                final NodeList files = dom.getElementsByTagName("file");

                // Only the first <file> entry is read.
                final int max = 1;
                for (int i = 0; i < max; ++i) {
                    Element e = (Element) files.item(i);
                    final NodeList texts = e.getElementsByTagName("filename");
                    String ttf = "";
                    String icons = "";
                    // Every filename element under the entry overwrites both values, so the last
                    // one wins and ttf and icons always hold the same text.
                    for (int j = 0; j < texts.getLength(); ++j) {
                        Element text = (Element) texts.item(j);
                        ttf = getElementText(text);
                        icons = getElementText(text);
                    }
                    // The icon name appends .png to the full filename, so "Sample.ttf" gives
                    // "Sample.ttf.png".
                    FontInfo font = new FontInfo(displayName, ttf, ttf, icons+".png");
                    fonts.add(font);
                    Log.d("FontsParser", font.toString());
                }

            } catch (ParserConfigurationException pce) {
                // Parse, I/O and syntax failures are logged. They happen before the add, so that
                // stream contributes no entry.
                pce.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (SAXException se) {
                se.printStackTrace();
            }
        }
    }

}
