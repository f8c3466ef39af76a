package com.norlelio.renletia.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SatelliteItem;
import app.prefs.SessionStore;
import app.selbelix.SelbeLixResponseHandler;
import app.ui.support.AppContext;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;

import java.util.ArrayList;

/**
 * Farms that other users shared with this user. Opened from a "shared" notification; a row opens
 * the farm's satellite data with the sender's key.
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
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataText = (TextView) findViewById(R.id.nodatatxt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.toolBarTitle)).setText(R.string.receivedfarms);
        findViewById(R.id.toolbarBackButton).setOnClickListener(v -> onBackPressed());

        showLoading(true);
        String url = getString(R.string.baseUrl) + "my/received/farms/?key=" + SessionStore.getApiKey(this);
        StringRequest request = new StringRequest(0, url, new SelbeLixResponseHandler(this), error -> showLoading(false));
        Volley.newRequestQueue(this).add(request);
    }

    public void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification ("saved"), the back step leads to the home screen.
        if (getIntent().hasExtra("saved")) {
            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
