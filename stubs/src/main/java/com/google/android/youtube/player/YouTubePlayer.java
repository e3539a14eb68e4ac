/*
 * Stands in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, a
 * download that no registry serves). Plain stand-in: the player that YouTubePlayerSupportFragment
 * hands out shows which video is cued; nothing is played.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Only cueVideo here, unlike the library's full player.
     */
    void cueVideo(String videoId);

    /** What a player comes from (YouTubePlayerSupportFragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
