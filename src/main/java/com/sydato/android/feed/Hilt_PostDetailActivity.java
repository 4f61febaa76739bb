package com.sydato.android.feed;

import android.os.Bundle;

import com.sydato.attendees.publicprofile.PublicProfileLauncher;
import com.sydato.module_common.activity.ObservableActivity;

/**
 * Hilt's base of PostDetailActivity, written by hand in generated style (no annotation processing runs): it
 * injects the activity's fields before its onCreate runs.
 */
public abstract class Hilt_PostDetailActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((PostDetailActivity) this).setPublicProfileLauncher(new PublicProfileLauncher());
        super.onCreate(savedInstanceState);
    }
}
