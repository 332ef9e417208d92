// Stand-in for the chat SDK's (com.easemob) EaseMobException: a checked exception with an error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private int errorCode = -1;

    public EaseMobException() {
    }

    public EaseMobException(String message) {
        super(message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
