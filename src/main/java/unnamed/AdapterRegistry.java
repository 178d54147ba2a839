/*
 * A greenDAO session that, on each register call, stores the DAO in a local map keyed by its
 * entity class and also passes it to the base session's registerDao. Registering the same class
 * again replaces that class's map entry.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import java.util.HashMap;
import java.util.Map;

public class AdapterRegistry extends AbstractDaoSession {

    private final Database factory;

    private final Map<Class<?>, AbstractDao<?,?>> adapters;

    public AdapterRegistry(Database factory) {
        super(factory);
        this.factory = factory;
        this.adapters = new HashMap<Class<?>, AbstractDao<?,?>>();
    }

    protected <T> void register(Class<T> clazz, AbstractDao<T, ?> adapter){
        adapters.put(clazz, adapter);
        registerDao(clazz, adapter);
    }

}
