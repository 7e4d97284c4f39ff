package com.k11.app.model;

/**
 * Body of the mall server's session login, posted as JSON to its "login" resource; the reply
 * sets the session cookie.
 */
@RES("login")
public class Login {
    public String username;
    public String password;

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
