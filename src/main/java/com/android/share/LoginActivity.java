/*
 * Login screen built on ShareSsoActivity. It calls the parent onCreate first so the loading dialog
 * exists, then sets the login layout and keeps references to the platform buttons and panels found
 * in it.
 */
package com.android.share;

import android.os.Bundle;
import android.view.View;

import com.android.resids.LayoutIds;
import com.android.resids.ViewIds;
import com.umeng.socialize.utils.Log;

public class LoginActivity extends ShareSsoActivity {

    View sinaButton;

    View qqButton;

    View wechatButton;

    View weiboView;

    View tencentView;

    View dialogView;

    View closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.loginLayout);

        String str = "3C:7B:87:4D:2C:22:5F:C9:0A:E5:35:7B:53:FC:AC:E3";

        // Removing every colon leaves the character pairs joined, and that result is then written
        // to the log.
        str = str.replaceAll(":", "");

        Log.e("msg", "msg :  " + str);

        // These lookups must follow setContentView, since findViewById searches the current
        // layout.
        sinaButton = findViewById(ViewIds.sinaButton);
        qqButton = findViewById(ViewIds.qqButton);
        wechatButton = findViewById(ViewIds.wechatButton);
        weiboView = findViewById(ViewIds.weiboView);
        tencentView = findViewById(ViewIds.tencentView);
        dialogView = findViewById(ViewIds.dialogView);
        closeView = findViewById(ViewIds.closeView);

    }

}
