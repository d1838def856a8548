/*
 * Callback that receives a String-keyed map and the caller's Activity when a face check is to
 * start.
 */
package com.alnerel.hxcertcore.optionCertByApi;

import android.app.Activity;

import java.util.Map;

public interface IFaceResultObserve{
    /** 发起人脸核验 **/
    /**key 为String  **/
    public void startCheckFace(Map<String, Object> callbacObjMap, Activity userContext);
}
