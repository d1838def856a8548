/*
 * Holds the body posted by the account query: an app code plus an array of IM account IDs, both
 * set in the constructor and replaceable through setters.
 */
package com.netease.nimflutter.net;

public class AccountRequest {

  private String appCode;
  private String[] imAccIds;

  public AccountRequest(String appCode, String[] imAccIds) {
    this.appCode = appCode;
    this.imAccIds = imAccIds;
  }

  public String getAppCode() {
    return appCode;
  }

  public String[] getImAccIds() {
    return imAccIds;
  }

  public void setAppCode(String appCode) {
    this.appCode = appCode;
  }

  public void setImAccIds(String[] imAccIds) {
    this.imAccIds = imAccIds;
  }
}
