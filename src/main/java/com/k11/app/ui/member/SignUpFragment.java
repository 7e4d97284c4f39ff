/*
 * Collects a new member's details, checks them and sends them to the CRM as a CreateMember
 * request. newInstance stores the dialing code and phone number as arguments. onViewCreated
 * prefills those fields, fills the id type and province spinners, and reloads the city spinner
 * whenever a province is picked. The confirm button runs requestSignUp, which stops at the first
 * failed check in validateInput before building the request. The reply comes back through a
 * DataCallback, which checks that the fragment still has an activity before logging the member in
 * and finishing with RESULT_OK.
 */
package com.k11.app.ui.member;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model.DialingNumber;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.CreateMember;
import com.k11.app.region.CustomerSync;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up form: the fields CreateMember sends. A member created by the CRM is logged in as after
 * an SMS login. Provinces and their cities come from the raw files province and city.
 */
@ScreenName("SignUp")
public class SignUpFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onViewCreated to prefill the dialing
     * code and mobile fields.
     */
    private static final String ARG_DIALING_CODE = "DIALING_CODE";
    private static final String ARG_PHONE = "PHONE";

    EditText mDialingCode;
    EditText mMobile;
    EditText mSurname;
    EditText mGivenName;
    RadioButton mMale;
    EditText mBirthday;
    Spinner mIdType;
    EditText mIdCode;
    EditText mEmail;
    Spinner mProvince;
    Spinner mCity;
    EditText mPassword;
    EditText mPasswordConfirm;
    /**
     * Lines of the raw file city, each "province,city".
     */
    List<String[]> mCities;

    /**
     * The dialing code is stored with a leading plus, so a country calling code of 86 prefills the
     * field as "+86".
     */
    public static SignUpFragment newInstance(DialingNumber number) {
        Bundle args = new Bundle();
        args.putString(ARG_DIALING_CODE, "+" + number.getCountryCallingCode());
        args.putString(ARG_PHONE, number.getPhoneNum().toString());
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_member_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialingCode = (EditText) view.findViewById(R.id.dialing_code);
        mMobile = (EditText) view.findViewById(R.id.mobile);
        mSurname = (EditText) view.findViewById(R.id.name);
        mGivenName = (EditText) view.findViewById(R.id.username);
        mMale = (RadioButton) view.findViewById(R.id.male);
        mBirthday = (EditText) view.findViewById(R.id.birthday);
        mIdType = (Spinner) view.findViewById(R.id.id_type);
        mIdCode = (EditText) view.findViewById(R.id.id_code);
        mEmail = (EditText) view.findViewById(R.id.mail);
        mProvince = (Spinner) view.findViewById(R.id.province);
        mCity = (Spinner) view.findViewById(R.id.city);
        mPassword = (EditText) view.findViewById(R.id.pwd);
        mPasswordConfirm = (EditText) view.findViewById(R.id.pwd_confirm);

        Bundle args = getArguments();
        // Without arguments the two fields start empty for the user to fill.
        if (args != null) {
            mDialingCode.setText(args.getString(ARG_DIALING_CODE));
            mMobile.setText(args.getString(ARG_PHONE));
        }

        // Spinner order matters: requestSignUp turns the selected position into the id type code.
        mIdType.setAdapter(newAdapter(getResources().getStringArray(R.array.member_id_types)));
        mCities = new ArrayList<String[]>();
        // Each line is split on commas; the selection listener below uses the first part as the
        // province and the second as the city.
        for (String line : readLines(R.raw.city)) {
            mCities.add(line.split(","));
        }
        // Province names come one per line. The spinner reports its initial selection to the
        // listener below, which fills the city spinner for the first province.
        mProvince.setAdapter(newAdapter(readLines(R.raw.province).toArray(new String[0])));
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                List<String> cities = new ArrayList<String>();
                for (String[] city : mCities) {
                    if (city[0].equals(parent.getItemAtPosition(position))) {
                        cities.add(city[1]);
                    }
                }
                // A new adapter replaces the old one, so the city selection returns to the first
                // city of the new list.
                mCity.setAdapter(newAdapter(cities.toArray(new String[0])));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Button) view.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignUp();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.member_reg);
    }

    /**
     * Builds the simple spinner adapter shared by the id type, province and city spinners.
     */
    private ArrayAdapter<String> newAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Reads a raw resource as UTF-8 and returns its lines trimmed, skipping blank ones.
     */
    private List<String> readLines(int rawRes) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(rawRes), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!TextUtils.isEmpty(line.trim())) {
                    lines.add(line.trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            // An IOException goes to AppUtils.handleError, and the lines read before it are still
            // returned, so the spinner then shows a shorter list.
            AppUtils.handleError(e);
        }
        return lines;
    }

    /**
     * Mobile, surname and password are required, and the two passwords must match.
     */
    private boolean validateInput() {
        // Checks run in this order and stop at the first empty field, which gets the error and the
        // focus. For example, with mobile filled and surname empty, only surname is marked.
        for (EditText field : new EditText[]{mMobile, mSurname, mPassword}) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.member_reg_empty_field_error));
                field.requestFocus();
                return false;
            }
        }
        // Compared as exact strings, so case and spaces count. The error goes on the confirm field
        // without moving focus.
        if (!mPassword.getText().toString().equals(mPasswordConfirm.getText().toString())) {
            mPasswordConfirm.setError(getString(R.string.member_pwd_not_match));
            return false;
        }
        return true;
    }

    final void requestSignUp() {
        if (!validateInput()) {
            return;
        }
        // Built from both fields, so the number sent reflects any edit to the dialing code.
        final String telephone = new DialingNumber(mDialingCode.getText(), mMobile.getText()).toString();

        CreateMember req = CRMRequestBase.createNew(CreateMember.class);
        req.strTelephone = telephone;
        req.strSurname = mSurname.getText().toString();
        req.strGivenName = mGivenName.getText().toString();
        // Any state other than male checked is sent as "F".
        req.strSex = mMale.isChecked() ? "M" : "F";
        req.birthday = AppUtils.convertDateFormat(mBirthday.getText().toString());
        // Id type codes are 1-based, in the order of member_id_types.
        req.strCertificateType = String.valueOf(mIdType.getSelectedItemPosition() + 1);
        req.strVipId = mIdCode.getText().toString();
        req.strVipEmail = mEmail.getText().toString();
        // Either value is null when its spinner has no selection, as when the matching list is
        // empty.
        req.strProvince = (String) mProvince.getSelectedItem();
        req.strCity = (String) mCity.getSelectedItem();
        req.strPassword = mPassword.getText().toString();
        // The member is registered under the mall id stored in UserPrefs.
        req.strIssueStore = UserPrefs.getMallCrmId();

        XmlResultCallback<CRMSuccessResponse> callback = XmlResultCallback.create(req, CRMSuccessResponse.class,
                new DataCallback<CRMSuccessResponse>() {
                    @Override
                    public void onGetData(CRMSuccessResponse data, Throwable error) {
                        // Success needs a reply, a ReturnCode of 0 and a fragment still attached
                        // to its activity; otherwise nothing is logged in and the activity stays
                        // open.
                        if (data != null && data.ReturnCode == 0 && getActivity() != null) {
                            // Logs in with the member code from the reply and the mobile field as
                            // typed, without the dialing code.
                            new CustomerSync().login(data.VipCode, mMobile.getText().toString());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else if (data != null) {
                            AppUtils.showToast(data.Description);
                        }
                        // Runs on every outcome, including success, with whatever error the
                        // callback received.
                        AppUtils.handleError(error);
                    }
                });
        // The request is only queued here; the result arrives later through the callback above.
        CrmGateway.getInstance().appServerSender.submit(callback);
    }
}
