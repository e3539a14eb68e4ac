/*
 * Keeps app data in step for the screens: a shared cache of culture coupons from the CMS
 * repository, store-list filtering by characteristic labels, and locally stored messages for
 * birthday, New Year, Christmas and vouchers. For message upkeep, createAndUpdateMessages is the
 * entry point. It deletes outdated messages, adds seasonal ones, then syncs one message per valid
 * voucher and deletes voucher or coupon messages whose voucher is gone. The repository and
 * database fields are null until init() runs. mReDataManager is assigned separately, by the
 * subclass, before init. Config check and load share one lock, so they run as a single step.
 */
package at.calnoren.merkur.business;

import android.app.Application;
import android.location.Location;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.model.CultureCoupon;
import at.calnoren.merkur.business.model.News;
import at.calnoren.merkur.business.model.SliderImage;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.util.DateUtil;
import at.lordenex.merkurapp.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	/**
	 * Config source: syncConfigsBlocking fills the configs and getConfigsFromDatabase reports
	 * whether any exist.
	 */
	@Inject
	IReweAppRepository appRepository;
	@Inject
	DatabaseManager databaseManager;
	/**
	 * Used here only to resolve the string resources that label store characteristics in
	 * shouldAddStore.
	 */
	@Inject
	Application application;
	@Inject
	ICmsRepository cmsRepository;
	@Inject
	IUserRepository userRepository;
	/**
	 * Not injected; DataManager_ assigns it before init(). filterStoreList uses it to fetch all
	 * stores when no list is passed in.
	 */
	REDataManager mReDataManager;

	/**
	 * Static, so every instance shares one cache; it is replaced as a whole by loadCultureCoupons.
	 */
	private final static List<CultureCoupon> mCultureCouponList = new ArrayList<>();
	private final Object mConfigLoadingLock = new Object();

	/**
	 * Must run before any method that touches the repositories, databaseManager or application,
	 * since it is what fills those fields.
	 */
	void init() {
		MerkurApplication_.getInstance().appComponent.inject(this);
	}

	/**
	 * Returns the cache list itself rather than a copy, so callers see later reloads; it is empty
	 * until loadCultureCoupons has run.
	 */
	public List<CultureCoupon> getCultureCouponsList() {
		return mCultureCouponList;
	}

	/**
	 * Linear search by id; the first match wins, and null comes back if nothing matches or the
	 * cache is not loaded yet.
	 */
	public CultureCoupon getCultureCoupon(String couponId) {
		for (CultureCoupon coupon : mCultureCouponList) {
			if (coupon.getCouponId().equals(couponId)) {
				return coupon;
			}
		}
		return null;
	}

	/**
	 * The fetch happens before clear(), so if the repository call throws, the old cache stays
	 * intact; the fetched list is returned rather than the cache.
	 */
	public List<CultureCoupon> loadCultureCoupons() {
		final List<CultureCoupon> cultureCoupons = cmsRepository.getCultureCouponsBlocking();
		mCultureCouponList.clear();
		mCultureCouponList.addAll(cultureCoupons);
		return cultureCoupons;
	}

	/**
	 * Returns null, not an empty list, when nothing is selected, so callers must treat null as "no
	 * filter". A null filteredStores falls back to every store, fetched with a null location; kept
	 * stores then get distances from the given location.
	 */
	public List<REStore> filterStoreList(List<REStore> filteredStores, List<String> selectedStoreCharacteristic, Location location) {
		if (selectedStoreCharacteristic.size() == 0) {
			return null;
		}

		if (filteredStores == null) {
			filteredStores = mReDataManager.getAllStoresByLocationAndOrderedByCityAndStreet(null);
		}

		List<REStore> finalFilterList = new ArrayList<>();

		for (REStore store : filteredStores) {
			if (shouldAddStore(store, selectedStoreCharacteristic)) {
				finalFilterList.add(store);
			}
		}
		return REDataManager.setDistance(location, finalFilterList);
	}

	/**
	 * AND semantics: each selected label must equal one of the six characteristic labels whose
	 * flag is true on the store. For example, selecting fish and parking on a store with fish=true
	 * and parking=false fails on the second label. A label matching none of the six rejects every
	 * store.
	 */
	private boolean shouldAddStore(REStore store, List<String> selectedStoreCharacteristic) {
		for (String selectedCharacteristic : selectedStoreCharacteristic) {
			if (hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_fish), store.getFreshFish())
					|| hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_meat), store.getHasMeat())
					|| hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_restaurant), store.getHasRestaurant())
					|| hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_parkingarea), store.getHasParkingArea())
					|| hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_efillingstation), store.getHasEFillingStation())
					|| hasStoreCharacteristic(selectedCharacteristic, application.getString(R.string.store_has_eauto_rental), store.getHasECarRental())
					) {
				continue;
			}
			return false;
		}
		return true;
	}

	private boolean hasStoreCharacteristic(String selectedCharacteristic, String characteristicLabel, boolean hasCharacteristic) {
		return characteristicLabel.equals(selectedCharacteristic)
				&& hasCharacteristic;
	}

	/**
	 * The flag is cleared on the passed object before saving, so if the update throws, the object
	 * stays hidden in memory though unsaved.
	 */
	public void hideGeneratedMessage(GeneratedMessage messageToDismiss) {
		messageToDismiss.setIsVisible(false);
		try {
			databaseManager.updateGeneratedMessage(messageToDismiss);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public List<GeneratedMessage> getGeneratedMessages() {
		try {
			return databaseManager.getVisibleGeneratedMessages();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Outdated messages are deleted first because the seasonal checks only create a message when
	 * none of that type exists; removing last year's expired one is what lets a new one appear.
	 */
	public void createAndUpdateMessages() throws SQLException {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		// Delete all generated messages that were valid until some date in the past.
		databaseManager.deleteOutdatedGeneratedMessages(today.getTime());
		createAndUpdateWelcomingMessages(today);
		createAndUpdateVoucherMessages();
	}

	/**
	 * A message is created only inside a 7-day window after its day, and only if none of its type
	 * exists yet. Its validUntil is day midnight + 7 days, so it expires at the window's end
	 * whenever it was made.
	 */
	private void createAndUpdateWelcomingMessages(Calendar today) throws SQLException {
		Calendar compareCalendar;
		long diff;

		// Birthday Message
		RECustomer customer = userRepository.getCurrentCustomer();
		if (customer != null) {
			Date birthDate = customer.getBirthDate();
			compareCalendar = Calendar.getInstance();

			if (birthDate != null) {
				// The birthday is moved to midnight in this year. A December birthday seen in
				// January goes to last year: a birthday on December 30 checked on January 3 gives
				// about 4 days, not a negative diff.
				compareCalendar.setTime(DateUtil.setDateToMidnight(customer.getBirthDate()));

				if (compareCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && today.get(Calendar.MONTH) == Calendar.JANUARY) {
					compareCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR) - 1);
				} else {
					compareCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
				}

				// diff must be above 0 and below 604,800,000 ms (7 × 24 h); the product still fits
				// in int.
				diff = today.getTimeInMillis() - compareCalendar.getTimeInMillis();

				// Generate a birthday message when the birthday was within the last week
				if (diff > 0 && diff < 1000 * 60 * 60 * 24 * 7) {
					List<GeneratedMessage> birthdayMessages = databaseManager.getGeneratedMessages(GeneratedMessage.MessageType.BIRTHDAY);

					// Create birthday message only if there's no birthday message yet
					if (birthdayMessages.size() == 0) {
						final GeneratedMessage generatedMessage = new GeneratedMessage();
						generatedMessage.setType(GeneratedMessage.MessageType.BIRTHDAY);
						generatedMessage.setIsVisible(true);

						compareCalendar.add(Calendar.DATE, 7);
						generatedMessage.setValidUntil(compareCalendar.getTime());

						try {
							JSONObject parameters = new JSONObject();
							// True only when diff is under one day, i.e. the message was created
							// on the birthday itself.
							parameters.put(GeneratedMessage.ADDITIONAL_INFO_IS_CREATED_ON_BIRTHDAY, diff < 24 * 60 * 60 * 1000);
							generatedMessage.setAdditionalData(parameters.toString());
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}

						databaseManager.createOrUpdateGeneratedMessage(generatedMessage);
					}
				}
			}
		}

		// Generate a NewYear message when New Year was within the last week
		compareCalendar = Calendar.getInstance();
		// Today's midnight with day and month set to January 1 of the same year. Today at January
		// 3, 10:00 gives diff ≈ 2 days 10 h, and the message is valid until January 8 midnight.
		compareCalendar.setTimeInMillis(DateUtil.setDateToMidnight(today.getTime()).getTime());

		compareCalendar.set(Calendar.DAY_OF_MONTH, 1);
		compareCalendar.set(Calendar.MONTH, 0);

		diff = today.getTimeInMillis() - compareCalendar.getTimeInMillis();

		if (diff > 0 && diff < 1000 * 60 * 60 * 24 * 7) {
			List<GeneratedMessage> newYearMessages = databaseManager.getGeneratedMessages(GeneratedMessage.MessageType.NEW_YEAR);

			// All New Year messages are valid for a week (in the current year),
			// therefore it is only necessary to have one check
			if (newYearMessages.size() == 0) {
				final GeneratedMessage generatedMessage = new GeneratedMessage();
				generatedMessage.setType(GeneratedMessage.MessageType.NEW_YEAR);
				generatedMessage.setIsVisible(true);

				compareCalendar.add(Calendar.DATE, 7);
				generatedMessage.setValidUntil(compareCalendar.getTime());
				databaseManager.createOrUpdateGeneratedMessage(generatedMessage);
			}
		}

		// Generate a Christmas message when Christmas was within the last week
		compareCalendar = Calendar.getInstance();
		compareCalendar.setTimeInMillis(DateUtil.setDateToMidnight(today.getTime()).getTime());

		compareCalendar.set(Calendar.DAY_OF_MONTH, 24);
		// Christmas Eve of the current year; the year is never shifted, so the window runs only
		// from December 24 into December 30 and never reaches January.
		compareCalendar.set(Calendar.MONTH, 11);

		diff = today.getTimeInMillis() - compareCalendar.getTimeInMillis();

		if (diff > 0 && diff < 1000 * 60 * 60 * 24 * 7) {
			List<GeneratedMessage> christmasMessages = databaseManager.getGeneratedMessages(GeneratedMessage.MessageType.CHRISTMAS);

			// Same as with new years message, only one check should be sufficient
			if (christmasMessages.size() == 0) {
				final GeneratedMessage generatedMessage = new GeneratedMessage();
				generatedMessage.setType(GeneratedMessage.MessageType.CHRISTMAS);
				generatedMessage.setIsVisible(true);

				compareCalendar.add(Calendar.DATE, 7);
				generatedMessage.setValidUntil(compareCalendar.getTime());
				databaseManager.createOrUpdateGeneratedMessage(generatedMessage);
			}
		}
	}

	private void createAndUpdateVoucherMessages() throws SQLException {
		List<Voucher> vouchers = userRepository.getVouchersBlocking(true);
		// Collects references of valid vouchers handled in this run; the cleanup loop deletes
		// messages whose reference is not in it.
		List<String> generatedMessageUniqueIds = new ArrayList<>();

		// Step through all coupons and either create new messages around them or update existing ones
		for (Voucher voucher : vouchers) {
			String uniqueId = voucher.getUniqueId();

			// Invalid vouchers are skipped and never added to the id list, so their existing
			// messages get deleted in the cleanup.
			if (voucher.isValid()) {
				boolean isExistingMessage = false;
				GeneratedMessage generatedMessage;

				// Only one message per voucher is allowed so check whether there's already one message relating to this
				List<GeneratedMessage> messages = databaseManager.getGeneratedMessages(uniqueId);

				// Only the first matching message is reused; its stored visibility is kept, so a
				// hidden message stays hidden unless the threshold crossing below shows it again.
				if (messages.size() > 0) {
					generatedMessage = messages.get(0);
					isExistingMessage = true;
				} else {
					generatedMessage = new GeneratedMessage();
					generatedMessage.setIsVisible(true);
					generatedMessage.setReference(uniqueId);
				}

				if (voucher.isJoe()) {
					generatedMessage.setType(GeneratedMessage.MessageType.JOE_COUPON);
				} else {
					// Joe vouchers take precedence over bonus; otherwise 0 gives COUPON, 10 gives
					// VOUCHER_10, and any other value, e.g. 15 or 20, gives VOUCHER_15.
					switch (voucher.getBonus()) {
						case 0:
							generatedMessage.setType(GeneratedMessage.MessageType.COUPON);
							break;

						case 10:
							generatedMessage.setType(GeneratedMessage.MessageType.VOUCHER_10);
							break;

						default:
							generatedMessage.setType(GeneratedMessage.MessageType.VOUCHER_15);
							break;
					}
				}

				generatedMessage.setValidUntil(voucher.getValidUntil());

				long remainingDays = voucher.getRemainingDays();

				try {
					JSONObject additionalData = new JSONObject();
					// Stays 0 for new messages, so the re-show branches below never fire for them;
					// they start visible anyway.
					int existingRemainingDays = 0;

					if (isExistingMessage) {
						// Reads the day count saved on the previous run; a missing key throws
						// JSONException, which is rethrown as RuntimeException.
						existingRemainingDays = new JSONObject(generatedMessage.getAdditionalData()).getInt(GeneratedMessage.ADDITIONAL_INFO_DAYS_REMAINING);
					}

					if (voucher.getValidFrom() != null && voucher.getValidUntil() != null) {
						// Period length in whole days, truncated. Periods of 30 days or more count
						// as expiring under 7 remaining days, shorter ones under 4. A 30-day
						// voucher with 6 days left is expiring; a 20-day one with 6 days left is
						// not.
						if ((int) ((voucher.getValidUntil().getTime() - voucher.getValidFrom().getTime()) / (1000 * 60 * 60 * 24)) >= 30) {
							if (remainingDays < 7) {
								// Make the message visible, if it previously had at least 7 days remaining
								if (existingRemainingDays >= 7) {
									// Fires only on the run where the stored count was still at or
									// above the threshold. A message the user hid reappears once
									// with a fresh generation date; later runs store counts below
									// 7 and leave it alone.
									generatedMessage.setIsVisible(true);
									generatedMessage.setGenerationDate(new Date());
								}

								// less than 7 days remaining = expiring, add the days until expiration to the additional data of this
								// generated message so it can easily be fetched
								additionalData.put(GeneratedMessage.ADDITIONAL_INFO_IS_EXPIRING, true);
							} else {
								// is not expiring
								additionalData.put(GeneratedMessage.ADDITIONAL_INFO_IS_EXPIRING, false);
							}
						} else {
							if (remainingDays < 4) {
								// Make the message visible, if it previously had at least 4 days remaining
								if (existingRemainingDays >= 4) {
									generatedMessage.setIsVisible(true);
									generatedMessage.setGenerationDate(new Date());
								}

								// less than 4 days remaining = expiring, add the days until expiration to the additional data of this
								// generated message so it can easily be fetched
								additionalData.put(GeneratedMessage.ADDITIONAL_INFO_IS_EXPIRING, true);
							} else {
								// is not expiring
								additionalData.put(GeneratedMessage.ADDITIONAL_INFO_IS_EXPIRING, false);
							}
						}
					} else {
						// without a validity period the voucher is not treated as expiring
						additionalData.put(GeneratedMessage.ADDITIONAL_INFO_IS_EXPIRING, false);
					}

					// Saved so the next run can detect the crossing below the expiry threshold.
					additionalData.put(GeneratedMessage.ADDITIONAL_INFO_DAYS_REMAINING, remainingDays);
					generatedMessage.setAdditionalData(additionalData.toString());
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}

				// Reused messages go through update; new ones through createOrUpdate.
				if (isExistingMessage) {
					databaseManager.updateGeneratedMessage(generatedMessage);
				} else {
					databaseManager.createOrUpdateGeneratedMessage(generatedMessage);
				}

				generatedMessageUniqueIds.add(uniqueId);
			}
		}

		List<GeneratedMessage> couponAndVoucherGeneratedMessages = databaseManager.getGeneratedVoucherAndCouponMessages();

		// Step through all generated messages. If there's a coupon or voucher message but no complement coupon or voucher,
		// delete the message, because the coupon or voucher it was relating to probably expired and is no longer valid
		for (GeneratedMessage generatedMessage : couponAndVoucherGeneratedMessages) {
			// Any voucher or coupon message whose reference was not collected above is removed,
			// e.g. when its voucher became invalid or is no longer returned.
			if (!generatedMessageUniqueIds.contains(generatedMessage.getReference())) {
				databaseManager.deleteGeneratedMessage(generatedMessage);
			}
		}
	}

	public Pair<List<News>, List<SliderImage>> getNewsAndSliderImages() {
		return cmsRepository.getNewsAndSliderImagesBlocking();
	}

	/**
	 * Check and load run under one lock, so two concurrent callers cannot both start a sync after
	 * both seeing an empty table.
	 */
	public void loadConfigsIfNotLoaded() {
		synchronized (mConfigLoadingLock) {
			if (!isConfigsLoaded()) loadConfigs();
		}
	}

	/**
	 * The lock is held for the whole sync, so isConfigsLoaded and other loads wait until it
	 * finishes.
	 */
	public void loadConfigs() {
		synchronized (mConfigLoadingLock) {
			appRepository.syncConfigsBlocking();
		}
	}

	/**
	 * Configs count as loaded as soon as the database holds at least one entry.
	 */
	private boolean isConfigsLoaded() {
		synchronized (mConfigLoadingLock) {
			return !appRepository.getConfigsFromDatabase().isEmpty();
		}
	}

	public void setLocationPermission(boolean isGranted) {
		MerkurPreferences.setLocationPermission(isGranted);
	}

	public boolean getLocationPermission() {
		return MerkurPreferences.getLocationPermission();
	}
}
