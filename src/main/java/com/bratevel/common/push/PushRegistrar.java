/*
 * Starts push registration by hashing the device id into an alias, then submits it with location
 * tags to JPush when the token is not yet marked enabled and a stored location exists. Success
 * flows through AliasResultCallback, RegisterTask and RegisterSuccessTask, which sets the enabled
 * flag so later calls skip the whole block. Those package classes read the context, handler and
 * dataStore fields.
 */
package com.bratevel.common.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * PushRegistrar
 * 负责推送token注册的工作
 */
public final class PushRegistrar {
    /**
     * 上下文
     */
    Context context;


    /**
     * UI线程的handler
     */
    Handler handler;


    /**
     * 数据获取的仓库
     */
    DataRepository dataStore;


    public PushRegistrar(Context context) {
        // Bound to the Looper of the constructing thread, which is where RegisterSuccessTask later
        // runs.
        handler = new Handler();
        this.context = context;
        dataStore = DataRepository.getInstance(context);
    }


    /**
     * 注册推送token
     */
    public void registerPush() {
        String alias = CommonUtils.md5(DeviceInfo.getDeviceId(context));
        Logger.error("mg", alias);
        ShareBean user = AppPrefs.getLocation(context);
        if (!AppPrefs.isPushTokenEnabled(context) && user != null) {
            JPushInterface.init(context);
            JPushInterface.setDebugMode(false);
            // A HashSet drops duplicates, so a province equal to the city yields one tag, and
            // empty fields are left out.
            Set<String> set = new HashSet<String>();
            if (!TextUtils.isEmpty(user.province)) {
                set.add(user.province);
            }
            if (!TextUtils.isEmpty(user.city)) {
                set.add(user.city);
            }
            if (!TextUtils.isEmpty(user.district)) {
                set.add(user.district);
            }
            if (!TextUtils.isEmpty(user.code)) {
                set.add(user.code);
            }
            JPushInterface.setAliasAndTags(context,
                    alias, set, new AliasResultCallback(this, alias, user));
        }
    }
}
