/*
 * Callback that receives picked data as an array of field names and an array of field values.
 */
package com.k11.app.ui.member;

public interface OnDataPickListener {
    void onDataPick(String[] fieldNames, String[] fieldValues);
}
