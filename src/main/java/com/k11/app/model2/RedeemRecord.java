/*
 * Maps one redeemed gift certificate record and reports whether it has been used.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;
import com.k11.app.utility.AppUtils;

@XmlElement(name = "SalesRecord")
public class RedeemRecord {

    @XmlElement(name = "GIFTCERTNO")
    public String GiftCertNo;

    @XmlElement(name = "GIFTNAME")
    public String GiftName;

    @XmlElement(name = "TXDATE")
    public String TxDate;

    @XmlElement(name = "ISUSE")
    public String IsUsed;

    private final String TAG_USED = "1";

    public boolean isUsed() {
        // Returns true only when IsUsed is exactly "1". The emptiness check runs first, so equals
        // is only reached for a value that AppUtils.isEmpty does not treat as empty.
        return !AppUtils.isEmpty(IsUsed) && IsUsed.equals(TAG_USED);
    }
}
