/*
 * Turns connection and packet conditions into numeric error codes and decides whether failures may
 * be retried. The code-returning helpers that take a header or service id branch on isFailureCode.
 * For a service id from 26 to 36 they return a V2NIMErrorCode value, and otherwise a plain number.
 * A null header takes the plain-number path. All methods are static and keep no state.
 */
package com.netease.nimlib.v2;

import com.netease.nimlib.core.Cause;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.v2.error.ConnectFailedError;
import com.netease.nimlib.v2.error.ConnectTimeoutError;
import com.netease.nimlib.v2.error.DisconnectedError;
import com.netease.nimlib.v2.error.NetworkError;
import com.netease.nimlib.v2.error.ProtocolTimeoutError;
import com.netease.nimlib.v2.error.ServiceUnavailableError;
import com.netease.nimlib.v2.request.RequestBase;
import com.netease.nimlib.v2.request.SyncRequest;
import com.netease.nimlib.v2.retry.RetryableError;
import com.netease.nimlib.v2.server.ServerBusyError;

public class ErrorCodeConverter {

    /**
     * <pre>
     *     返回值为 true，代表可重试
     * </pre>
     *
     * @param errorCode   错误码
     * @param isConnected true: 扩展错误码，false: 底层错误码
     * @return 是否可重试
     */
    public static boolean isRetryableCode(int errorCode, boolean isConnected) {
        // With isConnected true, only the connect-failed, connect-timeout, disconnected and
        // protocol-timeout V2NIMErrorCode values are retryable.
        if (isConnected) {
            return (errorCode == V2NIMErrorCode.V2NIM_ERROR_CODE_CONNECT_FAILED.getCode()
                    || errorCode == V2NIMErrorCode.V2NIM_ERROR_CODE_CONNECT_TIMEOUT.getCode()
                    || errorCode == V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode()
                    || errorCode == V2NIMErrorCode.V2NIM_ERROR_CODE_PROTOCOL_TIMEOUT.getCode()
            );
        }
        // Otherwise only the plain codes 408 and 415 count; for example, 414 returns false.
        return errorCode == 408 || errorCode == 415;
    }

    /**
     * <pre>
     *     获取断开连接错误码
     * </pre>
     *
     * @param header 消息包的包头
     * @return 错误码
     */
    public static int getDisconnectErrorCode(PacketHeader header) {
        // A null header yields 415, the same as a service id outside 26 to 36. For example,
        // service id 30 gives the DISCONNECTED code and 21 gives 415.
        if (header == null) {
            return 415;
        }
        if (isFailureCode(header.getServiceId())) {
            return V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode();
        }
        return 415;
    }

    /**
     * <pre>
     *     获取协议超时错误码
     * </pre>
     *
     * @param serviceId 业务 service id
     * @return 错误码
     */
    public static int getProtocolTimeoutErrorCode(byte serviceId) {
        // The byte widens to int for the range check. For example, 27 gives the PROTOCOL_TIMEOUT
        // code and 4 gives 408.
        if (ErrorCodeConverter.isFailureCode(serviceId)) {
            return V2NIMErrorCode.V2NIM_ERROR_CODE_PROTOCOL_TIMEOUT.getCode();
        }
        return 408;
    }

    /**
     * <pre>
     *     判断此 error 是否是暂时性异常
     * </pre>
     *
     * @param error 错误原因
     * @return 是否为暂时性错误
     */
    public static boolean isTransientException(Cause error) {
        // Classifies by error class only; a null error fails every instanceof test and returns
        // false.
        return (error instanceof ConnectFailedError
                || error instanceof ConnectTimeoutError
                || error instanceof DisconnectedError
                || error instanceof ProtocolTimeoutError
                || error instanceof NetworkError
                || error instanceof RetryableError
                || error instanceof ServerBusyError
                || error instanceof ServiceUnavailableError);
    }

    /**
     * <pre>
     *     参数非法 error 错误码
     * </pre>
     *
     * @param isExtCode true：扩展错误码，false：底层错误码
     * @return 错误码
     */
    public static int getInvalidParameterErrorCode(boolean isExtCode) {
        // Chooses by the flag alone, with no service id check.
        return isExtCode ? V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode() : 414;
    }

    /**
     * <pre>
     *     是不是请求类型
     * </pre>
     *
     * @param request 请求类型包
     * @return 是否为请求类型包的子类
     */
    public static boolean isRequestType(RequestBase request) {
        // True for SyncRequest and its subclasses, false for other RequestBase types and for null.
        return request instanceof SyncRequest;
    }

    /**
     * <pre>
     *     判断某个 header 能否重试
     * </pre>
     *
     * @param header 消息包的包头
     * @return 是否能发起重试
     */
    public static boolean isRetryablePacket(PacketHeader header) {
        // A null header is never retryable; otherwise the service id decides, using the same 26 to
        // 36 range as the code helpers.
        if (header == null) {
            return false;
        }
        return ErrorCodeConverter.isFailureCode(header.getServiceId());
    }

    /**
     * <pre>
     *     获取非法状态错误码
     * </pre>
     *
     * @param serviceId 服务类型 id
     * @return 错误码
     */
    public static int getIllegalStateErrorCode(byte serviceId) {
        // For example, 33 returns the ILLEGAL_STATE code and 21 returns 509.
        if (isFailureCode(serviceId)) {
            return V2NIMErrorCode.V2NIM_ERROR_CODE_ILLEGAL_STATE.getCode();
        }
        return 509;
    }

    /**
     * <pre>
     *     获取服务内部错误码
     * </pre>
     *
     * @param isExtCode true：扩展错误码，false：底层错误码
     * @return 错误码
     */
    public static int getInternalErrorCode(boolean isExtCode) {
        return isExtCode ? V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL.getCode() : 1000;
    }

    /**
     * True exactly for 26 through 36 inclusive; the listed values are out of numeric order but
     * cover that range with no gaps.
     */
    public static boolean isFailureCode(int code) {
        if (code == 26
                || code == 27
                || code == 28
                || code == 30
                || code == 31
                || code == 32
                || code == 33
                || code == 29
                || code == 34
                || code == 35
                || code == 36
        ) {
            return true;
        }
        return false;
    }

    public static int getStateErrorCode(PacketHeader header) {
        if (header == null) {
            return 509;
        }
        boolean retryable = isFailureCode(header.getServiceId());
        // getIllegalStateErrorCode checks the range again, so for any non-null header this equals
        // calling it with the header's service id.
        return retryable ? getIllegalStateErrorCode(header.getServiceId()) : 509;
    }

    public static int getTimeoutErrorCodeFromPacket(PacketHeader header) {
        if (header == null) {
            return 408;
        }
        boolean retryable = isFailureCode(header.getServiceId());
        // Mirrors getStateErrorCode: a null header gives 408, otherwise the result equals
        // getProtocolTimeoutErrorCode for the header's service id.
        return retryable ? getProtocolTimeoutErrorCode(header.getServiceId()) : 408;
    }
}
