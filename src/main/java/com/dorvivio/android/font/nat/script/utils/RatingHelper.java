/*
 * Starts the in-app review flow for an activity, and opens the app's store page when no review
 * info can be obtained. requestReviewFlow runs asynchronously, and the flow is launched only when
 * it succeeds. When that launch task completes, an "isRated" flag is written to the "MyPref"
 * preferences, and a launch failure shows a short toast.
 */
package com.dorvivio.android.font.nat.script.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class RatingHelper {

    /**
     * The activity is used for the review manager, the launch, the toast, the preferences and the
     * fallback intent, so it must still be usable when the callbacks run.
     */
    public static void requestReview(Activity activity) {

        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>()
        {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {

                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);

                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(activity,"Rating Failed",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Completion fires on both success and failure of the launch task, so
                    // "isRated" becomes true in either case; the review API does not report
                    // whether a rating was actually given.
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            SharedPreferences preferences = activity.getApplicationContext()
                                    .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isRated", true);
                            // apply writes the preference to disk asynchronously and reports no
                            // error to the caller.
                            editor.apply();
                        }
                    });
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
                } else {
                    // Fallback to the store page when the review request gives no usable result.
                    activity.startActivity(createStoreIntent());
                }
            }
        });
    }

    /**
     * Builds a plain ACTION_VIEW intent for the store's web URL, which is opened by whichever
     * installed app handles that URL.
     */
    private static Intent createStoreIntent() {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.dorvivio.android.font.nat.script");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }
}
