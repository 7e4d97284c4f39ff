/*
 * Hosts the artist screen: it sets the layout and action bar and, on first creation only, shows
 * ArtistInfoFragment for the intent's "id" extra.
 */
package com.k11.app.ui.art;

import android.os.Bundle;

import com.k11.app.R;
import com.k11.app.ui.BaseActivity;
import com.k11.app.utility.AppUtils;

public class ArtistInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artist);
        setupActionBar();

        // On recreation the fragment manager restores the fragment that is already there.
        if (savedInstanceState == null) {
            String artistId = getIntent().getStringExtra("id");
            ArtistInfoFragment infoFragment = ArtistInfoFragment.newInstance(artistId);
            AppUtils.replaceFragment(getSupportFragmentManager(), infoFragment);
        }
    }
}
