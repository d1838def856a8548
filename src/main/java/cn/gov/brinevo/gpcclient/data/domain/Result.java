/*
 * Generic response envelope holding a code, a message and a success flag, plus one payload that
 * may arrive under either of two fields.
 */
package cn.gov.brinevo.gpcclient.data.domain;

import androidx.annotation.Keep;

@Keep
public class Result<T> {
    private T data;

    private T result;


    public String code;

    public String message;

    public boolean success;

    public T getData() {
        // Falls back to result when data is null, so a payload under either name is returned.
        return data == null ? result : data;
    }


    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                '}';
    }
}
