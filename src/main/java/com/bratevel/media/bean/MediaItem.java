/*
 * Serializable holder of public fields for one media entry: a type code, then URL, title, cover
 * and local image, video and thumbnail paths.
 */
package com.bratevel.media.bean;

import java.io.Serializable;

public final class MediaItem
        implements Serializable
{

        public int type;
        public String url;
        public String title;
        public String cover;
        public String imagePath;
        public String videoPath;
        public String thumbPath;
}
