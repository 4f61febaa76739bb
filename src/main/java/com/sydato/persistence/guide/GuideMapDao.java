package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_MAP" (its id alone: nothing reads more of it).
 */
public class GuideMapDao extends IdOnlyDao<GuideMap> {

    public static final String TABLENAME = "GUIDE_MAP";

    /** Properties of entity GuideMap. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideMap::new, GuideMap::getId, GuideMap::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
