/*
 * Wraps ORMLite DAOs for seven stored entity types and gives the business layer typed read, write
 * and delete calls on the database opened by the given DatabaseHelper. The constructor builds
 * every DAO once from the helper's connection source, and all later methods go through those
 * fields. clearDatabase drops and recreates most tables through the same source. Several list
 * getters turn a null result into an empty list. Only the two customer methods are synchronized,
 * so callers are responsible for ordering every other call.
 */
package at.calnoren.merkur.business;

import at.calnoren.merkur.entities.BonusClubText;
import at.calnoren.merkur.entities.DonationsCustomerDB;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.entities.PromotionItem;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.legacy.interfaces.entities.REPool;
import at.calnoren.merkur.legacy.interfaces.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class DatabaseManager {

    private static final String LOG_TAG = "DatabaseManager";

    /**
     * Supplies the connection source for DAO creation and table recreation. This class does not
     * close it.
     */
    private final DatabaseHelper databaseHelper;

    private Dao<REPool, String> mPoolDao;
    private Dao<Voucher, String> mVoucherDao;
    private Dao<PromotionItem, String> mPromotionDao;
    private Dao<RECustomer, Integer> mCustomerDao;
    private Dao<GeneratedMessage, String> mGeneratedMessageDao;
    private Dao<DonationsCustomerDB, Long> donationsCustomerDao;
    private Dao<BonusClubText, String> bonusClubTextDao;

    public DatabaseManager(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
        // Clears ORMLite's global DAO cache first, so the DAOs below are built fresh against this
        // helper's connection source and not reused from an earlier one.
        DaoManager.clearCache();
        ConnectionSource connectionSource = databaseHelper.getConnectionSource();

        // Each DAO gets its own try block, so a failing entity only leaves its own field null
        // while the others are still built. A later call that uses a null DAO field throws
        // NullPointerException.
        try {
            mPoolDao = DaoManager.createDao(connectionSource, REPool.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            mVoucherDao = DaoManager.createDao(connectionSource, Voucher.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            mPromotionDao = DaoManager.createDao(connectionSource, PromotionItem.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            mCustomerDao = DaoManager.createDao(connectionSource, RECustomer.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            mGeneratedMessageDao = DaoManager.createDao(connectionSource, GeneratedMessage.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            donationsCustomerDao = DaoManager.createDao(connectionSource, DonationsCustomerDB.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
        try {
            bonusClubTextDao = DaoManager.createDao(connectionSource, BonusClubText.class);
        } catch (SQLException e) {
            Log.e("DatabaseManager_", "Could not create DAO", e);
        }
    }

    /**
     * Recreates six of the seven tables; the BonusClubText table is not reset. Each table is
     * dropped and created on its own, so the order here has no effect.
     */
    public void clearDatabase() {
        recreateTable(mCustomerDao);
        recreateTable(mVoucherDao);
        recreateTable(mPoolDao);
        recreateTable(mPromotionDao);
        recreateTable(mGeneratedMessageDao);
        recreateTable(donationsCustomerDao);
    }

    /**
     * Drops with ignoreErrors true, so a missing table does not stop the create that follows. A
     * failure is logged without the exception. If the drop succeeded but the create failed, the
     * table stays absent.
     */
    private void recreateTable(Dao dao) {
        Class dataClass = dao.getDataClass();
        ConnectionSource connectionSource = databaseHelper.getConnectionSource();
        try {
            TableUtils.dropTable(connectionSource, dataClass, true);
            TableUtils.createTable(connectionSource, dataClass);
            Timber.tag(LOG_TAG).d("Successfully dropped and re-created table of entity: %s", dataClass.getName());
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e("Could not reset table of entity: %s", dataClass.getName());
        }
    }

    /**
     * Only this method and getCustomer are synchronized on the manager, so these two never overlap
     * across threads. createOrUpdate inserts when no row has the customer's id and updates
     * otherwise.
     */
    public synchronized void createOrUpdateCustomer(RECustomer customer) throws SQLException {
        mCustomerDao.createOrUpdate(customer);
    }

    public synchronized RECustomer getCustomer() throws SQLException {
        // Returns the first row the query yields, with no ordering applied, or null when the table
        // is empty.
        return mCustomerDao.queryBuilder().queryForFirst();
    }

    public List<Voucher> getVouchers() throws SQLException {
        return mVoucherDao.queryForAll();
    }

    public Voucher getVoucherById(String id) throws SQLException {
        return mVoucherDao.queryForId(id);
    }

    private void deleteVouchers() throws SQLException {
        DeleteBuilder<Voucher, String> vouchersBuilder = mVoucherDao.deleteBuilder();
        vouchersBuilder.delete();
    }

    private void createOrUpdateVoucher(Voucher voucher) throws SQLException {
        mVoucherDao.createOrUpdate(voucher);
    }

    /**
     * Replaces the whole voucher table: all rows are deleted first, then each given voucher is
     * written. An empty list leaves the table empty. An exception inside the loop leaves only the
     * vouchers written before it.
     */
    public void setVouchers(List<Voucher> vouchers) throws SQLException {
        deleteVouchers();
        for (Voucher voucher : vouchers) {
            createOrUpdateVoucher(voucher);
        }
    }

    /**
     * The copy still holds the same Voucher objects, so the caller's vouchers are also marked not
     * new. update matches by id and changes nothing for a voucher with no stored row.
     */
    public void setVouchersAsRead(List<Voucher> vouchers) throws SQLException {
        List<Voucher> result = new ArrayList<>(vouchers);
        for (Voucher v : result) {
            v.setNew(false);
            mVoucherDao.update(v);
        }
    }

    public void updateVoucher(Voucher voucher) throws SQLException {
        int voucherDbUpdate = mVoucherDao.update(voucher);
        // update returns the number of rows changed, so 0 here means no voucher with that id was
        // stored.
        Log.d(this.getClass().toString(), "Voucher DB Update Result: " + voucherDbUpdate);
    }

    public REPool getPool(String id) throws SQLException {
        return mPoolDao.queryForId(id);
    }

    public List<REPool> getPools() throws SQLException {
        List<REPool> pools = mPoolDao.queryForAll();
        // Turns a null from queryForAll into an empty list so callers can iterate without a check.
        // getPromotions does the same.
        if (pools == null) return new ArrayList<>();
        return pools;
    }

    /**
     * Upserts by id and keeps any stored pools that are missing from the list. Call deletePools
     * first for a full replacement.
     */
    public void createOrUpdatePools(List<REPool> poolItems) throws SQLException {
        for (REPool pool : poolItems) {
            mPoolDao.createOrUpdate(pool);
        }
    }

    public void deletePools() throws SQLException {
        DeleteBuilder<REPool, String> poolsBuilder = mPoolDao.deleteBuilder();
        poolsBuilder.delete();
    }

    public void clearPromotions() throws SQLException {
        DeleteBuilder<PromotionItem, String> promotionsBuilder = mPromotionDao.deleteBuilder();
        promotionsBuilder.delete();
    }

    public void addPromotionItem(PromotionItem promotionItem) throws SQLException {
        mPromotionDao.createOrUpdate(promotionItem);
    }

    public List<PromotionItem> getPromotions() throws SQLException {
        List<PromotionItem> promotions = mPromotionDao.queryForAll();
        if (promotions == null) return new ArrayList<>();
        return promotions;
    }

    public long getPromotionCount() throws SQLException {
        return mPromotionDao.countOf();
    }

    public void createOrUpdateGeneratedMessage(GeneratedMessage generatedMessage) throws SQLException {
        mGeneratedMessageDao.createOrUpdate(generatedMessage);
    }

    List<GeneratedMessage> getGeneratedMessages(String reference) throws SQLException {
        QueryBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.queryBuilder();
        builder.where().eq(GeneratedMessage.REFERENCE_COLUMN_NAME, reference);
        return mGeneratedMessageDao.query(builder.prepare());
    }

    List<GeneratedMessage> getGeneratedMessages(GeneratedMessage.MessageType type) throws SQLException {
        QueryBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.queryBuilder();
        builder.where().eq(GeneratedMessage.TYPE_COLUMN_NAME, type);
        return mGeneratedMessageDao.query(builder.prepare());
    }

    List<GeneratedMessage> getVisibleGeneratedMessages() throws SQLException {
        QueryBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.queryBuilder();
        builder.where().eq(GeneratedMessage.IS_VISIBLE_COLUMN_NAME, true);
        return mGeneratedMessageDao.query(builder.prepare());
    }

    void updateGeneratedMessage(GeneratedMessage generatedMessage) throws SQLException {
        mGeneratedMessageDao.update(generatedMessage);
    }

    /**
     * Deletes rows whose valid-until value is strictly earlier than date. Rows where that column
     * is NULL never satisfy the less-than test and stay.
     */
    void deleteOutdatedGeneratedMessages(Date date) throws SQLException {
        DeleteBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.deleteBuilder();
        builder.where().lt(GeneratedMessage.VALID_UNTIL_COLUMN_NAME, date);
        mGeneratedMessageDao.delete(builder.prepare());
    }

    public void deleteGeneratedMessages(GeneratedMessage.MessageType type) throws SQLException {
        DeleteBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.deleteBuilder();
        builder.where().eq(GeneratedMessage.TYPE_COLUMN_NAME, type);
        mGeneratedMessageDao.delete(builder.prepare());
    }

    void deleteGeneratedMessage(GeneratedMessage message) throws SQLException {
        mGeneratedMessageDao.delete(message);
    }

    List<GeneratedMessage> getGeneratedVoucherAndCouponMessages() throws SQLException {
        QueryBuilder<GeneratedMessage, String> builder = mGeneratedMessageDao.queryBuilder();
        // Matches any of the four voucher and coupon types in a single IN query.
        builder.where().in(GeneratedMessage.TYPE_COLUMN_NAME,
                GeneratedMessage.MessageType.VOUCHER_10,
                GeneratedMessage.MessageType.VOUCHER_15,
                GeneratedMessage.MessageType.COUPON,
                GeneratedMessage.MessageType.JOE_COUPON);
        return mGeneratedMessageDao.query(builder.prepare());
    }

    public void createOrUpdateDonation(DonationsCustomerDB donationsCustomerDB) throws SQLException {
        donationsCustomerDao.createOrUpdate(donationsCustomerDB);
    }

    public List<DonationsCustomerDB> getCustomerDonations(long customerId) throws SQLException {
        // Filters on the customer_id column by its literal name. An id with no donations gives an
        // empty list.
        List<DonationsCustomerDB> list = donationsCustomerDao.queryForEq("customer_id", customerId);
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void createOrUpdateBonusClubText(BonusClubText bonusClubText) throws SQLException {
        bonusClubTextDao.createOrUpdate(bonusClubText);
    }

    public List<BonusClubText> getBonusClubTexts(BonusClubText.Type type, String key) throws SQLException {
        // Both conditions must hold. More than one row can match, so the result is a list, which
        // is empty when none match.
        return bonusClubTextDao.queryBuilder().where().eq("type", type).and().eq("name", key).query();
    }
}
