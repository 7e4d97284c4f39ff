package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class GetMemberRedeem extends CRMRequestBase {

    @XmlElement(name = "strMemberCode")
    public String strMemberCode;

    /**
     * Only strMemberCode has an XmlElement annotation; these row-range fields have none and are
     * package-private.
     */
    String strStartRow;
    String strEndRow;
}
