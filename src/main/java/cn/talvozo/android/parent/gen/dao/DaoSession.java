/*
 * Sets up greenDAO access to two entities, stored messages and chat sessions, over one database.
 * The constructor clones each DAO's shared config, gives the copy an identity scope of the
 * requested type, builds the DAO on it and registers it under its entity class so the base session
 * can route generic calls. clear() empties both identity caches but leaves database rows alone.
 */
package cn.talvozo.android.parent.gen.dao;

import cn.talvozo.android.parent.im.message.IMPersisMessage;
import cn.talvozo.android.parent.im.message.IMSession;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig iMPersisMessageDaoConfig;
    private final DaoConfig iMSessionDaoConfig;

    private final IMPersisMessageDao iMPersisMessageDao;
    private final IMSessionDao iMSessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for this DAO class, or get returns null and clone throws;
        // cloning keeps this session's identity-scope state out of the shared config.
        iMPersisMessageDaoConfig = daoConfigMap.get(IMPersisMessageDao.class).clone();
        iMPersisMessageDaoConfig.initIdentityScope(type);

        iMSessionDaoConfig = daoConfigMap.get(IMSessionDao.class).clone();
        iMSessionDaoConfig.initIdentityScope(type);

        iMPersisMessageDao = new IMPersisMessageDao(iMPersisMessageDaoConfig, this);
        iMSessionDao = new IMSessionDao(iMSessionDaoConfig, this);

        registerDao(IMPersisMessage.class, iMPersisMessageDao);
        registerDao(IMSession.class, iMSessionDao);
    }
    
    public void clear() {
        iMPersisMessageDaoConfig.clearIdentityScope();
        iMSessionDaoConfig.clearIdentityScope();
    }

    public IMPersisMessageDao getIMPersisMessageDao() {
        return iMPersisMessageDao;
    }

    public IMSessionDao getIMSessionDao() {
        return iMSessionDao;
    }

}
