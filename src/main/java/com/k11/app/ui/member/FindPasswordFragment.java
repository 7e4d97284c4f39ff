/*
 * Drives a password-reset form: the user enters a dialing code and mobile number, requests an SMS
 * verification code, then submits that code with a new password typed twice. Edits and focus loss
 * in the four main fields rerun validateInput(false), which flags only fields already edited,
 * while the submit button runs it with true so every empty field is flagged. A successful code
 * request starts a countdown on the send button through a Timer whose ticks are posted to a
 * Handler, and onDetach cancels that timer. Both server replies carry a return code and a
 * description, and only code 0 counts as success.
 */
package com.k11.app.ui.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model.DialingNumber;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.UpdatePassword;
import com.k11.app.utility.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordFragment extends BaseFragment implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * Countdown length in seconds; the handler decrements before showing, so the first label shown
     * is 59.
     */
    private static final int TIMEOUT = 60;
    private TextView mMobileNumTextView;
    private TextView mVerificationCodeTextView;
    private EditText mNewPwdEditText;
    private EditText mNewPwdConfirmEditText;
    private Button mChangePwdButton;
    /**
     * Country dialing code, combined with the mobile number into a DialingNumber for both server
     * requests.
     */
    private EditText dialingCodeTextView;
    Button mSendSMSCodeButton;
    /**
     * Timer and remaining count are shared by startTimeoutForNextTrigger, its Handler and
     * onDetach.
     */
    Timer mTriggerTimer;
    Integer mTriggerTimeout;

    /**
     * Checks every field with empty ones flagged even if untouched, then builds an UpdatePassword
     * request and submits it on the gateway's newServerSender.
     */
    final void requestChangePassword() {
        if (!validateInput(true))
            return;

        UpdatePassword req = CRMRequestBase.createNew(UpdatePassword.class);

        // The phone string is built the same way as in requestVerificationCode, from the dialing
        // code and mobile number fields.
        req.strTelephone = new DialingNumber(dialingCodeTextView.getText(), mMobileNumTextView.getText()).toString();
        req.strNewPassword = mNewPwdEditText.getText().toString();
        req.strVerificationCode = mVerificationCodeTextView.getText().toString();

        CrmGateway g = CrmGateway.getInstance();

        XmlResultCallback cb = XmlResultCallback.create(req,
                CRMSuccessResponse.class, new DataCallback<CRMSuccessResponse>() {
                    @Override
                    public void onGetData(CRMSuccessResponse response, Throwable error) {
                        if (response != null) {
                            // Only a zero return code leaves the screen (unless the user has left it
                            // already); any other code keeps the form open and just shows the
                            // server's description.
                            if (response.ReturnCode == 0 && getActivity() != null) {
                                // success
                                getFragmentManager().popBackStack();
                            }
                            AppUtils.showToast(response.Description);
                        }

                        // Runs on every reply, after any response handling, with whatever error
                        // the callback received.
                        AppUtils.handleError(error);
                    }
                });

        g.newServerSender.submit(cb);
    }

    /**
     * Only a non-empty mobile number is required here; the dialing code is not checked. The
     * countdown starts only on return code 0, so a failed request leaves the button enabled for
     * another try.
     */
    final void requestVerificationCode() {
        if (!verifySendVerificationCodeInput()) {
            return;
        }

        DialingNumber dialingNumber = new DialingNumber(dialingCodeTextView.getText(),
                mMobileNumTextView.getText());
        CrmGateway.getInstance().sendVerificationCode(
                dialingNumber, new DataCallback<CRMSuccessResponse>() {
                    @Override
                    public void onGetData(CRMSuccessResponse response, Throwable error) {
                        if (response != null) {
                            if (response.ReturnCode == 0) {
                                // success
                                startTimeoutForNextTrigger();
                            }
                            AppUtils.showToast(response.Description);
                        }

                        AppUtils.handleError(error);
                    }
                });
    }

    /**
     * Disables the send button and schedules a tick every 1000 ms, the first one immediately. The
     * no-argument Handler is bound to the looper of the thread calling this method, so button
     * updates run there rather than on the Timer's thread.
     */
    final void startTimeoutForNextTrigger() {
        mSendSMSCodeButton.setEnabled(false);
        mTriggerTimer = new Timer();
        mTriggerTimeout = new Integer(TIMEOUT);

        // counts down once per tick and re-enables the button when the countdown ends
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Worked example: the first tick turns 60 into 59 and shows "59"; the tick about
                // 59 seconds later reaches 0, restores the label, re-enables the button and stops
                // the timer.
                --mTriggerTimeout;
                if (mTriggerTimeout > 0) {
                    mSendSMSCodeButton.setEnabled(false);
                    mSendSMSCodeButton.setText(String.format("%d", mTriggerTimeout));
                } else {
                    mSendSMSCodeButton.setEnabled(true);
                    mSendSMSCodeButton.setText(R.string.request_validcode);
                    mTriggerTimer.cancel();
                    mTriggerTimer.purge();
                }
            }
        };

        mTriggerTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (mTriggerTimeout) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);
    }

    /**
     * With nullAlert true every empty field is an error; with false only fields whose view reports
     * isDirty are. Only the first failing field, in the order mobile, code, new password, confirm,
     * gets the error and the focus.
     */
    private boolean validateInput(boolean nullAlert) {
        boolean ok = true;
        String strMobileNum = mMobileNumTextView.getText().toString();
        String strVerificationCode = mVerificationCodeTextView.getText().toString();
        String strNewPwd = mNewPwdEditText.getText().toString();
        String strNewPwdConfirm = mNewPwdConfirmEditText.getText().toString();

        if ((nullAlert || mMobileNumTextView.isDirty()) && TextUtils.isEmpty(strMobileNum)) {
            ok = false;
            mMobileNumTextView.setError(getString(R.string.err_input));
            mMobileNumTextView.requestFocus();
        } else if ((nullAlert || mVerificationCodeTextView.isDirty())
                && TextUtils.isEmpty(strVerificationCode)) {
            ok = false;
            mVerificationCodeTextView.setError(getString(R.string.err_input));
            mVerificationCodeTextView.requestFocus();
        } else if ((nullAlert || mNewPwdEditText.isDirty()) && TextUtils.isEmpty(strNewPwd)) {
            ok = false;
            mNewPwdEditText.setError(getString(R.string.err_input));
            mNewPwdEditText.requestFocus();
        } else if ((nullAlert || mNewPwdConfirmEditText.isDirty()) && TextUtils.isEmpty(strNewPwdConfirm)) {
            ok = false;
            mNewPwdConfirmEditText.setError(getString(R.string.err_input));
            mNewPwdConfirmEditText.requestFocus();
        }

        // The mismatch check runs apart from the empty checks, whenever both password fields have
        // text; a mismatch marks both fields without moving focus, and a match clears both errors.
        if (!TextUtils.isEmpty(strNewPwd) && !TextUtils.isEmpty(strNewPwdConfirm)) {
            if (!strNewPwd.equals(strNewPwdConfirm)) {
                ok = false;
                mNewPwdConfirmEditText.setError(getString(R.string.err_pwd_conform));
                mNewPwdEditText.setError(getString(R.string.err_pwd_conform));
            } else {
                mNewPwdConfirmEditText.setError(null);
                mNewPwdEditText.setError(null);
            }
        }

        return ok;
    }

    /**
     * Unlike validateInput, this marks the mobile field but does not move focus to it.
     */
    private boolean verifySendVerificationCodeInput() {
        boolean ok = true;
        String strMobileNum = mMobileNumTextView.getText().toString();

        if (TextUtils.isEmpty(strMobileNum)) {
            ok = false;
            mMobileNumTextView.setError(getString(R.string.err_input));
        }
        return ok;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_find_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMobileNumTextView = (TextView) view.findViewById(R.id.mob_number);
        mMobileNumTextView.requestFocus();
        mVerificationCodeTextView = (TextView) view.findViewById(R.id.verification_code);
        mNewPwdEditText = (EditText) view.findViewById(R.id.new_password);
        mNewPwdConfirmEditText = (EditText) view.findViewById(R.id.confirm_new_password);
        // The dialing code field is not in this set, so it never triggers validation.
        for (TextView field : new TextView[] {mMobileNumTextView, mVerificationCodeTextView, mNewPwdEditText, mNewPwdConfirmEditText}) {
            field.addTextChangedListener(this);
            field.setOnFocusChangeListener(this);
        }

        mSendSMSCodeButton = (Button) view.findViewById(R.id.request_verification_code);
        mSendSMSCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });

        mChangePwdButton = (Button) view.findViewById(R.id.request_change_password);
        mChangePwdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                requestChangePassword();
            }
        });

        // digits only; a deletion at the start keeps the first character
        DigitsKeyListener numberKeyListener = new DigitsKeyListener() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                CharSequence ret = null;
                // Both 0 means nothing is inserted, i.e. a deletion. Deleting all of "852" (dstart
                // 0, dend 3) is replaced by "8"; deleting the "5" (dstart 1) returns null, which
                // accepts the change unaltered.
                if (start == 0 && end == 0) {
                    if (dstart == 0) {
                        ret = dest.subSequence(0, 1);
                    }
                } else {
                    // Insertions go to DigitsKeyListener, which drops characters that are not
                    // digits.
                    ret = super.filter(source, start, end, dest, dstart, dend);
                }

                return ret;
            }
        };

        dialingCodeTextView = (EditText) view.findViewById(R.id.dc_country_code);
        // Replaces the editable's filter list with this single filter.
        dialingCodeTextView.getEditableText().setFilters(new InputFilter[] {
            numberKeyListener
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving a field runs the lenient check, so fields never typed in are not flagged yet.
        if (!hasFocus) {
            validateInput(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateInput(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown once the fragment is detached; nulling the field makes a repeated
        // detach skip this block.
        if (mTriggerTimer != null) {
            mTriggerTimer.cancel();
            mTriggerTimer.purge();
            mTriggerTimer = null;
        }
    }
}
