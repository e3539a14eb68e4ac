/*
 * Pairs two optional leaflets as a left and a right slot, either of which may be null.
 */
package at.calnoren.merkur.gui.leaflets.entities

import at.calnoren.merkur.gui.entities.Leaflet

data class LeafletPreview(
    val leafletLeft: Leaflet?, val leafletRight: Leaflet?
)
