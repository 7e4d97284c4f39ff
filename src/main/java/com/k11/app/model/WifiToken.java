/*
 * Holds a Wi-Fi token reply: token, generation time, validity, code and error text.
 */
package com.k11.app.model;

@RES("imwifitoken")
public class WifiToken {
    public String token;
    public String generatedAt;
    public String validtime;
    public String code;
    public String err;
}
