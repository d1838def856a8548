// Stand-in for Baidu's face SDK liveness actions (com.baidu.idl.face.platform; no registry serves the SDK).
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadRight, HeadLeft, HeadUp, HeadDown, HeadLeftOrRight
}
