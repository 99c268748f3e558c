/*
 * Plain stand-in of MxVideoPlayerWidget from the hb.xvideoplayer video player library, written
 * for this app: a FrameLayout around an android.widget.VideoView that plays the given URL.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class MxVideoPlayerWidget extends FrameLayout {

    private final VideoView videoView;

    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays url here. screen is the layout mode; only the normal in-layout one exists here.
     * objects[0], if given, is the video's title and becomes this view's content description.
     */
    public void startPlay(String url, int screen, Object... objects) {
        if (objects.length > 0) {
            setContentDescription(String.valueOf(objects[0]));
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        MxVideoPlayer.current = this;
    }

    void stopPlayback() {
        videoView.stopPlayback();
    }
}
