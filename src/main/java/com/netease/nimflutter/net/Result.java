/*
 * Generic response envelope with a code, message, success flag and a payload that may arrive under
 * either a data or a result field.
 */
package com.netease.nimflutter.net;

import androidx.annotation.Keep;

/**
 * Request base result
 */
@Keep
public class Result<T> {

  public String code;

  private T data;

  private T result;

  public String message;

  public boolean success;

  public T getData() {
    // Falls back to result only when data is null.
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
