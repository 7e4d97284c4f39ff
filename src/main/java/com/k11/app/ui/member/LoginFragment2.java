/*
 * Handles quick login by phone number and a one-time verification code sent by the CRM server,
 * alongside a switch to the other login screen. The user enters a dialing code and phone number,
 * asks for a code, then submits both. On success the hosting activity is finished with RESULT_OK;
 * a "-308" error moves the user to sign-up instead. After each successful code request, a
 * Timer-driven countdown keeps the send button disabled for TIMEOUT seconds. A local
 * "KeyboardWillShow" broadcast, registered in onAttach and unregistered in onDetach, scrolls the
 * form up so the inputs stay visible.
 */
package com.k11.app.ui.member;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.k11.app.BaseFragment;
import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model.DialingNumber;
import com.k11.app.model2.CRMErrorResponse;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.CheckVerificationCode;
import com.k11.app.region.CustomerSync;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

@ScreenName("Login2")
public class LoginFragment2 extends BaseFragment {
	/**
	 * Length of the resend countdown in one-second ticks.
	 */
	private static final int TIMEOUT = 60;
	private Button mBtnLogin;
	EditText mPhoneNumEditText;
	EditText mVerificationCodeEditText;
	Button mSendVerificationCodeButton;
	Timer mTriggerTimer;
	/**
	 * Seconds left before the send button is re-enabled; reset to TIMEOUT at each countdown start.
	 */
	Integer mTriggerTimeout = new Integer(TIMEOUT);
	private TextView mTxtSignUp;
	private TextView mETForgetPwd;
	ImageView mLogoImageView;
	ScrollView mScrollView;
	private EditText dialingCodeTextView;
	private TextView mSwitchLoginMethodTextView;
	
	private BroadcastReceiver mKeyboardShowReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Scrolls to just below the logo, so the area under it stays in view when the keyboard
			// opens.
			mScrollView.scrollTo(0, mLogoImageView.getTop() + mLogoImageView.getHeight());
		}
	};
	
	public static LoginFragment2 newInstance() {
		return new LoginFragment2();
	}
	
	final void openSignupFragment() {
		// Passes the dialing code and phone already entered, so the user does not retype them on
		// the sign-up screen.
		DialingNumber number = new DialingNumber(dialingCodeTextView.getText(), mPhoneNumEditText.getText());
		AppUtils.replaceFragmentAnimated(getFragmentManager(), SignUpFragment.newInstance(number), true);
	}
	
	final void requestLogin() {		
		// Stops here when either field is empty; the error is already set on that field.
		if(!verifyLoginInputs()) {
			return;
		}
		
		EventTracker.trackEvent(getActivity(), "member_quick_login");
		
		CrmGateway gateway = CrmGateway.getInstance();
		
		String phone = mPhoneNumEditText.getText().toString();
		String verificationCode = mVerificationCodeEditText.getText().toString();
		
		CheckVerificationCode requestData = CRMRequestBase.createNew(CheckVerificationCode.class);
		// The server receives the dialing code and number combined through DialingNumber, not the
		// raw phone field.
		requestData.strTelephone = new DialingNumber(dialingCodeTextView.getText(), phone).toString();
		requestData.strVerificationCode = verificationCode;

		XmlResultCallback callback = XmlResultCallback.create(requestData, CRMSuccessResponse.class, new DataCallback<CRMSuccessResponse>() {
			@Override
			public void onGetData(CRMSuccessResponse data, Throwable e) {
				// Only ReturnCode 0 counts as a successful login; any other returned code falls
				// through to handleError.
				if(data != null && data.ReturnCode == 0) {
					CustomerSync sync = new CustomerSync();
					sync.login(data.VipCode, mPhoneNumEditText.getText().toString());
					
					// A screen the user has already closed has no activity left to finish.
					if (getActivity() != null) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}
				
				// The -308 branch returns early, so handleError is skipped for it; every other
				// outcome reaches handleError, including success, with whatever e holds.
				if(e != null && e instanceof CRMErrorResponse) {
					if(((CRMErrorResponse)e).ErrorCode.equals("-308")) {
						//invalid member with phone number => push to sign up, unless the user has left
						if(getActivity() != null) {
							openSignupFragment();
						}
						return;
					}
				}
				
				AppUtils.handleError(e);
			}
		});
		
		gateway.newServerSender.submit(callback);
	}
	
	final void requestSendVerificationCode() {
		if(!verifySendVerificationCodeInput()) {
			return;
		}
		
		DialingNumber number = new DialingNumber(dialingCodeTextView.getText(), mPhoneNumEditText.getText());
		CrmGateway gateway = CrmGateway.getInstance();
		gateway.sendVerificationCode(number, new DataCallback<CRMSuccessResponse>() {

			@Override
			public void onGetData(CRMSuccessResponse data, Throwable e) {
				// The server's Description is shown as a toast for any returned response, but only
				// ReturnCode 0 starts the countdown and moves focus to the code field.
				if(data != null) {
					if(data.ReturnCode == 0) 
					{
						startTimeoutForNextTrigger();
						mVerificationCodeEditText.requestFocus();
					}	
					
					AppUtils.showToast(data.Description);
				}

				AppUtils.handleError(e);
			}
		});
	}

	private void setupUserCode(View rootView) {
		mPhoneNumEditText = (EditText)rootView.findViewById(R.id.mobile_number);
		// Prefills the phone field with the previously stored user code.
		mPhoneNumEditText.setText(UserPrefs.getUserCodePrev());
	}

	final void startTimeoutForNextTrigger(){
		mSendVerificationCodeButton.setEnabled(false);
		mTriggerTimeout = new Integer(TIMEOUT);
		// The Handler binds to the looper of the thread that calls this method, so button changes
		// run there and not on the Timer's background thread.
		final Handler sendButtonHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The first tick fires at once, so with TIMEOUT 60 the button shows 59 first, and
				// the 60th tick brings the count to 0 and restores the button.
				mTriggerTimeout--;
				if(mTriggerTimeout > 0) {
					mSendVerificationCodeButton.setEnabled(false);
					mSendVerificationCodeButton.setText(String.format("%d", mTriggerTimeout));
				} else {
					mSendVerificationCodeButton.setEnabled(true);
					mSendVerificationCodeButton.setText(R.string.get_verification_code);
					// Stops the Timer once the countdown ends, so ticks stop and a new countdown
					// can create a fresh Timer.
					mTriggerTimer.cancel();
					mTriggerTimer.purge();
					mTriggerTimer = null;
				}
			}
		};
		
		mTriggerTimer = new Timer();
		// Zero delay and a 1000 ms period give one tick per second, starting at once.
		mTriggerTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				synchronized(mTriggerTimeout) {
					sendButtonHandler.sendEmptyMessage(0);
				}				
			}
		}, 0, 1000);	
	}
	
	private boolean verifyLoginInputs() {
		// The phone is checked first; the empty-code error is shown only when the phone is filled
		// in.
		boolean canLogin = verifySendVerificationCodeInput();
		if(canLogin) {
			if(TextUtils.isEmpty(mVerificationCodeEditText.getText())) {
				canLogin = false;
				mVerificationCodeEditText.setError(getString(R.string.verification_code_error_empty));
			}
		}
		
		return canLogin;
	}
	
	private boolean verifySendVerificationCodeInput() {
		boolean canSend = true;
		if(TextUtils.isEmpty(mPhoneNumEditText.getText())) {
			canSend = false;
			mPhoneNumEditText.setError(getString(R.string.login2_phone_num_error_empty));
		}
		
		return canSend;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.title_fragment_login);
		mPhoneNumEditText.requestFocus();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		// Listens for the keyboard broadcast only while attached; onDetach removes the receiver
		// again.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mKeyboardShowReceiver, new IntentFilter("KeyboardWillShow"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_login2, container, false);
		mLogoImageView = (ImageView)v.findViewById(R.id.logo_image_view);
		mBtnLogin = (Button) v.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.trackEvent(ProspectApplication.getInstance(), "event_login");
				requestLogin();
			}
		});
		
		setupUserCode(v);
		mVerificationCodeEditText = (EditText)v.findViewById(R.id.verification_code);
		mScrollView = (ScrollView)v.findViewById(R.id.content_view);
		dialingCodeTextView = (EditText)v.findViewById(R.id.dialing);
		// Limits the dialing code to digits and stops the first character from being deleted.
		dialingCodeTextView.getEditableText().setFilters(new InputFilter[]{new DigitsKeyListener(){
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// An empty source range means a deletion; when it starts at index 0, the first
				// character of dest is returned as the replacement, so it stays.
				if(start == 0 && end == 0) {
					if(dstart == 0) {
						return dest.subSequence(0, 1);
					} else {
						return null;
					}
				} else {
					// Any insertion goes through the DigitsKeyListener rules, so only digits are
					// accepted.
					return super.filter(source, start, end, dest, dstart, dend);
				}
			}
		}});
		return v;
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKeyboardShowReceiver);
		// Cancels a countdown still running, so its ticks stop once the fragment is detached.
		if(mTriggerTimer != null) {
			mTriggerTimer.cancel();
			mTriggerTimer.purge();
			mTriggerTimer = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSwitchLoginMethodTextView = (TextView)view.findViewById(R.id.switch_login_method);
		mSwitchLoginMethodTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.showFragmentWithBackStack(getFragmentManager(), LoginFragment.class);
			}
		});
		
		// The send button is bound here, after onCreateView has returned the inflated view.
		mSendVerificationCodeButton = (Button)view.findViewById(R.id.send_verification_code);
		mSendVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSendVerificationCode();				
			}
		});
	}
}
