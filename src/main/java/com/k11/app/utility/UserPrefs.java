/*
 * Keeps user and mall state in one private SharedPreferences file, opened through the application
 * instance on each call, plus a process-local map of extra objects. A stored user code marks a
 * logged-in user, and getters built on getString2 return null for missing keys. Writes use
 * apply(), so readers see the new value at once while the disk write happens in the background.
 * Values in extras live only in memory and are lost when the process restarts.
 */
package com.k11.app.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.k11.app.ProspectApplication;

import java.util.HashMap;
import java.util.Map;

public final class UserPrefs {
    private static SharedPreferences prefs() {
        return ProspectApplication.getInstance().getSharedPreferences("user_preference", Context.MODE_PRIVATE);
    }


    public static final boolean getBoolean2(String _key, boolean _defaultValue) {
        return prefs().getBoolean(_key, _defaultValue);
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public static final long getLong2(String _key) {
        return prefs().getLong(_key, 0);
    }

    /**
     * 用户登录的 Code。
     * 当{@code null} 说明用户尚未登录。
     */
    public static final String getUserCode() {
        return getString2("user_code");
    }

    public static final String getMallId() {
        return getString2("mall_id");
    }

    public static final String getMallCrmId() {
        return getString2("mall_crm_id");
    }

    public static final void setMallCrmId(String mallCrmId) {
        putString2("mall_crm_id", mallCrmId);
    }

    public static final String getEndUserId() {
        return getString2("end_user_id");
    }

    public static final void setEndUserId(String id) {
        putString2("end_user_id", id);
    }

    /**
     * 上一次保存的用户 Code。
     */
    public static final String getUserCodePrev() {
        return getString2("user_code_prev");
    }



    public static final String getStringFallback(String _key, String _defaultValue) {
        String _value = getString2(_key);
        if (_value == null) {
            _value = _defaultValue;
        }
        return _value;
    }

    public static final String getStringOrElse(String _key, String _newValue) {
        return prefs().getString(_key, _newValue);
    }


    /**
     * 用户的电话号码。
     */
    public static final String getUserPhone() {
        return getString2("USER_PHONE");
    }


    /**
     * 用户的会员等级。
     */
    public static final String getUserGrade() {
        return getString2("USER_GRADE");
    }


    /**
     * Returns null for a missing key; if the key holds a value of another type, getString throws
     * ClassCastException.
     */
    public static final String getString2(String _key) {
        return prefs().getString(_key, null);
    }

    public static final String getStringOrDefault(String _key, String _newValue) {
        return prefs().getString(_key, _newValue);
    }

    public static final void putLong2(String _key, long _value) {
        prefs().edit().putLong(_key, _value).apply();
    }
    /**
     * Storing null removes the key, as SharedPreferences.Editor defines, so setUserCode(null)
     * makes getUserCode return null again, which is the logged-out state.
     */
    public static final void putString2(String _key, String _value) {
        prefs().edit().putString(_key, _value).apply();
    }

    public static final void putBoolean2(String _key, boolean _value) {
        prefs().edit().putBoolean(_key, _value).apply();
    }


//存放设置

    public static final void setUserCode(String _value) {
        putString2("user_code", _value);
    }

    public static final void setMallId (String _value) {
        putString2("mall_id", _value);
    }

    /**
     * Longitude and latitude are stored as strings, not as numbers.
     */
    public static final void setMallCrmLong(String _value) {
        putString2("mall_crm_long", _value);
    }

    public static final void setMallCrmLati(String _value) {
        putString2("mall_crm_lati", _value);
    }

    public static final void setWifiExplain(String _value) {
        putString2("wifi_explain", _value);
    }
    /**
     * Uses a separate key from user_code, so clearing the current code leaves this one in place.
     */
    public static final void setUserCodePrev(String _value) {
        putString2("user_code_prev", _value);
    }

    public static final void setUserPhone(String _value) {
        putString2("USER_PHONE", _value);
    }

    public static final void setUserGrade(String _value) {
        putString2("USER_GRADE", _value);
    }
    
    /**
     * A plain, unsynchronized HashMap shared by the whole process and never written to the
     * preferences file.
     */
    private static Map<String, Object> extras = new HashMap<String, Object>();
    public static final void putObject(String id, Object _value) {
    	extras.put(id, _value);
    }
    
    /**获取扩展内容*/
    public static Object getExtra(String id) {
    	return extras.get(id);
    }

}
