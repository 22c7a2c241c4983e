/*
 * Shows the local bookshelf by placing a BookLocalMainFragment into the shared fragment container.
 * Before that, onCreate paints the container night black or white from the read-mode preference.
 * Like the detail screen, it sets AppState.cachedItems to null when destroyed.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bratevel.common.reader.main.fragment.BookLocalMainFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * Fragment管理界面
 */
public class BookShelfMainActivity extends FragmentActivity {

    /**
     * replace swaps out any fragment already in the container; the commit takes effect
     * asynchronously.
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
        // 设置背景色
        View contentLayout = findViewById(R.id.main_content_layout);
        if (AppPrefs.isReadModel(this)) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        BookLocalMainFragment fragment = new BookLocalMainFragment();
        addFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared item cache whenever this activity is destroyed.
        AppState.cachedItems = null;
    }

}
