/*
 * Callback for the album drop-down: onClosed when its overlay is tapped, onItemSelected with the
 * chosen album and its index.
 */
package com.bratevel.media.popup;

import com.bratevel.media.bean.ImageAlbum;

public interface SelectionCallback
{

    public abstract void onClosed();

    public abstract void onItemSelected(ImageAlbum imagealbum, int i);
}
