/*
 * Plain stand-in of ExoPlayer 2.9's ExoPlayerFactory, written for this app: makes a
 * SimpleExoPlayer, which here hands playback on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {

    /**
     * MediaPlayer picks its own tracks, so the selector is not consulted.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
