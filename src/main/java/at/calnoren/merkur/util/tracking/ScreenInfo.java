package at.calnoren.merkur.util.tracking;

import java.util.Map;
import java.util.TreeMap;

public class ScreenInfo {

    private String mPageIdentifier;

    private TreeMap<String, String> mParameters;

    /**
     * Init this ScreenInfo with the specified identifier and an empty, case-insensitive set of parameters.
     */
    public ScreenInfo(String identifier) {
        // With this comparator, keys that differ only in letter case replace each other rather
        // than being stored as separate entries.
        this(identifier, new TreeMap<String, String>(String::compareToIgnoreCase));
    }

    /**
     * The given map is stored without copying, so later changes to it show up in this ScreenInfo.
     */
    public ScreenInfo(String identifier, TreeMap<String, String> parameters) {
        mPageIdentifier = identifier;
        mParameters = parameters;
    }

    /**
     * Add a parameter to this ScreenInfo.
     */
    public void addParameter(String key, String value) {
        mParameters.put(key, value);
    }

    @Override
    public String toString() {
        return String.format("Page Identifier: %s. Parameters: %s", mPageIdentifier, mParameters.toString());
    }

    /*
     * Getters
     */

    public String getPageIdentifier() {
        return mPageIdentifier;
    }

    /**
     * Returns the live map, so callers can change this ScreenInfo's parameters through it.
     */
    public Map<String, String> getParameters() {
        return mParameters;
    }
}
