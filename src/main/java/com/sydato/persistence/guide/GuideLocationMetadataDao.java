/*
 * Maps GuideLocationMetadata objects to GUIDE_LOCATION_METADATA by id only. IdOnlyDao receives a
 * factory with getId and setId, and createTable creates a table with only the key column.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_LOCATION_METADATA" (its id alone: nothing reads more of it).
 */
public class GuideLocationMetadataDao extends IdOnlyDao<GuideLocationMetadata> {

    public static final String TABLENAME = "GUIDE_LOCATION_METADATA";

    /** Properties of entity GuideLocationMetadata. */
    public static class Properties {
        /**
         * Ordinal 0 and primary key _id, the only value the passed accessors move.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideLocationMetadataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideLocationMetadata::new, GuideLocationMetadata::getId, GuideLocationMetadata::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
