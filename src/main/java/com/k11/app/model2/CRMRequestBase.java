/*
 * createNew builds a request object through AppUtils.createInstance and then calls decor. decor
 * overwrites the two credential fields with the current default AppConfig values.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;

/**
 * Base of CRM request models, carrying the call credentials
 */
public class CRMRequestBase {
    @XmlElement(name = "strCallPassword")
    public String strCallPassword;
    @XmlElement(name = "strCallUserCode")
    public String strCallUserCode;

    /**
     * Only instances of CRMRequestBase get credentials; any other class is returned as built, with
     * no credentials filled in.
     */
    public static <T> T createNew(Class<? extends T> clazz) {
        T o = AppUtils.createInstance(clazz);
        if (o instanceof CRMRequestBase) {
            decor((CRMRequestBase) o);
        }
        return o;
    }

    public static void decor(CRMRequestBase o) {
        AppConfig appConfig = AppConfig.getDefault();
        o.strCallUserCode = appConfig.getCrmAppCode();
        o.strCallPassword = appConfig.getCrmAppPwd();
    }
}
