/*
 * Reads and writes GUIDE_TOUR_STOP_IMAGE rows as GuideTourStopImage objects that carry only an id;
 * IdOnlyDao does the work, given the entity's constructor and id accessors.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TOUR_STOP_IMAGE" (its id alone: nothing reads more of it).
 */
public class GuideTourStopImageDao extends IdOnlyDao<GuideTourStopImage> {

    public static final String TABLENAME = "GUIDE_TOUR_STOP_IMAGE";

    /** Properties of entity GuideTourStopImage. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideTourStopImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideTourStopImage::new, GuideTourStopImage::getId, GuideTourStopImage::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // createIdTable passes an empty extra-column text, so the table gets no column besides
        // _id.
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
