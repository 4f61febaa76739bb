package com.sydato.attendees.publicprofile;

import com.sydato.module_common.activity.GuidebookActivity;

/**
 * Hilt's base of PublicProfileActivity, written by hand in generated style (no annotation processing
 * runs). The activity has no injected fields.
 */
public abstract class Hilt_PublicProfileActivity extends GuidebookActivity {
}
