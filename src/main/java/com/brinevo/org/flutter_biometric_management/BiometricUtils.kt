/*
 * Connects a Flutter method channel to Android biometric authentication, so that a token is
 * encrypted under a keystore key and can later be decrypted only after the user authenticates.
 * Each method that uses the keystore first checks BiometricManager.canAuthenticate() and replies
 * with an error map unless it returns BIOMETRIC_SUCCESS. writeBiometric and readBiometric prepare
 * a cipher, show a prompt through BiometricPromptUtils with that cipher in a CryptoObject, and do
 * the crypto work in the success callback. Every reply this code sends goes through
 * result.success, with a map whose "state" is success, failed or error. writeBiometric returns an
 * encrypted string and a generated secretKeyName, which are the same two values that readBiometric
 * and decryptToken take as parameters.
 */
package com.brinevo.org.flutter_biometric_management

import android.content.Context
import android.os.Build.VERSION_CODES.M
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.example.biometricloginsample.BiometricPromptUtils
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import unnamed.CryptographyManagerFactory
import unnamed.ResponseBuilder
import unnamed.TextWrapper

/**
 * check user select the device permission or not
 * 1 no biometric hardware
 * 2 no biometric enrolled
 * 3 hardware currently unavailable
 */
@RequiresApi(M)
class BiometricUtils {

    /**
     * check the biometric permission is or not
     */
    fun checkBiometricSupport(context: Context): Int {
        val biometricManager = BiometricManager.from(context)
        // Turns the canAuthenticate status into a plain Int for the channel: 0 when authentication
        // can go ahead, the codes listed above for the three known errors, and -1 for any other
        // status.
        return when (biometricManager.canAuthenticate()) {
            BIOMETRIC_SUCCESS -> 0  //use Authentication success
            BIOMETRIC_ERROR_NONE_ENROLLED -> 2  //not have permission to finger print
            BIOMETRIC_ERROR_NO_HARDWARE -> 1  //can not attempt to authenticate
            BIOMETRIC_ERROR_HW_UNAVAILABLE -> 3
            else -> -1
        }
    }

    /**
     *      检测密钥是否已永久失效，result为true表示已失效
     */
    @RequiresApi(M)
    fun decryptToken(
        result: MethodChannel.Result,
        secretKeyName: String,
        encryptToken: String,
        context: Context
    ) {
        val biometricManager = BiometricManager.from(context)
        val cryptographyManager = CryptographyManagerFactory.create()
        // Without usable biometrics the key check is skipped, and the reply carries state error
        // instead of a result flag.
        if (biometricManager.canAuthenticate() != BIOMETRIC_SUCCESS) {
            result.success(hashMapOf<String, Any>("errorMsg" to "biometric not available", "state" to "error"))
            return
        }

        try {
            // Only the initialisation matters here. The returned cipher is discarded, and the call
            // serves as a probe of whether the key named secretKeyName still accepts the value
            // that normal() yields from the parsed encryptToken.
            cryptographyManager.getInitializedCipherForDecryption(
                secretKeyName, ResponseBuilder().convertFromString(
                    encryptToken,
                    TextWrapper::class.java
                ).normal()
            )
            // Reaching this line means the cipher initialised, so result is false and the key
            // still works.
            val resultObject = hashMapOf<String, Any>()
            resultObject["result"] = false
            resultObject["state"] = "success"
            //执行回调
            result.success(resultObject)
        } catch (exception: KeyPermanentlyInvalidatedException) {
            // The keystore reports the key as permanently invalidated, so result is true while
            // state stays success.
            val resultObject = hashMapOf<String, Any>()
            resultObject["result"] = true
            resultObject["state"] = "success"
            //执行回调
            result.success(resultObject)
        } catch (exception: Exception) {
            // Any other exception is reported as state error with the exception text, and no
            // result flag is sent.
            val resultObject = hashMapOf<String, Any>()
            resultObject["errorMsg"] = exception.toString()
            resultObject["state"] = "error"
            //执行回调
            result.success(resultObject)
        }
    }

    /**
     * Shared by readBiometric and writeBiometric and reassigned on every call. The failure
     * callbacks read it to cancel the prompt, so it must be set before authenticate runs.
     */
    lateinit var biometricPrompt: BiometricPrompt

    /**
     * 进行生物识别认证之后对加密数据进行解密处理
     */
    fun readBiometric(
        result: MethodChannel.Result, secretKeyName: String, encryptToken: String,
        context: Context, activity: FragmentActivity
    ) {
        // The outer try catches exceptions thrown before the inner try is entered, mainly from
        // parsing encryptToken and building the decryption cipher below.
        try {
            //只保留一个结果回调，防止重复返回flutter相应的事件
            val resultList = mutableListOf(result)
            val biometricManager = BiometricManager.from(context)
            val cryptographyManager = CryptographyManagerFactory.create()
            if (biometricManager.canAuthenticate() != BIOMETRIC_SUCCESS) {
                result.success(hashMapOf<String, Any>("errCode" to 2, "errString" to "biometric not available", "state" to "error"))
                return
            }

            // The parsed TextWrapper supplies both the normal() value used to initialise the
            // cipher and the getEncryptedBlob() value decrypted in the success callback, so both
            // come from the same parsed object.
            val textWrapper = ResponseBuilder().convertFromString(
                encryptToken,
                TextWrapper::class.java
            )
            // This cipher goes to the prompt inside a CryptoObject; decryption later uses the
            // cipher the prompt hands back, not this reference.
            val cipher = cryptographyManager
                .getInitializedCipherForDecryption(secretKeyName, textWrapper.normal())
            try {
                // Counts failed recognitions for this one prompt; it starts at 1 and is captured
                // by the failure callback below.
                var count = 1
                biometricPrompt = BiometricPromptUtils.createBiometricPrompt(activity,
                    {
                        // If the result carries no CryptoObject or cipher, the callback returns
                        // without replying to Flutter.
                        val authCipher = it.cryptoObject?.cipher ?: return@createBiometricPrompt
                        val plainText = cryptographyManager.getDecryptedData(
                            textWrapper.getEncryptedBlob(),
                            authCipher
                        )
                        val resultObject = hashMapOf<String, Any>()
                        resultObject["state"] = "success"
                        resultObject["plainText"] = plainText
                        // The list holds the channel result until the first reply. Clearing it
                        // makes every later success, failure or error callback for this prompt a
                        // no-op, so Flutter gets at most one answer.
                        if (resultList.isNotEmpty()) {
                            resultList.first().success(resultObject)
                            resultList.clear()
                        }
                    },
                    {
                        // Trace: failures one to four raise count from 1 to 5, and the fifth
                        // failure sees count 5, cancels the prompt and replies state failed.
                        // Earlier failures send nothing.
                        if (count >= 5) {
                            biometricPrompt.cancelAuthentication()
                            val resultObject = hashMapOf<String, Any>()
                            resultObject["state"] = "failed"
                            resultObject["errString"] = "验证失败"
                            if (resultList.isNotEmpty()) {
                                resultList.first().success(resultObject)
                                resultList.clear()
                            }
                        } else {
                            count++
                        }
                    },
                    { i: Int, s: CharSequence ->
                        val resultObject = hashMapOf<String, Any>()
                        // Errors from the prompt, such as the user cancelling or a lockout, pass
                        // through with the library's own error code and message.
                        resultObject["errCode"] = i
                        resultObject["errString"] = s
                        resultObject["state"] = "error"
                        if (resultList.isNotEmpty()) {
                            resultList.first().success(resultObject)
                            resultList.clear()
                        }
                    }
                )
                // Starts the prompt. The callbacks above run later, after this method has
                // returned, so the catch blocks below only see exceptions thrown while creating or
                // starting the prompt.
                biometricPrompt.authenticate(
                    BiometricPromptUtils.promptInfo(activity),
                    BiometricPrompt.CryptoObject(cipher)
                )
            } catch (keyPermanentlyInvalidatedException: KeyPermanentlyInvalidatedException) {
                // Reached only if creating or starting the prompt throws this. Invalidation while
                // building the cipher above is caught by the outer catch instead, with the
                // exception text as errString.
                val resultObject = hashMapOf<String, Any>()
                resultObject["errCode"] = 2
                resultObject["errString"] = "KeyPermanentlyInvalidatedException"
                resultObject["state"] = "error"
                result.success(resultObject)
            } catch (e: Exception) {
                val resultObject = hashMapOf<String, Any>()
                resultObject["errCode"] = 2
                resultObject["errString"] = e.toString()
                resultObject["state"] = "error"
                result.success(resultObject)
            }
        } catch (e: Exception) {
            // Catches parsing and cipher set-up failures from before the prompt, key invalidation
            // included, and replies with errCode 2 and the exception text.
            val resultObject = hashMapOf<String, Any>()
            resultObject["errCode"] = 2
            resultObject["errString"] = e.toString()
            resultObject["state"] = "error"
            result.success(resultObject)
        }
    }

    /**
     * 调用生物识别接口，然后使用随机生成的secretKeyName对应的密钥对token进行加密处理
     */
    @RequiresApi(M)
    fun writeBiometric(
        result: MethodChannel.Result, token: String, context: Context,
        activity: FragmentActivity
    ) {
        try {
            //只保留一个结果回调，防止重复返回flutter相应的事件
            val resultList = mutableListOf(result)
            val biometricManager = BiometricManager.from(context)
            val cryptographyManager = CryptographyManagerFactory.create()
            if (biometricManager.canAuthenticate() != BIOMETRIC_SUCCESS) {
                result.success(hashMapOf<String, Any>("errCode" to 2, "errString" to "biometric not available", "state" to "error"))
                return
            }

            try {
                // A fresh random name on each call means every write uses a key name not used
                // before. The name is returned to Flutter so a later read or decryptToken call can
                // refer to it.
                val secretKeyName = UUID.randomUUID().toString()
                // 获取用于加密数据的Cipher
                val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
                // Same five-failure rule as in readBiometric: the fifth failed recognition cancels
                // the prompt and replies state failed.
                var count = 1
                biometricPrompt = BiometricPromptUtils.createBiometricPrompt(activity,
                    { authResult ->
                        val authCipher = authResult.cryptoObject?.cipher ?: return@createBiometricPrompt
                        // The token is encrypted only here, after successful authentication, using
                        // the cipher the prompt returned.
                        val encryptedWeak = cryptographyManager.encryptData(
                            token,
                            authCipher
                        )
                        val resultObject = hashMapOf<String, Any>()
                        // ResponseBuilder().normal turns the encrypted result into a string, and
                        // it is sent together with the generated key name, since a later
                        // decryption needs both.
                        resultObject["encryptStr"] = ResponseBuilder().normal(encryptedWeak)
                        resultObject["secretKeyName"] = secretKeyName
                        resultObject["state"] = "success"
                        if (resultList.isNotEmpty()) {
                            resultList.first().success(resultObject)
                            resultList.clear()
                        }
                    },
                    {
                        if (count >= 5) {
                            biometricPrompt.cancelAuthentication()
                            val resultObject = hashMapOf<String, Any>()
                            resultObject["state"] = "failed"
                            resultObject["errString"] = "验证失败，请重新验证"
                            if (resultList.isNotEmpty()) {
                                resultList.first().success(resultObject)
                                resultList.clear()
                            }
                        } else {
                            count++
                        }
                    },
                    { i: Int, s: CharSequence ->
                        val resultObject = hashMapOf<String, Any>()
                        resultObject["errCode"] = i
                        resultObject["errString"] = s
                        resultObject["state"] = "error"
                        if (resultList.isNotEmpty()) {
                            resultList.first().success(resultObject)
                            resultList.clear()
                        }
                    }
                )
                biometricPrompt.authenticate(
                    BiometricPromptUtils.promptInfo(activity),
                    BiometricPrompt.CryptoObject(cipher)
                )
            } catch (keyPermanentlyInvalidatedException: KeyPermanentlyInvalidatedException) {
                val resultObject = hashMapOf<String, Any>()
                // Unlike readBiometric, key invalidation while preparing the cipher lands here
                // because the cipher is built inside the inner try, and it is reported with
                // errCode 1.
                resultObject["errCode"] = 1
                resultObject["errString"] = "KeyPermanentlyInvalidatedException"
                resultObject["state"] = "error"
                result.success(resultObject)
            } catch (e: Exception) {
                val resultObject = hashMapOf<String, Any>()
                resultObject["errCode"] = 2
                resultObject["errString"] = e.toString()
                resultObject["state"] = "error"
                result.success(resultObject)
            }
        } catch (e: Exception) {
            // Only the steps before the inner try can end up here: creating the result list, the
            // BiometricManager and the cryptography manager, and the availability check.
            val resultObject = hashMapOf<String, Any>()
            resultObject["errCode"] = 2
            resultObject["errString"] = e.toString()
            resultObject["state"] = "error"
            result.success(resultObject)
        }
    }
}
