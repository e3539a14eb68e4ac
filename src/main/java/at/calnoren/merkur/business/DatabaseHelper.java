/*
 * Creates and migrates the app's SQLite schema through ORMLite. A fresh database gets all eight
 * entity tables from onCreate at the current version. An existing one is brought forward by
 * onUpgrade, which runs, in ascending order, each numbered step whose number is above the stored
 * version. Most steps add columns with raw ALTER TABLE statements or create missing tables. One
 * step also clears stored customer passwords and seeds a customer token through the injected token
 * storage. Every step catches and logs its own errors, so one failed step never stops the later
 * ones.
 */
package at.calnoren.merkur.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.model.CustomerToken;
import at.calnoren.merkur.business.rest.oauth2.TokenStorage;
import at.calnoren.merkur.entities.BonusClubText;
import at.calnoren.merkur.entities.DonationsCustomerDB;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.entities.PromotionItem;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomCard;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.legacy.interfaces.entities.REPool;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String LOG_TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "merkur.db";
    /**
     * Raising this number makes Android call onUpgrade with the stored version as oldVersion. A
     * matching upgradeVersionN step guarded by oldVersion < N has to be added with it, otherwise
     * the schema change reaches fresh installs only, through onCreate.
     */
    private static final int DATABASE_VERSION = 19;
    /**
     * Package-private so the members injector can assign it. Its only reader is upgradeVersion15,
     * which stores a token when a logged-in customer is found.
     */
    @Inject
    TokenStorage<CustomerToken> customerTokenTokenStorage;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Injection runs right after super, and SQLiteOpenHelper does not open the database in its
        // constructor, so the token storage is set before any open can trigger onUpgrade.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * Runs only for a database with no stored version and builds the full current schema directly,
     * so fresh installs run none of the upgrade steps. A new table therefore has to be added here
     * as well as in an upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, RECustomCard.class);
            TableUtils.createTable(connectionSource, RECustomer.class);
            TableUtils.createTable(connectionSource, Voucher.class);
            TableUtils.createTable(connectionSource, REPool.class);
            TableUtils.createTable(connectionSource, PromotionItem.class);
            TableUtils.createTable(connectionSource, GeneratedMessage.class);
            TableUtils.createTable(connectionSource, DonationsCustomerDB.class);
            TableUtils.createTable(connectionSource, BonusClubText.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Can't create database");
            // Rethrown unchecked so the failure surfaces from the call that opened the database,
            // unlike the upgrade steps, which only log.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // The guards are independent ifs, not else-ifs, so every step above oldVersion runs in
        // order. From version 9 the chain runs steps 10, 12, 13, 15, 16, 17, 18 and 19. Numbers 4,
        // 11 and 14 have no step, so a database on one of those versions just runs the later ones.
        if (oldVersion < newVersion) {
            if (oldVersion < 2) upgradeVersion2();
            if (oldVersion < 3) upgradeVersion3();
            if (oldVersion < 5) upgradeVersion5();
            if (oldVersion < 6) upgradeVersion6();
            if (oldVersion < 7) upgradeVersion7();
            if (oldVersion < 8) upgradeVersion8();
            if (oldVersion < 9) upgradeVersion9();
            if (oldVersion < 10) upgradeVersion10();
            if (oldVersion < 12) upgradeVersion12(database);
            if (oldVersion < 13) upgradeVersion13();
            if (oldVersion < 15) upgradeVersion15();
            if (oldVersion < 16) upgradeVersion16();
            if (oldVersion < 17) upgradeVersion17();
            // Step 18 has to run before 19. Step 19 drops the BonusClubText table without ignoring
            // errors, so when starting from any version below 18 the table must already exist by
            // the time 19 starts.
            if (oldVersion < 18) upgradeVersion18();
            if (oldVersion < 19) upgradeVersion19();
        }
    }

    /**
     * The customer columns and the pool table share one try block. A failing ALTER, for example on
     * a column that already exists (which SQLite rejects), therefore skips the pool table creation
     * too.
     */
    private void upgradeVersion2() {
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN birthDate DATE;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN zip VARCHAR;");

            TableUtils.createTable(getConnectionSource(), REPool.class);

        } catch (SQLException e) {
            // Printed to the stack trace only, not to the Timber log that the later steps use.
            e.printStackTrace();
        }
    }

    private void upgradeVersion3() {
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN isSoftRefPossible INTEGER;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN referenceType INTEGER;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN referenceValidUntil DATE;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN currentRedeemableShoppingBonus FLOAT;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN currentCollectedShoppingBonus FLOAT;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses two try blocks, so the pool column is still added when the customer ALTER fails, and
     * the other way round.
     */
    private void upgradeVersion5() {
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN regularCustomerInfosId INTEGER;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 5!");

        }
        try {
            Dao<REPool, String> daoPool = getDao(REPool.class);
            daoPool.executeRawNoArgs("ALTER TABLE pool ADD COLUMN regularCustomerInfosId INTEGER;");
        } catch (SQLException e) {
            // Unlike the first block, this log call is not given the exception, so only the
            // message is recorded.
            Timber.tag(LOG_TAG).e("Error while upgrading merkur.db to version 5!");
        }
    }

    private void upgradeVersion6() {
        try {
            Dao<REPool, String> daoPool = getDao(REPool.class);
            daoPool.executeRawNoArgs("ALTER TABLE pool ADD COLUMN poolValue INTEGER;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 6!");
        }
    }

    /**
     * createTableIfNotExists makes this step harmless when the customer table is already present.
     */
    private void upgradeVersion7() {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), RECustomer.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 7!");
        }
    }

    private void upgradeVersion8() {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), PromotionItem.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 8!");
        }
    }

    private void upgradeVersion9() {
        //lastsync
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN lastSync DATE;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 9!");
        }
    }

    /**
     * A single try block covers everything: if the first voucher ALTER fails, the second voucher
     * column, the gender column and the GeneratedMessage table are not added either.
     */
    private void upgradeVersion10() {
        try {
            Dao<Voucher, String> daoVouchers = getDao(Voucher.class);
            //Bonus / Feature Text upgrade
            daoVouchers.executeRawNoArgs("ALTER TABLE voucher ADD COLUMN bonus INTEGER;");
            daoVouchers.executeRawNoArgs("ALTER TABLE voucher ADD COLUMN feature_text VARCHAR;");

            //Gender
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN gender VARCHAR;");

            // Generated Messages
            TableUtils.createTableIfNotExists(getConnectionSource(), GeneratedMessage.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 10!");
        }
    }

    /**
     * Works on the raw SQLiteDatabase, whose execSQL throws the unchecked
     * android.database.SQLException instead of java.sql.SQLException, hence the different catch
     * type. The drops run in order, and the first failure, such as a table that does not exist,
     * skips the rest.
     */
    private void upgradeVersion12(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE ShoppingList;");
            db.execSQL("DROP TABLE ShoppingListEntry;");
            db.execSQL("DROP TABLE Recipe;");
            db.execSQL("DROP TABLE Ingredient;");
        } catch (android.database.SQLException exception) {
            Timber.tag(LOG_TAG).e(exception, "Error while upgrading merkur.db to version 12!");
        }
    }

    private void upgradeVersion13() {
        try {
            Dao<PromotionItem, String> daoPromotionItems = getDao(PromotionItem.class);
            daoPromotionItems.executeRawNoArgs("ALTER TABLE PromotionItem ADD COLUMN count_unity VARCHAR;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 13!");
        }
    }

    /**
     * Takes the id of the first stored customer and narrows it to int only when it fits. A
     * uniqueId of 42 gives 42, while 3000000000 is above Integer.MAX_VALUE (2147483647) and gives
     * -1. It then clears the password on every customer row. A token carrying that id, with empty
     * or zero remaining fields, is stored only when the preferences hold both an email and a
     * password and the id is not -1. With no customers the id stays -1 and no token is stored.
     */
    private void upgradeVersion15() {
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            List<RECustomer> customers = daoCustomer.queryForAll();
            int customerId = -1;
            if (customers != null && !customers.isEmpty()) {
                long uniqueId = customers.get(0).getUniqueId();
                customerId = (uniqueId >= Integer.MIN_VALUE && uniqueId <= Integer.MAX_VALUE) ? (int) uniqueId : -1;
                for (RECustomer customer : customers) {
                    customer.setPassword(null);
                    daoCustomer.update(customer);
                }
            }
            String email = MerkurPreferences.getEmailAddress();
            String password = MerkurPreferences.getPassword();
            if (email != null && password != null && customerId != -1) {
                CustomerToken token = new CustomerToken("", 0, customerId, "", 0, "");
                customerTokenTokenStorage.setToken(token);
            }
            Dao<REPool, String> daoPools = getDao(REPool.class);
            daoPools.executeRawNoArgs("ALTER TABLE pool ADD COLUMN tags VARBINARY;");
            TableUtils.createTableIfNotExists(getConnectionSource(), DonationsCustomerDB.class);
        } catch (Exception ex) {
            Timber.tag(LOG_TAG).e("Error while upgrading merkur.db to version 15.");
        }
    }

    private void upgradeVersion16() {
        try {
            Dao<RECustomer, Integer> daoCustomer = getDao(RECustomer.class);
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN joeAuthenticationStatus VARCHAR;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN joeMigrationStatus VARCHAR;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN canMigrateToJoe INTEGER;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN joeMemberNr INTEGER;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN hasUsedDiscount INTEGER;");
            daoCustomer.executeRawNoArgs("ALTER TABLE customer ADD COLUMN maxPercentageAvailable INTEGER;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 16!");
        }
    }

    private void upgradeVersion17() {
        try {
            Dao<Voucher, String> daoVouchers = getDao(Voucher.class);
            daoVouchers.executeRawNoArgs("ALTER TABLE voucher ADD COLUMN is_joe INTEGER;");
            daoVouchers.executeRawNoArgs("ALTER TABLE voucher ADD COLUMN coins INTEGER;");
            //Feature Text upgrade
            daoVouchers.executeRawNoArgs("ALTER TABLE voucher ADD COLUMN feature_headline VARCHAR;");
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 17!");
        }
    }

    /**
     * createTableIfNotExists lets this step pass when onCreate or an earlier run already made the
     * table.
     */
    private void upgradeVersion18() {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), BonusClubText.class);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 18!");
        }
    }

    /**
     * dropTable with ignoreErrors false throws if the table is missing. Because everything here
     * sits in one try block, that would also skip the promotion columns and the login message
     * cleanup below.
     */
    private void upgradeVersion19() {
        try {
            // Recreate BonusClubText table
            TableUtils.dropTable(getConnectionSource(), BonusClubText.class, false);
            TableUtils.createTableIfNotExists(getConnectionSource(), BonusClubText.class);
            // Add new properties to existing promotions
            Dao<PromotionItem, String> daoPromotions = getDao(PromotionItem.class);
            daoPromotions.executeRawNoArgs("ALTER TABLE PromotionItem ADD COLUMN count_required VARCHAR;");
            daoPromotions.executeRawNoArgs("ALTER TABLE PromotionItem ADD COLUMN count_current_claim VARCHAR;");
            // Delete generated login messages
            Dao<GeneratedMessage, String> daoGeneratedMessages = getDao(GeneratedMessage.class);
            // queryForEq matches the type column against the LOGIN enum value, and delete with the
            // returned list removes exactly those rows.
            List<GeneratedMessage> logins = daoGeneratedMessages.queryForEq(GeneratedMessage.TYPE_COLUMN_NAME, GeneratedMessage.MessageType.LOGIN);
            daoGeneratedMessages.delete(logins);
        } catch (SQLException e) {
            Timber.tag(LOG_TAG).e(e, "Error while upgrading merkur.db to version 19!");
        }
    }
}
