/*
 * Simulates a load in the background: doInBackground publishes timed progress steps,
 * onProgressUpdate shows each step on the given progress bar on the UI thread, and onPostExecute
 * then notifies the finish listener.
 */
package com.dorvivio.android.font.nat.script.task;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class FontLoadTask extends AsyncTask<String, Integer, Integer> {
    private final ProgressBar progressBar;
    private final OnTaskFinishedListener finishListener;

    public FontLoadTask(ProgressBar progressBar,
            OnTaskFinishedListener finishListener, AppCompatActivity activity) {
        this.progressBar = progressBar;
        this.finishListener = finishListener;
    }

    /**
     * Ten steps of 60 ms, about 600 ms in all. They publish 0, 10, ..., 90, so 100 is never sent
     * from here.
     */
    private void runProgress() {
        for (int i = 0; i < 10; i++) {
            // Float division keeps the fraction, so i = 3 gives 0.3 * 100 = 30; integer division
            // would publish 0 at every step.
            publishProgress((int) (((float) i / 10) * 100));
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }
        }
    }

    private boolean shouldRun() {
        return true;

    }

    @Override
    protected Integer doInBackground(String... params) {
        if (shouldRun()) {
            runProgress();
        }
        return 1234;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground returns; the listener must be non-null.
        finishListener.onFinished();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is read, which matches the single value each publishProgress call
        // sends.
        progressBar.setProgress(values[0]);
    }

    public interface OnTaskFinishedListener {
        void onFinished();
    }
}
