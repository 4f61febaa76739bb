/*
 * Stores a list of items as one JSON string under a key in the shared paper_cache preferences,
 * with a lastTimeChecked time kept beside it. Subclasses choose the key and the element type. Each
 * read rebuilds the whole list, and each write replaces it.
 */
package com.sydato.persistence.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.SydatoApplication;

import java.lang.reflect.Type;
import java.util.List;

public abstract class PaperCache<T> {

    private final SharedPreferences preferences;
    private final String key;
    private final Type listType;
    private final Gson gson = new Gson();

    protected PaperCache(Context context, String key, Class<T> type) {
        // The application context keeps the cache from holding on to an activity. With no context,
        // the app's global one is used.
        Context app = context != null ? context.getApplicationContext() : SydatoApplication.Companion.getContext();
        this.preferences = app.getSharedPreferences("paper_cache", Context.MODE_PRIVATE);
        this.key = key;
        // With the full List<T> type, Gson builds elements of T rather than generic maps.
        this.listType = TypeToken.getParameterized(List.class, type).getType();
    }

    public List<T> readAll() {
        String json = preferences.getString(key, null);
        // Null means nothing is stored, which is not the same as a stored empty list.
        return json == null ? null : gson.fromJson(json, listType);
    }

    public int count() {
        List<T> items = readAll();
        return items == null ? 0 : items.size();
    }

    /** When the items were last checked against the server, in ms since the epoch; 0 if never. */
    public long getLastTimeChecked() {
        return preferences.getLong(key + ".lastTimeChecked", 0);
    }

    protected void write(List<T> items, boolean checked) {
        SharedPreferences.Editor editor = preferences.edit().putString(key, gson.toJson(items, listType));
        // Only a write with checked set stamps the time, so local edits leave the last check as it
        // was.
        if (checked) editor.putLong(key + ".lastTimeChecked", System.currentTimeMillis());
        editor.commit();
    }

    public void deleteAll() {
        // Removes both the list and its time, so getLastTimeChecked returns 0 again.
        preferences.edit().remove(key).remove(key + ".lastTimeChecked").commit();
    }
}
