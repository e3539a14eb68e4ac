/*
 * Stands in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
 * Player API, a download that no registry serves). Plain stand-in: why a player could not start.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * One value only; the library's enum has more, SERVICE_MISSING among them.
     */
    INVALID_DEVELOPER_KEY
}
