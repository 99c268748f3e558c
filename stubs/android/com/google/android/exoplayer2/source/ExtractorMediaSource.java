/*
 * Plain stand-in of ExoPlayer 2.9's ExtractorMediaSource, written for this app: a media URI and
 * the HTTP data source factory whose request headers go with it to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;

public class ExtractorMediaSource {

    private final Uri uri;
    private final DefaultHttpDataSourceFactory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Sets this source's URI and request headers as the player's data source.
     */
    public void setDataSourceOf(Context context, MediaPlayer player) throws IOException {
        player.setDataSource(context, uri, dataSourceFactory.getRequestHeaders());
    }

    public static class Factory {

        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
