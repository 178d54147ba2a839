/*
 * Builds the set of DAOs for one session. The shared config for each DAO comes from the master. It
 * is cloned and given this session's identity scope, so one session's entity cache never mixes
 * with another's. Each DAO is then built with its config and this session. Finally it is
 * registered under the entity class it stores.
 */
package com.galsavik.join.db;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.LinkInfo;
import unnamed.LinkPreview;
import org.greenrobot.greendao.AbstractDao;
import unnamed.ChatMute;
import unnamed.AdapterRegistry;
import unnamed.SettingEntry;
import unnamed.GeoLocation;

public class DaoSession extends AdapterRegistry {

    private final FavIconDataDao favIconDataDao;
    private final LinkDataDao linkDataDao;
    private final ChatMuteDao chatMuteDao;
    private final LocationAddressDao locationAddressDao;
    private final PeerSettingsDao peerSettingsDao;

    private final DaoConfig favIconDataDaoConfig;
    private final DaoConfig linkDataDaoConfig;
    private final DaoConfig chatMuteDaoConfig;
    private final DaoConfig locationAddressDaoConfig;
    private final DaoConfig peerSettingsDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
			  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for any DAO class that DaoMaster did not register, so a DAO added here
        // without registering it there fails at this point. The clone keeps initIdentityScope from
        // changing the master's shared config.
        favIconDataDaoConfig = daoConfigMap.get(FavIconDataDao.class).clone();
        favIconDataDaoConfig.initIdentityScope(type);

        linkDataDaoConfig = daoConfigMap.get(LinkDataDao.class).clone();
        linkDataDaoConfig.initIdentityScope(type);

        chatMuteDaoConfig = daoConfigMap.get(ChatMuteDao.class).clone();
        chatMuteDaoConfig.initIdentityScope(type);

        locationAddressDaoConfig = daoConfigMap.get(LocationAddressDao.class).clone();
        locationAddressDaoConfig.initIdentityScope(type);

        peerSettingsDaoConfig = daoConfigMap.get(PeerSettingsDao.class).clone();
        peerSettingsDaoConfig.initIdentityScope(type);

        // The configs must be ready before this point, since each DAO takes its cloned config as
        // it is built.
        favIconDataDao = new FavIconDataDao(favIconDataDaoConfig, this);
        linkDataDao = new LinkDataDao(linkDataDaoConfig, this);
        chatMuteDao = new ChatMuteDao(chatMuteDaoConfig, this);
        locationAddressDao = new LocationAddressDao(locationAddressDaoConfig, this);
        peerSettingsDao = new PeerSettingsDao(peerSettingsDaoConfig, this);

        // Entity classes and DAO names do not match one to one by name. For example, LinkInfo is
        // served by FavIconDataDao and SettingEntry by PeerSettingsDao, so a lookup by entity
        // class reaches the DAO paired here.
        register(LinkInfo.class, favIconDataDao);
        register(LinkPreview.class, linkDataDao);
        register(ChatMute.class, chatMuteDao);
        register(GeoLocation.class, locationAddressDao);
        register(SettingEntry.class, peerSettingsDao);
    }

    
    /**
     * Each getter returns the single DAO built for this session, not a new one.
     */
    public ChatMuteDao getChatMuteDao() {
        return chatMuteDao;
    }

    public FavIconDataDao getFavIconDataDao() {
        return favIconDataDao;
    }

    public LinkDataDao getLinkDataDao() {
        return linkDataDao;
    }

    public LocationAddressDao getLocationAddressDao() {
        return locationAddressDao;
    }

    public PeerSettingsDao getPeerSettingsDao() {
        return peerSettingsDao;
    }

}
