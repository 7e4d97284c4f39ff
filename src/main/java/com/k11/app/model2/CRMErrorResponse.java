/*
 * Maps an XML Error element onto a throwable exception. Its message is the Description text, and
 * the error code stays in ErrorCode.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Error")
public class CRMErrorResponse extends Exception {

    @XmlElement(name = "ErrorCode")
    public String ErrorCode;

    @XmlElement(name = "Description")
    public String Description;

    @Override
    public String getMessage() {
        return this.Description;
    }

}
