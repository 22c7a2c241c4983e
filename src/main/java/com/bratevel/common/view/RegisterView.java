/*
 * Builds the phone registration form and wires up its behaviour. A text change in any field
 * recolours the commit button and shows or hides the password toggle. The commit click validates
 * phone, password and code, then runs a RegisterTask after cancelling any earlier one. The
 * get-code click starts a SendCodeTask on TaskExecutor and a one-second CountdownTimerTask, and
 * RegisterCodeHandler turns the messages of both into button updates. The helper classes reach
 * into the package-private fields here, so those fields are state shared among them.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.Timer;

/**
 * 注册
 */
public final class RegisterView implements TextWatcher, View.OnClickListener{

	/**
	 * Root view inflated in the constructor and handed out by getView; whoever calls getView
	 * places it.
	 */
	private View view;
	//是否显示明文
	private boolean passwordVisible;
	
	/**
	 * Used for inflation, resources and toasts; RegisterTask, SendCodeTask and RegisterCodeHandler
	 * read it too.
	 */
	Context context;
	/**
	 * RegisterTask calls it without a null check, so a listener must be passed in.
	 */
	RegisterListener listener;
	
	/**
	 * Must hold exactly 11 characters, both for a code request and for a commit.
	 */
	EditText emailField;//手机号码
	EditText nameField;//用户姓名
	EditText passwordField;//注册时的登录密码
	/**
	 * Read by RegisterTask; a commit requires it to be non-empty.
	 */
	EditText verifyCodeField;
	/**
	 * Optional: commit does not check it, and setInviteCode can fill it.
	 */
	EditText inviteCodeField;
	private ImageView showPasswordIcon;//是否显示密码按钮
	private TextView commitButton;
	/**
	 * Package-private so that RegisterCodeHandler can relabel, enable and recolour it.
	 */
	MyNormalTextView getCodeButton;
	private MyMaskImageView inviteCodeIcon;
	
	private MyMaskImageView nameIcon,nicknameIcon,passwordIcon,verifyCodeIcon,inviteIcon;
	
	/**
	 * Shown before a RegisterTask starts and hidden in that task's onPostExecute.
	 */
	com.bratevel.common.util.LoadingDialog loader;
	/**
	 * Repository instance used by both RegisterTask and SendCodeTask.
	 */
	com.bratevel.common.data.DataRepository api;
	
	public RegisterView(Context context,RegisterListener l){
		this.context = context;
		this.listener = l;
		
		// Inflated with no parent, so the layout params come from whoever adds getView() to a
		// container.
		view = LayoutInflater.from(context).inflate(R.layout.view_user_register, null);
		emailField = (EditText) view.findViewById(R.id.activity_register_et_email);
		nameField = (EditText) view.findViewById(R.id.activity_register_et_name);
		passwordField = (EditText) view.findViewById(R.id.activity_register_pwd_et);
		verifyCodeField = (EditText) view.findViewById(R.id.activity_register_verify);
		inviteCodeField = (EditText) view.findViewById(R.id.activity_register_et_invitecode);
		commitButton = (TextView) view.findViewById(R.id.activity_register_commit_tv);
		getCodeButton = (MyNormalTextView) view.findViewById(R.id.activity_register_getcode);
		
		inviteCodeIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_iv_invitecode);
		inviteCodeIcon.setMaskedImageResource(R.drawable.ic_qrcode_red,true);

		nameIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_pic_name);
		nicknameIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_pic_nickname);
		passwordIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_pic_pwd);
		verifyCodeIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_pic_verify_code);
		inviteIcon = (MyMaskImageView) view.findViewById(R.id.activity_register_pic_invite);
		
		nameIcon.setMaskedImageResource(R.drawable.ic_register_name, true);
		nicknameIcon.setMaskedImageResource(R.drawable.ic_nickname, true);
		passwordIcon.setMaskedImageResource(R.drawable.ic_register_pwd, true);
		verifyCodeIcon.setMaskedImageResource(R.drawable.ic_verify_code, true);
		inviteIcon.setMaskedImageResource(R.drawable.ic_register_invite, true);
		
		//绑定监听
		inviteCodeIcon.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		// Added before this class's own watcher, so it receives each name edit first.
		nameField.addTextChangedListener(new com.bratevel.common.adapter.MaxByteLengthWatcher(nameField));
		// Every field shares this watcher, so the commit button always reflects the current state
		// of all of them.
		emailField.addTextChangedListener(this);
		nameField.addTextChangedListener(this);
		passwordField.addTextChangedListener(this);
		verifyCodeField.addTextChangedListener(this);
		inviteCodeField.addTextChangedListener(this);
		
		//密码明文操作
		showPasswordIcon = (ImageView) view.findViewById(R.id.activity_login_iv_control_pwd);
		showPasswordIcon.setOnClickListener(this);
		
		loader = new com.bratevel.common.util.LoadingDialog(context);
		api = com.bratevel.common.data.DataRepository.getInstance(context);
	}
	/**
	 * Takes a colour resource id such as R.color.white, not a colour value, and resolves it
	 * through the context.
	 */
	void setCodeButtonColor(int resId){
		getCodeButton.setTextColor(context.getResources().getColor(resId));
	}
	/*****************PUBLIC METHOD*********************/
	public final View getView(){
		return view;
	}
	/**
	 * Setting the text fires onTextChanged, so the commit button colour is re-evaluated.
	 */
	public final void setInviteCode(String code) {
		inviteCodeField.setText(code);
	}
	/*****************AUTO METHOD*********************/
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	/**
	 * Whichever field changed, all fields are read again: the button turns red when the password
	 * has 6 to 20 characters and phone and code are non-empty. For example, a 5-character password
	 * keeps it grey.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String name = s.toString();

		//注册按钮的显示判断
		if(passwordField.getText().toString().length() >= 6 && passwordField.getText().toString().length() <= 20 && emailField.getText().toString().length() != 0 && verifyCodeField.getText().toString().length() != 0)
			commitButton.setBackgroundResource(R.drawable.btn_red_selector);
		else
			commitButton.setBackgroundResource(R.drawable.btn_grey_selector);

		// The visibility toggle appears only once the password has text.
		if(passwordField.getText().toString().length()>0){
			showPasswordIcon.setVisibility(View.VISIBLE);
		}
		else{
			showPasswordIcon.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public final void afterTextChanged(Editable s) {
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_iv_invitecode://扫描二维码
			com.bratevel.common.util.ActivityNavigator.openCapture(context, 85, 0);
			break;
		case R.id.activity_register_commit_tv:
			String passwordStr = passwordField.getText().toString();
			String emailStr = emailField.getText().toString();
			String verifyCodeStr = verifyCodeField.getText().toString();

			// Checks run in order and only the first failure is toasted; for a 10-digit phone only
			// the format error shows, whatever the password is.
			boolean valid = true;
			if(emailStr.length() == 0){
				com.bratevel.common.util.CommonUtils.showToastResource(context,R.string.tip_phone_empty);
				valid = false;
			}
			else if(emailStr.length() != 11){
				com.bratevel.common.util.CommonUtils.showToastResource(context, R.string.tip_phone_format_error);
				valid = false;
			}
			else if(passwordStr.length() == 0){
				com.bratevel.common.util.CommonUtils.showToastResource(context, R.string.tip_password_empty);
				valid = false;
			}
			else if(passwordStr.length() < 6){
				com.bratevel.common.util.CommonUtils.showToastResource(context, R.string.tip_password_length_short_error);
				valid = false;
			}
			else if(passwordStr.length() > 30){
				com.bratevel.common.util.CommonUtils.showToastResource(context, R.string.tip_password_length_long_error);
				valid = false;
			}else if(verifyCodeStr.length() == 0){
				com.bratevel.common.util.CommonUtils.showToastResource(context, R.string.tip_verify_code_empty);
				valid = false;
			}

			if(valid){
				// The earlier task is cancelled so its result is never delivered: a cancelled
				// AsyncTask calls onCancelled instead of onPostExecute.
				if(task!=null) task.cancel(true);
				task = null;
				loader.showLoading();
				task = new RegisterTask(this);
				// Runs with no parameters because doInBackground reads the form fields itself.
				task.execute(new Void[0]);
			}

			break;
		case R.id.activity_register_getcode:
			// Reset on every tap, whether or not the number is accepted, so each new timer starts
			// counting from 100.
			countdown = 100;
			String code = emailField.getText().toString().trim();
			
			// Only an 11-character number sends a request and starts the countdown; with 10 digits
			// the tap just shows a toast.
			if(code.length() == 11){
				com.bratevel.common.task.TaskExecutor.execute(new SendCodeTask(this, code));
				// A delay of 0 and a period of 1000 ms post 100 at once, then 99 and so on down to
				// 1, and then message 1 once the count is 0.
				timer = new Timer();
				timer.schedule(new CountdownTimerTask(this), 0, 1000);
				
				// The button stays disabled until RegisterCodeHandler resets it, which stops a
				// second timer being started while one is running.
				getCodeButton.setEnabled(false);
				setCodeButtonColor(R.color.read_day_line);
			}else{
				com.bratevel.common.util.CommonUtils.showToastMessage(context, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e!");
			}
			
			break;
		case R.id.activity_login_iv_control_pwd:
			// HideReturnsTransformationMethod shows the text plainly, and
			// PasswordTransformationMethod masks it.
			if(!passwordVisible){
				passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPasswordIcon.setImageResource(R.drawable.ic_hide_pwd);
			}else{
				passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPasswordIcon.setImageResource(R.drawable.ic_show_pwd);
			}
			passwordVisible = !passwordVisible;
			passwordField.postInvalidate();
			// Changing the transformation can move the cursor, so it is put back at the end when
			// the field has text.
			CharSequence text = passwordField.getText();
			if(passwordField.getText().toString().length() > 0)
				if(text instanceof Spannable) Selection.setSelection((Spannable) text, text.length());
			break;
			
		}
	}
	/*****************TASK*********************/
	private AsyncTask task;
	/**
	 * Created for each code request and cancelled by RegisterCodeHandler; it is null until the
	 * first request.
	 */
	Timer timer;
	/**
	 * Created by this field initializer, so it binds to the Looper of the thread that constructs
	 * the view; that should be the main thread.
	 */
	Handler handler = new RegisterCodeHandler(this);
	/**
	 * Seconds left in the countdown; CountdownTimerTask decrements it from the Timer thread, and
	 * each code request resets it to 100.
	 */
	int countdown = 100;
	
}
