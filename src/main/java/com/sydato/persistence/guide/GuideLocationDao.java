package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_LOCATION" (its id alone: nothing reads more of it).
 */
public class GuideLocationDao extends IdOnlyDao<GuideLocation> {

    public static final String TABLENAME = "GUIDE_LOCATION";

    /** Properties of entity GuideLocation. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideLocation::new, GuideLocation::getId, GuideLocation::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
