/*
 * Lists fonts described by XML files in the assets xml folder, shows an adaptive banner ad, and
 * can put an interstitial in front of each font preview. onCreate starts FontListLoadTask, which
 * shows a progress dialog, runs one FontsParser over every asset file on a background thread,
 * stores the gathered FontInfo list in fonts and then binds it to the ListView. A tap either shows
 * the interstitial held by InterstitialManager and opens PreviewActivity from its dismiss
 * callback, or opens PreviewActivity at once; the choice depends on whether an ad is ready and on
 * the show count kept in MyApp.
 */
package com.dorvivio.android.font.nat.script;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dorvivio.android.font.nat.script.b.FontCardAdapter;
import com.dorvivio.android.font.nat.script.b.FontInfo;
import com.dorvivio.android.font.nat.script.utils.InterstitialManager;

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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView fontListView;
    /**
     * Set by the background task to the parser's own list; it stays null until that task runs, and
     * the click handlers index it by list position.
     */
    List<FontInfo> fonts;
    private LinearLayout bannerAdLayout;
    private FrameLayout adContainer;
    //ad
    InterstitialAd interstitialAd;
    InterstitialManager adManager;
    private AdView adView;

    /**
     * Turns the screen width into density-independent pixels for the adaptive size, truncating:
     * 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Only onAdLoaded does more than call super: it reveals bannerAdLayout, so a failed load
     * leaves that layout's visibility unchanged.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = createAdSize();
        // The size has to be on the AdView before loadAd, since an AdView needs a size and an ad
        // unit id to load.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                bannerAdLayout.setVisibility(View.VISIBLE);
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
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts_list);
        fontListView = findViewById(R.id.lvFonts);
        bannerAdLayout = findViewById(R.id.ll_banner_ad);
        adContainer = findViewById(R.id.ad_view_container);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Fonts and the banner load on every start, also when the activity is recreated with
        // saved state, since neither is kept in that state.
        FontListLoadTask fontLoadTask = new FontListLoadTask();
        // The string argument is not read by doInBackground.
        fontLoadTask.execute("");

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadBannerAd();
    }

    /**
     * One parser is reused for every asset file, so each parseFonts call appends to the same list,
     * and getFonts hands back that list itself.
     */
    class FontsParser{

        private DocumentBuilderFactory factory;
        private DocumentBuilder builder;
        private final List<FontInfo> fonts = new ArrayList<>();
        public FontsParser(){

        }
        /**
         * Returns the data of the first child when it is character data (text, CDATA or a
         * comment), else "?"; for example <filename>sample</filename> gives "sample" and an empty
         * <filename/> gives "?".
         */
        public String getNodeText(Element node){
            String childStr = "?";
            Node child = node.getFirstChild();
            if( child instanceof CharacterData){
                CharacterData cd = (CharacterData) child;
                childStr = cd.getData();
            }
            return childStr;
        }
        public List<FontInfo> getFonts(){
            return this.fonts;
        }

        /**
         * Every call builds a fresh factory and builder, then reads one FontInfo per document: the
         * displayname attribute of the first font element, empty when absent, and the last
         * filename inside the first file element. The document must contain at least one font and
         * one file element, because item(0) returns null when there is none. Parser, I/O and SAX
         * errors are printed, and that document adds nothing.
         */
        public void parseFonts(InputStream xml){
            this.factory = DocumentBuilderFactory.newInstance();
            try {
                this.builder = factory.newDocumentBuilder();
                Document doc = this.builder.parse(xml, null);
                // Merges adjacent text nodes so getNodeText sees a whole filename as one first
                // child.
                doc.getDocumentElement().normalize();
                Element fontNode = (Element) doc.getElementsByTagName("font").item(0);
                String fontDisplayName = "";
                if( fontNode.hasAttributes()){
                    NamedNodeMap attrs = fontNode.getAttributes();
                    Node displayNameAttr = attrs.getNamedItem("displayname");
                    if( displayNameAttr != null ){
                        fontDisplayName = displayNameAttr.getTextContent();
                    }
                }

                NodeList fileNodes = doc.getElementsByTagName("file");
                // The bound of 1 means only the first file element of each document is read.
                for( int idx=0; idx<1; idx++ ){
                    Element fileNode = (Element) fileNodes.item(idx);
                    NodeList childNodes = fileNode.getElementsByTagName("filename");
                    String fontNodeFileStr="";
                    // When several filename elements exist the last one wins; with none, the name
                    // stays empty and the fourth argument becomes ".png".
                    for( int ichild=0; ichild<childNodes.getLength(); ichild++ ){
                        Element inode = (Element) childNodes.item(ichild);
                        fontNodeFileStr = getNodeText(inode);
                    }
                    // The filename fills three arguments and has ".png" appended for the fourth,
                    // so "sample" gives "sample.png".
                    FontInfo fontInfo = new FontInfo(fontDisplayName, fontNodeFileStr,fontNodeFileStr,fontNodeFileStr+".png");
                    this.fonts.add(fontInfo);
                    Log.d("FontsParser", fontInfo.toString());
                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog is
     * showing before parsing and is dismissed after the list is bound.
     */
    class FontListLoadTask extends AsyncTask<String, Void, Void>{

        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(String... voids) {
            FontsParser fontParser = new FontsParser();
            try {
                // Each name is relative to the xml folder, so it is opened with the folder prefix,
                // and try-with-resources closes every stream. An IOException ends the loop, but
                // fonts parsed before it are kept, since getFonts is read after the catch.
                String[] filelist = getAssets().list("xml");
                for(String filename: filelist ){
                    System.out.println(filename);
                    try (InputStream xml = getAssets().open("xml/"+filename)) {
                        fontParser.parseFonts(xml);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // AsyncTask makes this write visible to onPostExecute, which reads the field on the UI
            // thread.
            FontListActivity.this.fonts = fontParser.getFonts();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                FontCardAdapter lva = new FontCardAdapter(FontListActivity.this, R.layout.cardview_fonts, FontListActivity.this.fonts );
                fontListView.setAdapter(lva);
                fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // The manager and its current ad are fetched on every tap, so an ad that
                        // finished loading after the list appeared is still used.
                        adManager = InterstitialManager.getInstance();
                        interstitialAd = adManager.getAd();

                        int nAdCount = ((MyApp)MyApp.getInstance()).getAdShowCount();

                        // The count starts at 0 and this screen raises it by one per shown ad, so
                        // ads are offered while it is 0 to 20; at 20 one more shows and the count
                        // becomes 21, after which taps open the preview directly.
                        if(nAdCount <= 20)
                        {
                            try {

                                if (interstitialAd != null) {
                                    // The count is raised right after show and the listener
                                    // registration, not when the ad is dismissed.
                                    interstitialAd.show(FontListActivity.this);

                                    // The preview opens only from dismiss, which also requests the
                                    // next interstitial; the listener is set through a static
                                    // method, so each tap replaces the previous one.
                                    InterstitialManager.setDismissListener(new InterstitialManager.DismissListener() {
                                        @Override
                                        public void dismiss() {

                                            adManager.loadAd(FontListActivity.this);
                                            // position is final so this callback, run later, still
                                            // opens the tapped font.
                                            FontInfo font = fonts.get(position);
                                            Intent intent = new Intent(FontListActivity.this, PreviewActivity.class);
                                            intent.putExtra("fontName", font.getName());
                                            intent.putExtra("ttf", font.getTtf());
                                            startActivity(intent);

                                        }
                                    });

                                    ((MyApp)MyApp.getInstance()).setAdShowCount(nAdCount+1);

                                }
                                else {

                                    // No ad is ready: a new one is requested and the preview opens
                                    // at once.
                                    adManager.loadAd(FontListActivity.this);
                                    FontInfo font = fonts.get(position);
                                    Intent intent = new Intent(FontListActivity.this, PreviewActivity.class);
                                    intent.putExtra("fontName", font.getName());
                                    intent.putExtra("ttf", font.getTtf());
                                    startActivity(intent);

                                }
                            } catch (Exception e) {
                                // An exception here is printed and the tap ends, so the preview
                                // may not open.
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Ad limit reached: open the preview without an ad
                            FontInfo font = fonts.get(position);
                            Intent intent = new Intent(FontListActivity.this, PreviewActivity.class);
                            intent.putExtra("fontName", font.getName());
                            intent.putExtra("ttf", font.getTtf());
                            startActivity(intent);
                        }



                    }
                });
                // The dialog is dismissed only after the adapter and click listener are set; if
                // anything before throws, the catch skips this and the dialog stays up.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FontListActivity.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.circular_progress_bar));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
