/*
 * Login form built in code: nickname, email and password fields, then login, create, Twitter,
 * Facebook and forgot-password buttons, all handled by this view's onClick. Requests go to the
 * GBApiUserManager singleton with this view as the callback. On success the view rechecks the
 * login state and tells its optional listener. On failure it asks the manager to show a message.
 * The form is visible only while no user is logged in.
 */
package com.obvizo.v2.views.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.*;

import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.utils.UiUtils;

public class GBCommonLoginView extends LinearLayout implements View.OnClickListener, GBApiUserManager.GBApiUserListener {

	private EditText mNickname;
	private EditText mEmail;
	private EditText mPassword;
	private Button mLoginButton;
	private Button mCreateButton;
	private Button mTwitterButton;
	private Button mFacebookButton;
	private GBUserApiLoginListener mListener;

	public GBCommonLoginView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// A clickable view consumes touches, so taps on empty parts of the form do not reach views
		// beneath it.
		setClickable(true);

		mNickname = addField(Languages.getText("nickname"), InputType.TYPE_CLASS_TEXT);
		mEmail = addField(Languages.getText("email"), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mPassword = addField(Languages.getText("password"), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mLoginButton = addButton(Languages.getText("login"));
		mCreateButton = addButton(Languages.getText("create_account"));
		mTwitterButton = addButton(Languages.getText("twitter_login"));
		mFacebookButton = addButton(Languages.getText("facebook_login"));
		// The forgot-password button is not kept in a field. onClick reaches it through its last
		// else branch.
		addButton(Languages.getText("forgot_password"));

		checkLoginViewState();
	}

	private EditText addField(String hint, int inputType) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		field.setInputType(inputType);
		addView(field, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return field;
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		addView(button, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return button;
	}

	/**
	 * Buttons are told apart by identity. Any other view reaches the final branch; in the code
	 * shown, addButton is the only place this listener is set.
	 */
	@Override
	public void onClick(View v) {
		GBApiUserManager manager = GBApiUserManager.instance();
		if (v == mLoginButton)
			manager.doInternLogin(getContext(), mEmail.getText().toString(), mPassword.getText().toString(), this);
		else if (v == mCreateButton)
			manager.doInternCreate(getContext(), mNickname.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString(), this);
		else if (v == mTwitterButton)
			manager.doTwitterLogin(getContext(), this);
		else if (v == mFacebookButton)
			manager.doFacebookLogin(getContext(), this);
		else
			manager.showAndManageForgotPasswordDialog(getContext());
	}

	@Override
	public void onRequestSuccess() {
		checkLoginViewState();
		if (mListener != null)
			mListener.loginSuccessful();
	}

	@Override
	public void onRequestFailed() {
		GBApiUserManager.instance().displayLocalizedMessage("");
	}

	/**
	 * The constructor calls this too, so a form created while a user is logged in starts hidden.
	 */
	public void checkLoginViewState() {
		setVisibility(GBApiUserManager.instance().isLoggedIn() ? GONE : VISIBLE);
	}

	/**
	 * Only one listener is kept. A later call replaces it, and null stops the notification.
	 */
	public void setGBUserApiLoginListener(GBUserApiLoginListener listener) {
		mListener = listener;
	}

	public interface GBUserApiLoginListener {
		public void loginSuccessful();
	}
}
