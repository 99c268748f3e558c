/*
 * Declares one callback that passes on a video's title and URL.
 */
package com.landalia.student.interfaces;

public interface clickVideoItem {
    void getCurrentVideoInfo(String videoTitle, String videoUrl);
}
