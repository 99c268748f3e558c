/*
 * Plain stand-in of MxVideoPlayer from the hb.xvideoplayer video player library, written for this
 * app: remembers the one MxVideoPlayerWidget that plays, so a screen can stop it.
 */
package hb.xvideoplayer;

public class MxVideoPlayer {

    static MxVideoPlayerWidget current;

    /**
     * Stops the video that plays, if any.
     */
    public static void releaseAllVideos() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }

    /**
     * Returns whether the player used up the back press. This stand-in plays only inside its
     * layout (no full-screen mode to leave), so back always goes on to the screen.
     */
    public static boolean backPress() {
        return false;
    }
}
