/*
 * Runs a change-password screen with two password fields, a toggle icon beside each to show or
 * mask its text, and a commit button. Every edit in either field runs checkInputChange, which
 * restyles the button and shows or hides the toggles. Commit checks the input on the main thread,
 * then runs DataRepository.editPassword in an AsyncTask and reports the DeleteResult with toasts.
 * Widgets are found in initView, and lManager and loadPw are set in initData. Both run from
 * onActivityCreated, after onCreateView has set rootView. At most one request is tracked in
 * modifyInfoTask, and onDestroy cancels it.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class UserModifyPwdFragment extends BaseNewFragment implements
        TextWatcher, View.OnClickListener {

    private MyMaskImageView picPwdIv01, picPwdIv02;
    private EditText newEt, oldEt;
    private TextView commitTv;
    private ImageView showNewIv, showOldIv;
    /**
     * Holds the request in flight, or null. cancelModifyInfoTask clears it before each new request
     * and on destroy.
     */
    private AsyncTask modifyInfoTask;
    /**
     * True while the new-password field shows plain text. It starts false and each tap on its
     * toggle flips it.
     */
    private boolean mbDisplayFlg_new;
    /**
     * Same meaning as mbDisplayFlg_new, for the old-password field.
     */
    private boolean mbDisplayFlg_old;
    DataRepository lManager;
    LoadingDialog loadPw;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in rootView because initView looks up every widget through it.
        rootView = inflater.inflate(R.layout.activity_user_modify_pwd, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // Only modifyInfoTask uses lManager and loadPw, so a commit tap before initData has run
        // would find them null.
        lManager = DataRepository.getInstance(act);
        loadPw = new LoadingDialog(act);
    }

    private void initView() {
        newEt = (EditText) rootView.findViewById(R.id.at_modify_pwd_et_newpw);
        oldEt = (EditText) rootView.findViewById(R.id.at_modify_pwd_et_oldpw);
        showNewIv = (ImageView) rootView
                .findViewById(R.id.at_modify_pwd_iv_shownew);
        showOldIv = (ImageView) rootView
                .findViewById(R.id.at_modify_pwd_iv_showold);
        commitTv = (TextView) rootView.findViewById(R.id.at_modify_pwd_tv_commit);
        showNewIv.setOnClickListener(this);
        showOldIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        // Both fields share this fragment as their TextWatcher, so onTextChanged cannot tell which
        // one changed and the checks reread both fields.
        newEt.addTextChangedListener(this);
        oldEt.addTextChangedListener(this);
        picPwdIv01 = (MyMaskImageView) rootView
                .findViewById(R.id.at_modify_pic_pwd01);
        picPwdIv02 = (MyMaskImageView) rootView
                .findViewById(R.id.at_modify_pic_pwd02);
        picPwdIv01.setMaskedImageResource(R.drawable.ic_register_pwd, true);
        picPwdIv02.setMaskedImageResource(R.drawable.ic_register_pwd, true);
        setTopbarTitle(getResources().getString(R.string.title_modify_pwd),
                rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_modify_pwd_iv_shownew:
                // A false flag means the text is masked: switch to HideReturnsTransformationMethod
                // to show plain text and set the hide icon. Otherwise mask again with
                // PasswordTransformationMethod and set the show icon.
                if (!mbDisplayFlg_new) {
                    newEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    showNewIv.setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    newEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showNewIv.setImageResource(R.drawable.ic_show_pwd);
                }
                mbDisplayFlg_new = !mbDisplayFlg_new;
                newEt.postInvalidate();
                // 切换后将EditText光标置于末尾
                if (newEt.getText().toString().length() > 0) {
                    CharSequence charSequence = newEt.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            case R.id.at_modify_pwd_iv_showold:
                // Same toggle as the new-password case, driven by mbDisplayFlg_old and showOldIv.
                if (!mbDisplayFlg_old) {
                    oldEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    showOldIv.setImageResource(R.drawable.ic_hide_pwd);
                } else {
                    oldEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    showOldIv.setImageResource(R.drawable.ic_show_pwd);
                }
                mbDisplayFlg_old = !mbDisplayFlg_old;
                oldEt.postInvalidate();
                // 切换后将EditText光标置于末尾
                if (oldEt.getText().toString().length() > 0) {
                    CharSequence charSequence = oldEt.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            case R.id.at_modify_pwd_tv_commit:
                modifyInfoTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of either field.
        checkInputChange(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void checkInputChange(String s) {
        // Only the background changes and commitTv stays clickable, so modifyInfoTask repeats its
        // own checks. Example: old "abc123" (6 characters) with new "abcde" (5) gives the grey
        // background, and one more character in the new field turns it red.
        if (newEt.getText().toString().length() >= 6 && oldEt.getText().toString().length() >= 6 ) {
            commitTv.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            commitTv.setBackgroundResource(R.drawable.btn_grey_selector);
        }

        // Each toggle icon is visible only while its field has text. INVISIBLE keeps the icon's
        // layout space, so the field does not shift.
        if (newEt.getText().toString().length() > 0) {
            showNewIv.setVisibility(View.VISIBLE);
        } else {
            showNewIv.setVisibility(View.INVISIBLE);
        }

        if (oldEt.getText().toString().length() > 0) {
            showOldIv.setVisibility(View.VISIBLE);
        } else {
            showOldIv.setVisibility(View.INVISIBLE);
        }


    }

    private void modifyInfoTask() {
        String oldInput = oldEt.getText().toString();
        String newInput = newEt.getText().toString();
        // Checks run in order, and the first failure shows its toast and stops the commit. The old
        // password only has to be non-empty, while the new one must be 6 to 30 characters.
        // Example: a 5-character new password gets the short error, 31 characters gets the long
        // error, and 6 or 30 go on to the request.
        if (oldInput.length() == 0) {
            CommonUtils.showToastResource(act, R.string.tip_old_password_empty);
        } else if (newInput.length() == 0) {
            CommonUtils.showToastResource(act, R.string.tip_new_password_empty);
        } else if (newInput.length() < 6) {
            CommonUtils.showToastResource(act,
                    R.string.tip_password_length_short_error);
        } else if (newInput.length() > 30) {
            CommonUtils.showToastResource(act,
                    R.string.tip_password_length_long_error);
        } else {
            final String oldPwd = oldEt.getText().toString();
            final String newPwd = newEt.getText().toString();
            loadPw.showLoading();
            // Any earlier request is cancelled and dropped, so only the newest one can report a
            // result.
            cancelModifyInfoTask();
            loadPw.showLoading();
            modifyInfoTask = new AsyncTask<Void, Void, DeleteResult>() {

                @Override
                protected DeleteResult doInBackground(Void... params) {
                    // Runs off the main thread, using the passwords copied into final locals so
                    // the anonymous class can capture them.
                    return lManager.editPassword(oldPwd, newPwd);
                }

                @Override
                protected void onPostExecute(DeleteResult result) {
                    super.onPostExecute(result);
                    // The loading dialog is hidden before any branch, so it closes on every
                    // outcome, including a null result.
                    loadPw.hideLoading();
                    // A null result shows a generic failure toast. Success needs both status and
                    // success equal to 1; it then stores the CommonUtils.md5 value of the new
                    // password through AppPrefs and calls clickBack. Any other result shows the
                    // server message, or a generic error when that message is empty.
                    if (!isCancelled()) {
                        if (result == null) {
                            CommonUtils.showToastMessage(act, "请求失败");
                        } else if (result.status == 1 && result.success == 1) {
                            CommonUtils.showToastMessage(act, "密码修改成功");
                            AppPrefs.setPassword(act,
                                    CommonUtils.md5(newPwd));
                            clickBack();
                        } else {
                            if (TextUtils.isEmpty(result.message)) {
                                CommonUtils.showToastResource(act,
                                        R.string.tip_unknow_error);
                            } else {
                                CommonUtils.showToastMessage(act, result.message);
                            }
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }
            };
            modifyInfoTask.execute(new Void[0]);

        }
    }

    private void cancelModifyInfoTask() {
        if (null != modifyInfoTask) {
            // cancel(true) lets a running background thread be interrupted. The field is nulled in
            // every case, so the next request starts clean.
            modifyInfoTask.cancel(true);
        }
        modifyInfoTask = null;
    }

    @Override
    public void onDestroy() {
        // Cancelling before teardown makes AsyncTask call onCancelled instead of onPostExecute, so
        // no toast or clickBack follows once the fragment is gone.
        cancelModifyInfoTask();
        super.onDestroy();
    }

    @Override
    public void changeNight() {

    }

}
