/*
 * A package-private pair of call user code and password, with no XML annotations.
 */
package com.k11.app.model2;

  public class CheckCallUser{
		String strCallUserCode,strCallPassword;
}
