/*
 * Sets up the greenDAO layer over one guide's SQLite file. createAllTables issues each table's
 * DDL. The constructor registers each DAO class, so the inherited daoConfigMap holds one DaoConfig
 * per DAO, and newSession hands that map to a DaoSession. openSession runs these in the order they
 * depend on: folder, file, tables, master, session. The table list and the register list name the
 * same 26 DAOs; a DAO added to only one list leaves a session with a DAO but no table, or a table
 * with no DAO.
 */
package com.sydato.persistence.guide;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of a guide's database, as greenDAO's generated DaoMaster: creates the tables of
 * all 26 DAOs and builds a DaoSession with a DaoConfig for each of them. openSession(file) does the
 * whole of it for a guide's SQLite file.
 */
public class GuideDaoMaster extends AbstractDaoMaster {

    /**
     * Stored by AbstractDaoMaster, together with the database, as this schema's version number.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * ifNotExists goes unchanged to each DAO's createTable, so one flag covers all 26 tables.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GuideDao.createTable(db, ifNotExists);
        GuideSponsorDao.createTable(db, ifNotExists);
        GuidePoiDao.createTable(db, ifNotExists);
        GuideEventDao.createTable(db, ifNotExists);
        GuideLocationDao.createTable(db, ifNotExists);
        GuideRegionDao.createTable(db, ifNotExists);
        GuideMapDao.createTable(db, ifNotExists);
        GuideMenuItemDao.createTable(db, ifNotExists);
        GuidePoiLocationDao.createTable(db, ifNotExists);
        GuideEventLocationDao.createTable(db, ifNotExists);
        GuidePoiCategoryDao.createTable(db, ifNotExists);
        GuideVenueDao.createTable(db, ifNotExists);
        GuideLocationMetadataDao.createTable(db, ifNotExists);
        GuideTrackDao.createTable(db, ifNotExists);
        GuideEventTrackDao.createTable(db, ifNotExists);
        GuideOptionDao.createTable(db, ifNotExists);
        GuideExternalAppDao.createTable(db, ifNotExists);
        GuidePoiCategoryLookupDao.createTable(db, ifNotExists);
        GuideScheduleTrackLookupDao.createTable(db, ifNotExists);
        GuideTourDao.createTable(db, ifNotExists);
        GuideTourStopDao.createTable(db, ifNotExists);
        GuideTourStopPointDao.createTable(db, ifNotExists);
        GuideTourMediaDao.createTable(db, ifNotExists);
        GuideTourMediaTrackDao.createTable(db, ifNotExists);
        GuideTourStopImageDao.createTable(db, ifNotExists);
        GuideGatedFeatureDao.createTable(db, ifNotExists);
    }

    /**
     * Opens the SQLite file (made, with its folder and tables, when missing) and returns a new
     * session over it. session.getDatabase().close() closes the file.
     */
    public static DaoSession openSession(File file) {
        // getAbsoluteFile comes first because a bare name such as "guide.db" has no parent as a
        // relative File, and getParentFile would return null; mkdirs returns false when the folder
        // already exists, and that result is ignored.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // openOrCreateDatabase creates the file if it is absent, and a null CursorFactory gives
        // default cursors; StandardDatabase wraps the Android database in greenDAO's Database
        // interface.
        Database db = new StandardDatabase(SQLiteDatabase.openOrCreateDatabase(file, null));
        // True, because a file opened a second time already holds its tables.
        createAllTables(db, true);
        // Only the session is returned; it is built from the same db and config map the master
        // registered.
        return new GuideDaoMaster(db).newSession();
    }

    public GuideDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that class's DaoConfig to daoConfigMap, which both newSession
        // overloads pass to DaoSession.
        registerDaoClass(GuideDao.class);
        registerDaoClass(GuideSponsorDao.class);
        registerDaoClass(GuidePoiDao.class);
        registerDaoClass(GuideEventDao.class);
        registerDaoClass(GuideLocationDao.class);
        registerDaoClass(GuideRegionDao.class);
        registerDaoClass(GuideMapDao.class);
        registerDaoClass(GuideMenuItemDao.class);
        registerDaoClass(GuidePoiLocationDao.class);
        registerDaoClass(GuideEventLocationDao.class);
        registerDaoClass(GuidePoiCategoryDao.class);
        registerDaoClass(GuideVenueDao.class);
        registerDaoClass(GuideLocationMetadataDao.class);
        registerDaoClass(GuideTrackDao.class);
        registerDaoClass(GuideEventTrackDao.class);
        registerDaoClass(GuideOptionDao.class);
        registerDaoClass(GuideExternalAppDao.class);
        registerDaoClass(GuidePoiCategoryLookupDao.class);
        registerDaoClass(GuideScheduleTrackLookupDao.class);
        registerDaoClass(GuideTourDao.class);
        registerDaoClass(GuideTourStopDao.class);
        registerDaoClass(GuideTourStopPointDao.class);
        registerDaoClass(GuideTourMediaDao.class);
        registerDaoClass(GuideTourMediaTrackDao.class);
        registerDaoClass(GuideTourStopImageDao.class);
        registerDaoClass(GuideGatedFeatureDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same row twice gives back the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // the per-session entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
}
