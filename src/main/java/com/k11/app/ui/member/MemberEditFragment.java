/*
 * Loads the signed-in member's CRM record into an edit form and sends the edited values back to
 * the CRM. onCreate reads the paired label/id string arrays and requests the member by the stored
 * user code, and onCreateView inflates the layout and wires the views through initControls. When
 * the member arrives, the callback keeps it in mMember, caches it in UserPrefs and calls
 * setupControls, which fills every field and only then attaches the submit and birthday listeners.
 * The favourites and interests fields open a multi-select dialog whose chosen ids are kept in the
 * mSelected…Ids arrays and joined with commas on submit.
 */
package com.k11.app.ui.member;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.ScreenName;
import com.k11.app.callback.DataCallback;
import com.k11.app.crm.CrmGateway;
import com.k11.app.crm.XmlResultCallback;
import com.k11.app.model2.CRMRequestBase;
import com.k11.app.model2.CRMSuccessResponse;
import com.k11.app.model2.Member2;
import com.k11.app.model2.UpdateMemberInfo;
import com.k11.app.ui.misc.DatePickerFragment;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.MultiSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ScreenName("VIP Info")
public class MemberEditFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    EditText mNickName;
    EditText mMobile;
    EditText mName;
    EditText mBirthday;
    RadioButton mMale;
    private RadioButton mFemale;
    EditText mAddress;
    EditText mEmail;
    private EditText mIdTypeEditText;
    private EditText mIdCodeEditText;
    EditText mFavouritesTextView;
    EditText mInterestsTextView;
    Spinner mFrequencySpinner;
    Spinner mReasonSpinner;
    private Button mBtnSubmit;
    private ArrayAdapter<String> mFrequencyAdapter;
    private ArrayAdapter<String> mReasonAdapter;

    /**
     * Ids chosen for favourites and interests; null or empty means nothing is selected, and
     * joinDisplayTxtByMatchIds then returns "".
     */
    String[] mSelectedFavouritesIds;
    String[] mSelectedInterestsIds;
    private String[] mSelectedFavouritesTxts;
    private String[] mSelectedInterestsTxts;
    /**
     * Set only by the member callback in onCreate; setupControls and the submit handler both read
     * it, so neither may run before the member has loaded.
     */
    Member2 mMember;
    /**
     * These arrays come in pairs: label[i] belongs to id[i] in the matching resource array, and
     * all are filled in onCreate before the view is built.
     */
    private String[] mLikeProducts;
    private String[] mLikeProductIds;
    private String[] mInterests;
    private String[] mInterestIds;
    private String[] mFrequencies;
    private String[] mFrequencyIds;
    private String[] mReasons;
    private String[] mReasonIds;

    /**
     * Must run after onCreate, because the spinner adapters wrap mFrequencies and mReasons, which
     * onCreate loads.
     */
    private void initControls(View view) {
        mNickName = (EditText)view.findViewById(R.id.nickName);
        mMobile = (EditText)view.findViewById(R.id.mobile);
        mName = (EditText)view.findViewById(R.id.name);
        mBirthday = (EditText)view.findViewById(R.id.birthday);
        mMale = (RadioButton)view.findViewById(R.id.male);
        mFemale = (RadioButton)view.findViewById(R.id.female);
        mAddress = (EditText)view.findViewById(R.id.address);
        mEmail = (EditText)view.findViewById(R.id.email);
        mIdTypeEditText = (EditText)view.findViewById(R.id.id_type);
        mIdCodeEditText = (EditText)view.findViewById(R.id.id_code);

        mFavouritesTextView = (EditText)view.findViewById(R.id.favourites);
        // The focus listener catches the first tap, which only moves focus to the field, and the
        // click listener catches later taps once it already has focus.
        mFavouritesTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openFavouritesDialog();
                }
            }
        });
        mFavouritesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavouritesDialog();
            }
        });
        mInterestsTextView = (EditText)view.findViewById(R.id.interests);
        mInterestsTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openInterestsDialog();
                }
            }
        });
        mInterestsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInterestsDialog();
            }
        });
        mFrequencySpinner = (Spinner)view.findViewById(R.id.frequency);
        // The spinner items are the label strings themselves, so the selected item's text is what
        // submit sends.
        mFrequencyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mFrequencies);
        mFrequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFrequencySpinner.setAdapter(mFrequencyAdapter);

        mReasonAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mReasons);
        mReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mReasonSpinner = (Spinner)view.findViewById(R.id.reason);
        mReasonSpinner.setAdapter(mReasonAdapter);

        mBtnSubmit = (Button)view.findViewById(R.id.btn_submit);
    }

    /**
     * Walks ids in resource order, not selection order, and adds the label at the same index for
     * every match. Unknown ids are skipped and a duplicated selected id adds its label twice.
     * Example: ids {"a","b","c"}, displays {"A","B","C"}, selected {"c","a"} gives "A,C". displays
     * must be at least as long as ids.
     */
    private String joinDisplayTxtByMatchIds(String[] displays, String[] ids, String[] selectedIds, String separator) {
        if(selectedIds == null || selectedIds.length == 0) {return "";}
        List<String> result = new ArrayList<String>();
        for(int i = 0; i < ids.length; i++) {
            for(int k = 0; k < selectedIds.length; k++) {
                if(ids[i].equals(selectedIds[k])) {
                    result.add(displays[i]);
                }
            }
        }
        String[] resultArray = result.toArray(new String[result.size()]);
        return AppUtils.join(resultArray, separator);
    }

    final void openFavouritesDialog() {
        // The favourites and interests dialogs share the "dialog" tag, so any one already showing
        // is dismissed before a new one opens.
        DialogFragment prev = (DialogFragment) this.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            prev.dismiss();
        }
        // Receives the label array, the id array, a title and the current id selection, and its
        // listener receives the picked labels and ids.
        MultiSelectDialog.newInstance(R.array.like_products,
                R.array.member_like_products,
                R.string.join_important_brand,
                mSelectedFavouritesIds,
                new OnDataPickListener() {
                    @Override
                    public void onDataPick(String[] displays, String[] values) {
                        // The selection is replaced as a whole. The field text uses ", " here but
                        // "," when setupControls first fills it.
                        mSelectedFavouritesIds = values;
                        mFavouritesTextView.setText(AppUtils.join(displays, ", "));
                        AppUtils.hideKeyboard(mFavouritesTextView);
                    }
                }).show(this.getFragmentManager(), "dialog");
    }

    final void openInterestsDialog() {
        DialogFragment prev = (DialogFragment) this.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            prev.dismiss();
        }
        MultiSelectDialog.newInstance(R.array.member_interests,
                R.array.member_interests_value,
                R.string.interests,
                mSelectedInterestsIds,
                new OnDataPickListener() {
                    @Override
                    public void onDataPick(String[] displays, String[] values) {
                        mSelectedInterestsIds = values;
                        mInterestsTextView.setText(AppUtils.join(displays, ", "));
                        AppUtils.hideKeyboard(mInterestsTextView);
                    }
                }).show(getFragmentManager(), "dialog");
    }

    final void setupControls() {
        //基本信息
        mNickName.setText(mMember.Givenname);
        mMobile.setText(mMember.Telephone);
        mName.setText(mMember.Surname);
        // The stored date has a time part that is dropped for display, e.g. "1990/05/01 00:00:00"
        // becomes "1990/05/01". This is the same form that showDatePicker parses and onDateSet
        // writes.
        mBirthday.setText(AppUtils.reformatDate(mMember.DateOfBirth,
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"),
                new SimpleDateFormat("yyyy/MM/dd")));
        boolean isGenderSet = !TextUtils.isEmpty(mMember.Gender);

        // When Gender is empty, neither button is checked, and submit sends it back unchanged.
        if (isGenderSet) {
            // A non-empty gender other than "M" or "F" leaves both buttons unchecked, so submit
            // sends the stored value.
            mMale.setChecked("M".equals(mMember.Gender));
            mFemale.setChecked("F".equals(mMember.Gender));
        }

        mAddress.setText(mMember.Address);
        mEmail.setText(mMember.Email);
        String[] idTypes = getResources().getStringArray(R.array.member_id_types);
        try {
            // The code is 1-based: "2" shows idTypes[1]. Codes 1 through idTypes.length are
            // shown. Zero, out-of-range, non-numeric or null codes leave the field blank, since
            // parseInt throws NumberFormatException on null too.
            int certificateType = Integer.parseInt(mMember.CertificateType);
            if(certificateType > 0 && certificateType <= idTypes.length) {
                mIdTypeEditText.setText(idTypes[certificateType - 1]);
            }
        }
        catch (NumberFormatException ignored) {
        }
        mIdCodeEditText.setText(mMember.VipID);

        //个人偏好
        mSelectedInterestsIds = AppUtils.split(mMember.Interest, ",");
        mSelectedFavouritesIds = AppUtils.split(mMember.LikeProduct, ",");
        mFavouritesTextView.setText(joinDisplayTxtByMatchIds(mLikeProducts, mLikeProductIds, mSelectedFavouritesIds, ","));
        mInterestsTextView.setText(joinDisplayTxtByMatchIds(mInterests, mInterestIds, mSelectedInterestsIds, ","));

        // The stored reason and frequency are matched against the label arrays, not the id arrays,
        // which fits submit sending label text back.
        int reasonIndex = AppUtils.indexOf(mReasons, mMember.ToChinaReason);

        mReasonSpinner.setSelection(reasonIndex);

        int freqIndex = AppUtils.indexOf(mFrequencies, mMember.ToChinaTimes);
        mFrequencySpinner.setSelection(freqIndex);
        // Submit gets its listener only here, so the button does nothing until the member has
        // loaded.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from the current field contents, and the loaded member's
                // VIPCode selects the record to update.
                UpdateMemberInfo updateMemberInfo = CRMRequestBase.createNew(UpdateMemberInfo.class);
                updateMemberInfo.strVipCode = mMember.VIPCode;
                updateMemberInfo.strGivenName = mNickName.getText().toString();
                updateMemberInfo.strTelephone = mMobile.getText().toString();
                updateMemberInfo.strSurname = mName.getText().toString();
                // When set by setupControls or onDateSet, the birthday text is in yyyy/MM/dd form.
                updateMemberInfo.strDob_YYYYMMDD = AppUtils.convertDateFormat(mBirthday.getText().toString());
                // With neither button checked the member's gender is sent as it was.
                updateMemberInfo.strSex = mMale.isChecked() ? "M" : mFemale.isChecked() ? "F" : mMember.Gender;
                updateMemberInfo.strAddress1 = mAddress.getText().toString();
                updateMemberInfo.strVipEmail = mEmail.getText().toString();

                // The selected id arrays go back comma-joined, the same separator setupControls
                // splits on.
                updateMemberInfo.setLikeProduct(AppUtils.join(mSelectedFavouritesIds, ","));
                updateMemberInfo.setInterest(AppUtils.join(mSelectedInterestsIds, ","));
                updateMemberInfo.setToChinaTimes(mFrequencySpinner.getSelectedItem().toString());
                updateMemberInfo.setToChinaReason(mReasonSpinner.getSelectedItem().toString());

                CrmGateway ins = CrmGateway.getInstance();
                XmlResultCallback<CRMSuccessResponse> resultCallback =
                        XmlResultCallback.create(updateMemberInfo,
                                CRMSuccessResponse.class,
                                new DataCallback<CRMSuccessResponse>() {
                                    @Override
                                    public void onGetData(CRMSuccessResponse response, Throwable error) {
                                        // The server's Description is shown when a response
                                        // arrives, and handleError is called in every case,
                                        // whether or not error is null.
                                        if (response != null) {
                                            AppUtils.showToast(response.Description);
                                        }
                                        AppUtils.handleError(error);
                                    }
                                });
                // The request is queued on the gateway's appServerSender, and the result comes
                // back through resultCallback on the DataCallback above.
                ins.appServerSender.submit(resultCallback);
            }
        });
        mBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    final void showDatePicker() {
        // Parses the field in its display form. When parseDate gives null, for example on an empty
        // field, the picker opens at today's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String birthdayStr = mBirthday.getText().toString();
        Date birthday = AppUtils.parseDate(birthdayStr, dateFormat);
        Calendar cal = Calendar.getInstance();
        if (birthday != null) {
            cal.setTime(birthday);
        }

        DialogFragment dp = DatePickerFragment.createNew(this, cal);
        // Uses its own "datepicker" tag, so it does not dismiss or get dismissed by the
        // multi-select "dialog".
        dp.show(getFragmentManager(), "datepicker");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before the member request is sent, so initControls and setupControls always find
        // the arrays filled.
        mLikeProducts = getResources().getStringArray(R.array.like_products);
        mLikeProductIds = getResources().getStringArray(R.array.member_like_products);

        mInterests = getResources().getStringArray(R.array.member_interests);
        mInterestIds = getResources().getStringArray(R.array.member_interests_value);

        mFrequencies = getResources().getStringArray(R.array.member_frequencies);
        mFrequencyIds = getResources().getStringArray(R.array.member_frequency_values);

        mReasons = getResources().getStringArray(R.array.member_reasons);
        mReasonIds = getResources().getStringArray(R.array.member_reason_values);

        // The stored user code is sent as the card number for the member lookup.
        String userCode = UserPrefs.getUserCode();
        CrmGateway ins = CrmGateway.getInstance();
        DataCallback<Member2> callback = new DataCallback<Member2>() {
            @Override
            public void onGetData(Member2 data, Throwable error) {
                if (data != null) {
                    mMember = data;
                    // Caches the fresh member under the "Member2" key before touching any UI.
                    UserPrefs.putObject("Member2", data);

                    // The reply may arrive after the fragment has been detached, in which case the
                    // form is not filled.
                    if (getActivity() != null) {
                        setupControls();
                    }
                }
                AppUtils.handleError(error);
            }
        };
        ins.getMemberInfoByCardNo(userCode, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_member_edit, group, false);
        initControls(v);
        return v;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0-based, like Calendar.MONTH, so they pass through unchanged:
        // (1990, 4, 1) formats as "1990/05/01". The current time of day stays in cal but is
        // dropped by the format.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        mBirthday.setText(dateFormat.format(cal.getTime()));
    }
}
