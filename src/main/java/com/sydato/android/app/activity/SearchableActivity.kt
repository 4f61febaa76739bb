/*
 * Lists the names of a guide's events that contain the text typed in the search field, refreshed
 * after each edit. The guide id arrives as an Int extra from start and picks that guide's session,
 * whose event DAO is queried directly from the text watcher.
 */
package com.sydato.android.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.sydato.android.R
import com.sydato.module_common.activity.GuidebookActivity
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideEventDao

class SearchableActivity : GuidebookActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchable)
        // Without the extra the id falls back to 0.
        val eventDao = Persistence.GUIDE_SESSION.get(intent.getIntExtra(EXTRA_GUIDE_ID, 0).toLong()).guideEventDao
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(R.id.searchResults).adapter = adapter
        findViewById<EditText>(R.id.searchText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // Clearing first means blank text leaves an empty list rather than the previous
                // results.
                adapter.clear()
                if (text.isNotBlank()) {
                    // Matches the text anywhere in the name, so "note" finds "Keynote"; results
                    // are sorted by name.
                    adapter.addAll(eventDao.queryBuilder().where(GuideEventDao.Properties.Name.like("%$text%"))
                            .orderAsc(GuideEventDao.Properties.Name).list().map { it.name })
                }
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    companion object {
        const val EXTRA_GUIDE_ID = "guideId"

        @JvmStatic
        fun start(context: Context?, guideId: Int) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, SearchableActivity::class.java).putExtra(EXTRA_GUIDE_ID, guideId))
        }
    }
}
