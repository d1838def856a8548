/*
 * Mutable holder for one int retry count that starts at zero.
 */
package com.melvinix.securecore.bean;

public class PLong {
     private int RetryTime;

    public PLong()
    {
        RetryTime = 0;
    }

    public int getRetryTime() {
        return RetryTime;
    }

    public void setRetryTime(int retryTime) {
        RetryTime = retryTime;
    }
}
