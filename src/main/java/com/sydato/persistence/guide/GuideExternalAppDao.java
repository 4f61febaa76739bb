/*
 * Maps GuideExternalApp objects to GUIDE_EXTERNAL_APP by id only. IdOnlyDao gets a factory plus
 * the id accessors, and createIdTable makes a table with just the key.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_EXTERNAL_APP" (its id alone: nothing reads more of it).
 */
public class GuideExternalAppDao extends IdOnlyDao<GuideExternalApp> {

    public static final String TABLENAME = "GUIDE_EXTERNAL_APP";

    /** Properties of entity GuideExternalApp. */
    public static class Properties {
        /**
         * Ordinal 0 and key column _id; it is read through getId and written through setId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideExternalAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideExternalApp::new, GuideExternalApp::getId, GuideExternalApp::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
