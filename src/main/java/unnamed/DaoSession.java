package unnamed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    public AbstractDao lookupDao(final Class<?> entityClass) {
        throw null;
    }

    protected DaoSession() {
        super(null);
    }
}
