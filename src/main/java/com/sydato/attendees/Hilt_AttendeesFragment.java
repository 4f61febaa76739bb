package com.sydato.attendees;

import com.sydato.module_common.fragment.ModuleFragment;

/**
 * Hilt's base of AttendeesFragment, written by hand in generated style (no annotation processing
 * runs). The fragment has no injected fields.
 */
public abstract class Hilt_AttendeesFragment extends ModuleFragment {
}
