// Stand-in for Baidu's face SDK capture status (com.baidu.idl.face.platform; no registry serves the SDK):
// the statuses the app tells apart.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
