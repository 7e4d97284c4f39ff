/*
 * Maps one SalesRecord element of an upload list and derives a display image URL and a date part
 * from it. getPictureUrl joins the receipt image base URL from AppConfig with the stored file
 * path.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;
import com.k11.app.utility.AppConfig;

@XmlElement(name = "SalesRecord")
public class ReceiptUploadRecord {

    @XmlElement(name = "UPLOAD_NO")
    public String mUploadNo;

    @XmlElement(name = "UPLOAD_TIME")
    public String mUploadTime;

    @XmlElement(name = "FILEPATH")
    public String mFilePath;

    @XmlElement(name = "REQUEST_NO")
    public String mRequestNo;

    @XmlElement(name = "STATUS")
    public String mStatus;

    @XmlElement(name = "RESPONSE_MSG")
    public String mResponseMsg;

    public String getPictureUrl() {
        // A leading ".." is cut off and the result is written back into mFilePath, so later calls
        // see the trimmed path; for "../a/b.jpg" the URL is the base URL followed by "/a/b.jpg".
        if (mFilePath != null && mFilePath.startsWith("..")) {
            mFilePath = mFilePath.substring(2);
        }

        return String.format("%s%s", AppConfig.getDefault().getCrmReceiptImgBaseUrl(), mFilePath);
    }

    public String getUploadDateString() {
        // Keeps the text before the first space, so "X Y Z" gives "X"; a value without a space, or
        // null, is returned as is.
        if (mUploadTime != null && mUploadTime.indexOf(" ") != -1)
            return mUploadTime.substring(0, mUploadTime.indexOf(" "));

        return mUploadTime;
    }
}
