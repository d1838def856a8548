// Stand-in for Baidu's face SDK initialisation callback (com.baidu.idl.face.platform; no registry serves the SDK).
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
