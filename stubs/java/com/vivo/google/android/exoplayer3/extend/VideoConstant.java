package com.vivo.google.android.exoplayer3.extend;

/**
 * Stand-in for the phone maker's video player library (a fork of a media player, not to be had): only the player
 * kinds that the ad SDK's video view names.
 */
public class VideoConstant {

    public enum PlayerType {
        EXO, MEDIA
    }
}
