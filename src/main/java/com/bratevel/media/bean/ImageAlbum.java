package com.bratevel.media.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One image folder: its name and the ImageDataSubBean entries in it.
 */
public final class ImageAlbum
{

        public String name;
        public List images = new ArrayList();
}
