/*
 * Holds a country calling code and a local number and formats them for dialing, dropping "+" from
 * the code and leaving out code 86.
 */
package com.k11.app.model;

import android.text.TextUtils;

public class DialingNumber {
    private CharSequence countryCallingCode;
    private CharSequence phoneNum;

    public DialingNumber(CharSequence countryCallingCode, CharSequence phoneNum) {
        this.countryCallingCode = countryCallingCode;
        this.phoneNum = phoneNum;
    }

    public CharSequence getCountryCallingCode() {
        // Strips every "+" and stores the result back into the field, so "+852" becomes "852" for
        // this and all later calls.
        if (countryCallingCode.toString().contains("+")) {
            countryCallingCode = countryCallingCode.toString().replace("+", "");
        }
        return countryCallingCode;
    }

    public void setCountryCallingCode(CharSequence countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public CharSequence getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(CharSequence phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        CharSequence code = getCountryCallingCode();

        // An empty code or 86 yields the bare number; otherwise "00" is prefixed, so code "+852"
        // with number "12345" gives "00852-12345".
        if (TextUtils.isEmpty(code) || "86".equals(code)) {
            return phoneNum.toString();
        } else {
            return String.format("00%s-%s", code, phoneNum);
        }
    }
}
