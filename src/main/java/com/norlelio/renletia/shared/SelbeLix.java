/*
 * Hosts the shared-farms screen. onCreate sets the layout and the toolbar title, and wires the
 * toolbar back button to onBackPressed. On a fresh start it also places SelbeLixTabsFragment in
 * the selbelixTabs container. onCreate never assigns the public fields farms, recyclerView,
 * noDataText and progressBar, so they stay empty or null until other code sets them. showLoading
 * reads only progressBar. Back goes to the home screen when the launching intent carries a "saved"
 * extra, and otherwise follows the default behaviour.
 */
package com.norlelio.renletia.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SatelliteItem;
import app.selbelix.SelbeLixTabsFragment;
import app.ui.support.AppContext;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import java.util.ArrayList;

/**
 * The shared-farms screen: the tabs of farms other users shared with this user and of farms this
 * user shared. Opened from a "shared" notification; a row opens the farm's satellite data with the
 * sender's key.
 */
public class SelbeLix extends AppContext {

    public ArrayList<SatelliteItem> farms = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView noDataText;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selbe_lix);
        ((TextView) findViewById(R.id.toolBarTitle)).setText(R.string.selbelix);
        findViewById(R.id.toolbarBackButton).setOnClickListener(v -> onBackPressed());

        // The two tabs: farms received (SharedToMeFragment) and farms shared by me (SharedByMeFragment).
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the tab fragment itself, so adding it
            // again would stack a second copy over the restored one.
            getSupportFragmentManager().beginTransaction().replace(R.id.selbelixTabs, new SelbeLixTabsFragment()).commit();
        }
    }

    public void showLoading(boolean loading) {
        // Does nothing while progressBar is still null.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification ("saved"), the back step leads to the home screen.
        if (getIntent().hasExtra("saved")) {
            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            // CLEAR_TOP removes any activities above an existing home screen in the task, so the
            // user lands on that instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish keeps this screen from staying under the home screen.
            finish();
            return;
        }
        super.onBackPressed();
    }
}
