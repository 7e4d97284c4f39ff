package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Success")
public class CRMSuccessResponse {

    /**
     * Defaults apply when the reply leaves these elements out.
     */
    @XmlElement(name = "ReturnCode")
    public int ReturnCode = 0;

    @XmlElement(name = "Description")
    public String Description = "";

    @XmlElement(name = "VipCode")
    public String VipCode;
}
