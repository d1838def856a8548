/*
 * Callback given an operation result as a String-keyed map; extending Serializable lets
 * implementations be serialized.
 */
package com.alnerel.hxcertcore.optionCertByApi;

import java.io.Serializable;
import java.util.Map;

public interface IEventOperateObserve extends Serializable {
    /** 用户执行的操作结果 **/
    /**key 返回为String  **/
    void operateResult(Map<String, Object> callbacObjMap);
}
