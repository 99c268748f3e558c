/*
 * Plain stand-in of ExoPlayer 2.9's DefaultHttpDataSource, written for this app: only its default
 * timeouts, which callers hand to DefaultHttpDataSourceFactory.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
}
