/*
 * Opens the SQLite file rewe_interface.db through OrmLite and keeps its schema at version 11. A
 * new install gets all four tables at once in onCreate; an older file goes through onUpgrade,
 * which runs, in ascending order, every step whose version is above the stored one. Every step
 * logs and rethrows failures unchecked, so a failed step aborts opening the database.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import at.calnoren.merkur.legacy.interfaces.entities.REBinaryCardInfo;
import at.calnoren.merkur.legacy.interfaces.entities.RECmsContent;
import at.calnoren.merkur.legacy.interfaces.entities.REConfig;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class REDatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for offline storage for this application
	private static final String DATABASE_NAME = "rewe_interface.db";

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 11;

	public REDatabaseHelper(Context context) {
		// The null cursor factory selects SQLite's default; the version passed here decides
		// whether onCreate or onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Builds the current schema directly, so the upgrade steps never run on a new install.
			TableUtils.createTable(connectionSource, REStore.class);
			TableUtils.createTable(connectionSource, REConfig.class);
			TableUtils.createTable(connectionSource, REBinaryCardInfo.class);
			TableUtils.createTable(connectionSource, RECmsContent.class);
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
	                      int oldVersion, int newVersion) {
		// A stored version at or above the target does nothing here.
		if (oldVersion < newVersion) {
			// No step exists for versions 5 and 6. Example: a file at version 8 runs only steps 9,
			// 10 and 11; one at version 3 runs 4, 7, 8, 9, 10 and 11.
			if (oldVersion < 2) {
				upgradeVersion2();
			}

			if (oldVersion < 3) {
				upgradeVersion3();
			}

			if (oldVersion < 4) {
				upgradeVersion4();
			}

			if (oldVersion < 7) {
				upgradeVersion7();
			}

			if (oldVersion < 8) {
				upgradeVersion8();
			}

			if (oldVersion < 9) {
				upgradeVersion9();
			}

			if (oldVersion < 10) {
				upgradeVersion10();
			}

			if (oldVersion < 11) {
				upgradeVersion11();
			}
		}
	}

	private void upgradeVersion2() {
		try {
			TableUtils.createTable(this.getConnectionSource(), REBinaryCardInfo.class);
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't update rewe_interface.db to version 2!", e);
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion3() {
		try {
			// The DAO serves only as a handle for raw SQL; the added columns are nullable, so
			// existing rows get NULL in them.
			Dao dao = this.getDao(REStore.class);
			dao.executeRawNoArgs("ALTER TABLE REStore ADD COLUMN hasWineAssortment VARCHAR;");
			dao.executeRawNoArgs("ALTER TABLE REStore ADD COLUMN hasGasStation VARCHAR;");
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't update rewe_interface.db to version 3!", e);
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion4() {
		try {
			Dao dao = this.getDao(REStore.class);
			dao.executeRawNoArgs("ALTER TABLE REStore ADD COLUMN otherInfos INTEGER;");
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't update rewe_interface.db to version 4!", e);
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion7() {
		try {
			Dao dao = this.getDao(REStore.class);
			dao.executeRawNoArgs("ALTER TABLE REStore ADD COLUMN hasGasStationCost VARCHAR;");
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't update rewe_interface.db to version 7!", e);
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion8() {
		try {
			Dao dao = this.getDao(REStore.class);
			dao.executeRawNoArgs("ALTER TABLE REStore ADD COLUMN isFavorite BOOL;");
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Can't update rewe_interface.db to version 8!", e);
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion9() {
		try {
			// IfNotExists makes this a no-op when step 2 or onCreate already made the table.
			TableUtils.createTableIfNotExists(this.getConnectionSource(), REBinaryCardInfo.class);
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Update rewe_interface.db to version 9 failed.");
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion10() {
		try {
			TableUtils.createTableIfNotExists(this.getConnectionSource(), RECmsContent.class);
		} catch (SQLException e) {
			Log.e(REDatabaseHelper.class.getName(), "Update rewe_interface.db to version 10 failed.");
			throw new RuntimeException(e);
		}
	}

	private void upgradeVersion11() {
        try {
	        // Drops with errors ignored, so a missing table does not stop the step, then recreates
	        // from the current entity. All stored card infos and stores are lost, and the columns
	        // added by steps 3 to 8 give way to the entity's own definition. REConfig and
	        // RECmsContent keep their rows.
	        TableUtils.dropTable(this.getConnectionSource(), REBinaryCardInfo.class, true);
	        TableUtils.createTable(this.getConnectionSource(), REBinaryCardInfo.class);

	        TableUtils.dropTable(this.getConnectionSource(), REStore.class, true);
	        TableUtils.createTable(this.getConnectionSource(), REStore.class);
        } catch (SQLException e) {
	        Log.e(REDatabaseHelper.class.getName(), "Update rewe_interface.db to version 11 failed.");
	        throw new RuntimeException(e);
        }
	}

}
