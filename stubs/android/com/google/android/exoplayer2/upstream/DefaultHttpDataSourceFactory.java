/*
 * Plain stand-in of ExoPlayer 2.9's DefaultHttpDataSourceFactory, written for this app: keeps the
 * user agent, sent as a request header when android.media.MediaPlayer fetches the media.
 */
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.Map;

public class DefaultHttpDataSourceFactory {

    private final String userAgent;

    /**
     * MediaPlayer has no transfer events, timeouts or redirect switch to set, so only the user
     * agent is kept (callers pass a null listener).
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }

    public Map<String, String> getRequestHeaders() {
        return Collections.singletonMap("User-Agent", userAgent);
    }
}
