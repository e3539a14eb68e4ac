/*
 * Holds a leaflet's unique id together with the URL it points to.
 */
package at.calnoren.merkur.gui.entities

data class Leaflet(
    val uniqueId: String,
    val url: String
)
