/*
 * Package-private telephone number and call credentials for a member lookup.
 */
package com.k11.app.model2;

    public class GetMemberInfo {

        String strTelephone;
        String strCallUserCode;
        String strCallPassword;
}
