/*
 * Holds one DAO per entity for a single database session and keeps this session's caches apart
 * from other sessions. The constructor copies each DaoConfig from the master's map, sets that
 * copy's identity scope to the requested type, and builds the DAO on the copy. It then registers
 * each DAO under its entity class so that generic session calls can find it. clear() empties all
 * five caches, and the getters always return the DAOs created here.
 */
package com.brinevo.gov.log.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

/**
 * Session holding the DAOs of this schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies. Each holds this session's identity scope, which clear()
     * empties.
     */
    private final DaoConfig initInfoDaoConfig;
    private final DaoConfig exitInfoDaoConfig;
    private final DaoConfig eventInfoDaoConfig;
    private final DaoConfig pageInfoDaoConfig;
    private final DaoConfig priorityConfigDaoConfig;

    private final InitInfoDao initInfoDao;
    private final ExitInfoDao exitInfoDao;
    private final EventInfoDao eventInfoDao;
    private final PageInfoDao pageInfoDao;
    private final PriorityConfigDao priorityConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. Without it, sessions would share
        // cached entities. get returns null for a class that DaoMaster did not register, and clone
        // then throws.
        initInfoDaoConfig = daoConfigMap.get(InitInfoDao.class).clone();
        initInfoDaoConfig.initIdentityScope(type);

        exitInfoDaoConfig = daoConfigMap.get(ExitInfoDao.class).clone();
        exitInfoDaoConfig.initIdentityScope(type);

        eventInfoDaoConfig = daoConfigMap.get(EventInfoDao.class).clone();
        eventInfoDaoConfig.initIdentityScope(type);

        pageInfoDaoConfig = daoConfigMap.get(PageInfoDao.class).clone();
        pageInfoDaoConfig.initIdentityScope(type);

        priorityConfigDaoConfig = daoConfigMap.get(PriorityConfigDao.class).clone();
        priorityConfigDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config and receives this session, so it caches into the
        // scope set just above.
        initInfoDao = new InitInfoDao(initInfoDaoConfig, this);
        exitInfoDao = new ExitInfoDao(exitInfoDaoConfig, this);
        eventInfoDao = new EventInfoDao(eventInfoDaoConfig, this);
        pageInfoDao = new PageInfoDao(pageInfoDaoConfig, this);
        priorityConfigDao = new PriorityConfigDao(priorityConfigDaoConfig, this);

        // Maps the entity class to its DAO, letting the inherited insert, load and delete methods
        // pick the DAO from the class of the object passed in.
        registerDao(InitInfo.class, initInfoDao);
        registerDao(ExitInfo.class, exitInfoDao);
        registerDao(EventInfo.class, eventInfoDao);
        registerDao(PageInfo.class, pageInfoDao);
        registerDao(PriorityConfig.class, priorityConfigDao);
    }
    
    /**
     * Only the in-memory caches are emptied, and database rows are untouched. Later loads read
     * fresh objects, so references held from before are no longer the ones the session returns.
     */
    public void clear() {
        initInfoDaoConfig.clearIdentityScope();
        exitInfoDaoConfig.clearIdentityScope();
        eventInfoDaoConfig.clearIdentityScope();
        pageInfoDaoConfig.clearIdentityScope();
        priorityConfigDaoConfig.clearIdentityScope();
    }

    public InitInfoDao getInitInfoDao() {
        return initInfoDao;
    }

    public ExitInfoDao getExitInfoDao() {
        return exitInfoDao;
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }

    public PageInfoDao getPageInfoDao() {
        return pageInfoDao;
    }

    public PriorityConfigDao getPriorityConfigDao() {
        return priorityConfigDao;
    }

}
