/*
 * Plain stand-in of ExoPlayer 2.9's DefaultTrackSelector, written for this app: the argument
 * ExoPlayerFactory takes; android.media.MediaPlayer chooses the tracks itself, so it holds nothing.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
