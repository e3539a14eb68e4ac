/*
 * Opens the phone dialer with the service line number from resources. When no installed app
 * handles a dial intent, it shows a dialog that gives the number instead, so the user can call it
 * by other means.
 */
package at.calnoren.merkur.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import at.calnoren.merkur.gui.common.AppDialogs;
import at.lordenex.merkurapp.R;

public class ServiceLine {

    Context mContext;

    public void callServiceLine(FragmentActivity activity) {
        String uri = "tel:" + mContext.getString(R.string.feedback_serviceline_number);
        Intent intent = new Intent(Intent.ACTION_DIAL);

        PackageManager pm = mContext.getPackageManager();
        // resolveActivity returns null when no activity can handle the dial intent. The tel: URI
        // is attached only on the path that starts the activity.
        if (intent.resolveActivity(pm) != null) {
            intent.setData(Uri.parse(uri));
            mContext.startActivity(intent);
        } else {
            AppDialogs.showTextDialog(activity,
                    activity.getString(R.string.service_line_no_phone_popup_title),
                    activity.getString(R.string.service_line_no_phone_popup_message, activity.getString(R.string.feedback_serviceline_number)));
        }
    }
}
