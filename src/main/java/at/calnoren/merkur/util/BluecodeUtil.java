package at.calnoren.merkur.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;

/**
 * Hands over to the Bluecode mobile-payment app.
 */
public class BluecodeUtil {

    // Application id of the payment app in the Play Store.
    private static final String BLUECODE_PACKAGE = "com.bluecode.app";
    private static final String EXTRA_MERCHANT_ID = "merchantId";
    private static final String EXTRA_LOYALTY_CARD_NUMBER = "loyaltyCardNumber";

    /**
     * Starts the payment app with the merchant id and, when a customer is given, the customer's
     * card number. When the app is not installed, its store page opens instead (the Play Store
     * app, else the web page). A null context does nothing.
     */
    public static void startBluecodeApp(Context context, String merchantId, RECustomer customer) {
        if (context == null) {
            return;
        }

        // Null when the app is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BLUECODE_PACKAGE);
        if (intent != null) {
            intent.putExtra(EXTRA_MERCHANT_ID, merchantId);
            if (customer != null) {
                // Without a customer, the app gets only the merchant id.
                intent.putExtra(EXTRA_LOYALTY_CARD_NUMBER, customer.getKudaCustomerNr());
            }
            context.startActivity(intent);
            return;
        }

        try {
            // Only a store app handles market: links. Without one, the web page opens; without a
            // browser as well, the second start throws ActivityNotFoundException to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BLUECODE_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BLUECODE_PACKAGE)));
        }
    }
}
