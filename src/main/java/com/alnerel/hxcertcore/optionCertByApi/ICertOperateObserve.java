/*
 * Callback that receives an operation result as a String-keyed map; extending Serializable lets
 * implementations be serialized.
 */
package com.alnerel.hxcertcore.optionCertByApi;

import java.io.Serializable;
import java.util.Map;

public interface ICertOperateObserve extends Serializable {
    /** 用户执行的操作结果 **/
    /**key 返回为String  **/
    public void operateResult(Map<String, Object> callbacObjMap);
}
