/*
 * Checked exception carrying an integer error code and optional text; toString joins them
 * directly, so code 5 with text "x" gives "5x".
 */
package com.melvinix.securecore.exception;

public class SecureCoreException extends Exception {

    private int mError = 0;
    private String message = "";

    public SecureCoreException(int errorCode) {
        mError = errorCode;
    }

    public SecureCoreException(int errorCode, String message) {
        mError = errorCode;
        this.message = message;
    }

    /**
     * 错误码
     */
    public int getError() {
        return mError;
    }

    @Override
    public String toString() {
        return Integer.toString(mError) + message;
    }
}
