/*
 * Shows a progress bar while FontLoadTask runs, then opens MainActivity and closes itself. The
 * task receives the bar and this activity, which is also its OnTaskFinishedListener, and
 * onFinished is the only path in this class that leaves the splash.
 */
package com.dorvivio.android.font.nat.script;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvivio.android.font.nat.script.task.FontLoadTask;

public class SplashActivity extends AppCompatActivity implements FontLoadTask.OnTaskFinishedListener {

    private void closeSplash() {
        openMainActivity();
        finish();
    }

    private void openMainActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onFinished() {
        closeSplash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final ProgressBar progressBar = findViewById(R.id.activity_splash_progress_bar);
        // this fills the last two arguments; it serves as the OnTaskFinishedListener the task
        // reports to.
        FontLoadTask fontLoadTask = new FontLoadTask(progressBar, this, this);
        fontLoadTask.execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
