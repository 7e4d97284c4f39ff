/*
 * Requests a member's receipt upload list on top of the CRMRequestBase fields. The row bounds are
 * strings and default to rows 1 through 100.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "GetAppSalesmemoUploadList")
public class ReceiptUploadListRequest extends CRMRequestBase {
    @XmlElement(name = "strMemberCode")
    public String strMemberCode;

    @XmlElement(name = "strStartRow")
    public String strStartRow = "1";

    @XmlElement(name = "strEndRow")
    public String strEndRow = "100";
}
