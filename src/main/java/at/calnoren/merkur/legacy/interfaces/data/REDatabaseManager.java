/*
 * Singleton access layer over the four OrmLite DAOs of REDatabaseHelper: stores, config entries,
 * binary card infos and CMS content. The DAOs are fetched once in the constructor, and every query
 * and write goes through them. SQLException passes to the caller, except in DAO setup, where it
 * becomes unchecked, and in table resets, where it is only logged.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo;
import at.calnoren.merkur.legacy.interfaces.entities.RECmsContent;
import at.calnoren.merkur.legacy.interfaces.entities.REConfig;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class REDatabaseManager {
    private static final String LOG_TAG = "REDatabaseManager";

    private final REDatabaseHelper reweDatabaseHelper;
    private Dao<REStore, String> mStoreDao;
    private Dao<REConfig, String> mConfigDao;
    private Dao<REBinaryCardInfo, Integer> mBinaryCardInfoDao;
    private Dao<RECmsContent, String> mCmsContentDao;

    @Inject
    public REDatabaseManager(REDatabaseHelper reweDatabaseHelper) {
        this.reweDatabaseHelper = reweDatabaseHelper;
        // DAOs are ready before any method can run; a failure here aborts construction.
        setupDaos();
    }

    private void setupDaos() {
        try {
            mStoreDao = reweDatabaseHelper.getDao(REStore.class);
            mConfigDao = reweDatabaseHelper.getDao(REConfig.class);
            mBinaryCardInfoDao = reweDatabaseHelper.getDao(REBinaryCardInfo.class);
            mCmsContentDao = reweDatabaseHelper.getDao(RECmsContent.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Could not initialize DAOs.");
            throw new RuntimeException(e);
        }
    }

    /**
     * Leaves the REConfig table and its rows untouched.
     */
    public void clearDatabase() {
        recreateTable(mStoreDao);
        recreateTable(mBinaryCardInfoDao);
        recreateTable(mCmsContentDao);
    }

    /**
     * Dropping ignores a missing table; any failure is only logged, so clearDatabase still goes on
     * to the next table.
     */
    private void recreateTable(Dao dao) {
        Class entity = dao.getDataClass();
        ConnectionSource connectionSource = reweDatabaseHelper.getConnectionSource();
        try {
            TableUtils.dropTable(connectionSource, entity, true);
            TableUtils.createTable(connectionSource, entity);
            Timber.tag(LOG_TAG).d("Successfully dropped and re-created table of entity: %s", entity.getName());
        } catch (SQLException ex) {
            Timber.tag(LOG_TAG).e("Could not reset table of entity: %s", entity.getName());
        }
    }

    /**
     * add / update Stores ...
     */
    public void createOrUpdateStore(REStore store) throws SQLException {
        mStoreDao.createOrUpdate(store);
    }

    public long getStoresCount() throws SQLException {
        return mStoreDao.countOf();
    }

    List<REStore> getAllStores() throws SQLException {
        List<REStore> stores = mStoreDao.queryBuilder().orderBy("city", true).query();

        // Callers of this method receive a list, never null.
        if (stores == null) {
            return new ArrayList<REStore>();
        } else {
            return stores;
        }
    }

    public List<REStore> getAllStoresOrderedByCityAndStreet() throws SQLException {
        List<REStore> stores = mStoreDao.queryBuilder().orderBy("city", true).orderBy("street", true).query();

        if (stores == null) {
            return new ArrayList<REStore>();
        } else {
            return stores;
        }
    }

    List<REStore> getAllStoresBySearchText(String searchText) throws SQLException {
        // Substring match; % or _ typed in searchText also act as LIKE wildcards, and a null
        // searchText becomes the text "null".
        String pattern = "%" + searchText + "%";
        // One SelectArg per LIKE, each bound to the same pattern after prepare, keeps the text out
        // of the SQL string.
        SelectArg cityArg = new SelectArg();
        SelectArg zipArg = new SelectArg();
        SelectArg streetArg = new SelectArg();

        QueryBuilder<REStore, String> qb = mStoreDao.queryBuilder();
        // A store matches when any of the three columns contains the text; results are ordered by
        // city, then street.
        qb.orderBy("city", true).orderBy("street", true)
                .where().like("city", cityArg)
                .or().like("zip", zipArg)
                .or().like("street", streetArg)
        ;
        PreparedQuery<REStore> query = qb.prepare();

        cityArg.setValue(pattern);
        zipArg.setValue(pattern);
        streetArg.setValue(pattern);
        return mStoreDao.query(query);
    }

    public void deleteStores() throws SQLException {
        // No where clause, so every store row is deleted.
        mStoreDao.deleteBuilder().delete();
    }

    /**
     * add / update the REConfig ...
     */
    public void createIfNotExists(REConfig config) throws SQLException {
        // Leaves an existing row with the same key unchanged; createOrUpdateConfig overwrites it
        // instead.
        mConfigDao.createIfNotExists(config);
    }

    public void createOrUpdateConfig(REConfig config) throws SQLException {
        mConfigDao.createOrUpdate(config);
    }

    public List<REConfig> getConfigs() throws SQLException {
        return mConfigDao.queryForAll();
    }

    /**
     * Returns null when no row has that key; the enum is looked up by its getKey() string.
     */
    public REConfig getConfigByKey(ClientConfigKey key) throws SQLException {
        return mConfigDao.queryForId(key.getKey());
    }

    public REConfig getConfigByKey(String key) throws SQLException {
        return mConfigDao.queryForId(key);
    }

    /**
     * add binary card info ...
     */
    public void addBinaryCardInfo(REBinaryCardInfo binaryCardInfo) throws SQLException {
        // An existing row with the same id is kept as it is.
        mBinaryCardInfoDao.createIfNotExists(binaryCardInfo);
    }

    public List<REBinaryCardInfo> getBinaryCardInfos() throws SQLException {
        List<REBinaryCardInfo> binaryCardInfo = mBinaryCardInfoDao.queryForAll();

        if (binaryCardInfo == null) {
            return new ArrayList<REBinaryCardInfo>();
        } else {
            return binaryCardInfo;
        }
    }

    public void deleteBinaryCardInfos() throws SQLException {
        mBinaryCardInfoDao.deleteBuilder().delete();
    }

    /**
     * add / update cms content for a key.
     */
    public void createCmsContent(String key, String content) throws SQLException {
        // The key is the row id, so a second call with the same key replaces the stored content.
        RECmsContent cmsContent = new RECmsContent();
        cmsContent.setKey(key);
        cmsContent.setContent(content);
        mCmsContentDao.createOrUpdate(cmsContent);
    }

    public RECmsContent getCmsContent(String key) throws SQLException {
        // Returns null when nothing is stored under the key.
        return mCmsContentDao.queryForId(key);
    }

}
