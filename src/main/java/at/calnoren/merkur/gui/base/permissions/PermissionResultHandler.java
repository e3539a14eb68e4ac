/*
 * Callbacks through which PermissionManager reports whether requested permissions were granted.
 */
package at.calnoren.merkur.gui.base.permissions;

public interface PermissionResultHandler {
    void granted();

    void denied();

    void notGranted();
}
