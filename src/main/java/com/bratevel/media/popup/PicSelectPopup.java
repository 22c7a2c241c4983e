/*
 * Builds the publish menu from a layout and hands the layout to a PopupPanel, which handles
 * showing, animation and dismissal. All four menu entries share one PublishMenuClickListener:
 * text, picture and video report to the PicSelectListener and close the menu at once, while cancel
 * plays the animated hide. The constructor must finish wiring the entries before the menu is
 * shown; show, hide and close only forward to the panel.
 */
package com.bratevel.media.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.media.view.MyCircleRelativeLayout;

public final class PicSelectPopup
{

    public PicSelectPopup(Context context, PicSelectListener picselectlistener)
    {
        inflater = LayoutInflater.from(context);
        listener = picselectlistener;
        // Inflated without a parent; the PopupPanel's window becomes its container.
        menuLayout = inflater.inflate(com.bratevel.R.layout.media_publish_popup, null);
        // The overlay and panel views become PopupPanel's overlay and menu views, and the whole
        // layout becomes the window content.
        overlayView = menuLayout.findViewById(com.bratevel.R.id.popup_background);
        menuBackground = menuLayout.findViewById(com.bratevel.R.id.popup_panel);
        textItem = menuLayout.findViewById(com.bratevel.R.id.publish_text);
        textCircle = (MyCircleRelativeLayout)menuLayout.findViewById(com.bratevel.R.id.publish_text_icon);
        picItem = menuLayout.findViewById(com.bratevel.R.id.publish_pic);
        picCircle = (MyCircleRelativeLayout)menuLayout.findViewById(com.bratevel.R.id.publish_pic_icon);
        videoItem = menuLayout.findViewById(com.bratevel.R.id.publish_video);
        videoCircle = (MyCircleRelativeLayout)menuLayout.findViewById(com.bratevel.R.id.publish_video_icon);
        cancelItem = menuLayout.findViewById(com.bratevel.R.id.publish_cancel);
        // A single listener serves all four entries and tells them apart by view id.
        PublishMenuClickListener publishmenuclicklistener = new PublishMenuClickListener(this);
        textItem.setOnClickListener(publishmenuclicklistener);
        picItem.setOnClickListener(publishmenuclicklistener);
        videoItem.setOnClickListener(publishmenuclicklistener);
        cancelItem.setOnClickListener(publishmenuclicklistener);
        // The values passed are color resource ids, not resolved color values.
        textCircle.setCircleColor(com.bratevel.R.color.publish_text_color);
        picCircle.setCircleColor(com.bratevel.R.color.publish_pic_color);
        videoCircle.setCircleColor(com.bratevel.R.color.publish_video_color);
        // Built last, after all views are found; the constructor measures menuBackground and sets
        // click handlers on the overlay and the menu.
        panel = new PopupPanel(menuLayout, overlayView, menuBackground);
    }

    public final void show()
    {
        panel.show();
    }

    /**
     * Animated hide: the menu slides down and the overlay fades before the window closes.
     */
    public final void hide()
    {
        panel.hide();
    }

    /**
     * Closes at once with no animation; used after the user picks an entry.
     */
    public final void close()
    {
        panel.close();
    }

    private View menuLayout;
    private LayoutInflater inflater;
    private View overlayView;
    private View menuBackground;
    private View textItem;
    /**
     * Package-visible so PublishMenuClickListener can call it.
     */
    PicSelectListener listener;
    private MyCircleRelativeLayout textCircle;
    private View picItem;
    private MyCircleRelativeLayout picCircle;
    private View videoItem;
    private MyCircleRelativeLayout videoCircle;
    private View cancelItem;
    private PopupPanel panel;
}
