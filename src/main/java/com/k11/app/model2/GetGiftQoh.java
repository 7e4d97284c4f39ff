/*
 * Gift quantity request by gift code and mall; not a CRMRequestBase, so createNew leaves its
 * credentials unset.
 */
package com.k11.app.model2;

public class GetGiftQoh {
    public String strGiftCode;
    public String strMallId;
    public String strCallUserCode;
    public String strCallPassword;

}
