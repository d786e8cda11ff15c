/*
 * Shows a PreviewFragment in the content frame under a toolbar with an up button; the fontName and
 * ttf extras sent by FontListActivity stay on this activity's Intent.
 */
package com.dorvivio.android.font.nat.script;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.dorvivio.android.font.nat.script.fragments.PreviewFragment;

public class PreviewActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.include_list_viewpager);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        showPreviewFragment();
    }

    private void showPreviewFragment() {
        // Runs on every onCreate, recreation included, so a new fragment replaces any restored
        // one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_activity_content_frame,
                new PreviewFragment(), "fragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }
}
