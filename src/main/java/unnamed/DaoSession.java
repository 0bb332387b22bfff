/*
 * Opens a greenDAO session over a SQLite database. It creates the storage table if it does not yet
 * exist and registers a StorageDao for StorageEntity, which lookupDao returns when given that
 * entity class.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.database.core.StorageDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public AbstractDao lookupDao(final Class<?> entityClass) {
        return getDao(entityClass);
    }

    public DaoSession(SQLiteDatabase db) {
        super(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + StorageDao.TABLENAME + " (NAMESPACE TEXT, KEY TEXT, VALUE TEXT)");
        registerDao(StorageEntity.class, new StorageDao(new DaoConfig(db, StorageDao.class), this));
    }
}
