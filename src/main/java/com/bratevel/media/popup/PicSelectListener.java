/*
 * Receives the user's choice from the publish menu: text, picture or video.
 */
package com.bratevel.media.popup;

public interface PicSelectListener
{

    public abstract void openPic();

    public abstract void openText();

    public abstract void openVideo();
}
