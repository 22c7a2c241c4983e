/*
 * Hosts one OfflineMagazineFragment that shows a bookshelf entry's detail list, set up from the
 * intent extras "title", "superId", "searchKey" and "flag" (default 0). onCreate inflates the
 * shared fragment-container layout and paints it for read mode. It then gives the fragment a
 * listener whose back callback finishes this activity and puts the fragment into the container.
 * onDestroy sets the shared AppState.cachedItems to null, so anything reading that cache after
 * this screen closes gets null.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.reader.fragment.OfflineMagazineFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 书架点击进入的详细列表
 */
public class BookShelfDetailActivity extends FragmentActivity {

    /**
     * replace, not add, so a second call swaps the visible fragment instead of stacking; commit is
     * asynchronous and the fragment attaches later on the main thread.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_content_layout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_fragment_manager);

        String title = getIntent().getStringExtra("title");
        String superId = getIntent().getStringExtra("superId");
        String searchKey = getIntent().getStringExtra("searchKey");
        int flag = getIntent().getIntExtra("flag", 0);
        // 设置背景色
        View contentLayout = findViewById(R.id.main_content_layout);
        // The background is chosen once here; a later read-mode change does not repaint this
        // container.
        if (AppPrefs.isReadModel(this)) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        OfflineMagazineFragment fragment = new OfflineMagazineFragment();
        // The listener and the data are both set on the fragment before the transaction is
        // committed.
        fragment.setIBaseNewFragmnet(new FragmentBackListener(this));
        fragment.setData(flag, title, superId, searchKey);
        addFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including configuration changes, so the cache is also dropped
        // when the activity is recreated.
        AppState.cachedItems = null;
    }

    static class FragmentBackListener implements IBaseNewFragmnet {
        final BookShelfDetailActivity activity;

        FragmentBackListener(BookShelfDetailActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Night-mode change callbacks are ignored by this screen.
         */
        @Override
        public void onChangeNight() {
        }

        @Override
        public void onClickBack() {
            activity.finish();
        }
    }
}
