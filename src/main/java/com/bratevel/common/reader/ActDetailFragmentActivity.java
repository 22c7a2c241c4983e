/*
 * Hosts an ActDetailFragment in a full-screen container and passes it the "aid" and "target"
 * values from the launch intent. The background follows read mode, activity results are forwarded
 * to the fragment, and closing slides the screen out toward the bottom.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.reader.fragment.ActDetailFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class ActDetailFragmentActivity extends FragmentActivity {
    private View contenLayout;

    private ActDetailFragment smFg;

    private View mainLayout;


    /**
     * Must run after setContentView, since both layouts are looked up from the inflated view.
     */
    private void initview() {
        mainLayout = findViewById(R.id.at_main_controll_layout);
        contenLayout = findViewById(R.id.main_content_layout);
        boolean isReadModel = AppPrefs.isReadModel(this);
        setChangeBgColor(isReadModel);
    }

    /**
     * Read mode gives a black outer layout and the night background for the content. Otherwise
     * both are white.
     */
    private void setChangeBgColor(boolean isReadModel) {
        if (isReadModel) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            contenLayout.setBackgroundColor(getResources()
                    .getColor(R.color.read_night_bg_black));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            contenLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish, so the closing screen uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment. onCreate creates or finds the fragment, and onCreate
        // runs before any result is delivered.
        smFg.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_fragment_manager);

        initview();

        Intent intent = getIntent();
        String aid = intent.getStringExtra("aid");

        // After a recreation the fragment manager restores the earlier fragment into the
        // container. Reusing it avoids adding a second copy on top.
        smFg = (ActDetailFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
        boolean isNewFragment = smFg == null;
        if (isNewFragment) {
            smFg = new ActDetailFragment();
        }
        // The values are set on new and restored fragments alike, so a restored fragment also gets
        // this intent's "aid" (null when absent) and "target" (0 when absent).
        smFg.setValue(aid);
        smFg.setTarget(intent.getIntExtra("target", 0));
        // Only a newly created fragment is added; a restored one is already attached.
        if (isNewFragment) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.main_content_layout, smFg);
            beginTransaction.commit();
        }
    }
}
