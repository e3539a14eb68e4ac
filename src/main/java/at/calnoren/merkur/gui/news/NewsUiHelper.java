/*
 * Builds the icon, title and body text shown for a GeneratedMessage in the news list. A context
 * must be placed in mContext and init() must run so userRepository is injected, because the text
 * methods use both. Content and title parse the message's additionalData JSON and choose the text
 * by message type. Content also adds a salutation and last name from the current customer and may
 * look up vouchers through blocking calls. When a required JSON key is missing, the exception is
 * printed and an empty string is returned.
 */
package at.calnoren.merkur.gui.news;

import android.content.Context;
import android.graphics.drawable.Drawable;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.entities.Voucher;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.lordenex.merkurapp.R;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUiHelper {

    /**
     * Set by init() through the application component; getMessageContent reads the current
     * customer and vouchers from it.
     */
    @Inject
    IUserRepository userRepository;

    /**
     * Assigned by NewsUiHelper_ before init() runs; every string and drawable lookup goes through
     * it.
     */
    Context mContext;

    /**
     * Needs the MerkurApplication_ instance and its appComponent, and must run before
     * getMessageContent uses userRepository.
     */
    void init(){
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    /**
     * NEW_YEAR and CHRISTMAS share the star icon, and the three JOE types share one icon; any
     * other type maps to 0.
     */
    private static int getMessageIconResource(GeneratedMessage message) {

        switch (message.getType()) {
            case BIRTHDAY              :
                return R.drawable.ic_newsstream_birthday_coupon;

            case NEW_YEAR              :
            case CHRISTMAS             :
                return R.drawable.ic_newsstream_star;

            case VOUCHER_10            :
                return R.drawable.ic_newsstream_10_percent;

            case VOUCHER_15            :
                return R.drawable.ic_newsstream_15_percent;

            case COUPON                :
                return R.drawable.ic_newsstream_coupon;

            case JOE_COUPON            :
            case JOE_MIGRATION         :
            case JOE_LINK_REQUIRED     :
                return R.drawable.ic_newsstream_joe;

            default                    :
                return 0;
        }
    }

    Drawable getMessageIcon(GeneratedMessage message) {
        return mContext.getResources().getDrawable(getMessageIconResource(message));
    }

    /**
     * Works out the salutation and last name first, then chooses a template or looked-up text by
     * message type.
     */
    String getMessageContent(GeneratedMessage message) {

        try {

            final JSONObject additionalData;
            // A null additionalData becomes an empty object, so types that read no keys still
            // work. Reading a missing key, as getBoolean does, throws JSONException and leads to
            // "".
            if (message.getAdditionalData() != null) {
                additionalData = new JSONObject(message.getAdditionalData());
            } else {
                additionalData = new JSONObject();
            }


            RECustomer customer = userRepository.getCurrentCustomer();
            final String customerLastName;
            // With no current customer, both the last name and the salutation are "", so the
            // templates get empty arguments.
            if (customer != null) {
                customerLastName = customer.getLastName();
            } else {
                customerLastName = "";
            }

            final String customerSalutation;
            // Gender is compared ignoring case: "m" gives the Mr salutation, "W", "w", "F" or "f"
            // give the Mrs one, and any other value gives "".
            if (customer != null && customer.getGender() != null) {
                String gender = customer.getGender();

                if (gender.equalsIgnoreCase("M")) {
                    customerSalutation = mContext.getString(R.string.news_generated_message_welcoming_dear_mr);
                } else if (gender.equalsIgnoreCase("W") ||
                        gender.equalsIgnoreCase("F")) {
                    customerSalutation = mContext.getString(R.string.news_generated_message_welcoming_dear_mrs);
                } else {
                    customerSalutation = "";
                }

            } else {
                customerSalutation = "";
            }

            switch (message.getType()) {
                case BIRTHDAY              :
                    // is_created_on_birthday chooses the present or past birthday text; both get
                    // the salutation and last name as format arguments.
                    if (additionalData.getBoolean("is_created_on_birthday")) {
                        return mContext.getString(R.string.news_generated_message_welcoming_birthday_content_present, customerSalutation, customerLastName);
                    } else {
                        return mContext.getString(R.string.news_generated_message_welcoming_birthday_content_past, customerSalutation, customerLastName);
                    }
                case NEW_YEAR              :
                    return mContext.getString(R.string.news_generated_message_welcoming_new_year_content, customerSalutation, customerLastName);

                case CHRISTMAS             :
                    return mContext.getString(R.string.news_generated_message_welcoming_christmas_content, customerSalutation, customerLastName);

                case VOUCHER_10            :
                case VOUCHER_15            :
                    // Both voucher types need is_expiring. An expiring voucher gets fixed text
                    // without a repository lookup.
                    boolean isExpiringVoucher = additionalData.getBoolean("is_expiring");
                    if (isExpiringVoucher) {
                        return mContext.getString(R.string.news_generated_message_expiring_voucher_content);
                    } else {

                        // Blocking lookup by the message reference on the calling thread; a null
                        // voucher falls through to "".
                        Voucher voucher = userRepository.getVoucherBlocking(message.getReference());

                        if (voucher != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());

                            String month = "";
                            // Calendar.MONTH counts from zero, so JANUARY picks month_0 and
                            // DECEMBER picks month_11; in March get returns 2 and month_2 is used.
                            switch (cal.get(Calendar.MONTH)) {
                                case Calendar.JANUARY:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_0);
                                    break;
                                case Calendar.FEBRUARY:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_1);
                                    break;
                                case Calendar.MARCH:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_2);
                                    break;
                                case Calendar.APRIL:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_3);
                                    break;
                                case Calendar.MAY:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_4);
                                    break;
                                case Calendar.JUNE:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_5);
                                    break;
                                case Calendar.JULY:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_6);
                                    break;
                                case Calendar.AUGUST:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_7);
                                    break;
                                case Calendar.SEPTEMBER:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_8);
                                    break;
                                case Calendar.OCTOBER:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_9);
                                    break;
                                case Calendar.NOVEMBER:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_10);
                                    break;
                                case Calendar.DECEMBER:
                                    month = mContext.getString(R.string.news_generated_message_new_voucher_content_month_11);
                                    break;
                            }

                            // The bonus gets a percent sign, so a bonus of 15 is passed as "15%",
                            // followed by the current month's name.
                            return mContext.getString(R.string.news_generated_message_new_voucher_content, voucher.getBonus() + "%", month);
                        }
                    }
                    return "";


                case COUPON                :
                case JOE_COUPON            :
                    // For COUPON and JOE_COUPON the body is the voucher's title, or "" when the
                    // repository has none for the reference.
                    Voucher coupon = userRepository.getVoucherBlocking(message.getReference());
                    if (coupon != null) {
                        return coupon.getTitle();
                    } else {
                        return "";
                    }

                case JOE_MIGRATION         :
                    return mContext.getString(R.string.news_generated_message_migration_content);

                case JOE_LINK_REQUIRED     :
                    return mContext.getString(R.string.news_generated_message_joe_link_content);
            }
        } catch (JSONException e) {
            // The exception is only printed; control continues to the empty-string return below.
            e.printStackTrace();
        }

        // Reached by types that no case lists and after a JSON error.
        return "";
    }
    /**
     * Same JSON parsing as getMessageContent but needs no customer; titles depend only on type and
     * additionalData.
     */
    String getMessageTitle(GeneratedMessage message) {

        try {

            final JSONObject additionalData;
            if (message.getAdditionalData() != null) {
                additionalData = new JSONObject(message.getAdditionalData());
            } else {
                additionalData = new JSONObject();
            }

            switch (message.getType()) {
                case BIRTHDAY              :
                    return mContext.getString(R.string.news_generated_message_welcoming_birthday_title);
                case NEW_YEAR              :
                    return mContext.getString(R.string.news_generated_message_welcoming_new_year_title);
                case CHRISTMAS             :
                    return mContext.getString(R.string.news_generated_message_welcoming_christmas_title);

                case VOUCHER_10            :
                case VOUCHER_15            :
                    // Missing is_expiring throws JSONException, which makes the result "".
                    boolean isExpiringVoucher = additionalData.getBoolean("is_expiring");
                    if (isExpiringVoucher) {
                        return mContext.getString(R.string.news_generated_message_expiring_voucher_title);
                    } else {
                        return mContext.getString(R.string.news_generated_message_new_voucher_title);
                    }


                case COUPON                :
                case JOE_COUPON            :
                    boolean isExpiringCoupon = additionalData.getBoolean("is_expiring");
                    if (isExpiringCoupon) {
                        // days_remaining picks the title: 2 or more formats the count (5 gives the
                        // expiring title with 5), 1 gives the one-day text, and 0 or less gives
                        // the only-today text.
                        int daysRemaining = additionalData.getInt("days_remaining");
                        if (daysRemaining >= 2) {
                            return mContext.getString(R.string.news_generated_message_expiring_coupon_title, daysRemaining);
                        } else if (daysRemaining > 0) {
                            return mContext.getString(R.string.my_voucher_one_day_valid);
                        } else {
                            return mContext.getString(R.string.my_voucher_only_today_valid);
                        }
                    } else {
                        // Coupons that are not expiring all get the same fixed title.
                        return mContext.getString(R.string.news_generated_message_new_coupon_title);
                    }


                case JOE_MIGRATION         :
                    return mContext.getString(R.string.news_generated_message_migration_title);

                case JOE_LINK_REQUIRED     :
                    return mContext.getString(R.string.news_generated_message_joe_link_title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
