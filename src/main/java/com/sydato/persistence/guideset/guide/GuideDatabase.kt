/*
 * Gives each guide's database file a single GuideDatabase, cached in a map under its own lock and
 * keyed by the path built from the product identifier. The DaoSession is opened through
 * GuideDaoMaster on the first getSession call.
 */
package com.sydato.persistence.guideset.guide

import android.content.Context
import com.sydato.persistence.guide.DaoSession
import com.sydato.persistence.guide.GuideDaoMaster
import java.io.File

class GuideDatabase private constructor(private val file: File) {

    private val daoSession: DaoSession by lazy { GuideDaoMaster.openSession(file) }

    fun getSession(): DaoSession = daoSession

    companion object {
        private val databases = HashMap<File, GuideDatabase>()

        @JvmStatic
        fun get(context: Context, productIdentifier: String): GuideDatabase = synchronized(databases) {
            val file = context.getDatabasePath("guide_$productIdentifier.db")
            databases.getOrPut(file) { GuideDatabase(file) }
        }
    }
}
