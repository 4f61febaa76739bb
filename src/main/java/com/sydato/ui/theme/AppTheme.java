package com.sydato.ui.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.sydato.models.ThemeColor;

import java.util.HashMap;

/** The app theme: a colour for each ThemeColor key, read from the app's colour resources. */
public class AppTheme extends HashMap<ThemeColor, Integer> {

    public AppTheme(Context context) {
        for (ThemeColor color : ThemeColor.values()) {
            put(color, ContextCompat.getColor(context, color.getColorRes()));
        }
    }
}
