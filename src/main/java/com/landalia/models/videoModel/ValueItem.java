/*
 * Holds one video entry read from JSON by Gson: the video reference, a thumbnail, a title and a
 * play time, all as Strings.
 */
package com.landalia.models.videoModel;

import com.google.gson.annotations.SerializedName;

public class ValueItem {

    @SerializedName("video")
    private String video;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("title")
    private String title;

    @SerializedName("playtime")
    private String playtime;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prints only video and title. thumb and playtime are left out, so they never appear in logs
     * that use this method.
     */
    @Override
    public String toString() {
        return
                "ValueItem{" +
                        "video = '" + video + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
