/*
 * Builds and shows the app's message and error dialogs through a tree of static overloads that end
 * in two private builders or in the network-error builder. One builder shows a floating dialog and
 * the other embeds the dialog into a container view. A containerViewId of -1 selects the floating
 * form, and any other value embeds the dialog with a dimmed background. Message dialogs are not
 * cancelable, show a button only for a non-empty label, and route clicks to the caller's OK or
 * cancel listener. Failures while building are logged, not thrown, and no state is kept between
 * calls.
 */
package at.calnoren.merkur.gui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.business.rest.AppServiceErrorsKt;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.lordenex.merkurapp.R;

public class AppDialogs {

    /**
     * Floating builder: gets the dialog from MessageDialogFragment.showMessage under the tag
     * error_dialog, then configures that returned instance. It returns the configured fragment, or
     * null if any step threw. It is reached from the public floating overloads, from
     * createInfoDialog, and from the embedded builder when containerViewId is -1.
     */
    private static MessageDialogFragment showTextDialog(FragmentActivity fragmentActivity, String title, String message, String okLabel, final DialogInterface.OnClickListener onClickOk, String cancelLabel, final DialogInterface.OnClickListener onClickCancel, int imageResId, boolean alwaysShowOkIfNoButtonsGiven) {
        MessageDialogFragment msgDialog = null;
        try {

            msgDialog = MessageDialogFragment.showMessage(fragmentActivity, "error_dialog");
            msgDialog.setTitle(title);
            msgDialog.setMessage(message);
            msgDialog.setCancelButtonText(cancelLabel);
            msgDialog.setOkButtonText(okLabel);
            // Maps the pressed button to the caller's listener: BUTTON_POSITIVE goes to onClickOk
            // and BUTTON_NEGATIVE to onClickCancel. Any other which value is ignored, and so is a
            // null listener.
            msgDialog.setClickListener((dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (onClickOk != null) {
                            onClickOk.onClick(dialog, which);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (onClickCancel != null) {
                            onClickCancel.onClick(dialog, which);
                        }
                        break;
                }
            });
            msgDialog.setButtonPaneOrientation(LinearLayout.VERTICAL);
            // A button appears only for a non-null, non-empty label; for example, okLabel Retry
            // with a null cancelLabel gives a single Retry button.
            msgDialog.setCancelButtonVisible(!TextUtils.isEmpty(cancelLabel));
            msgDialog.setOkButtonVisible(!TextUtils.isEmpty(okLabel));
            // The dialog is not kept across a state restore and is marked not cancelable, so
            // closing it rests on its buttons or on the caller.
            msgDialog.setSurvivesRestore(false);
            msgDialog.setCancelable(false);
            msgDialog.setImageRes(imageResId);

            // With the flag set and both labels empty, the OK button is forced visible so the user
            // still has a button; createInfoDialog passes false to allow a dialog with no buttons.
            if (alwaysShowOkIfNoButtonsGiven && TextUtils.isEmpty(okLabel) && TextUtils.isEmpty(cancelLabel))
                msgDialog.setOkButtonVisible(true);

            return msgDialog;

        } catch (Exception e) {
            // Any exception during lookup or setup is logged and the caller gets null, which the
            // void overloads discard.
            Log.e(AppDialogs.class.getName(), e.getMessage(), e);
        }
        return null;
    }


    /**
     * Embedded builder: applies the same configuration as the floating one plus a dimmed
     * background. Here the fragment is built directly and attached to containerViewId under the
     * caller's tag.
     */
    private static MessageDialogFragment showTextDialog(FragmentActivity fragmentActivity,
                                                        String title,
                                                        String message,
                                                        String okLabel,
                                                        final DialogInterface.OnClickListener onClickOk,
                                                        String cancelLabel,
                                                        final DialogInterface.OnClickListener onClickCancel,
                                                        int imageResId,
                                                        boolean alwaysShowOkIfNoButtonsGiven,
                                                        int containerViewId, String tag) {
        MessageDialogFragment msgDialog = null;
        // -1 is the sentinel for no container; every other id, including 0, takes the embedded
        // path.
        if (containerViewId != -1) {
            try {

                msgDialog = MessageDialogFragment_.builder().build();
                msgDialog.setTitle(title);
                msgDialog.setMessage(message);
                msgDialog.setCancelButtonText(cancelLabel);
                msgDialog.setOkButtonText(okLabel);
                msgDialog.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (onClickOk != null)
                                    onClickOk.onClick(dialog, which);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (onClickCancel != null)
                                    onClickCancel.onClick(dialog, which);
                                break;
                        }
                    }
                });
                msgDialog.setButtonPaneOrientation(LinearLayout.VERTICAL);
                msgDialog.setCancelButtonVisible(!TextUtils.isEmpty(cancelLabel));
                msgDialog.setOkButtonVisible(!TextUtils.isEmpty(okLabel));
                msgDialog.setSurvivesRestore(false);
                msgDialog.setCancelable(false);
                msgDialog.setDimmedBackgroundVisible(true);
                msgDialog.setImageRes(imageResId);

                if (alwaysShowOkIfNoButtonsGiven && TextUtils.isEmpty(okLabel) && TextUtils.isEmpty(cancelLabel))
                    msgDialog.setOkButtonVisible(true);

                // The dialog is attached only after every setter has run.
                msgDialog.embedDialog(fragmentActivity, tag, containerViewId);

                return msgDialog;

            } catch (Exception e) {
                Log.e(AppDialogs.class.getName(), e.getMessage(), e);
            }
        } else
            msgDialog = showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, imageResId, alwaysShowOkIfNoButtonsGiven);

        return msgDialog;

    }

    /**
     * Single-button embedded form: it forwards with no cancel label, so only the OK button shows.
     */
    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, int containerViewId, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk) {
        showTextDialog(fragmentActivity, title, message, containerViewId, okLabel, onClickOk, null, null);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, int containerViewId, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                      final DialogInterface.OnClickListener onClickCancel) {
        showTextDialog(fragmentActivity, title, message, containerViewId, okLabel, onClickOk, cancelLabel, onClickCancel, 0);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, int containerViewId, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                      final DialogInterface.OnClickListener onClickCancel, int imageResID) {
        // The three embedded overloads above funnel here with the tag fixed to error_dialog and
        // alwaysShowOkIfNoButtonsGiven true, so a call without labels still gets an OK button.
        showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, 0, true, containerViewId, "error_dialog");
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, int containerViewId, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                      final DialogInterface.OnClickListener onClickCancel, String tag) {
        // Same as the previous overload, except that the caller chooses the tag the embedded
        // dialog is registered under.
        showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, 0, true, containerViewId, tag);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk) {
        // Floating chain: this overload and the next two fill in a null cancel label and listener
        // and image 0 before reaching the nine-argument builder with alwaysShowOkIfNoButtonsGiven
        // true.
        showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, null, null);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                      final DialogInterface.OnClickListener onClickCancel) {
        showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, 0);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, String okLabel,
                                      final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                      final DialogInterface.OnClickListener onClickCancel, int imageResId) {
        showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, imageResId, true);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message) {
        // Title and message only: both labels are null, so the forced OK button is the single
        // button.
        showTextDialog(fragmentActivity, title, message, null, null);
    }

    public static void showTextDialog(FragmentActivity fragmentActivity, String title, String message, int containerViewId) {
        // Embedded counterpart of the title-and-message overload; passing -1 here gives the
        // floating dialog instead.
        showTextDialog(fragmentActivity, title, message, containerViewId, null, null);
    }

    public static void showNetworkErrorDialog(FragmentActivity fragmentActivity,
                                              final DialogInterface.OnClickListener onClickReload, int containerViewId, String message) {
        if (fragmentActivity != null) {
            // The title is the common error string. A null activity is logged and nothing is
            // shown, because the string lookup needs the activity.
            showNetworkErrorDialog(fragmentActivity, fragmentActivity.getString(R.string.common_error), message, onClickReload, containerViewId);
        } else {
            Log.e(AppDialogs.class.getName(), "showNetworkErrorDialog: context is null - not displaying");
        }
    }

    public static void showNetworkErrorDialog(FragmentActivity fragmentActivity, String title, String message, DialogInterface.OnClickListener onClickReload) {
        if (fragmentActivity != null) {
            // Passes -1, so this overload always takes the floating path.
            showNetworkErrorDialog(fragmentActivity, title, message, onClickReload, -1);
        } else {
            Log.e(AppDialogs.class.getName(), "showNetworkErrorDialog: context is null - not displaying");
        }
    }

    public static void showTimeoutErrorDialog(FragmentActivity fragmentActivity,
                                              final DialogInterface.OnClickListener onClickReload, int containerViewId) {
        // The message is the description mapped to GENERAL_SERVICE_ERROR. If that mapping yields
        // null, or the activity is null, the log line is written and no dialog appears.
        Integer errorId = AppServiceErrorsKt.getDescription(AppServiceErrors.GENERAL_SERVICE_ERROR);
        if (fragmentActivity != null && errorId != null) {
            showNetworkErrorDialog(fragmentActivity, fragmentActivity.getString(R.string.common_error), fragmentActivity.getString(errorId), onClickReload, containerViewId);
        } else {
            Log.e(AppDialogs.class.getName(), "showNetworkErrorDialog: context is null - not displaying");
        }
    }

    public static void showNetworkErrorDialog(FragmentActivity fragmentActivity,
                                              String title, String message,
                                              final DialogInterface.OnClickListener onClickReload, int containerViewId) {
        if (fragmentActivity != null) {
            try {

                // Uses an ErrorDialogFragment whose only callback is the reload listener, not the
                // OK and cancel pair of the message dialogs.
                ErrorDialogFragment errorDialog = ErrorDialogFragment_.builder().build();
                errorDialog.setTitle(title);
                errorDialog.setMessage(message);
                errorDialog.setReloadListener(onClickReload);

                // Both paths register the dialog under the tag network_error. -1 opens it as a
                // floating dialog; any other id embeds it with a dimmed background.
                if (containerViewId != -1) {
                    errorDialog.setDimmedBackgroundVisible(true);
                    errorDialog.embedDialog(fragmentActivity, "network_error", containerViewId);
                } else {
                    errorDialog.showDialog(fragmentActivity, "network_error");
                }

            } catch (Exception e) {
                // Build or attach failures are logged and swallowed, so callers get no signal.
                Log.e(AppDialogs.class.getName(), e.getMessage(), e);
            }
        } else {
            Log.e(AppDialogs.class.getName(), "showNetworkErrorDialog: context is null - not displaying");
        }
    }

    public static void showToast(Context context, String s) {
        // Plain short-duration toast; unlike the dialogs, it needs only a Context.
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static MessageDialogFragment createInfoDialog(FragmentActivity fragmentActivity, String title, String message, String okLabel,
                                                         final DialogInterface.OnClickListener onClickOk, String cancelLabel,
                                                         final DialogInterface.OnClickListener onClickCancel) {

        // Passes false for alwaysShowOkIfNoButtonsGiven, so a call without labels gets a dialog
        // with no buttons. The returned fragment, or null on failure, is then the caller's handle
        // for closing it.
        return showTextDialog(fragmentActivity, title, message, okLabel, onClickOk, cancelLabel, onClickCancel, 0, false);
    }

    public static MessageDialogFragment createInfoDialog(FragmentActivity fragmentActivity, String title, String message) {
        // Passes no labels or listeners, which gives the buttonless dialog.
        return createInfoDialog(fragmentActivity, title, message, null, null, null, null);
    }

}
