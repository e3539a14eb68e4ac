/*
 * Declares how callers switch the shown menu item, optionally passing a Bundle, and read back the
 * current one.
 */
package at.calnoren.merkur.gui.menu;

import android.os.Bundle;

public interface MenuController {

    void showMenuItem(int menuItemId);

    void showMenuItem(int menuItemId, Bundle bundle);

    int getCurrentMenuItemId();
}
