/*
 * Shows one message in detail by putting a single MyMsgDetailFragment, built from the serializable
 * "bean" intent extra, into main_content_layout. The background follows the stored night-mode
 * setting.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.reader.fragment.MyMsgDetailFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 消息详情页面
 */
public class MsgDetailFragmentActivity extends FragmentActivity {
    /**
     * The one detail fragment, either created in onCreate or taken back from the fragment manager
     * on recreation.
     */
    private MyMsgDetailFragment smFg;

    private View mainLayout, contenLayout;

    /**
     * Must run after setContentView so both layouts exist before the colours are applied.
     */
    private void initview() {
        mainLayout = findViewById(R.id.at_main_controll_layout);
        contenLayout = findViewById(R.id.main_content_layout);
        setChangeBgColor(AppPrefs.isReadModel(this));
    }

    /**
     * @Title: setChangeBgColor
     * @Description: 设置夜间模式的界面颜色
     */
    private void setChangeBgColor(boolean isNight) {
        // Night mode uses black outside and the night reading background in the content area; day
        // mode makes both white.
        if (isNight) {
            mainLayout.setBackgroundColor(getResources().getColor(
                    R.color.black));
            contenLayout.setBackgroundColor(getResources().getColor(
                    R.color.read_night_bg_black));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(
                    R.color.white));
            contenLayout.setBackgroundColor(getResources().getColor(
                    R.color.white));
        }
    }
    @Override
    public void finish() {
        // The caller gets a success result however this screen is closed.
        setResult(Activity.RESULT_OK);
        super.finish();
        // The exit animation is set right after super.finish so it replaces the default
        // transition.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_fragment_manager);
        initview();

        ListItemBean bean = (ListItemBean) getIntent().getSerializableExtra("bean");

        // On recreation the fragment manager may already hold the fragment, so it is reused with
        // the bean from the intent instead of adding a second one.
        if (savedInstanceState != null) {
            smFg = (MyMsgDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.main_content_layout);
            if (smFg != null) {
                smFg.setBean(bean);
                return;
            }
        }
        // First launch, or no fragment restored: a new fragment gets the bean and is added.
        smFg = new MyMsgDetailFragment();
        smFg.setBean(bean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_content_layout,
                smFg);
        transaction.commit();
    }
}
