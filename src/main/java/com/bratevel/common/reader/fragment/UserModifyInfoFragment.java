/*
 * Shows and edits the signed-in user's profile: initView builds the screen, then posts doLogin 360
 * ms later to fetch the profile off the main thread, cache it in AppPrefs and fill the views
 * through refreshView, which also draws the invite code as a QR bitmap. A new avatar comes from
 * the camera or gallery, goes through a 1:1 crop, and is written to a cache file named by picName,
 * with photoDo marking it as pending. saveInfo and the back prompt both send the trimmed nickname
 * and that file, Base64-encoded, through modifyInfoTask. mUserBean is set only after a successful
 * load, and saving and the unsaved-changes prompt depend on it.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.bratevel.common.adapter.MaxByteLengthWatcher;
import com.bratevel.common.bean.MediaBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.reader.fragment.ifc.IUserModifyInfoFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserModifyInfoFragment extends BaseNewFragment implements
        OnClickListener {
    /**
     * Held so that a new load or onDestroy can cancel the profile request still in flight.
     */
    @SuppressWarnings("rawtypes")
    private AsyncTask loginTask;
    /**
     * Held so that a repeated save or onDestroy can cancel the earlier edit request.
     */
    @SuppressWarnings("rawtypes")
    private AsyncTask modifyInfoTask;
    DataRepository lManager;
    LoadingDialog loadPw;
    /**
     * Stays null until doLogin gets a result with a username; until then saveInfo does nothing and
     * clickBackEvent leaves at once.
     */
    UserBean mUserBean;
    EditText nichengEt;
    private RelativeLayout modifyPwLayout;
    /**
     * Cache-directory file name for the current avatar, regenerated each time the user picks
     * camera or gallery in showPhotoChoose.
     */
    String picName;
    /**
     * Set true only in setResultTouxiangPic once a cropped avatar is written; it is never cleared
     * here, so later saves keep re-sending that file.
     */
    boolean photoDo = false;
    private ImageView photoIv;
    private BaseDialog warnPw;
    private View rootView;
    private TextView usernameTv, memberTv, moneyTv;
    TextView inviteCodeTv;
    ImageView codeImage;
    private ImageView circleIv;
    private Handler loginHandler;

    /**
     * cancel(true) may interrupt the background thread; nulling the field lets doLogin start a
     * fresh task either way.
     */
    private void cancelLoadTask() {
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = null;
    }

    private void cancelModifyInfoTask() {
        if (modifyInfoTask != null) {
            modifyInfoTask.cancel(true);
        }
        modifyInfoTask = null;
    }

    /**
     * Leaves directly when there is nothing to lose: no loaded profile, no pending avatar, and a
     * nickname still equal to the loaded one. Otherwise it asks first: confirming runs
     * modifyInfoTask instead of leaving, while declining leaves without saving.
     */
    private void clickBackEvent() {
        if (mUserBean == null) {
            this.clickBack();
        } else {
            if (picName != null && photoDo) {
                new BaseDialog(act) {
                    @Override
                    public void negativeDo() {
                        super.negativeDo();
                        UserModifyInfoFragment.this.clickBack();
                    }

                    @Override
                    public void positiveDo(Dialog arg0) {
                        arg0.cancel();
                        modifyInfoTask();
                    }
                }.show("提示", "信息还未保存，确定保存并退出吗？", "确定", "取消",
                        false);
            } else if (!nichengEt.getText().toString()
                    .equals(mUserBean.nickname)) {
                new BaseDialog(act) {
                    @Override
                    public void negativeDo() {
                        super.negativeDo();
                        UserModifyInfoFragment.this.clickBack();
                    }

                    @Override
                    public void positiveDo(Dialog arg0) {
                        arg0.cancel();
                        modifyInfoTask();
                    }
                }.show("提示", "信息还未保存，确定保存并退出吗？", "确定", "取消",
                        false);
            } else {
                this.clickBack();
            }
        }
    }

    private void initView() {
        photoIv = (ImageView) rootView
                .findViewById(R.id.activity_person_center_iv_photo);
        photoIv.setOnClickListener(this);
        usernameTv = (TextView) rootView
                .findViewById(R.id.activity_person_center_tv_username);
        memberTv = (TextView) rootView
                .findViewById(R.id.activity_person_center_tv_member);
        moneyTv = (TextView) rootView
                .findViewById(R.id.activity_person_center_tv_money);
        inviteCodeTv = (TextView) rootView
                .findViewById(R.id.activity_person_center_tv_invite);
        codeImage = (ImageView) rootView.findViewById(R.id.at_code_img_iv);
        nichengEt = (EditText) rootView
                .findViewById(R.id.activity_person_center_et_nicheng);
        // Limits the nickname input by byte length rather than character count.
        nichengEt.addTextChangedListener(new MaxByteLengthWatcher(nichengEt));
        modifyPwLayout = (RelativeLayout) rootView
                .findViewById(R.id.activity_person_center_layout_modify_pw);
        modifyPwLayout.setOnClickListener(this);
        circleIv = (ImageView) rootView
                .findViewById(R.id.activity_person_center_iv_circle);
        setTopbarTitle(getResources().getString(R.string.title_modify_info),
                rootView);
        TextView save = (TextView) rootView.findViewById(R.id.common_top_tv_right);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
        save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});
        // Must run after circleIv and codeImage are looked up above, because it sets their
        // drawables and colours.
        setNightStyle();
        lManager = DataRepository.getInstance(act);
        loadPw = new LoadingDialog(act);
        // The dialog shown here stays up through the delay and is hidden by doLogin's
        // onPostExecute.
        loadPw.showLoading();
        loginHandler = new Handler();
        // Loading is deferred 360 ms; onDestroy removes this runnable if the fragment goes away
        // first.
        loginHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        }, 360);
    }

    /**
     * Reads the EditText and picName inside doInBackground, so their values at run time are sent,
     * not the values at the moment of the click. Without a pending photo the avatar argument stays
     * null, and only the nickname is submitted.
     */
    final void modifyInfoTask() {
        cancelModifyInfoTask();
        loadPw.showLoading();
        modifyInfoTask = new AsyncTask<Void, Void, MediaBean>() {
            @Override
            protected MediaBean doInBackground(Void... arg0) {
                String nicheng = nichengEt.getText().toString().trim();
                String touxiangPic = null;
                if (picName != null && photoDo) {
                    // Reads back the file setResultTouxiangPic wrote; if decoding fails, the save
                    // still goes ahead with a null avatar.
                    Bitmap bIcon = BitmapFactory.decodeFile(CommonUtils.getCacheDirPath() + "/" + picName);
                    if (bIcon != null) {
                        touxiangPic = CommonUtils.bitmapToBase64(bIcon);
                    }
                }
                return lManager.editProfile(nicheng, touxiangPic);
            }

            @Override
            protected void onPostExecute(MediaBean result) {
                super.onPostExecute(result);
                loadPw.hideLoading();
                if (!isCancelled()) {
                    if (result == null) {
                        CommonUtils
                                .showToastMessage(act, "请求失败");
                    } else {
                        if (result.status == 1) {
                            CommonUtils.showToastMessage(act,
                                    "修改成功");
                            // A returned avatar string is stored only when it is longer than 20
                            // characters; the nickname is always stored on status 1.
                            if (result.avatar != null && result.avatar.length() > 20) {
                                AppPrefs.setAvatar(act, result.avatar);
                            }
                            AppPrefs.setNickname(act, nichengEt.getText().toString());
                            modifyInfoSuccess();
                        } else {
                            // On any non-1 status the toast text is taken from the result's avatar
                            // field.
                            CommonUtils.showToastMessage(
                                    act, result.avatar);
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

    /**
     * Used after a camera capture: the picture was written straight to the picName file through
     * EXTRA_OUTPUT, so it is cropped from there.
     */
    private void photoOperateResult() {
        String fpath = CommonUtils.getCacheDirPath() + "/" + picName;
        startPhotoZoom(Uri.fromFile(new File(fpath)));
    }

    /**
     * Fills every view from the profile cached in AppPrefs by doLogin, not from mUserBean
     * directly.
     */
    final void refreshView() {
        UserBean userInfo = AppPrefs.getUserInfo(act);
        if (userInfo != null) {
            usernameTv.setText(userInfo.username);
            moneyTv.setText(userInfo.balance);
            nichengEt.setText(userInfo.nickname);
            if (userInfo.invitation != null) {
                inviteCodeTv.setText(userInfo.invitation);
            }
            // Moves the cursor to the end of a non-empty nickname so typing appends to it.
            if (userInfo.nickname != null && userInfo.nickname.length() > 0) {
                CharSequence text = nichengEt.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
            if ("1".equals(userInfo.isVip)) {
                memberTv.setText(userInfo.vipTime);
            } else {
                memberTv.setText("非会员");
            }
            // Loads the avatar only when the string is longer than 20 characters, the same
            // threshold used when saving; shorter or null values show the default picture.
            if (userInfo.avatar != null && userInfo.avatar.length() > 20) {
                ImageHelper.displayImageDirect(photoIv, userInfo.avatar);
            } else {
                photoIv.setImageResource(R.drawable.ic_default_user_photo);
            }
            // The QR bitmap is sized from codeImage's width and height, so drawing is delayed 300
            // ms to give layout time to give the view its size.
            codeImage.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Bitmap bitmap = create2DCode(inviteCodeTv.getText().toString(),codeImage.getWidth(),codeImage.getHeight());
					codeImage.setImageBitmap(bitmap);
				}
			}, 300);
        }
    }

    /**
     * Refuses a blank or whitespace-only nickname, and refuses when nothing changed. For example,
     * the same nickname with no new photo gives the no-change toast, while a new photo with the
     * same nickname still saves.
     */
    final void saveInfo() {
        if (mUserBean != null) {
            String nicheng = nichengEt.getText().toString();
            if (nicheng == null || nicheng.trim().length() == 0) {
                CommonUtils.showToastMessage(
                        act, "用户名不能为空");
            } else if (!(picName != null && photoDo)&&nicheng.equals(mUserBean.nickname)) {
                CommonUtils.showToastMessage(act,
                        "无任何信息修改");
            } else {
                modifyInfoTask();
            }
        }
    }

    /**
     * AppPrefs.isReadModel picks the dark circle with a white QR background, otherwise a light
     * circle with a transparent one; changeNight reapplies this when the mode switches.
     */
    private void setNightStyle() {
        if (AppPrefs.isReadModel(act)) {
            circleIv.setImageResource(R.drawable.bg_circle_black);
            codeImage.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            circleIv.setImageResource(R.drawable.bg_circle_white);
            codeImage.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Asks for a square 200x200 crop returned as a bitmap in the "data" extra (return-data), which
     * onActivityResult reads under request code 3.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        act.startActivityForResult(intent, 3);
    }

    @Override
    public void changeNight() {
        setNightStyle();
    }

    /**
     * Delegates to the host only when iset is set; otherwise the click does nothing.
     */
    public void clickGotoModifyPwd() {
        if (iset != null) {
            ((IUserModifyInfoFragment) iset).clickGotoModifyPwd();
        }
    }

    /**
     * 将String的参数转化成二维码图片
     *
     * @param str 要编码的内容
     * @param width 期望宽度
     * @param height 期望高度
     * @return 二维码图片，失败时为null
     */
    public Bitmap create2DCode(String str, int width, int height) {
        try {
            // 生成二维矩阵,编码时要指定大小
            String encoding = "UTF-8";
            // Re-reads the UTF-8 bytes as ISO-8859-1, so each byte becomes one char and the QR
            // payload carries the UTF-8 bytes. For example, one Chinese character of 3 UTF-8 bytes
            // becomes 3 chars.
            String new_str = new String(str.getBytes(encoding), "iso-8859-1");
            BitMatrix matrix = new MultiFormatWriter().encode(new_str, BarcodeFormat.QR_CODE,
                    width, height);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with matrixWidth 200, the module at x=5, y=2 lands at
                        // 2*200+5 = 405.
                        pixels[y * matrixWidth + x] = 0xff000000;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public so that initView's delayed runnable can call it; calling it again cancels the request
     * already running.
     */
    public void doLogin() {
        cancelLoadTask();
        loadPw.showLoading();
        loginTask = new AsyncTask<Void, Void, UserBean>() {

            @Override
            protected UserBean doInBackground(Void... arg0) {
                return lManager.loadProfile();
            }

            @Override
            protected void onPostExecute(UserBean result) {
                super.onPostExecute(result);
                loadPw.hideLoading();
                if (!isCancelled()) {
                    if (result == null) {
                        CommonUtils.showToastMessage(act, "信息获取失败");
                    } else {
                        TipDialog tipDialog = new TipDialog(act);
                        // TipDialog gets the first say on status and error; the profile is
                        // accepted only when it shows nothing and the result has a username.
                        if (!tipDialog.showTip(result.error,
                                result.status)) {
                            if (result.username != null) {
                                mUserBean = result;
                                AppPrefs.saveUserInfo(
                                        act, result);
                                refreshView();
                            } else {
                                CommonUtils.showToastMessage(act, result.error);
                            }

                        }

                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        loginTask.execute(new Void[0]);
    }

    public String getPicName() {
        return picName;
    }

    /**
     * inSampleSize 2 halves each side, giving a quarter of the pixels; RGB_565 uses 2 bytes per
     * pixel and has no alpha.
     */
    public Bitmap loadResBitmap(String pathName, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Reached only after a save with status 1, so the host hears about successful edits only.
     */
    public void modifyInfoSuccess() {
        if (iset != null) {
            ((IUserModifyInfoFragment) iset).modifyInfoSuccess();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Flow per path: gallery (2) goes to crop with the chosen URI; camera (11) crops the file it
     * wrote; crop (3) stores and shows the returned bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 2: 相册, 3: 裁剪, 11: 拍照
            switch (requestCode) {
                case 3:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        setResultTouxiangPic((Bitmap) extras
                                .getParcelable("data"));
                    }

                    break;
                case 11:
                    photoOperateResult();
                    break;
                case 2:
                    startPhotoZoom(data.getData());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.activity_person_center_iv_photo:
                showPhotoChoose();
                break;
            case R.id.activity_person_center_layout_modify_pw:
                clickGotoModifyPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root element of the layout are
        // not applied against a container.
        rootView = inflater.inflate(R.layout.activity_user_modify_info,
                null);
        return rootView;
    }

    /**
     * Removes the pending delayed doLogin and cancels both tasks before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }
        cancelLoadTask();
        cancelModifyInfoTask();
        super.onDestroy();
    }

    /**
     * Setting photoDo before writing means a failed write still marks the avatar as pending;
     * modifyInfoTask then finds no decodable file and sends only the nickname.
     */
    public void setResultTouxiangPic(Bitmap photo) {
        photoDo = true;
        String fpath = CommonUtils.getCacheDirPath() + "/"
                + picName;
        CommonUtils.ensureParentDirExists(fpath);
        BufferedOutputStream bos = null;
        try {
            File mFile = new File(fpath);
            bos = new BufferedOutputStream(
                    new FileOutputStream(mFile));
            // Writes PNG data even though picName ends in .jpg; BitmapFactory detects the format
            // from the content, and PNG ignores the quality value.
            photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the cropped bitmap right away, before any save.
        photoIv.setImageBitmap(photo);
    }

    /**
     * The positive button opens the camera and the other path, the cancel override, opens the
     * gallery. Each path first gives picName a fresh millisecond-based name, so an earlier avatar
     * file is not overwritten.
     */
    public void showPhotoChoose() {
        new BaseDialog(act) {
            @Override
            public void cancel() {
                super.cancel();
                picName = System.currentTimeMillis() + "touxiang.jpg";
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                act.startActivityForResult(intentFromGallery, 2);
            }

            @Override
            public void positiveDo(Dialog arg0) {
                arg0.cancel();
                picName = System.currentTimeMillis() + "touxiang.jpg";
                // The camera writes into this file itself, so its parent directory must exist
                // before the intent starts.
                CommonUtils.ensureParentDirExists(CommonUtils.getCacheDirPath() + "/" + picName);
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(CommonUtils.getCacheDirPath(),
                                picName)));
                act.startActivityForResult(intentFromCapture,
                        11);
            }
        }.show("提示", "请选择头像获取方式", "去拍照", "去相册", true);
    }

}
