/*
 * Groups the fields of a VIP sale as package-private strings, with no XmlElement tags, constructor
 * or methods.
 */
package com.k11.app.model2;

public class PostVipSales {
    String strCallUserCode;
    String strCallPassword;
    String strSystemSeq;
    String strSerialid;
    String strRefNo;
    String strTerminalNo;
    String strTXDate;
    String strTXTime;
    String strTermSeq;
    String strSalesAmount;
    String strVIPCardNo;
}
