/*
 * Runs the member login screen. The login button tracks an event, then sends a CheckMember request
 * built from the typed code and password through the CRM gateway's sender. A member result logs
 * the customer in through CustomerSync and finishes the activity with RESULT_OK. The sign-up and
 * forgot-password links push fragments onto the back stack. A local "KeyboardWillShow" broadcast
 * scrolls the form; it is registered in onActivityCreated and removed in onDestroy.
 */
package com.k11.app.ui.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.CheckMember;
import com.k11.app.model2.FindPassword;
import com.k11.app.model2.Member;
import com.k11.app.region.CustomerSync;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.Logger;
import com.k11.app.utility.UserPrefs;

@ScreenName(value="Login")
public class LoginFragment extends BaseFragment {
	private TextView mTxtSignUp;
	private Button mBtnLogin;
	private EditText mUserCodeTextView;
	private EditText mETPassword;
	private TextView mETForgetPwd;

	ImageView mLogoImageView;
	ScrollView mScrollView;

	/**
	 * Uses mLogoImageView and mScrollView, which are set in onCreateView, so it must not be
	 * registered before the view exists.
	 */
	private BroadcastReceiver mKeyboardShowReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Scroll just below the logo when the keyboard appears
			int pos = mLogoImageView.getTop()+mLogoImageView.getHeight();
			mScrollView.scrollTo(0, pos);
		}
	};

	/**
	 * The delegate is given only through createNew and is not saved in arguments. A dialog that
	 * the system recreates has a null delegate, and the confirm button then does nothing.
	 */
	public static class FindPasswordDialog extends DialogFragment {
		public interface Delegate {
			void onGetString(String memberCode);
		}
		
		Delegate mDelegate;
		
		public static FindPasswordDialog createNew(Delegate delegate) {
			FindPasswordDialog fragment = new FindPasswordDialog();
			fragment.mDelegate = delegate;
			return fragment;
		}
		
		@NonNull
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// No parent is passed because the AlertDialog supplies the container for the view.
			View rootView = View.inflate(getActivity(), R.layout.dialog_find_password, null);
			final EditText text = (EditText) rootView.findViewById(R.id.txtUser);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder
					.setTitle(R.string.btnFindPwd).setView(rootView)
					.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if(mDelegate!=null) {
								// The code is passed as typed, with no trimming and no check for
								// an empty value.
								mDelegate.onGetString(text.getText().toString());
							}
						}
					})
					.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			return alertDialogBuilder.create();
		}
	}
	
	private void findPassword() {
		DialogFragment dialog = FindPasswordDialog.createNew(new FindPasswordDialog.Delegate() {
			@Override
			public void onGetString(String strMemberCode) {
				CrmGateway gate = CrmGateway.getInstance();
				
				// Shows the server's Description when a response arrives, and hands the error to
				// handleError in every case.
				DataCallback<CRMSuccessResponse> callback = new DataCallback<CRMSuccessResponse>() {
					@Override
					public void onGetData(CRMSuccessResponse data, Throwable error) {
						if(data!=null) {
							AppUtils.showToast(data.Description);
						}
						AppUtils.handleError(error);
					}
				};
				
				FindPassword msg = CRMRequestBase.createNew(FindPassword.class);
				msg.strMemberCode= strMemberCode;
				XmlResultCallback<CRMSuccessResponse> resultCallback = XmlResultCallback.create(msg, CRMSuccessResponse.class, callback);
				gate.appServerSender.submit(resultCallback);
			}
		});
		// The dialog is shown in the parent fragment manager under the tag "findpwd".
		dialog.show(getFragmentManager(), "findpwd");
	}
	
	/**
	 * Uses the back stack, so Back returns to this login form.
	 */
	final void findPasswordBySMS() {
		AppUtils.showFragmentWithBackStack(getFragmentManager(), FindPasswordFragment.class);
	}

	final void openSignUpFragment() {
		AppUtils.showFragmentWithBackStack(getFragmentManager(), SignUpFragment.class);
	}
	
	final void requestLogin() {
		CheckMember reqMember = new CheckMember();
		// Both fields are sent as typed, with no check for empty input.
		reqMember.strMemberCode = mUserCodeTextView.getText().toString();
		reqMember.strPassword = mETPassword.getText().toString();

		final CrmGateway crmGateway = CrmGateway.getInstance();
		DataCallback<Member> callback = new DataCallback<Member>() {
			@Override
			public void onGetData(Member data, Throwable error) {
				Logger.debug("Login complete");
				// Success needs both no error and a non-null member.
				if(error==null && data!=null) {
					CustomerSync sync = new CustomerSync();
					// The VIPCode is passed as both arguments.
					sync.login(data.VIPCode, data.VIPCode);
					
					// A screen the user has already closed has no activity left to finish.
					if (getActivity() != null) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}
				// Runs on every result, including success, where the error is null.
				AppUtils.handleError(error);
			}
		};
		
		CRMRequestBase.decor(reqMember);
		XmlResultCallback<Member> resultCallback = XmlResultCallback.create(reqMember, Member.class, callback);
		crmGateway.appServerSender.submit(resultCallback);
	}

	private void setupUserCode(View rootView) {
		mUserCodeTextView = (EditText) rootView.findViewById(R.id.txtUser);
		// Fills in the code saved from an earlier session so the user doesn't retype it.
		mUserCodeTextView.setText(UserPrefs.getUserCodePrev());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.my_profile);
		
		// Registered only after the view exists, because the receiver reads views that
		// onCreateView assigns.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mKeyboardShowReceiver, new IntentFilter("KeyboardWillShow"));
		// Focuses the code field so typing starts there.
		mUserCodeTextView.requestFocus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container, false);

		mLogoImageView = (ImageView) rootView.findViewById(R.id.logo);

        mTxtSignUp = (TextView) rootView.findViewById(R.id.txtSignUp);
		mTxtSignUp.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				openSignUpFragment();
			}
		});

        mBtnLogin = (Button) rootView.findViewById(R.id.btnLogin);
		mBtnLogin.setOnClickListener(new OnClickListener() {

            @Override
			public void onClick(View v) {
                        // The event is tracked on every tap, before the request is sent, whether
                        // or not the login succeeds.
                        EventTracker.trackEvent(v.getContext(),"event_login");
						requestLogin();
			}
		});

		setupUserCode(rootView);

		mETPassword = (EditText) rootView.findViewById(R.id.txtPassword);

        mETForgetPwd = (TextView) rootView.findViewById(R.id.txtForgetPwd);
		mETForgetPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findPasswordBySMS();
			}
		});
		// Needed by the keyboard receiver, which is not registered until onActivityCreated, after
		// this assignment.
		mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, so the receiver and the views it holds
		// get no more broadcasts after this fragment is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKeyboardShowReceiver);
	}
}
