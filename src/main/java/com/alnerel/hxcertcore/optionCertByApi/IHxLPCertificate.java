package com.alnerel.hxcertcore.optionCertByApi;

public interface IHxLPCertificate {
    /**
     * 证书管理
     *
     * @param requestData 请求数据
     */
    void certManage(String requestData);

    /**
     * 设置数据回调
     *
     * @param observe 回调
     */
    void certOperateObserve(ICertOperateObserve observe);

    /**
     * 使用证书处理数据
     *
     * @param requestData 请求数据
     */
    void processDataWithCert(String requestData);
}
