/*
 * Builds the reading-settings bottom panel from the pw_selete_more layout: a brightness seek bar,
 * three font-size buttons, a night-mode toggle and a share area, all slid in and out by a
 * SlidePanel. Listener classes in this package read and change its package-private fields and call
 * its notify and update methods. Those methods forward to the ReadSettingsCallback when one is
 * set. The callback is still null while the constructor runs, so only changes made after
 * setListener reach it.
 */
package com.bratevel.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.ShareChooseView;
import com.bratevel.common.view.ShareDialogListener;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyTextView2;

/**
 * 菜单
 */
public final class ReadSettingsPopup {

    private View contentView;

    private View dimView;

    private View panelView;
    private LayoutInflater inflater;
    private SeekBar brightnessSeekBar;
    private ShareChooseView shareChooseView;
    private ImageView nightImageView;
    private TextView fontInfoView;
    private TextView brightnessLabel;

    /**
     * Font level: 0 small, 1 normal, 2 big. It is loaded in the constructor and rewritten by
     * FontSizeClickListener.
     */
    int fontSizeLevel;
    Context context;

    private SlidePanel slidePanel;

    private ReadSettingsCallback listener;

    MyTextView2 smallFontView;
    MyTextView2 normalFontView;
    MyTextView2 bigFontView;

    /**
     * @param brightness 亮度进度，会被限制在8到98之间
     */
    public ReadSettingsPopup(Context context, int brightness) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        contentView = inflater.inflate(R.layout.pw_selete_more, null);
        dimView = contentView.findViewById(R.id.pw_more_data_bg_invalid);
        panelView = contentView.findViewById(R.id.pw_more_data_main_ll);

        smallFontView = (MyTextView2) contentView
                .findViewById(R.id.pw_font_small_tv);
        normalFontView = (MyTextView2) contentView
                .findViewById(R.id.pw_font_normal_tv);
        bigFontView = (MyTextView2) contentView
                .findViewById(R.id.pw_font_big_tv);
        fontInfoView = (TextView) contentView.findViewById(R.id.pw_font_info_tv);
        brightnessLabel = (TextView) contentView.findViewById(R.id.pw_liangdu_tv);
        // All three buttons start unselected, and the stored level below then marks one of them
        // selected.
        smallFontView.setBorderColor(
                CommonUtils.getThemeColor(this.context), false);
        smallFontView.setTextColor(CommonUtils
                .getThemeColor(this.context));
        normalFontView.setBorderColor(
                CommonUtils.getThemeColor(this.context), false);
        normalFontView.setTextColor(CommonUtils
                .getThemeColor(this.context));
        bigFontView.setBorderColor(
                CommonUtils.getThemeColor(this.context), false);
        bigFontView.setTextColor(CommonUtils
                .getThemeColor(this.context));
        brightnessSeekBar = (SeekBar) contentView
                .findViewById(R.id.pw_liangdu_seekbar);
        shareChooseView = (ShareChooseView) contentView
                .findViewById(R.id.pw_share_choose_view);
        nightImageView = (ImageView) contentView
                .findViewById(R.id.pw_night_imageview);
        // No callback can be set yet, so this call only sets the toggle icon.
        updateNightMode();
        // 初始化监听事件
        nightImageView.setOnClickListener(new NightModeClickListener(this));
        // Uses the same bounds as BrightnessSeekListener, so 120 becomes 98 and 3 becomes 8.
        if (brightness < 8) {
            brightness = 8;
        } else if (brightness > 98) {
            brightness = 98;
        }
        // Set before the listener is attached, so this initial value is not reported.
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        // One listener serves all three buttons and tells them apart by view id.
        FontSizeClickListener listener2 = new FontSizeClickListener(this);
        smallFontView.setOnClickListener(listener2);
        normalFontView.setOnClickListener(listener2);
        bigFontView.setOnClickListener(listener2);

        // 载入默认的字体大小选择
        this.fontSizeLevel = AppPrefs.getFontId(this.contentView
                .getContext());
        // Any stored level other than 0 or 2 falls back to the normal button. textSizePx is not
        // loaded here and stays 0 until a button is tapped.
        switch (fontSizeLevel) {
            case 0:

                this.selectedFontViewId = R.id.pw_font_small_tv;
                this.setFontViewSelected(smallFontView, true);
                break;
            case 2:
                this.selectedFontViewId = R.id.pw_font_big_tv;
                this.setFontViewSelected(bigFontView, true);
                break;
            default:
                this.selectedFontViewId = R.id.pw_font_normal_tv;
                this.setFontViewSelected(normalFontView, true);
        }
        slidePanel = new SlidePanel(this.contentView, dimView, panelView);
        // Background and label colors are chosen only here. updateNightMode changes just the icon,
        // so these colors do not follow a toggle.
        boolean isnightmode = AppPrefs.isReadModel(context);
        if (isnightmode) {
            panelView.setBackgroundColor(context.getResources().getColor(
                    R.color.read_night_bg_black));
        } else {
            panelView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
        if (isnightmode) {
            brightnessLabel.setTextColor(context.getResources().getColor(R.color.read_night));
            fontInfoView.setTextColor(context.getResources().getColor(R.color.read_night));
        } else {
            brightnessLabel.setTextColor(context.getResources().getColor(R.color.read_day));
            fontInfoView.setTextColor(context.getResources().getColor(R.color.read_day));
        }
    }

    /**
     * Reads the stored flag, so callers write the preference first. It shows ic_on or ic_off, then
     * calls changeNigh if a callback is set.
     */
    final void updateNightMode() {
        if (AppPrefs.isReadModel(this.contentView
                .getContext())) {
            nightImageView
                    .setImageResource(R.drawable.ic_on);
        } else {
            nightImageView
                    .setImageResource(R.drawable.ic_off);
        }
        if (listener != null)
            this.listener.changeNigh();
    }

    public final void hideShareView() {
        shareChooseView.setVisibility(View.GONE);
    }

    int textSizePx = 0;
    /**
     * Id of the button shown as selected; FontSizeClickListener compares it with the tapped view's
     * id.
     */
    int selectedFontViewId;

    /**
     * 通知字体大小改变的监听器
     */
    public void notifyFontSizeChanged(int size) {
        if (listener != null)
            this.listener.changeFontSize(size);
    }

    /**
     * 通知亮度改变的监听器
     *
     * @param seek0_100 0到100
     */
    protected void notifyBrightnessChanged(int seek0_100, float light0_1) {
        // Receives progress already clamped to 8..98 and its fraction of the bar's max.
        if (listener != null)
            this.listener.changeLiangdu(seek0_100, light0_1);
    }

    /**
     * 设置分享操作界面的内容与监听器
     */
    public void showShare(ListItemBean item, ShareDialogListener shareListener) {
        // Leaves the share view's visibility unchanged, so after hideShareView it stays hidden.
        shareChooseView.shareArticle(item, 5);
        shareChooseView.setShareListener(shareListener);
    }

    public void setListener(ReadSettingsCallback listener) {
        this.listener = listener;
    }

    /**
     * Restyles only the given view. Deselecting the previous button is the caller's job.
     */
    public final void setFontViewSelected(MyTextView2 txt, boolean selected) {
        if (selected) {
            txt.setBorderColor(
                    CommonUtils.getThemeColor(this.context),
                    true);
            txt.setTextColor(txt.getResources().getColor(R.color.white));
        } else {
            txt.setBorderColor(
                    CommonUtils.getThemeColor(this.context),
                    false);
            txt.setTextColor(CommonUtils
                    .getThemeColor(this.context));
        }
    }

    /**
     * 显示底部的面板
     */
    public void showPanel() {
        slidePanel.show();
    }

    public void hidePanel() {
        slidePanel.hide();
    }
}
