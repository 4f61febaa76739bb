/*
 * Checks the generated greenDAO session for guide databases: clearing the identity scope, a
 * write-and-read round trip through every DAO, and openSession on a file. The tests reach every
 * DAO by reflection, pairing each get…Dao method with the entity class named by its return type
 * minus "Dao", so each entity must share its DAO's package. Entities are compared by the values of
 * all getters their class declares, and getId serves as the key.
 */
package com.sydato.persistence.guide

import android.database.sqlite.SQLiteDatabase
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DaoSessionTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val opened = mutableListOf<Database>()

    /** A new in-memory database with all tables, closed after the test. */
    private fun database(db: Database = StandardDatabase(SQLiteDatabase.create(null))): Database =
        db.also { GuideDaoMaster.createAllTables(it, false); opened += it }

    @After
    fun close() = opened.forEach { it.close() }

    /** Each DAO getter of the session with the entity class its DAO serves. */
    private fun DaoSession.daos(): Map<Class<*>, AbstractDao<*, *>> =
        DaoSession::class.java.declaredMethods.filter { it.name.matches(Regex("get\\w+Dao")) }
            .associate { Class.forName(it.returnType.name.removeSuffix("Dao")) to it.invoke(this) as AbstractDao<*, *> }

    /** Every value an entity's getters return, by getter. */
    private fun values(entity: Any) = entity.javaClass.declaredMethods
        .filter { it.name.startsWith("get") && it.parameterCount == 0 }.associate { it.name to it.invoke(entity) }

    @Test
    fun clearEmptiesEachIdentityScope() {
        val session = GuideDaoMaster(database()).newSession()
        // Inserts one default instance of each entity and keeps the instances for comparison.
        val inserted = session.daos().keys.map { it.getDeclaredConstructor().newInstance().also(session::insert) }
        val key = { entity: Any -> values(entity)["getId"] }

        // Before clear, load returns the very instance that was inserted, taken from the identity
        // scope.
        inserted.forEach { assertSame(it, session.load(it.javaClass, key(it))) }
        session.clear()
        for (entity in inserted) {
            val loaded = session.load(entity.javaClass, key(entity))
            // After clear, load reads the row again into a new object with the same key.
            assertNotSame(entity, loaded)
            assertEquals(key(entity), key(loaded))
        }
    }

    @Test
    fun rowsWrittenThroughEachDaoLoadBack() {
        // The second database is not a plain SQLiteDatabase to greenDAO, so it binds through
        // DatabaseStatement instead of SQLiteStatement: both bindValues of every DAO run.
        val bound = object : StandardDatabase(SQLiteDatabase.create(null)) { override fun getRawDatabase(): Any = this }
        for (db in listOf(database(), database(bound))) {
            val session = GuideDaoMaster(db).newSession()
            val rows = listOf(
                Guide(7L, "Demo Guide", "https://guides.example/demo"),
                GuideEvent(null, "Opening keynote", 1_800_000_000_000L),
                GuideMenuItem(null, "People", "Attendees"),
                GuideVenue(null, "Main Hall", "1 Harbour Road"),
                GuideTour(null, "Harbour walk"),
                GuideTourStop(null, 3L, "Lighthouse", "tours/lighthouse.png"),
            ) + session.daos().keys.filter { values(it.getDeclaredConstructor().newInstance()).size == 1 }
                .map { it.getDeclaredConstructor().newInstance() }
            rows.forEach(session::insert)

            // A new session starts with an empty identity scope, so load has to read from the
            // database. Equal getter values then show that every column survived.
            val fresh = GuideDaoMaster(db).newSession()
            // Six rows are filled in, so the 26 means twenty further entity classes declare a
            // single getter and are inserted as default instances.
            assertEquals(26, rows.size)
            for (row in rows) {
                val loaded = fresh.load(row.javaClass, values(row)["getId"])
                assertNotSame(row, loaded)
                assertEquals(values(row), values(loaded))
            }
        }
    }

    @Test
    fun openSessionMakesTheFileAndKeepsItsRows() {
        val file = File(folder.root, "guides/7/guide.sqlite")
        val first = GuideDaoMaster.openSession(file)
        val id = first.guideMenuItemDao.insert(GuideMenuItem(null, "People", "Attendees"))
        // The first database is closed before the same file is opened again, so the second session
        // reads only what was written to disk.
        first.database.close()

        val second = GuideDaoMaster.openSession(file)
        val item = second.guideMenuItemDao.queryBuilder()
            .where(GuideMenuItemDao.Properties.Purpose.eq("Attendees")).unique()
        assertEquals(id, item.id)
        assertEquals("People", item.name)
        second.database.close()
    }
}
