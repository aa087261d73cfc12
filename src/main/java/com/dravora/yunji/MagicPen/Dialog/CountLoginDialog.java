/*
 * Shows a bottom-anchored account login sheet and keeps its two action labels, getpassword and
 * login, in step with what the user has typed. The constructor shows the dialog and sets its
 * content first. initView then looks up the views and gives the caller's click listener to the
 * forget text and the go_login container. initData attaches the editor-action and text-change
 * listeners. The two TextWatchers share the flags iseable and iseables, each recording whether its
 * own field last changed to non-empty text, so each watcher sets login's colour and clickability
 * from its own field plus the other field's flag.
 */
package com.dravora.yunji.MagicPen.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dravora.yunji.MagicPen.R;

public class CountLoginDialog {
	Context context;
	View.OnClickListener onClickListener;
	private Window loginWindow;
	private Dialog loginDialog;
	private RelativeLayout go_login;
	public EditText countname;
	public EditText count_password;
	private TextView getpassword;
	private TextView login;
	private ImageView back;
	private TextView textView;
	private RelativeLayout below_view;
	/**
	 * Set true whenever the name field changes to non-empty text and false when it becomes empty;
	 * the password watcher reads it to decide whether login may be enabled.
	 */
	boolean iseable;
	private TextView forgettext;
	/**
	 * Mirror of iseable for the password field, read by the name watcher.
	 */
	boolean iseables;

	/**
	 * Takes an Activity rather than a plain Context because it changes the host activity's own
	 * window soft-input mode.
	 */
	public CountLoginDialog(Activity context,
			View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		this.context = context;

		loginDialog = new Dialog(context, R.style.like_toas);
		loginDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window is configured, and setContentView comes before
		// initView, because findViewById on loginWindow only finds views once that content is set.
		loginDialog.show();
		// ADJUST_RESIZE on the host activity window makes it shrink when the keyboard opens, so
		// the bottom-anchored sheet stays above the keyboard.
		context.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		loginWindow = loginDialog.getWindow();
		loginWindow.setGravity(Gravity.BOTTOM);
		loginWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		loginWindow.setWindowAnimations(R.style.colorDialogWindowAnim);
		loginWindow.setContentView(R.layout.smdialog);

		// initView must run before initData, because every listener in initData is attached to
		// fields that initView assigns.
		initView();
		initData();

	}

	private void initData() {

		getpassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		countname.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME action buttons deliver a null event, so only a real Enter key event hides
				// the keyboard here; returning false lets the editor's default action still run.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					InputMethodManager in = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							v.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				return false;
			}
		});
		count_password.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					InputMethodManager in = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(
							v.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				return false;

			}
		});
		
		
		countname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // Example: typing "a" into the name field while the password is already non-empty
				 // (iseables true) turns both labels to loginselect and makes them clickable; with
				 // the password empty, getpassword is enabled but login stays grey and
				 // unclickable.
				 if (!TextUtils.isEmpty(countname.getText().toString())) {
					 
					 getpassword.setTextColor(context
								.getResources()
								.getColor(
										R.color.loginselect));
					 getpassword.setClickable(true);
					  if (iseables) {
					  login.setTextColor(context
								.getResources()
								.getColor(
										R.color.loginselect));
					  login.setClickable(true);
					  iseable=true;
					}else{
						login.setTextColor(context
								.getResources()
								.getColor(
										R.color.loginunselect));
						login.setClickable(false);
						iseable=true;
					}

				 } else {
					 // Clearing the name disables both labels whatever the password holds.
					 getpassword.setTextColor(context
								.getResources()
								.getColor(
										R.color.loginunselect));
					 getpassword.setClickable(false);
					 login.setTextColor(context
								.getResources()
								.getColor(
										R.color.loginunselect));
					 login.setClickable(false);
					 iseable=false;

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		count_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule from the password side: login is enabled only if this field is
				// non-empty and iseable says the name is non-empty too.
				if (!TextUtils.isEmpty(count_password.getText().toString())) {
					  if (iseable) {
						  login.setTextColor(context
									.getResources()
									.getColor(
											R.color.loginselect));
						  login.setClickable(true);
						  iseables=true;
						}else{
							login.setTextColor(context
									.getResources()
									.getColor(
											R.color.loginunselect));
							login.setClickable(false);
							iseables=true;
						}


				}else {
					// An empty password disables only login; getpassword depends on the name field
					// alone, so it is left as it was.
					login.setTextColor(context
							.getResources()
							.getColor(
									R.color.loginunselect));
					login.setClickable(false);
					iseables=false;

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	

	/**
	 * Only forgettext and go_login receive the caller's listener, so the caller has to tell the
	 * two apart by view id; the EditTexts and labels get their listeners in initData.
	 */
	private void initView() {
		
		forgettext = (TextView) loginWindow.findViewById(R.id.forget_text);
		forgettext.setOnClickListener(onClickListener);
		go_login = (RelativeLayout) loginWindow.findViewById(R.id.go_login1);
		go_login.setOnClickListener(onClickListener);
		countname = (EditText) loginWindow.findViewById(R.id.count_name);
		getpassword=(TextView) loginWindow.findViewById(R.id.getpassword);
		login=(TextView) loginWindow.findViewById(R.id.go_textview);
		count_password=(EditText) loginWindow.findViewById(R.id.count_password);

	}

	public void Dimiss() {
		loginDialog.dismiss();
	}
}
