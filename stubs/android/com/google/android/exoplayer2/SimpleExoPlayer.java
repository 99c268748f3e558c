/*
 * Plain stand-in of ExoPlayer 2.9's SimpleExoPlayer, written for this app: one
 * android.media.MediaPlayer that opens the media source's URI and plays it once prepared if
 * play-when-ready is set.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

public class SimpleExoPlayer {

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
    }

    /**
     * Opens the source and starts preparing it in the background.
     */
    public void prepare(ExtractorMediaSource source) {
        try {
            source.setDataSourceOf(context, mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("SimpleExoPlayer", "Cannot open " + source.getUri(), e);
        }
    }

    /**
     * Plays as soon as the media is prepared (at once if it already is); false pauses.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void release() {
        mediaPlayer.release();
    }
}
