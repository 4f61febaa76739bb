/*
 * Maps table GUIDE_TOUR_STOP to GuideTourStop by handing ColumnsDao three functions: the
 * no-argument constructor, one that packs an entity into an array of id, tourId, name and image,
 * and one that unpacks such an array. The array slots follow the ordinals in Properties, so a new
 * column means changing the ordinals, both lambdas and the createTable text together.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUIDE_TOUR_STOP".
 */
public class GuideTourStopDao extends ColumnsDao<GuideTourStop> {

    public static final String TABLENAME = "GUIDE_TOUR_STOP";

    /**
     * Properties of entity GuideTourStop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TourId = new Property(1, long.class, "tourId", false, "TOUR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
    }

    public GuideTourStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GuideTourStop::new,
                e -> new Object[] {e.getId(), e.getTourId(), e.getName(), e.getImage()}, (e, v) -> {
            e.setId((Long) v[0]);
            // The Long is unboxed into setTourId's long, so a null here would throw; TOUR_ID is
            // declared NOT NULL, so stored rows carry a value.
            e.setTourId((Long) v[1]);
            e.setName((String) v[2]);
            e.setImage((String) v[3]);
        });
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, ", \"TOUR_ID\" INTEGER NOT NULL, \"NAME\" TEXT, \"IMAGE\" TEXT");
    }
}
