package at.calnoren.merkur.gui.entities;

/**
 * One row of the settings list: its title and what the row does.
 */
public class SettingItem {

    private final String mTitle;
    private final SettingItemType mType;

    /**
     * Neither argument is checked; a row may hold a null title or type.
     */
    public SettingItem(String title, SettingItemType type) {
        mTitle = title;
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public SettingItemType getType() {
        return mType;
    }

    /**
     * Decides the action a settings row triggers when tapped.
     */
    public enum SettingItemType {
        SHAKE,
        DEFAUL_STATE,
        LOGIN,
        LOGOUT,
        SHOW_TERMS,
        SHOW_PRIVACY,
        SHOW_IMPRINT,
        VERSION
    }
}
