/*
 * Maps StorageEntity objects to rows of the H5_WEB_STORAGE table, whose three nullable text
 * columns are namespace, key and value, for greenDAO. The key type is Void, so the key methods
 * return null and the DAO tracks no primary key. Entities are read from cursor columns offset to
 * offset+2 and written to statement parameters 1 to 3, both in Properties ordinal order.
 */
package com.valdevia.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.StorageEntity;

public class StorageDao extends AbstractDao<StorageEntity, Void> {
    public static final String TABLENAME = "H5_WEB_STORAGE";

    /**
     * Ordinals 0 to 2 must match both the cursor column order readEntity uses and the parameter
     * order bindValues uses.
     */
    public static class Properties {
        public final static Property namespace = new Property(0, String.class, "namespace", false, "NAMESPACE");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property value = new Property(2, String.class, "value", false, "VALUE");

        private Properties() {}
    }

    public StorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, StorageEntity entity, int offset) {
        // Overwrites every field, setting it to null when its column is NULL, so stale values in a
        // reused entity do not survive.
        int index = offset + 0;
        entity.namespace = cursor.isNull(index) ? null : cursor.getString(index);
        index = offset + 1;
        entity.key = cursor.isNull(index) ? null : cursor.getString(index);
        index = offset + 2;
        entity.value = cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void updateKeyAfterInsert(StorageEntity entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(StorageEntity entity) {
        return null;
    }

    /**
     * Builds a fresh entity and skips NULL columns, leaving those fields at their defaults; with
     * offset 3, for example, columns 3, 4 and 5 are read.
     */
    @Override
    public StorageEntity readEntity(Cursor cursor, int offset) {
        StorageEntity entity = new StorageEntity();
        int index = offset + 0;
        if (!cursor.isNull(index)) {
            entity.namespace = cursor.getString(index);
        }
        index = offset + 1;
        if (!cursor.isNull(index)) {
            entity.key = cursor.getString(index);
        }
        index = offset + 2;
        if (!cursor.isNull(index)) {
            entity.value = cursor.getString(index);
        }
        return entity;
    }

    @Override
    public void bindValues(SQLiteStatement sqLiteStatement, StorageEntity entity) {
        // Clearing first matters because a null field is not bound at all; without it a reused
        // statement would keep the previous entity's value for that parameter instead of NULL.
        sqLiteStatement.clearBindings();
        String namespace = entity.namespace;
        if (namespace != null) {
            sqLiteStatement.bindString(1, namespace);
        }
        String key = entity.key;
        if (key != null) {
            sqLiteStatement.bindString(2, key);
        }
        String value = entity.value;
        if (value != null) {
            sqLiteStatement.bindString(3, value);
        }
    }
}
