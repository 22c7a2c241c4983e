package com.bratevel.media.bean;

/**
 * One video on the device with its thumbnail file and duration.
 */
public final class VideoInfo
{

        public String path;
        public String thumbnail;
        public String title;
        public String durationText;
        public int durationMs;
}
