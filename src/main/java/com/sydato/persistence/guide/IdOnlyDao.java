package com.sydato.persistence.guide;

import java.util.function.BiConsumer;
import java.util.function.Function;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Shared body of the DAOs whose tables nothing reads beyond the id: one column, "_id". Each
 * subclass still declares its own TABLENAME and Properties, which greenDAO's DaoConfig finds by
 * reflection on the DAO class, and hands in how to make its entity and reach the entity's id.
 */
public abstract class IdOnlyDao<T> extends ColumnsDao<T> {

    protected IdOnlyDao(DaoConfig config, DaoSession daoSession, Function<Long, T> newEntity,
            Function<T, Long> getId, BiConsumer<T, Long> setId) {
        super(config, daoSession, () -> newEntity.apply(null), e -> new Object[] {getId.apply(e)},
                (e, v) -> setId.accept(e, (Long) v[0]));
    }

    protected static void createIdTable(Database db, boolean ifNotExists, String tablename) {
        createTable(db, ifNotExists, tablename, "");
    }
}
