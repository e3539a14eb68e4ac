/*
 * Lets a parent fragment supply the current leaflet page index and receive page changes and
 * clicks.
 */
package at.calnoren.merkur.gui.leaflets;

public interface LeafletPageManager {
    int getCurrentPageIndex();
    void onLeafletPageChanged(int pageIndex);
    void onLeafletPageClicked(int pageIndex);
}
