package unnamed;

import android.webkit.JavascriptInterface;

import com.valdevia.database.core.StorageDao;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * window.kvInterface of an H5 page: string values kept under a namespace and key in the table
 * H5_WEB_STORAGE, so they outlive the page.
 */
public class KvInterface {

    @JavascriptInterface
    public synchronized void setItem(String namespace, String key, String value) {
        removeItem(namespace, key);
        StorageEntity entity = new StorageEntity();
        entity.namespace = namespace;
        entity.key = key;
        entity.value = value;
        dao().insert(entity);
    }

    /** The value, or null when none is kept. */
    @JavascriptInterface
    public synchronized String getItem(String namespace, String key) {
        List<StorageEntity> rows = query(namespace, key).list();
        return rows.isEmpty() ? null : rows.get(0).value;
    }

    @JavascriptInterface
    public synchronized void removeItem(String namespace, String key) {
        query(namespace, key).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static QueryBuilder<StorageEntity> query(String namespace, String key) {
        return dao().queryBuilder().where(StorageDao.Properties.namespace.eq(namespace), StorageDao.Properties.key.eq(key));
    }

    @SuppressWarnings("unchecked")
    private static StorageDao dao() {
        return (StorageDao) ExProvider.getProvider().lookupDao(StorageEntity.class);
    }
}
