/*
 * Strategy for running a request. BaseRequest.execute passes itself here.
 */
package com.caldenex.network;

public interface RequestDispatcher {

    void dispatch(Request request);
}
