/*
 * Handles clicks on the publish menu by view id. Text, picture and video call the matching
 * PicSelectListener method and then close the menu at once with no animation. Cancel plays the
 * animated hide, and any other id is ignored.
 */
package com.bratevel.media.popup;

import android.view.View;

final class PublishMenuClickListener
        implements View.OnClickListener
{

    PublishMenuClickListener(PicSelectPopup picselectpopup)
    {
        menu = picselectpopup;
    }

    @Override
    public final void onClick(View view)
    {
        int i = view.getId();
        if(i == com.bratevel.R.id.publish_text)
        {
            // The listener is called before close(), so it runs while the menu is still on screen.
            menu.listener.openText();
            menu.close();
        } else
        if(i == com.bratevel.R.id.publish_pic)
        {
            menu.listener.openPic();
            menu.close();
        } else
        if(i == com.bratevel.R.id.publish_video)
        {
            menu.listener.openVideo();
            menu.close();
        } else
        if(i == com.bratevel.R.id.publish_cancel)
            menu.hide();
    }

    /**
     * Menu whose listener and close/hide methods the handler calls.
     */
    final PicSelectPopup menu;
}
