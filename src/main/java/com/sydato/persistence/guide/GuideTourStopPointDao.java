/*
 * Binds table GUIDE_TOUR_STOP_POINT to GuideTourStopPoint through IdOnlyDao, which turns each
 * entity into a one-element value array holding its id and back again.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TOUR_STOP_POINT" (its id alone: nothing reads more of it).
 */
public class GuideTourStopPointDao extends IdOnlyDao<GuideTourStopPoint> {

    public static final String TABLENAME = "GUIDE_TOUR_STOP_POINT";

    /** Properties of entity GuideTourStopPoint. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GuideTourStopPointDao(DaoConfig config, DaoSession daoSession) {
        // The constructor reference fits IdOnlyDao's Function<Long, T> and is applied with a null
        // id.
        super(config, daoSession, GuideTourStopPoint::new, GuideTourStopPoint::getId, GuideTourStopPoint::setId);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createIdTable(db, ifNotExists, TABLENAME);
    }
}
