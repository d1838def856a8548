/*
 * Exposes secure-core key, certificate and PIN operations to the certificate pages as named bridge
 * handlers. jsInit initializes the device singleton with one server from ConstantConfig, then
 * register wraps each operation. The page's JSON is parsed, the operation runs on the given
 * executor, its ResultCode or exception becomes rslt and errorMsg, and the reply goes back to the
 * page on the UI thread before being forwarded to HXOptionApi. openContainer does not create
 * containers; only genSignKeyPair creates a missing one. jsInit must run before the page calls any
 * handler.
 */
package com.alnerel.hxcertcore.webview;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerel.hxcertcore.bean.CertDwnResult;
import com.alnerel.hxcertcore.bean.ConfigeInfo;
import com.alnerel.hxcertcore.config.ConstantConfig;
import com.alnerel.hxcertcore.config.HXOptionApi;
import com.alnerel.hxcertcore.hxJSBridge.HXBridgeWebView;
import com.melvinix.securecore.interfaces.ILocalDevice;
import com.melvinix.securecore.interfaces.SecureCoreDevice;
import com.alnerel.hxcertcore.utils.LogUtil;
import com.alnerel.hxcertcore.utils.certHelper.CertManagerUtil;
import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.EnvelopedKeyBlob;
import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.PLong;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.ILocalContainer;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.KeyFormatUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The certificate pages' bridge to the secure core: one JS handler per secure-core operation. Each runs on the
 * executor and answers the page with {"rslt": "success"|"fail", "errorMsg": ..., results}. Certificate-management
 * actions also go to the caller as action events, data processed with a certificate as messages (HXOptionApi).
 */
public class HXSafeBridge {

    /** One secure-core operation: reads the page's data, puts its results into the reply, returns its code. */
    private interface Operation {
        /**
         * Returning null or any code other than SAR_OK means failure; register turns any thrown
         * exception into a failed reply.
         */
        ResultCode run(JSONObject data, JSONObject reply) throws Exception;
    }

    /**
     * Registers every handler whether or not Initialize succeeded; both initialization results are
     * only logged.
     */
    public static void jsInit(Activity activity, HXBridgeWebView webView, ConfigeInfo configeInfo, ThreadPoolExecutor executor) {
        ILocalDevice device = SecureCoreDevice.getInstance();
        // This one-entry list is also passed to the signing key-pair generation below.
        List<ServerInfo> servers = Collections.singletonList(new ServerInfo(ConstantConfig.coServerIp, ConstantConfig.coServerPort));
        new HttpCode().setHttp(ConstantConfig.coServerScheme);
        ResultCode initialized = device.Initialize(activity);
        // setServerAuthInfo is called inside this log line, with empty strings and the server
        // list, so moving or removing the log would also drop that call.
        LogUtil.log(Log.DEBUG, "secure core: " + initialized + " " + device.setServerAuthInfo("", "", servers));

        // 创建应用，设置用户PIN与管理员PIN
        register(activity, webView, executor, "createApplication", true, (data, reply) -> {
            // The returned value is not checked: the reply is success unless the call throws, and
            // then the exception's code decides.
            device.SKF_CreateApplication(data.getString("appName"), data.getString("userPin"), data.getString("adminPin"));
            return ResultCode.SAR_OK;
        });
        // 生成签名密钥对（协同签名）
        register(activity, webView, executor, "genSignKeyPair", true, (data, reply) -> {
            ILocalApplication application = device.SKF_OpenApplication(data.getString("appName"));
            ILocalContainer container;
            // Opening throws SecureCoreException when the container does not exist yet, so the
            // first call creates it and later calls reuse it.
            try {
                container = application.SKF_OpenContainer(data.getString("conName"));
            } catch (SecureCoreException e) {
                container = application.SKF_CreateContainer(data.getString("conName"));
            }
            ECCPublicKeyBlob pubKey = new ECCPublicKeyBlob();
            ResultCode code = container.SKF_GenECCKeyPair(data.getString("pin"), Algorithm.SGD_SM2_1,
                    data.getString("identifyType"), data.getString("identifyValue"), servers, pubKey);
            // pubKey is added only on success; a failed code leaves it out of the reply.
            if (code == ResultCode.SAR_OK) {
                reply.put("pubKey", pubKey.toString());
            }
            return code;
        });
        // 生成加密密钥对
        register(activity, webView, executor, "genEncKeyPair", true, (data, reply) ->
                openContainer(device, data).SKF_GenEncECCKeyPair(data.getString("pin")));
        // 导入加密密钥对（证书下载结果中的数字信封）
        register(activity, webView, executor, "importECCKeyPair", true, (data, reply) -> {
            // A missing certDwnResult yields null, and the dereference on the next line throws,
            // which register reports as fail with the exception text.
            CertDwnResult certDwnResult = data.getObject("certDwnResult", CertDwnResult.class);
            EnvelopedKeyBlob envelopedKeyBlob = new KeyFormatUtils().parseEncObject(
                    certDwnResult.getEncryptedPrivateKey(), new EnvelopedKeyBlob());
            return openContainer(device, data).SKF_ImportECCKeyPair(data.getString("pin"), envelopedKeyBlob);
        });
        // 导入签名证书与加密证书
        register(activity, webView, executor, "importCertificate", true, (data, reply) -> {
            CertDwnResult certDwnResult = data.getObject("certDwnResult", CertDwnResult.class);
            ILocalContainer container = openContainer(device, data);
            // The sign certificate (true) is imported first. The encryption certificate follows
            // only if that worked and encCert is non-empty, so a sign-only result still succeeds.
            ResultCode code = container.SKF_ImportCertificate(true, Base64.decode(certDwnResult.getCertContent(), Base64.DEFAULT));
            if (code == ResultCode.SAR_OK && certDwnResult.getEncCert() != null && certDwnResult.getEncCert().length() > 0) {
                code = container.SKF_ImportCertificate(false, Base64.decode(certDwnResult.getEncCert(), Base64.DEFAULT));
            }
            // certInfo is added only when every attempted import returned SAR_OK.
            if (code == ResultCode.SAR_OK) {
                reply.put("certInfo", CertManagerUtil.toCertInfo(certDwnResult));
            }
            return code;
        });
        // 签名
        register(activity, webView, executor, "signData", false, (data, reply) -> {
            ECCSignatureBlob signature = new ECCSignatureBlob();
            // Signs the UTF-8 bytes of the page's text; a missing data field throws and fails the
            // call.
            ResultCode code = openContainer(device, data).SKF_ECCHashAndSignData(data.getString("pin"),
                    data.getString("data").getBytes(StandardCharsets.UTF_8), signature);
            if (code == ResultCode.SAR_OK) {
                reply.put("signature", HextoString.bytes2string(signature.getSigndata().getValue()));
            }
            return code;
        });
        // 验签
        register(activity, webView, executor, "verifySignData", false, (data, reply) -> {
            ECCPublicKeyBlob pubKey = new ECCPublicKeyBlob();
            // No container or PIN is needed here: the public key and the signature come entirely
            // from the page's strings.
            pubKey.readFromByteArray(HextoString.string2bytes(data.getString("pubKey")));
            ECCSignatureBlob signature = new ECCSignatureBlob();
            signature.setSignature(data.getString("signature"));
            return device.SKF_ECCHashAndVerify(pubKey, data.getString("data").getBytes(StandardCharsets.UTF_8), signature);
        });
        // 解密
        register(activity, webView, executor, "decryptData", false, (data, reply) -> {
            ECCCipherBlob cipherBlob = new ECCCipherBlob();
            cipherBlob.setByteArray(Base64.decode(data.getString("cipherText"), Base64.DEFAULT));
            byte[] plain = openContainer(device, data).SKF_ECCDecrypt(data.getString("pin"), cipherBlob);
            // NO_WRAP keeps the Base64 on one line. SAR_OK is reported whenever decryption returns
            // without throwing.
            reply.put("plainText", Base64.encodeToString(plain, Base64.NO_WRAP));
            return ResultCode.SAR_OK;
        });
        // 校验PIN
        register(activity, webView, executor, "verifyPIN", false, (data, reply) -> {
            // retryCount goes into the reply even on failure, so the page can show the remaining
            // attempts after a wrong PIN.
            PLong retryCount = new PLong();
            ResultCode code = device.SKF_OpenApplication(data.getString("appName"))
                    .SKF_VerifyPIN(pinType(data), data.getString("pin"), retryCount);
            reply.put("retryCount", retryCount.getRetryTime());
            return code;
        });
        // 修改PIN
        register(activity, webView, executor, "changePIN", true, (data, reply) -> {
            PLong retryCount = new PLong();
            ResultCode code = device.SKF_OpenApplication(data.getString("appName"))
                    .SKF_ChangePIN(pinType(data), data.getString("oldPin"), data.getString("newPin"), retryCount);
            reply.put("retryCount", retryCount.getRetryTime());
            return code;
        });
        // 解锁PIN
        register(activity, webView, executor, "unblockPIN", true, (data, reply) -> {
            PLong retryCount = new PLong();
            // Uses the admin PIN to set a new user PIN; no pinType is read here.
            ResultCode code = device.SKF_OpenApplication(data.getString("appName"))
                    .SKF_UnblockPIN(data.getString("adminPin"), data.getString("newUserPin"), retryCount);
            reply.put("retryCount", retryCount.getRetryTime());
            return code;
        });
        // 删除容器
        register(activity, webView, executor, "deleteContainer", true, (data, reply) ->
                device.SKF_OpenApplication(data.getString("appName")).SKF_DeleteContainer(data.getString("conName")));
        // 删除应用
        register(activity, webView, executor, "deleteApplication", true, (data, reply) ->
                device.SKF_DeleteApplication(data.getString("appName"), data.getString("adminPin")));
    }

    /** PIN type of the secure core: 0 the admin PIN, otherwise the user PIN (the default). */
    private static long pinType(JSONObject data) {
        // Example: {"pinType":0} gives 0, and no pinType key gives 1.
        return data.containsKey("pinType") ? data.getLongValue("pinType") : 1;
    }

    /** The container named by the page's certificate result, or else by "conName", in the application "appName". */
    private static ILocalContainer openContainer(ILocalDevice device, JSONObject data) throws SecureCoreException {
        String conName = data.getString("conName");
        // A top-level conName wins; for example, {appName:a, certDwnResult:{conName:c}} opens c.
        // With neither, null is passed to SKF_OpenContainer.
        if (conName == null && data.getJSONObject("certDwnResult") != null) {
            conName = data.getJSONObject("certDwnResult").getString("conName");
        }
        return device.SKF_OpenApplication(data.getString("appName")).SKF_OpenContainer(conName);
    }

    private static void register(Activity activity, HXBridgeWebView webView, ThreadPoolExecutor executor, String name,
                                 boolean actionEvent, Operation operation) {
        // The bridge calls this on the main thread, and the operation is handed to the executor
        // rather than run there.
        webView.registerHandler(name, (data, function) -> {
            LogUtil.log(Log.DEBUG, name + ":" + data);
            executor.execute(() -> {
                // Each call gets a fresh reply, so concurrent calls on the executor share no reply
                // state.
                JSONObject reply = new JSONObject();
                ResultCode code;
                String errorMsg;
                try {
                    code = operation.run(JSON.parseObject(data), reply);
                    // A null return has no message and counts as fail.
                    errorMsg = code == null ? null : code.toString();
                } catch (SecureCoreException e) {
                    // The exception's numeric error is mapped back to a ResultCode. An unknown
                    // value leaves code null, and the exception text is used instead.
                    code = resultCode(e.getError());
                    errorMsg = code == null ? e.toString() : code.toString();
                } catch (Exception e) {
                    code = null;
                    errorMsg = e.toString();
                }
                // Only SAR_OK counts as success; every other code, and null, becomes fail.
                reply.put("rslt", code == ResultCode.SAR_OK ? "success" : "fail");
                reply.put("errorMsg", errorMsg);
                activity.runOnUiThread(() -> {
                    // The reply is serialized before action is added, so the page's answer lacks
                    // action while the event sent to HXOptionApi carries it.
                    function.onCallBack(reply.toJSONString());
                    reply.put("action", name);
                    if (actionEvent) {
                        HXOptionApi.sendActionEvent(reply);
                    } else {
                        HXOptionApi.sendCertMessage(reply);
                    }
                });
            });
        });
    }

    /**
     * Searches all ResultCode values in order and returns null when none has this value.
     */
    private static ResultCode resultCode(int value) {
        for (ResultCode code : ResultCode.values()) {
            if (code.value() == value) {
                return code;
            }
        }
        return null;
    }
}
