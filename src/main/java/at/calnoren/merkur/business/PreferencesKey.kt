/*
 * Plain enum with no fields, so only each constant's name and ordinal can tell them apart.
 */
package at.calnoren.merkur.business

enum class PreferencesKey {
	STORES_LAST_SYNCED,

	JOE_LOGIN_REQUIRED,

	JOE_LOGGED_IN,

	UPGRADED_TO_VERSION_3_6_3
}
