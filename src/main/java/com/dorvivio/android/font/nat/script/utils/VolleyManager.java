/*
 * Process-wide holder for one Volley request queue and an image loader built on it. getInstance
 * creates the single instance lazily under the class lock. The constructor stores the context,
 * builds the queue through getRequestQueue, and wraps the queue in an ImageLoader backed by a
 * small in-memory bitmap cache.
 */
package com.dorvivio.android.font.nat.script.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleyManager {

    private static VolleyManager instance;
    /**
     * Static and set from the context passed to the first getInstance call; contexts passed in
     * later calls are ignored.
     */
    private static Context appContext;
    private final ImageLoader imageLoader;
    private RequestQueue requestQueue;

    private VolleyManager(Context context){
        appContext = context;
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache =
                    new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String s){
                return cache.get(s);
            }

            @Override
            public void putBitmap(String s, Bitmap bitmap){
                cache.put(s, bitmap);
            }
        });
    }

    public static synchronized VolleyManager getInstance(Context context){
        if(instance == null)
            instance = new VolleyManager(context);

        return instance;
    }

    public ImageLoader getImageLoader(){
        return imageLoader;
    }

    public RequestQueue getRequestQueue(){

        if(requestQueue == null){

            // Disk cache in the app's cache directory, capped at 10 * 1024 * 1024 = 10,485,760
            // bytes.
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // A queue dispatches no requests until it is started; this runs once, when the queue
            // is first created.
            requestQueue.start();
        }

        return requestQueue;
    }
}
