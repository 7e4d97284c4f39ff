/*
 * Plain holder for a status-check reply: success flag, message, error code, status and response
 * text.
 */
package com.k11.app.model;

/**
 * 网络查询的结果
 *
 */
public class ReceiptMemoCheckResult {
    public boolean success;
    public String msg;
    public String errorcode;
    public String status;
    public String responseMsg;
}
