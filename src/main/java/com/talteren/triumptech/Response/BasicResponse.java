package com.talteren.triumptech.Response;

/**
 * The server's plain answer: a status, a message and, for some calls, a message code.
 */
public class BasicResponse {
    private boolean status;
    private String msg;
    private int messageCode;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getMessageCode() {
        return messageCode;
    }
}
