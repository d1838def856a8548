/*
 * Implements a key container whose key material is kept as files in one directory, with SM2
 * signing and decryption split between local native routines (CoreLib, SignJni) and a remote
 * server reached through OkHttpUtils JSON posts. Keys and IDs are written by SKF_CreateFile plus
 * SKF_WriteFile under fixed names (LocalPrivateKey, LocalPubKey, ServerPubkey, ServerPubkeyID,
 * EncPubKey, EncPubKeyID, EncPrivKey1) and read back by SKF_ReadFile, so key generation or import
 * has to run before signing or decryption can find them. A cooperative operation follows one path:
 * check the PIN and the retry counter kept in the parent application directory, read the stored
 * key pieces, send a Message, parse the returnData reply, then finish the computation locally.
 * Several public methods wrap single-attempt workers whose names end in 1 in bounded retry loops
 * that stop early on PIN errors. SKF_CloseContainer nulls containerDir, which many methods test
 * first.
 */
package com.melvinix.securecore.interfaces.interfaceimp;

import android.content.Context;
import android.util.Log;

import com.melvinix.securecore.CoreLib;
import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.ContainerType;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.EnvelopedKeyBlob;
import com.melvinix.securecore.bean.FileAttribute;
import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.Message;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.RSAPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.bean.returnData;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.IHash;
import com.melvinix.securecore.interfaces.ILocalAgreement;
import com.melvinix.securecore.interfaces.ILocalContainer;
import com.melvinix.securecore.interfaces.ISessionKey;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SignJni;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.HttpInfo;
import com.melvinix.securecore.utils.KeyFormatUtils;
import com.melvinix.securecore.utils.OkHttpUtils;
import com.melvinix.securecore.utils.PHlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

/**
 * 本地容器：密钥、证书等数据以文件形式保存在容器目录中，签名与解密需要与服务端协同完成。
 */
public class ILocalContainerimp implements ILocalContainer {
    /**
     * Directory of this container. Its parent is the application directory, where the PIN hash,
     * PIN_ID and retry counters are looked up; the directory two levels up holds the errorlog
     * file. It is null after SKF_CloseContainer, and the methods that test it then return or throw
     * SAR_ALREADYCLOSED.
     */
    public File containerDir = null;
    public String TAG = "ILocalContainerimp";

    /**
     * Helper for PIN checks, retry counters, PIN_ID and the device code sent in every request.
     */
    public ApplicationAndContainerUtils applicationAndContainerUtils = new ApplicationAndContainerUtils();
    public KeyFormatUtils formatUtils = new KeyFormatUtils();
    /**
     * Server endpoint passed to every OkHttpUtils.postJson call; set by the constructor and
     * replaced by setServerAuthInfo.
     */
    private ServerInfo serverInfo = null;
    private String ip = "";
    private String port = "";

    /**
     * The container directory's own name, returned by getName.
     */
    public String containerName = "";
    /**
     * Number of remaining PIN attempts written back after each successful PIN check. A wrong PIN
     * stores the remaining count minus one, and a stored remaining count of 0 makes the PIN checks
     * report SAR_PINLOCKED.
     */
    public static int RetryTime = 6;

    /**
     * Only used to obtain the device code through getImie.
     */
    private Context context = null;

    /**
     * Private, so every instance comes from the four-argument constructor and is tied to an
     * existing directory.
     */
    private ILocalContainerimp() {
    }

    /**
     * applicationName is used as the parent path and localContainer as the directory name inside
     * it. Nothing is created here: the directory must already exist, otherwise
     * SAR_CONTAINERNOTEXIST is thrown before any field is set.
     */
    public ILocalContainerimp(String localContainer, String applicationName, Context context, ServerInfo serverInfo) throws SecureCoreException {

        containerDir = new File(applicationName, localContainer);

        PHlog.d(TAG, "ILocalContainerimp: 文件路径：" + containerDir.getAbsolutePath());
        if (containerDir.exists()) {
            PHlog.d(TAG, "ILocalContainerimp: 文件名：" + localContainer);
        }
        // isDirectory is also false when the path exists as a plain file, which is treated the
        // same as a missing container.
        if (!containerDir.isDirectory()) {
            throw new SecureCoreException(ResultCode.SAR_CONTAINERNOTEXIST.value());
        }
        this.containerName = this.containerDir.getName();
        this.context = context;
        this.serverInfo = serverInfo;
    }


    /**
     * 检测指定用途密钥对是否存在
     *
     * @param bSignFlag 使用标志，TRUE表示检查是否存在签名密钥对，否则执行检查加密密钥对是否存在
     * @return ResultCode
     */
    @Override
    public ResultCode SKF_CheckKeyPairExistence(boolean bSignFlag) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        File file;
        // A signing pair counts as present only when both the local public key and the server's
        // public key exist, the two key files SKF_GenECCKeyPair1 stores.
        if (bSignFlag) {
            file = new File(containerDir, "LocalPubKey");
            if (!file.exists()) {
                return ResultCode.SAR_KEYNOTFOUNDERR;
            }
            file = new File(containerDir, "ServerPubkey");
            if (!file.exists()) {
                return ResultCode.SAR_KEYNOTFOUNDERR;
            }
        } else {
            // The encryption pair needs EncPubKey and EncPrivKey1, written by SKF_GenEncECCKeyPair
            // or SKF_ImportECCKeyPair1. SKF_ImportSessionKey uses this result to choose between
            // the encryption pair and the signing pair.
            file = new File(containerDir, "EncPubKey");
            if (!file.exists()) {
                return ResultCode.SAR_KEYNOTFOUNDERR;
            }
            file = new File(containerDir, "EncPrivKey1");
            if (!file.exists()) {
                return ResultCode.SAR_KEYNOTFOUNDERR;
            }
        }
        return ResultCode.SAR_OK;
    }

    /**
     * 关闭打开的容器
     *
     * @return ResultCode SAR_OK
     */
    @Override
    public ResultCode SKF_CloseContainer() {
        PHlog.d(TAG, "SKF_CloseContainer: ........" + Thread.currentThread().getName());
        // Only the directory reference is dropped; files stay on disk, and a new instance has to
        // be constructed to use the container again.
        containerDir = null;
        return ResultCode.SAR_OK;
    }


    /**
     * 在当前容器中创建文件
     *
     * @param strFileName 创建的文件名
     * @param ulFileSize  创建的文件大小
     */

    @Override
    public ResultCode SKF_CreateFile(String strFileName, int ulFileSize) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        RandomAccessFile raf;
        File file = new File(containerDir.getAbsolutePath(), strFileName);
        // An existing file is deleted first, so the new file is exactly the requested size and
        // none of the old content survives.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            raf = new RandomAccessFile(file, "rw");
            // setLength sizes the file up front. SKF_WriteFile later writes from position 0
            // without truncating, so the bytes past the written data stay as padding. For example,
            // SKF_GenEncECCKeyPair sizes EncPubKey by hex length, which gives a 130-byte file for
            // a 65-byte key.
            raf.setLength(ulFileSize);
            raf.close();
            return ResultCode.SAR_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return ResultCode.SAR_FILEERR;
        }


    }

    /**
     * Same as SKF_CreateFile, but the file is placed two directories above the container, where
     * errorlog lives; SKF_WritelogFile calls it with 10000 bytes.
     */
    public ResultCode SKF_CreateLOGFile(String strFileName, int ulFileSize) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        RandomAccessFile raf;
        // getParentFile twice goes from the container to the application directory and then to its
        // parent.
        File file = new File(containerDir.getParentFile().getParentFile().getAbsolutePath(), strFileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            raf = new RandomAccessFile(file, "rw");
            raf.setLength(ulFileSize);
            raf.close();
            return ResultCode.SAR_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return ResultCode.SAR_FILEERR;
        }


    }

    /**
     * 生成本地签名密钥对并保存到容器文件中
     *
     * @param pin    用户口令
     * @param algo   算法标识
     * @param pubkey 传出产生的密钥对的公钥，不能为null
     * @return ResultCode
     */

    private ResultCode SKF_GenECCKeyPair(String pin, Algorithm algo, ECCPublicKeyBlob pubkey) {
        // Generates the local half of the signing key pair and stores it as LocalPrivateKey and
        // LocalPubKey. The coordinates are put into pubkey, but SKF_GenECCKeyPair1 later replaces
        // them.
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        if (null == pin || pin.length() == 0 || pubkey == null)
            return ResultCode.SAR_OBJERR;
        if (algo == null) {

            return ResultCode.SAR_OBJERR;
        }
        // The PIN format is checked here; whether the PIN is correct is checked by the callers
        // before this runs.
        if (applicationAndContainerUtils.parsePINFarmat(pin) == false) {
            return ResultCode.SAR_PININVALID;
        }
        File privateKeyfile = new File(containerDir, "LocalPrivateKey");
        File publicKeyfile = new File(containerDir, "LocalPubKey");

        CoreLib coreLib = new CoreLib();
        PKI_DATA pucPublicKey = new PKI_DATA();
        PKI_DATA pucPrivateKey = new PKI_DATA();
        // CoreLib generates a 256-bit pair; a nonzero result is reported as SAR_GENRANDERR and no
        // file is touched.
        long result = coreLib.SDF_GenerateKeyPair_ECC_PartOne(0L, algo.value(), 256, pucPublicKey, pucPrivateKey);
        if (result != 0) {
            return ResultCode.SAR_GENRANDERR;
        }
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 公钥原文：" + pucPublicKey.getSize());
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 私钥原文：" + pucPrivateKey.getSize());

        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 公钥原文：" + HextoString.Bytes2HexString(pucPublicKey.getValue()));
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 私钥原文：" + pucPrivateKey.getSize());
        // The public buffer holds X at byte offset 36 and Y at offset 100, each 32 bytes, and the
        // private scalar sits at offset 36 of its buffer. SKF_ECCSignData1 reads Q1 with the same
        // offsets.
        byte[] xBytes = new byte[32];
        byte[] yBytes = new byte[32];
        System.arraycopy(pucPublicKey.getValue(), 36, xBytes, 0, 32);
        System.arraycopy(pucPublicKey.getValue(), 100, yBytes, 0, 32);
        byte[] prik = new byte[32];
        System.arraycopy(pucPrivateKey.getValue(), 36, prik, 0, 32);

        pubkey.setXCoordinate(xBytes);
        pubkey.setYCoordinate(yBytes);
        // LocalPubKey is stored as 04 followed by the blob's hex form, which is why readers of
        // this file take 65 bytes and skip the first one.
        PKI_DATA pKI_DATA = new PKI_DATA(HextoString.string2bytes("04" + pubkey.toString()));

        PHlog.d(TAG, "SKF_GenECCKeyPair: 公钥原文：" + HextoString.Bytes2HexString(pKI_DATA.getValue()));
        PHlog.d(TAG, "SKF_GenECCKeyPair: 公钥原文长度：" + HextoString.Bytes2HexString(pKI_DATA.getValue()).length());

        // new BigInteger reads prik as a signed two's-complement number, and toByteArray returns
        // its shortest signed form, so the stored length can be below 32. For example, a key
        // starting 00 7F is stored in 31 bytes.
        BigInteger bigInteger = new BigInteger(prik);

        PHlog.d(TAG, "SKF_GenECCKeyPair: 最终私钥：" + prik.length);
        // The files are created before writing because SKF_WriteFile refuses to write a file that
        // does not exist.
        SKF_CreateFile("LocalPrivateKey", bigInteger.toByteArray().length);
        SKF_CreateFile("LocalPubKey", pKI_DATA.getSize());

        // SKF_WriteFile does not use its pin argument, so the literal passed here has no effect on
        // the write.
        SKF_WriteFile("12345678", "LocalPrivateKey", 0, bigInteger.toByteArray(), bigInteger.toByteArray().length);
        SKF_WriteFile("12345678", "LocalPubKey", 0, pKI_DATA.getValue(), pKI_DATA.getSize());

        return ResultCode.SAR_OK;
    }

    /**
     * 删除当前容器下的某文件
     *
     * @param strFileName 删除的文件名字
     * @return ResultCode：返回错误原因
     */

    @Override
    public ResultCode SKF_DeleteFile(String strFileName) {
        if (containerDir == null) {
            return ResultCode.SAR_ALREADYCLOSED;
        }
        File file = new File(containerDir.getAbsolutePath(), strFileName);
        if (!file.exists()) {
            return ResultCode.SAR_FILENOTEXISTS;
        }
        try {
            // File.delete returns false without throwing when deletion fails, and that case maps
            // to SAR_FILEERR.
            boolean r = file.delete();
            if (r) {
                return ResultCode.SAR_OK;
            }
            return ResultCode.SAR_FILEERR;
        } catch (Throwable e) {
            e.printStackTrace();
            return ResultCode.SAR_FILEERR;
        }
    }


    public ResultCode SKF_DeleteLOGFile(String strFileName) {
        if (containerDir == null) {
            return ResultCode.SAR_ALREADYCLOSED;
        }
        // The log file is resolved two directories above the container, matching SKF_CreateLOGFile
        // and SKF_WritelogFile.
        File file = new File(containerDir.getParentFile().getParentFile().getAbsolutePath(), strFileName);
        if (!file.exists()) {
            return ResultCode.SAR_FILENOTEXISTS;
        }
        try {
            boolean r = file.delete();
            if (r) {
                return ResultCode.SAR_OK;
            }
            return ResultCode.SAR_FILEERR;
        } catch (Throwable e) {
            e.printStackTrace();
            return ResultCode.SAR_FILEERR;
        }
    }

    /**
     * 使用加密密钥对执行SM2解密，出错时重试
     *
     * @param pin  用户口令
     * @param blob 密文数据
     * @return 解密后的明文
     */

    @Override
    public byte[] SKF_ECCDecrypt(String pin, ECCCipherBlob blob) throws SecureCoreException {
        // Retries SKF_ECCDecrypt1 up to three attempts in total. A null result, a non-PIN
        // SecureCoreException and any other exception each count as one failed attempt, and the
        // third failure throws SAR_MAX_TIME.
        byte[] pucData = null;
        int errorCount = 0;

        while (true) {
            try {
                pucData = this.SKF_ECCDecrypt1(pin, blob);
                if (pucData != null) {
                    PHlog.d(TAG, "SKF_ECCDecrypt: pucData!=null");
                    return pucData;
                }
                PHlog.d(TAG, "SKF_ECCDecrypt: pucData==null");
                errorCount++;
                // For example, a null result, then a server error, then another null brings
                // errorCount to 3 on the third pass, and SAR_MAX_TIME is thrown.
                if (errorCount == 3) {
                    throw new SecureCoreException(ResultCode.SAR_MAX_TIME.value(), ResultCode.SAR_MAX_TIME.toString());
                }
                continue;
            } catch (SecureCoreException e) {
                errorCount++;
                PHlog.d(TAG, "SKF_ECCDecrypt: e1.getError()：" + e.getError());

                // A locked PIN, a PIN the server rejects, a missing key file and a wrong PIN are
                // rethrown at once: repeating them cannot succeed, and each wrong PIN in
                // SKF_ECCDecrypt1 also spends one of the stored remaining attempts.
                if (e.getError() != ResultCode.SAR_PINLOCKED.value() && e.getError() != ResultCode.SAR_SERVER_PININCORRECT.value() && e.getError() != ResultCode.SAR_FILENOTEXISTS.value() && e.getError() != ResultCode.SAR_PINERR.value()) {
                    if (errorCount == 3) {
                        throw new SecureCoreException(ResultCode.SAR_MAX_TIME.value(), ResultCode.SAR_MAX_TIME.toString());
                    }
                    continue;
                }
                throw e;
            } catch (Exception e) {
                errorCount++;
                if (errorCount == 3) {
                    throw new SecureCoreException(ResultCode.SAR_MAX_TIME.value(), ResultCode.SAR_MAX_TIME.toString());
                }
                continue;
            }
        }
    }

    /**
     * One server-assisted decryption with the encryption pair. The server checks the PIN through
     * AuthPIN, the local private part comes from EncPrivKey1, the ciphertext goes to the server
     * together with EncPubKeyID, and SignJni combines the server's R with the local part into the
     * plaintext.
     */
    public byte[] SKF_ECCDecrypt1(String pin, ECCCipherBlob blob) throws SecureCoreException {
        // retryCount[0] counts failures and retryCount[1] holds the remaining attempts. Both are
        // stored by the application directory's path, so every container of one application shares
        // them.
        int[] retryCount = applicationAndContainerUtils.RetryCount(containerDir.getParent());
        PKI_DATA pucData = new PKI_DATA();
        if (retryCount[1] == 0) {
            throw new SecureCoreException(ResultCode.SAR_PINLOCKED.value(), ResultCode.SAR_PINLOCKED.toString());
        }
        // A failed AuthPIN stores one more failure and one fewer remaining attempt; success resets
        // the pair to zero failures and RetryTime remaining. For example, a stored (2, 4) becomes
        // (3, 3) after a wrong PIN and (0, 6) after a correct one.
        if (!this.applicationAndContainerUtils.AuthPIN(serverInfo, applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()), pin, containerDir.getParentFile().getAbsolutePath())) {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            throw new SecureCoreException(ResultCode.SAR_PINERR.value(), ResultCode.SAR_PINERR.toString());
        } else {
            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), 0, RetryTime);
        }

        // EncPubKeyID is read as 32 bytes and sent as the key ID; EncPubKey is read as 65 bytes,
        // the 04 prefix plus X and Y.
        byte[] encPubKeyIDBuffer = SKF_ReadFile(pin, "EncPubKeyID", 0, 32);
        byte[] encPubKeyBuffer = SKF_ReadFile(pin, "EncPubKey", 0, 65);
//            私钥可能的长度  32  33
        byte[] encPrivKeyBuffer = SKF_ReadFile(pin, "EncPrivKey1", 0, 32);
        byte[] cipherBytes = blob.toByteArray();
        PHlog.d(TAG, "SKF_ECCDecrypt: 加密密文数据：" + HextoString.bytes2string(cipherBytes));

        String sb0 = HextoString.bytes2string(encPubKeyBuffer);
        // EncPubKey files are sized by hex length, twice the key's byte length, so the bytes after
        // the key are padding. A key stored without 04 is 64 bytes long, so a 65-byte read ends in
        // a padding byte; in that case only 64 bytes are kept.
        if (!sb0.startsWith("04") && sb0.endsWith("00")) {
            encPubKeyBuffer = SKF_ReadFile(pin, "EncPubKey", 0, 64);
        }
        String pubKeyStr = HextoString.bytes2string(encPubKeyBuffer);
        PHlog.d(TAG, "SKF_ECCDecrypt: 解密使用的公钥：" + pubKeyStr);


        String sb1 = HextoString.bytes2string(encPubKeyIDBuffer);
        sb0 = HextoString.bytes2string(encPrivKeyBuffer);
        // A private part stored with a leading 00 byte is 33 bytes long, and a 32-byte read would
        // drop its last byte, so the read is repeated with 33.
        if (sb0.startsWith("00")) {
            encPrivKeyBuffer = SKF_ReadFile(pin, "EncPrivKey1", 0, 33);
        }
        PHlog.d(TAG, "SKF_ECCDecrypt: 解密使用的私钥：" + encPrivKeyBuffer.length);
        SignJni signJni = new SignJni();
        PKI_DATA iData = new PKI_DATA(cipherBytes);
        Message message = new Message();
        // The message carries the key ID, the whole ciphertext in hex, the application's PIN_ID
        // and the device code. The PIN itself is not resent because AuthPIN has already checked
        // it.
        message.getContent().setID(sb1);
        message.getContent().setIndataData(HextoString.bytes2string(iData.getValue()));
        message.getContent().setPIN_ID(applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()));
        message.getContent().setPhoneCode(applicationAndContainerUtils.getImie(context));
        message.getHeader().setBuss_id("8");

        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
        String post = "";
        try {
            post = OkHttpUtils.getInstance().postJson(
                    serverInfo, message);
        } catch (IOException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());
        }
        String pucDataB_1Str = "";
        // An empty reply is reported as a connection error, the same as an IOException from the
        // post.
        if (post == "" || post.equals(null)) {
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());
        } else {
            try {

                // parseHttpErrorCode maps the reply to a ResultCode. R is taken only when that
                // code is 0 and the header's ErrorCode is the string 0.
                returnData returnData = new Gson().fromJson(post, returnData.class);
                PHlog.d(TAG, "返回值: 错误码：" + post);
                ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
                if (resultCode.value == 0) {
                    if (returnData.getMessage_header().getErrorCode().equals("0")) {
                        pucDataB_1Str = returnData.getMessage_content().getR();

                        PHlog.d(TAG, "pucDataB_1Str：" + pucDataB_1Str);
                    } else {
                        PHlog.d(TAG, "SKF_ECCDecrypt: 错误码1111：" + returnData.getMessage_header().getErrorCode());
                        throw new SecureCoreException(ResultCode.SAR_SERVERCOMMERR.value(), ResultCode.SAR_SERVERCOMMERR.toString());
                    }
                } else {
                    throw new SecureCoreException(resultCode.value);
                }

            } catch (Exception e) {
                throw new SecureCoreException(ResultCode.SAR_SERVERCOMMERR.value());
            }
        }


        // The server's R arrives as hex. The native call combines the local private part, the
        // original ciphertext and R, and writes the plaintext into pucData.
        PKI_DATA secondCipher = new PKI_DATA(HextoString.string2bytes(pucDataB_1Str));
        PKI_DATA prikeyData = new PKI_DATA(encPrivKeyBuffer);
        PHlog.d(TAG, "SKF_ECCDecrypt: 读取本地私钥：" + encPrivKeyBuffer.length);
        PHlog.d(TAG, "SKF_ECCDecrypt: 读取公钥:" + pubKeyStr);

        int ret;
        try {
            // 131328 is passed unchanged as the algorithm argument in every SignJni call in this
            // class.
            ret = signJni.SDF_ExternalDecrypt_ECC_ph_byKMC_PartOne(0L, 131328, prikeyData,
                    iData, secondCipher, pucData);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_CLIENT_ERR.value(), ResultCode.SAR_CLIENT_ERR.toString());
        }
        if (ret != 0) {
            PHlog.d(TAG, "SKF_ECCDecrypt: 解密失败" + ret);
            throw new SecureCoreException(ResultCode.SAR_DECRYPTERR.value(), ResultCode.SAR_DECRYPTERR.toString());
        }

        PHlog.d(TAG, "SKF_ECCDecrypt: pucData_1:" + HextoString.bytes2string(secondCipher.getValue()));
        PHlog.d(TAG, "SKF_ECCDecrypt: 解密结果：" + pucData.getSize());
        return pucData.getValue();
    }

    /**
     * Decrypts with the signing key pair, used when no encryption pair exists. After the same PIN
     * and retry-counter handling as SKF_ECCDecrypt1, it reads LocalPrivateKey and ServerPubkeyID,
     * sends the ciphertext with request type 17, and runs two local steps: PartTwo turns the
     * server's R into an intermediate value with the private key, and PartOne_2 combines that
     * value with the ciphertext into the plaintext. There is no retry loop around this method.
     */
    @Override
    public byte[] SKF_ECCDecrypt_Sign(String pin, ECCCipherBlob blob) throws SecureCoreException {

        //        判断PIN
        int[] retryCount = applicationAndContainerUtils.RetryCount(containerDir.getParent());

        if (retryCount[1] == 0) {
            throw new SecureCoreException(ResultCode.SAR_PINLOCKED.value(), ResultCode.SAR_PINLOCKED.toString());
        }
        if (!applicationAndContainerUtils.AuthPIN(serverInfo, applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()), pin, containerDir.getParentFile().getAbsolutePath())) {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            throw new SecureCoreException(ResultCode.SAR_PINERR.value(), ResultCode.SAR_PINERR.toString());
        } else {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), 0, RetryTime);
        }

        SignJni signJni = new SignJni();

        byte[] pucPrivateKey;
        try {
            // LocalPrivateKey holds the BigInteger form of the key, so a leading 00 byte makes the
            // read repeat with 33 bytes.
            pucPrivateKey = this.SKF_ReadFile(pin, "LocalPrivateKey", 0, 32);
            String prikey = HextoString.bytes2string(pucPrivateKey);
            if (prikey.startsWith("00")) {
                pucPrivateKey = this.SKF_ReadFile(pin, "LocalPrivateKey", 0, 33);
            }
        } catch (SecureCoreException e1) {
            e1.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_FILENOTEXISTS.value());
        }
        PKI_DATA pri_data = new PKI_DATA(pucPrivateKey);
        new PKI_DATA();
        byte[] id;
        String id_str;

        try {
            // ServerPubkeyID was written by SKF_GenECCKeyPair1 or restoreSignKey; a missing file
            // is reported as SAR_FILENOTEXISTS.
            id = this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32);
        } catch (SecureCoreException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_FILENOTEXISTS.value());
        }
        id_str = HextoString.bytes2string(id);

        Gson builder = new Gson();
        Message message = new Message();

        message.getHeader().setBuss_id("17");

        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
//        ID      存储的服务端公钥的ID
        message.getContent().setID(id_str);
        message.getContent().setPhoneCode(applicationAndContainerUtils.getImie(context));
        message.getContent().setPIN_ID(applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()));
        message.getContent().setIndataData(HextoString.bytes2string(blob.toByteArray()));
        PHlog.d(TAG, "extoString.bytes2string(cipherData.toByteArray：" + HextoString.bytes2string(blob.toByteArray()));
        String post = "";
        try {
            post = OkHttpUtils.getInstance().postJson(
                    serverInfo, message);
        } catch (IOException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());
        }
        if (post == null || post.isEmpty()) {
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());
        } else {

            returnData returnData = builder.fromJson(post, returnData.class);
            PHlog.d(TAG, "SKF_ECCDecrypt_Sign:::::::: 返回：" + post);
            ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
            if (resultCode.value == 0) {
//                服务端返回的解密中间值
                if (returnData.getMessage_header().getErrorCode().equals("0")) {
                    // From here on, id holds the server's R bytes, not the key ID.
                    id = HextoString.string2bytes(returnData.getMessage_content().getR());
                } else {
                    throw new SecureCoreException(ResultCode.SAR_SERVERFAILEDSPECIFIED.value());
                }
            } else {
                throw new SecureCoreException(resultCode.value);
            }
        }

        PKI_DATA pucData_1 = new PKI_DATA();

        // The first local step needs the private key and the server's R; its output feeds the
        // second step.
        int result = signJni.SDF_ExternalDecrypt_ECC_PartTwo(0L, 131328, pri_data, new PKI_DATA(id), pucData_1);

        if (result != 0) {
            Log.e(TAG, "SKF_ECCDecrypt_Sign: 解密出错");
            throw new SecureCoreException(ResultCode.SAR_DECRYPTERR.value());
        }

        PKI_DATA pucData_2 = new PKI_DATA(blob.toByteArray());
        PKI_DATA pucData_3 = new PKI_DATA();

        // The second step uses the original ciphertext again, so blob has to be the same one that
        // was sent to the server.
        result = signJni.SDF_ExternalDecrypt_ECC_PartOne_2(0L, 131328, pucData_1, pucData_2, pucData_3);
        if (result != 0) {
            Log.e(TAG, "SKF_ECCDecrypt_Sign: 解密出错");
            throw new SecureCoreException(ResultCode.SAR_DECRYPTERR.value());
        }

        PHlog.d(TAG, "SKF_ECCDecrypt: t1:" + HextoString.bytes2string(pucData_2.getValue()));
        PHlog.d(TAG, "SKF_ECCDecrypt: 解密结果：" + pucData_3.getSize());

        return pucData_3.getValue();
    }

    /**
     * 生成会话密钥，并用给定公钥加密导出
     *
     * @param iSYMAlg 会话密钥的算法标识
     * @param blob    加密使用的公钥
     * @param cipher  传出以ECC公钥加密的密文数据
     * @return ISessionKey 会话密钥对象
     */

    @Override
    public ISessionKey SKF_ECCExportSessionKey(Algorithm iSYMAlg, ECCPublicKeyBlob blob, ECCCipherBlob cipher) throws SecureCoreException {

        // Creates a session key, encrypts its bytes to the given public key with SignJni and
        // splits the result into cipher. No container file or PIN is involved, so this also works
        // after SKF_CloseContainer.
        SignJni signJni = new SignJni();
        PHlog.d(TAG, "SKF_ECCExportSessionKey: 算法类型：" + iSYMAlg.name());
        ISessionKeyimp iSessionKeyimp = new ISessionKeyimp(iSYMAlg.name());
//        生成密钥
        String sessionKey = iSessionKeyimp.getKey();


        String ecPublicKey = "04" + blob.toString();
        // Rejects a key whose hex form, counted with the 04 prefix, is shorter than 128
        // characters, before any encryption is attempted.
        if (ecPublicKey.length() < 128) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        PKI_DATA pucPublicKey = new PKI_DATA(HextoString.string2bytes(ecPublicKey));
        PKI_DATA pucData = new PKI_DATA(HextoString.string2bytes(sessionKey));

        PKI_DATA pucEncData = new PKI_DATA();
        int ret = signJni.SDF_ExternalEncrypt_ECC(0L, 131328, pucPublicKey, pucData, pucEncData);
        if (ret != 0) {
            throw new SecureCoreException(ResultCode.SAR_ENCRYPTERR.value());
        }

        PHlog.d(TAG, "SKF_ECCExportSessionKey111111: pucEncData.getValue()：" + HextoString.bytes2string(pucEncData.getValue()));
//      密文结构：04 || X(32) || Y(32) || 密文 || Hash(32)
        byte[] x = new byte[32];
        byte[] y = new byte[32];
        byte[] cpk = new byte[32];
        // The output is laid out as 04, X(32), Y(32), cipher, hash(32), so the cipher length is
        // size minus 97. For example, a 16-byte session key gives 113 bytes: X in bytes 1 to 32, Y
        // in 33 to 64, cipher in 65 to 80 and hash in 81 to 112.
        byte[] pvVector = new byte[pucEncData.getSize() - 64 - 33];
        System.arraycopy(pucEncData.getValue(), 1, x, 0, 32);
        System.arraycopy(pucEncData.getValue(), 33, y, 0, 32);
        System.arraycopy(pucEncData.getValue(), 64 + 1, pvVector, 0, pucEncData.getSize() - 65 - 32);
        System.arraycopy(pucEncData.getValue(), pucEncData.getSize() - 32, cpk, 0, 32);

        PHlog.d(TAG, "SKF_ECCExportSessionKey: XBytes：" + HextoString.bytes2string(x));
        PHlog.d(TAG, "SKF_ECCExportSessionKey: YBytes：" + HextoString.bytes2string(y));
        PHlog.d(TAG, "SKF_ECCExportSessionKey: HashBytes：" + HextoString.bytes2string(cpk));
        PHlog.d(TAG, "SKF_ECCExportSessionKey: CipherBytes：" + HextoString.bytes2string(pvVector));

        cipher.setXCoordinate(x);
        cipher.setYCoordinate(y);
        cipher.setHash(cpk);
        cipher.setCipher(pvVector);

        return iSessionKeyimp;
    }

    /**
     * One attempt at creating the signing key pair together with the server. A local pair is
     * generated and stored, its public key is sent with request type 1, the server's public key
     * and key ID are stored as ServerPubkey and ServerPubkeyID, and a test signature is made and
     * verified. On success pub holds the server's coordinates, not the local ones. Requests go to
     * serverInfo; serverInfoList, identifyType and identifyValue are only checked for null.
     */
    public ResultCode SKF_GenECCKeyPair1(String pin, Algorithm algo, String identifyType, String identifyValue, List<ServerInfo> serverInfoList, ECCPublicKeyBlob pub) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        if (pin == null || algo == null || identifyType == null || identifyValue == null || serverInfoList == null || pub == null) {
            return ResultCode.SAR_OBJERR;
        }

        // LocalPrivateKey and LocalPubKey are regenerated and overwritten on every call, so each
        // retry from SKF_GenECCKeyPair starts from a new local pair.
        ResultCode ret = SKF_GenECCKeyPair(pin, algo, pub);
        PHlog.d(TAG, "onCreate: 导出的签名公钥  X：" + HextoString.bytes2string(pub.getXCoordinate()));
        PHlog.d(TAG, "onCreate: 导出的签名公钥  Y：" + HextoString.bytes2string(pub.getYCoordinate()));
        if (ret != ResultCode.SAR_OK) {

            return ret;
        } else {

            this.ip = serverInfo.getIP();
            this.port = String.valueOf(serverInfo.getPort());
            ECCPublicKeyBlob eccPublicKeyBlob = new ECCPublicKeyBlob();
            try {
                // LocalPubKey is read back as 65 bytes and turned into a blob whose hex form is
                // sent as P1. If the read fails, the empty blob created just above is sent
                // instead.
                byte[] localPubKey = this.SKF_ReadFile("12345678", "LocalPubKey", 0, 65);
                eccPublicKeyBlob = formatUtils.setXandY(HextoString.bytes2string(localPubKey));
            } catch (SecureCoreException e) {
                e.printStackTrace();
            }
            String pubKey = eccPublicKeyBlob.toString();

            PHlog.d(TAG, "SKF_GenECCKeyPair  pubKey：" + pubKey);
//            发送本地公钥至服务端
            Message message = new Message();
            message.getHeader().setBuss_id("1");
            message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
            message.getHeader().setApp_id(HttpCode.getApp_id());
            message.getHeader().setVersion(HttpCode.getVersion());
            // The PIN is sent in the form getServerPIN produces, together with the device code and
            // PIN_ID; a null device code or PIN_ID ends the attempt before any network call.
            message.getContent().setPIN(applicationAndContainerUtils.getServerPIN(pin));
            message.getContent().setAsyAlgo("sm2");
            message.getContent().setP1(pubKey);
            String phoneCode = this.applicationAndContainerUtils.getImie(context);
            if (phoneCode == null) {
                return ResultCode.SAR_HARDWAREERR;
            }
            message.getContent().setPhoneCode(phoneCode);
            String PINID = this.applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath());
            if (PINID == null) {
                return ResultCode.SAR_APPLICATIONNOTEXISTS;
            }
            message.getContent().setPIN_ID(PINID);
            String post;

            try {
                post = OkHttpUtils.getInstance().postJson(
                        serverInfo, message);
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_SERVERCONNECTERR;
            }

            PHlog.d(TAG, "SKF_GenECCKeyPair1: 服务端返回值：" + post);

            if (post == "" || post.equals(null)) {
                return ResultCode.SAR_SERVERCONNECTERR;
            } else {
                returnData returnData;
                String serverPubKey;
                try {
//                    验证是否有错误
                    returnData = new Gson().fromJson(post, returnData.class);
                    PHlog.d(TAG, "SKF_GenECCKeyPair1: 服务端返回值：" + post);
                    ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
                    if (resultCode.value == 0) {
                        if (returnData.getMessage_header().getErrorCode().equals("0")) {
                            serverPubKey = returnData.getMessage_content().getPubKey();
                        } else {
                            PHlog.d(TAG, "SKF_GenECCKeyPair: 错误码：" + returnData.getMessage_header().getErrorCode());
                            return ResultCode.SAR_OBJERR;
                        }
                    } else {
                        return resultCode;
                    }
                } catch (Exception e) {
                    return ResultCode.SAR_SERVERCOMMERR;
                }
                // Both server values arrive as hex. Each file is preallocated to 1000 bytes, so
                // readers take fixed lengths: 65 for the key and 32 for the ID.
                byte[] keyID = HextoString.string2bytes(returnData.getMessage_content().getID());
                byte[] pub2 = HextoString.string2bytes(serverPubKey);
                SKF_CreateFile("ServerPubkey", 1000);

                SKF_WriteFile(pin, "ServerPubkey", 0, pub2, pub2.length);
                SKF_CreateFile("ServerPubkeyID", 1000);
                SKF_WriteFile(pin, "ServerPubkeyID", 0, keyID, keyID.length);
                byte[] testServerPubKey = new byte[65];
                try {
                    // The server key is read back from the file rather than taken from pub2, so
                    // the test below also covers the stored bytes. If the read fails, the 65 zero
                    // bytes allocated above are used.
                    testServerPubKey = this.SKF_ReadFile(pin, "ServerPubkey", 0, 65);
                    PHlog.d(TAG, "SKF_GenECCKeyPair: 服务端公钥：" + HextoString.bytes2string(testServerPubKey));
                } catch (SecureCoreException e) {
                    e.printStackTrace();
                }

                // Fixed 32-byte test input, signed and verified in up to three rounds.
                byte[] inData = HextoString.string2bytes("3132333435363738393031323334353637383930313233343536373839303132");

                ECCSignatureBlob signatureBlob = new ECCSignatureBlob();

                new ECCPublicKeyBlob();

                byte[] xBytes = new byte[32];
                byte[] yBytes = new byte[32];
                // X and Y are taken at offsets 1 and 33, past the 04 prefix, and placed in pub for
                // the caller and for verification.
                System.arraycopy(testServerPubKey, 1, xBytes, 0, 32);
                System.arraycopy(testServerPubKey, 33, yBytes, 0, 32);
                pub.setXCoordinate(xBytes);
                pub.setYCoordinate(yBytes);

                PHlog.d(TAG, "SKF_GenECCKeyPair: 开始测试 签名  。。。。。。。。。。。");
                // A round counts only when SKF_ECCSignData returns SAR_OK and the signature
                // verifies under the server key. SKF_ECCSignData checks the local PIN and retries
                // by itself, so one round can send up to three signing requests.
                for (int i = 0; i < 3; i++) {

                    ResultCode signCode = SKF_ECCSignData(pin, inData, signatureBlob);

                    if (signCode == ResultCode.SAR_OK) {
                        PHlog.d(TAG, "SKF_GenECCKeyPair: signatureBlob：" + signatureBlob.toString());
                        ResultCode verifyCode;
                        try {
                            verifyCode = formatUtils.SKF_ECCVerify(pub, inData, signatureBlob);
                        } catch (Exception e) {
                            continue;
                        }
                        PHlog.d(TAG, "SKF_GenECCKeyPair1: 生成密钥验签结果：" + verifyCode.value);
                        if (verifyCode == ResultCode.SAR_OK) {
                            // A verified test signature resets the PIN retry counter. If all three
                            // rounds fail, the stored keys stay in place and SAR_GENKEYERR is
                            // returned.
                            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), 0, RetryTime);
                            return ResultCode.SAR_OK;
                        }
                    }
                }
                return ResultCode.SAR_GENKEYERR;
            }

        }
    }

    /**
     * Obtains an encryption key pair from the server. After the server checks the PIN, request
     * type 19 is sent with ServerPubkeyID, and the reply's private part R, key ID and public key
     * are written to EncPrivKey1, EncPubKeyID and EncPubKey. A failed PIN check here leaves the
     * retry counter unchanged, and any exception after the ID is read, including a malformed
     * reply, becomes SAR_SERVERCOMMERR.
     */
    @Override
    public ResultCode SKF_GenEncECCKeyPair(String pin) {

        String pubKeyStr = "";
        String id_str = "";
        String priKey1Str = "";


//        判断用户口令
        if (!applicationAndContainerUtils.AuthPIN(serverInfo, applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()), pin, containerDir.getParentFile().getAbsolutePath())) {
            return ResultCode.SAR_PINERR;
        }
        new SignJni();

        byte[] id;

        try {
            id = this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32);
        } catch (SecureCoreException e) {
            e.printStackTrace();
            return ResultCode.SAR_FILENOTEXISTS;
        }
        id_str = HextoString.bytes2string(id);
        try {
            Gson builder = new Gson();
            Message message = new Message();

            message.getHeader().setBuss_id("19");

            message.getHeader().setVersion(HttpCode.getVersion());
            message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
            message.getHeader().setApp_id(HttpCode.getApp_id());
//        ID      存储的服务端公钥的ID
            message.getContent().setID(id_str);

            message.getContent().setPhoneCode(applicationAndContainerUtils.getImie(context));
            message.getContent().setPIN_ID(applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()));


            message.getContent().setPIN(applicationAndContainerUtils.getServerPIN(pin));
            String post = "";
            try {
                post = OkHttpUtils.getInstance().postJson(
                        serverInfo, message);
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_SERVERCONNECTERR;
            }
            if (post == "" || post.equals(null)) {
                return ResultCode.SAR_SERVERCONNECTERR;
            } else {

                returnData returnData = builder.fromJson(post, returnData.class);
                PHlog.d(TAG, "SKF_GenEncECCKeyPair: 返回：" + post);
                ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
                if (resultCode.value == 0) {
                    if (returnData.getMessage_header().getErrorCode().equals("0")) {
                        priKey1Str = returnData.getMessage_content().getR();
                        id_str = returnData.getMessage_content().getID();
                        pubKeyStr = returnData.getMessage_content().getPubKey();
                        PHlog.d(TAG, "SKF_GenEncECCKeyPair: pubKeyStr：" + pubKeyStr);
//                        删除头
                        if (priKey1Str.indexOf("00") == 0) {
                            priKey1Str = priKey1Str.substring(priKey1Str.indexOf("00") + 2);
                        }
                    } else {
                        return ResultCode.SAR_SERVERFAILEDSPECIFIED;
                    }
                } else {
                    return resultCode;
                }
            }
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: pubKeyStr：" + pubKeyStr);
            PKI_DATA pub = new PKI_DATA(HextoString.string2bytes(pubKeyStr));

            PHlog.d(TAG, "SKF_GenEncECCKeyPair: priKey1Str：" + priKey1Str.length());


            PHlog.d(TAG, "SKF_GenEncECCKeyPair: priKey1Str.indexOf(\"00\")：" + priKey1Str.indexOf("00"));
            if (priKey1Str.indexOf("00") == 0) {
                priKey1Str = priKey1Str.substring(priKey1Str.indexOf("00") + 2);
            }

            PKI_DATA pri = new PKI_DATA(HextoString.string2bytes(priKey1Str));
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: priKey1Str：" + priKey1Str.length());

            PHlog.d(TAG, "SKF_GenEncECCKeyPair: ID:" + id_str);

            // Files are sized by hex string length, twice the byte count, but only the bytes are
            // written; EncPubKeyID's write length is its hex length halved. The rest of each file
            // is padding, which is why readers check for a trailing or leading 00.
            ResultCode resultCode = SKF_CreateFile("EncPubKeyID", id_str.length());
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: SKF_CreateFile EncPubKeyID：" + resultCode.value + resultCode.toString());
            resultCode = SKF_CreateFile("EncPubKey", pubKeyStr.length());
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: SKF_CreateFile EncPubKey：" + resultCode.value + resultCode.toString());
            resultCode = SKF_CreateFile("EncPrivKey1", priKey1Str.length());
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: SKF_CreateFile EncPrivKey1：" + resultCode.value + resultCode.toString());
            resultCode = SKF_WriteFile(pin, "EncPubKeyID", 0, HextoString.string2bytes(id_str), id_str.length() / 2);
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: SKF_WriteFile EncPubKeyID：" + resultCode.value + resultCode.toString());

            SKF_WriteFile(pin, "EncPubKey", 0, pub.getValue(), pub.getSize());

            SKF_WriteFile(pin, "EncPrivKey1", 0, pri.getValue(), pri.getSize());

            PHlog.d(TAG, "SKF_GenEncECCKeyPair: 写入的本地加密私钥：" + pri.getSize());
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: 写入的公钥Id：" + id_str);
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: 写入的公钥：" + HextoString.bytes2string(pub.getValue()));
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: EncPubKey 写入的本地加密私钥：" + HextoString.bytes2string(pub.getValue()));
            PHlog.d(TAG, "SKF_GenEncECCKeyPair: 写入的本地加密私钥：" + pri.getSize());
        } catch (Exception e) {
            return ResultCode.SAR_SERVERCOMMERR;
        }


        return ResultCode.SAR_OK;
    }

    /**
     * 执行SM2算法的签名操作
     *
     * @param pin      用户口令
     * @param pData    待签名的哈希运算结果数据
     * @param signData 传出签名后得到的签名数据
     * @return ResultCode：返回错误原因
     */

    @Override
    public ResultCode SKF_ECCSignData(String pin, byte[] pData, ECCSignatureBlob signData) {
        // Signs a precomputed hash with the cooperative protocol. The PIN is checked locally
        // against the stored hash, with no server round trip, and the retry counter is updated.
        // The server public key is then loaded, and up to three SKF_ECCSignData1 attempts are
        // made, each successful one being verified under that key.
        new PKI_DATA();
        new PKI_DATA();
        ResultCode returnData = ResultCode.SAR_FAIL;

        new CoreLib();
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        int[] retryCount = applicationAndContainerUtils.RetryCount(containerDir.getParent());


        // A remaining count of 0 locks signing before the PIN is even hashed.
        if (retryCount[1] == 0) {
            return ResultCode.SAR_PINLOCKED;
        }

        //        获取用户口令hash后的密文，若未设置则不存在
        String localPIN = applicationAndContainerUtils.getLocalPIN(containerDir.getParent());
        // Without a stored PIN hash there is nothing to compare against, so SAR_DATAKEYERR is
        // returned and no attempt is spent.
        if (localPIN == null || localPIN == "") {
            return ResultCode.SAR_DATAKEYERR;//无法获得口令
        }
//        判断用户口令
        String hashData = applicationAndContainerUtils.HashDataWithnotPubKey(pin);
        // HashDataWithnotPubKey returns a hex digest of the PIN, and only its first half is
        // compared with the stored value; for example, a 64-character digest contributes its first
        // 32 characters.
        String localcheckLocalPIN = hashData.substring(0, hashData.length() / 2);
        PHlog.d(TAG, " SKF_ECCSignData  localPIN=====" + localPIN);
        PHlog.d(TAG, " SKF_ECCSignData  localcheckLocalPIN=====" + localcheckLocalPIN);
        if (localcheckLocalPIN.equals(localPIN)) {

            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), 0, RetryTime);
        } else {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            return ResultCode.SAR_PINERR;
        }


        ECCPublicKeyBlob testServerPubKeyBlob;
        byte[] testServerPubKey = new byte[65];
        String serverPubKeyStr;
        try {
            // ServerPubkey is read as 65 bytes, the 04 prefix plus 32-byte X and Y; signatures
            // from this container are verified under this key.
            testServerPubKey = this.SKF_ReadFile(pin, "ServerPubkey", 0, 65);
            PHlog.d(TAG, "SKF_ECCHashAndSignData: 服务端公钥：" + HextoString.bytes2string(testServerPubKey));
        } catch (SecureCoreException e) {
            e.printStackTrace();
            return ResultCode.SAR_FILENOTEXISTS;
        }


        // Dropping the first two hex characters removes the 04 and leaves 128 characters, split
        // evenly into X and Y.
        serverPubKeyStr = HextoString.bytes2string(testServerPubKey).substring(2);
        byte[] xBytes = HextoString.string2bytes(serverPubKeyStr.substring(0, serverPubKeyStr.length() / 2));
        PHlog.d(TAG, "SKF_ECCHashAndSignData: X的值为：" + HextoString.bytes2string(xBytes));
        byte[] yBytes = HextoString.string2bytes(serverPubKeyStr.substring(serverPubKeyStr.length() / 2));

        PHlog.d(TAG, "SKF_ECCHashAndSignData: Y的值为：" + HextoString.bytes2string(yBytes));
        testServerPubKeyBlob = new ECCPublicKeyBlob();
        testServerPubKeyBlob.setXCoordinate(xBytes);
        testServerPubKeyBlob.setYCoordinate(yBytes);

        int i;
        for (i = 0; i < 3; i++) {
            returnData = this.SKF_ECCSignData1(pin, pData, signData);
            PHlog.d(TAG, "SKF_ECCHashAndSignData:  rCode.value：" + returnData.value);
            // PIN-related codes end the loop at once and are returned. A signing success is then
            // verified; a failed verification, a verify exception or any other error code leads to
            // another attempt. Only a failed verification waits one second before the next
            // attempt.
            if (returnData.value == ResultCode.SAR_SERVER_PININCORRECT.value() || returnData.value == ResultCode.SAR_PININCORRECT.value() || returnData.value == ResultCode.SAR_PINLOCKED.value() || returnData.value == ResultCode.SAR_PININVALID.value()) {
                break;
            } else if (returnData.value == 0) {
                try {
                    returnData = this.formatUtils.SKF_ECCVerify(testServerPubKeyBlob, pData, signData);
                } catch (Exception e) {
                    e.printStackTrace();
                    PHlog.setException("签名报错", e);
                    continue;
                }
                if (returnData.value == 0) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
            }
        }
        // Reaching 3 means no attempt both signed and verified, and SAR_MAX_TIME replaces the last
        // result.
        if (i == 3) {
            return ResultCode.SAR_MAX_TIME;
        }
        return returnData;
    }


    /**
     * Hashes inData, given as hex, with IHashImp bound to the given public key, then asks
     * SKF_ECCSignData for a signature and verifies it under that same key. pubKeyStr is hex with a
     * leading 04, so after two characters are removed the rest splits evenly into X and Y. Up to
     * six rounds are made, one second apart; each SKF_ECCSignData call makes up to three attempts
     * of its own, so up to eighteen signing requests can be sent.
     */
    @Override
    public ResultCode SKF_ECCHashAndSignData(String pin, String inData, String pubKeyStr, ECCSignatureBlob signData) {
//        公钥包含04位
        String pubKey = pubKeyStr.substring(2);
        byte[] xBytes = HextoString.string2bytes(pubKey.substring(0, pubKey.length() / 2));
        byte[] yBytes = HextoString.string2bytes(pubKey.substring(pubKey.length() / 2));
        ECCPublicKeyBlob publicKeyBlob = new ECCPublicKeyBlob();
        publicKeyBlob.setXCoordinate(xBytes);
        publicKeyBlob.setYCoordinate(yBytes);
        IHash hash = new IHashImp(publicKeyBlob, null);
        byte[] hashData;
        try {
            hashData = hash.SKF_Digest(HextoString.string2bytes(inData));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return ResultCode.SAR_FAIL;
        }
        ResultCode returnData = ResultCode.SAR_FAIL;
        for (int i = 0; i < 6; i++) {
            ResultCode signCode = SKF_ECCSignData(pin, hashData, signData);
            // A wrong or locked PIN returns at once, because another round would spend more of the
            // remaining attempts.
            if (signCode == ResultCode.SAR_PINERR || signCode == ResultCode.SAR_PINLOCKED) {
                return signCode;
            }
            try {
                returnData = formatUtils.SKF_ECCVerify(publicKeyBlob, hashData, signData);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                return ResultCode.SAR_FAIL;
            }
            int value = returnData.value;
            // Success or any PIN-related code from verification ends the loop. Any other result
            // waits one second and tries again, and after six rounds the last verification result
            // is returned as it is.
            if (value == 0 || value == ResultCode.SAR_SERVER_PININCORRECT.value
                    || value == ResultCode.SAR_PININCORRECT.value || value == ResultCode.SAR_PINLOCKED.value
                    || value == ResultCode.SAR_PININVALID.value) {
                return returnData;
            }
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {

            }
        }
        return returnData;
    }

    /**
     * 与服务端协同完成一次SM2签名
     *
     * @param pin      用户口令
     * @param pData    待签名的哈希数据
     * @param signData 传出签名值
     * @return ResultCode
     */
    public ResultCode SKF_ECCSignData1(String pin, byte[] pData, ECCSignatureBlob signData) {
        // One cooperative signing exchange: part one runs locally, the server is sent Q1 with the
        // hash and returns r, s2 and s3, and part two runs locally with the signing private key.
        // The PIN is only sent to the server in getServerPIN form; the callers perform the local
        // PIN check.
        PKI_DATA Q1Data = new PKI_DATA();
        PKI_DATA K1Data = new PKI_DATA();
        CoreLib coreLib = new CoreLib();
        if (containerDir == null) {
            return ResultCode.SAR_ALREADYCLOSED;
        }
        // Part one fills Q1, whose X and Y are sent to the server, and K1, which stays local and
        // is passed to part two. A nonzero result is mapped through ResultCode.ErrorCode.
        long result = coreLib.SDF_ExternalSign_ECC_PartOne_1(0L, Algorithm.SGD_SM2_1.value(), Q1Data, K1Data);
        PHlog.d(TAG, "SDF_ExternalSign_ECC_PartOne_1: Q1:" + HextoString.bytes2string(Q1Data.getValue()));
        PHlog.d(TAG, "SDF_ExternalSign_ECC_PartOne_1: K1:" + K1Data.getSize());
        if (result != 0L) {
            return ResultCode.ErrorCode(result);
        }
        String id;
        try {
            // A missing ServerPubkeyID does not stop the attempt; an empty ID is sent instead.
            id = HextoString.bytes2string(this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32));
        } catch (SecureCoreException e) {
            e.printStackTrace();
            id = "";
        }
        byte[] xBytes = new byte[32];
        byte[] yBytes = new byte[32];
        // Q1 uses the same padded layout as generated keys, with X at offset 36 and Y at offset
        // 100, each 32 bytes; q1Str is their 128-character hex concatenation.
        System.arraycopy(Q1Data.getValue(), 36, xBytes, 0, 32);
        System.arraycopy(Q1Data.getValue(), 100, yBytes, 0, 32);
        String q1Str = HextoString.bytes2string(xBytes) + HextoString.bytes2string(yBytes);
        Message message = new Message();
        message.getHeader().setBuss_id("2");
        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
        // Request type 2 carries the PIN in server form, Q1, the key ID and the hash being signed.
        message.getContent().setPIN(applicationAndContainerUtils.getServerPIN(pin));
        message.getContent().setAsyAlgo("sm2");
        message.getContent().setQ1(q1Str);
        message.getContent().setID(id);
        message.getContent().setIndataData(HextoString.bytes2string(pData));
        String Imie = applicationAndContainerUtils.getImie(context);
        if (Imie == null) {
            return ResultCode.SAR_HARDWAREERR;
        }
        message.getContent().setPhoneCode(Imie);
        String PINID = applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath());
        message.getContent().setPIN_ID(PINID);
        String post;
        try {
            post = OkHttpUtils.getInstance().postJson(serverInfo, message);
        } catch (IOException e) {
            e.printStackTrace();
            return ResultCode.SAR_SERVERCONNECTERR;
        }
        if (post != "" && !post.equals(null)) {
            try {
                returnData returnData = new Gson().fromJson(post, returnData.class);
                ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
                // A nonzero mapped code is returned as it is, and a nonzero header ErrorCode as
                // SAR_OBJERR, before any local signing work.
                if (resultCode.value != 0) {
                    return resultCode;
                }
                if (!returnData.getMessage_header().getErrorCode().equals("0")) {
                    return ResultCode.SAR_OBJERR;
                }
                String r = returnData.getMessage_content().getR();
                String s2 = returnData.getMessage_content().getS2();
                String s3 = returnData.getMessage_content().getS3();
                // r, s2 and s3 are hex strings from the server, each placed after the same fixed
                // hex prefix before being handed to CoreLib.
                PKI_DATA rData = new PKI_DATA(HextoString.string2bytes("000100000000000000000000000000000000000000000000000000000000000000000000"
                        + r));
                PKI_DATA s2Data = new PKI_DATA(HextoString.string2bytes("000100000000000000000000000000000000000000000000000000000000000000000000"
                        + s2));
                PKI_DATA s3Data = new PKI_DATA(HextoString.string2bytes("000100000000000000000000000000000000000000000000000000000000000000000000"
                        + s3));
                new PKI_DATA();
                // getSignPriKey gets the local signing private key through this container; null
                // means it could not be obtained, reported as SAR_FILENOTEXISTS.
                String signPriKey = formatUtils.getSignPriKey(this);
                if (signPriKey == null) {
                    return ResultCode.SAR_FILENOTEXISTS;
                }
                PKI_DATA priKeyData = new PKI_DATA(HextoString.string2bytes("000100000000000000000000000000000000000000000000000000000000000000000000"
                        + signPriKey));
                new PKI_DATA();
                PKI_DATA outData = new PKI_DATA();
                // Part two combines the local private key, K1 and the server's three values into
                // the signature buffer outData.
                long signResult = coreLib.SDF_ExternalSign_ECC_PartOne_2(0L, Algorithm.SGD_SM2_1.value(), priKeyData, K1Data, rData,
                        s2Data, s3Data, outData);
                PHlog.d(TAG, "SKF_ECCSignData1: SDF_ExternalSign_ECC_PartOne_2：" + signResult);
                if (signResult != 0L) {
                    return ResultCode.ErrorCode(signResult);
                }
//                输出中 R 位于 32~63，S 位于 96~127
                byte[] r_s = new byte[64];
                System.arraycopy(outData.getValue(), 32, r_s, 0, 32);
                System.arraycopy(outData.getValue(), 96, r_s, 32, 32);
                PKI_DATA signValue = new PKI_DATA(r_s);
                PHlog.d(TAG, "SKF_ECCSignData1: outSignData：" + HextoString.Bytes2HexString(signValue.getValue()));
                // With the 64-byte r_s built just above, R is its first 32 bytes and S the next
                // 32, which the splitting below copies into signData.
                byte[] value = signValue.getValue();
                byte[] rBytes = new byte[32];
                byte[] sBytes = new byte[32];
                int offset;
                if (value.length > 64 && value[0] == 0) {
                    System.arraycopy(value, 1, rBytes, 0, 32);
                    offset = 33;
                } else {
                    System.arraycopy(value, 0, rBytes, 0, 32);
                    offset = 32;
                }
                if (value.length > offset + 32 && value[offset] == 0) {
                    System.arraycopy(value, offset + 1, sBytes, 0, 32);
                } else {
                    System.arraycopy(value, offset, sBytes, 0, 32);
                }
                signData.setS(sBytes);
                signData.setR(rBytes);
                PHlog.d(TAG, "SKF_ECCSignData: 最终签名值：" + HextoString.bytes2string(signValue.getValue()));
            } catch (Exception e) {
                return ResultCode.SAR_SERVERCOMMERR;
            }
            return ResultCode.SAR_OK;
        }
        // An empty reply is reported as a connection error.
        return ResultCode.SAR_SERVERCONNECTERR;
    }

    /**
     * 获取容器中的文件
     *
     * @param fileArrayList 传出文件名列表
     * @return ResultCode
     */

    @Override
    public ResultCode SKF_EnumFiles(List<String> fileArrayList) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        if (fileArrayList == null)
            return ResultCode.SAR_OBJERR;

        // Only regular files are listed, and their names are added to whatever the list already
        // holds.
        File[] file = containerDir.listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                fileArrayList.add(file[i].getName());

            }
        }
        return ResultCode.SAR_OK;
    }

    /**
     * 导出容器中的证书
     *
     * @param bSignContent 证书类型，true：签名证书，false；加密证书
     * @return 证书内容
     */

    @Override
    public byte[] SKF_ExportCertificate(boolean bSignContent) throws SecureCoreException {
        if (containerDir == null) {
            throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value());
        }
        // The certificate is read in one read call into a buffer sized by File.length; signCert
        // and encryptCert are the names SKF_ImportCertificate writes.
        if (bSignContent) {
            FileInputStream fileInputStream = null;
            File file = new File(containerDir, "signCert");
            // File.length is 0 for a missing file, so the buffer is empty until opening the stream
            // fails with SAR_CERTNOTFOUNDERR.
            Long length = file.length();
            byte[] buffer = new byte[length.intValue()];
            try {
                fileInputStream = new FileInputStream(file);
                fileInputStream.read(buffer);
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new SecureCoreException(ResultCode.SAR_CERTNOTFOUNDERR.value());
            } catch (IOException e) {
                e.printStackTrace();
                throw new SecureCoreException(ResultCode.SAR_READFILEERR.value());
            } catch (Exception e) {
                e.printStackTrace();
                throw new SecureCoreException(ResultCode.SAR_READFILEERR.value(), e.getMessage());
            }
            return buffer;
        } else {
            FileInputStream fileInputStream = null;
            File file = new File(containerDir, "encryptCert");
            try {
                fileInputStream = new FileInputStream(file);
                Long length = file.length();
                byte[] buffer = new byte[length.intValue()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                return buffer;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new SecureCoreException(ResultCode.SAR_CERTNOTFOUNDERR.value());
            } catch (IOException e) {
                e.printStackTrace();
                throw new SecureCoreException(ResultCode.SAR_READFILEERR.value());
            }
        }
    }


    @Override
    public byte[] SKF_ExportPublicKey(boolean signKey) {
        // For the signing key, returns the hex from getSignPubKey decoded to bytes. For the
        // encryption key, returns EncPubKey read with a length grown from 65 to 66 or 67 when a
        // coordinate carries a leading 00 byte. The method declares no checked exception, so
        // SecureCoreException leaves through sneakyThrow, and every failure in the encryption
        // branch carries SAR_DATAKEYERR.
        try {
            byte[] bytesData;
            if (signKey) {
                bytesData = HextoString.string2bytes(formatUtils.getSignPubKey(this));
                return bytesData;
            } else {
                try {
                    bytesData = this.SKF_ReadFile("12345678", "EncPubKey", 0, 65);
                    if (bytesData == null) {
                        throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value(), ResultCode.SAR_ALREADYCLOSED.toString());
                    }
                    String enbytesStr = HextoString.bytes2string(bytesData).substring(2);
                    // A coordinate stored with a leading 00 sign byte makes the key one byte longer.
                    // The file is zero-padded past the key, so only a sign byte's place tells.
                    if (enbytesStr.startsWith("00") || enbytesStr.startsWith("00", 64)) {
                        bytesData = this.SKF_ReadFile("12345678", "EncPubKey", 0, 66);
                        if (bytesData == null) {
                            throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value(), ResultCode.SAR_ALREADYCLOSED.toString());
                        }
                        // For example, a key stored as 04, 00 X, 00 Y is 67 bytes long. The
                        // 65-byte read shows 00 right after 04. The 66-byte read, with 04 and the
                        // first 00 removed, leaves 128 characters whose second half starts with
                        // 00, so 67 bytes are returned.
                        enbytesStr = HextoString.bytes2string(bytesData).substring(2);
                        if (enbytesStr.startsWith("00")) {
                            enbytesStr = enbytesStr.substring(2);
                        }
                        if (enbytesStr.length() == 128 && enbytesStr.startsWith("00", 64)) {
                            bytesData = this.SKF_ReadFile("12345678", "EncPubKey", 0, 67);
                            if (bytesData == null) {
                                throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value(), ResultCode.SAR_ALREADYCLOSED.toString());
                            }
                        }
                    }

                    return bytesData;
                } catch (Exception e) {
                    throw new SecureCoreException(ResultCode.SAR_DATAKEYERR.value(), ResultCode.SAR_ALREADYCLOSED.toString());
                }
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown unchanged, so a SecureCoreException reaches the
            // caller as itself.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ContainerType SKF_GetContainerType() {
        return ContainerType.SM2_COOP;
    }

    @Override
    public ResultCode SKF_GenRSAKeyPair(long ulBitsLen, RSAPublicKeyBlob pBlob) {
        return null;
    }

    /**
     * Hashes rawData with SM3 bound to the stored server public key and a fixed ID, then co-signs
     * the digest with up to three SKF_ECCSignData1 attempts, verifying each under the server key.
     * The PIN is checked locally once before any attempt. When verification throws, or all three
     * attempts fail, one diagnostic line is written to the errorlog file two directories above the
     * container.
     */
    @Override
    public ResultCode SKF_ECCHashAndSignData(String pin, byte[] rawData, ECCSignatureBlob eccSign) {
        new CoreLib();
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        int[] retryCount = applicationAndContainerUtils.RetryCount(containerDir.getParent());
        // A remaining count of 0 locks signing before the PIN is hashed, as in SKF_ECCSignData.
        if (retryCount[1] == 0) {
            return ResultCode.SAR_PINLOCKED;
        }
//        获取用户口令hash后的密文，若未设置则不存在
        String localPIN = applicationAndContainerUtils.getLocalPIN(containerDir.getParent());
        if (localPIN == null || localPIN == "") {
            return ResultCode.SAR_DATAKEYERR;//无法获得口令
        }
//        判断用户口令
        String pinHash = applicationAndContainerUtils.HashDataWithnotPubKey(pin);

        String localcheckLocalPIN = pinHash.substring(0, pinHash.length() / 2);
        PHlog.d(TAG, " SKF_ECCSignData  localPIN=====" + localPIN);
        PHlog.d(TAG, " SKF_ECCSignData  localcheckLocalPIN=====" + localcheckLocalPIN);
        // A correct PIN resets the counter to RetryTime; a wrong one spends an attempt and ends
        // the call before any network traffic.
        if (localcheckLocalPIN.equals(localPIN)) {

            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), 0, RetryTime);
        } else {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            return ResultCode.SAR_PINERR;
        }


        ECCPublicKeyBlob testServerPubKeyBlob;
        byte[] testServerPubKey = new byte[65];
        String serverPubKeyStr;
        try {
            testServerPubKey = this.SKF_ReadFile(pin, "ServerPubkey", 0, 65);
            PHlog.d(TAG, "SKF_ECCHashAndSignData: 服务端公钥：" + HextoString.bytes2string(testServerPubKey));
        } catch (SecureCoreException e) {
            e.printStackTrace();
            return ResultCode.SAR_FILENOTEXISTS;
        }


        // The two removed hex characters are the 04 prefix; the remaining 128 split into X and Y
        // for verification.
        serverPubKeyStr = HextoString.bytes2string(testServerPubKey).substring(2);
        byte[] xBytes = HextoString.string2bytes(serverPubKeyStr.substring(0, serverPubKeyStr.length() / 2));
        PHlog.d(TAG, "SKF_ECCHashAndSignData: X的值为：" + HextoString.bytes2string(xBytes));
        byte[] yBytes = HextoString.string2bytes(serverPubKeyStr.substring(serverPubKeyStr.length() / 2));

        PHlog.d(TAG, "SKF_ECCHashAndSignData: Y的值为：" + HextoString.bytes2string(yBytes));
        testServerPubKeyBlob = new ECCPublicKeyBlob();
        testServerPubKeyBlob.setXCoordinate(xBytes);
        testServerPubKeyBlob.setYCoordinate(yBytes);

        // Fixed ID string passed to the hash; the digest depends on it as well as on the key.
        PKI_DATA pucId = new PKI_DATA("1234567812345678");
        PKI_DATA Pmsg = new PKI_DATA(rawData);
        PKI_DATA hashOut = new PKI_DATA();

        // Padded key layout: a 4-byte header, 32 zero bytes, X, 32 zero bytes, Y, which puts X at
        // offset 36 and Y at offset 100 as in the CoreLib buffers.
        String pubKeyStr = "00010000" +
                "0000000000000000000000000000000000000000000000000000000000000000" +
                HextoString.bytes2string(xBytes) +
                "0000000000000000000000000000000000000000000000000000000000000000" +
                HextoString.bytes2string(yBytes);

        PKI_DATA pucPublicKey = new PKI_DATA(HextoString.string2bytes(pubKeyStr));
        PHlog.d(TAG, "SKF_ECCHashAndSignData: pucPublicKey：" + HextoString.bytes2string(pucPublicKey.getValue()));

        SM2 sm2 = SM2.Instance();
        PKI_DATA serverPubKeyData = new PKI_DATA(testServerPubKey);
        // rawData is hashed together with the 65-byte server key from the file and the fixed ID
        // into hashOut; that digest, not rawData, is what gets co-signed and verified.
        sm2.sm3Digest.SM32hash(Pmsg, serverPubKeyData, pucId, hashOut);
        PHlog.d(TAG, "SDF_Hash：" + -1L);
        PHlog.d(TAG, "SKF_ECCHashAndSignData: pucHash：" + HextoString.bytes2string(hashOut.getValue()));
        byte[] hashData = hashOut.getValue();
        PHlog.d(TAG, "SKF_ECCHashAndSignData: hashData：" + HextoString.bytes2string(hashData));

        ResultCode returnData = ResultCode.SAR_FAIL;
        int i;
        for (i = 0; i < 3; i++) {
            returnData = SKF_ECCSignData1(pin, hashData, eccSign);
            PHlog.d(TAG, "SKF_ECCHashAndSignData:  rCode.value：" + returnData.value);
            // Stops at once on a missing key file, a PIN-related code or any code in the server
            // range from SAR_SERVER_INVALIDPARAMERR to SAR_SERVER_VERIFY_RR, and returns it. Other
            // nonzero codes retry immediately, without a pause.
            if (returnData.value == ResultCode.SAR_FILENOTEXISTS.value() ||
                    returnData.value == ResultCode.SAR_SERVER_PININCORRECT.value() ||
                    returnData.value == ResultCode.SAR_PINLOCKED.value() ||
                    returnData.value == ResultCode.SAR_PININVALID.value() ||
                    (returnData.value >= ResultCode.SAR_SERVER_INVALIDPARAMERR.value() && returnData.value <= ResultCode.SAR_SERVER_VERIFY_RR.value())) {
                break;
            } else if (returnData.value == 0) {
                ResultCode verifyValue;
                try {
                    // An exception during verification ends the whole call with SAR_VERIFY_SIGN
                    // after logging, and no further attempt is made.
                    verifyValue = this.formatUtils.SKF_ECCVerify(testServerPubKeyBlob, hashData, eccSign);
                } catch (Exception e) {
                    e.printStackTrace();
                    PHlog.setException("签名报错", e);
//                        记录errorlog日志
                    String tempLog = "";
                    tempLog = "pucPublicKey===" + HextoString.bytes2string(serverPubKeyData.getValue()) + "||";
                    tempLog += "hashData===" + HextoString.bytes2string(hashData) + "||";
                    try {
                        tempLog += "id===" + HextoString.bytes2string(this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32)) + "||";
                    } catch (SecureCoreException e1) {
                        e1.printStackTrace();
                        tempLog += "id===" + "" + "||";
                    }
                    String Imie = this.applicationAndContainerUtils.getImie(context);

                    if (Imie == null) {
                        return ResultCode.SAR_HARDWAREERR;
                    }
                    tempLog += "Imei===" + Imie + "||";

                    tempLog += "rCodeSign===" + returnData.value + "||";
                    if (eccSign.getR() != null) {
                        tempLog = new StringBuilder().append(tempLog).append("signature===")
                                .append(HextoString.bytes2string(eccSign.getSigndata().getValue())).append("||").append(e).toString();
                    }
                    // The old log is deleted first because SKF_WritelogFile writes from offset 0
                    // without truncating, so a shorter entry would otherwise keep the tail of an
                    // older one.
                    this.SKF_DeleteLOGFile("errorlog");
                    this.SKF_WritelogFile("errorlog", tempLog);
                    return ResultCode.SAR_VERIFY_SIGN;
                }
                // Only a verified signature stops the loop; a failed verification falls through to
                // the next attempt.
                if (verifyValue.value == 0) {
                    returnData = verifyValue;
                    break;
                }
            }
        }
        // i reaches 3 only when no attempt ended the loop, so the last code is logged and replaced
        // by SAR_MAX_TIME.
        if (i == 3) {
            String tempLog = "";
            tempLog = "pucPublicKey===" + HextoString.bytes2string(serverPubKeyData.getValue()) + "||";
            tempLog += "hashData===" + HextoString.bytes2string(hashData) + "||";
            try {
                tempLog += "id===" + HextoString.bytes2string(this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32)) + "||";
            } catch (SecureCoreException e1) {
                e1.printStackTrace();
                tempLog += "id===" + "" + "||";
            }
            String Imie = this.applicationAndContainerUtils.getImie(context);

            if (Imie == null) {
                return ResultCode.SAR_HARDWAREERR;
            }
            tempLog += "Imei===" + Imie + "||";

            tempLog += "rCodeSign===" + returnData.value + "||";
            if (eccSign.getR() != null) {
                tempLog += "signature===" + HextoString.bytes2string(eccSign.getSigndata().getValue()) + "||";
            }
            Log.i(TAG, "SKF_ECCHashAndSignData: templog：" + tempLog.length());
            this.SKF_DeleteLOGFile("errorlog");
            this.SKF_WritelogFile("errorlog", tempLog);

            try {
                // templogByte.length is always the requested 10000, whatever the log holds, so
                // this only logs the buffer size.
                byte[] templogByte = SKF_ReadLOGFile("errorlog", 0, 10000);
                Log.i(TAG, "SKF_ECCHashAndSignData: templogByte：" + templogByte.length);
            } catch (SecureCoreException e) {
                e.printStackTrace();
            }
            return ResultCode.SAR_MAX_TIME;
        }
        return returnData;


    }

    @Override
    public ResultCode SKF_ImportCertificate(boolean bSignCert, byte[] certData) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        // A null or empty certificate is rejected before any file is opened.
        if (certData == null || certData.length == 0) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        if (bSignCert) {
            File file = new File(containerDir, "signCert");

            try {


                // FileOutputStream replaces any previous certificate and creates the file if it is
                // missing, so SAR_FILENOTEXISTS here means the path could not be opened for
                // writing.
                FileOutputStream outputStream = new FileOutputStream(file);

                outputStream.write(certData);
                outputStream.flush();
                outputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return ResultCode.SAR_FILENOTEXISTS;
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_WRITEFILEERR;
            }

            return ResultCode.SAR_OK;
        } else {
            // The encryption certificate follows the same rules under the name encryptCert.
            File file = new File(containerDir, "encryptCert");

            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(certData);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return ResultCode.SAR_FILENOTEXISTS;
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_WRITEFILEERR;
            }
            return ResultCode.SAR_OK;
        }
    }

    @Override
    public ResultCode SKF_ImportRSAKeyPair(Algorithm symmAlgId, byte[] wrappedKey, byte[] encryptedData) {
        return null;
    }

    /**
     * 导入会话密钥：存在加密密钥对时用加密密钥解密，否则用签名密钥解密
     *
     * @param pin           用户口令
     * @param symatricAlgId 会话密钥算法
     * @param blob          会话密钥密文
     * @return ISessionKey
     */

    @Override
    public ISessionKey SKF_ImportSessionKey(String pin, Algorithm symatricAlgId, ECCCipherBlob blob) throws SecureCoreException {
        try {
            // The encryption pair is preferred: when EncPubKey and EncPrivKey1 exist, the cipher
            // is decrypted by SKF_ECCDecrypt with its retries, otherwise by SKF_ECCDecrypt_Sign.
            // The plaintext bytes become the session key in hex, and every failure, PIN errors
            // included, reaches the caller as SAR_DECRYPTERR.
            int ret = SKF_CheckKeyPairExistence(false).value;
            byte[] data;
            if (ret == 0) {
                data = this.SKF_ECCDecrypt(pin, blob);
                ISessionKeyimp sessionKey = new ISessionKeyimp(symatricAlgId.name());
                sessionKey.setSymmeKey(HextoString.bytes2string(data));

                return sessionKey;
            } else {
                data = this.SKF_ECCDecrypt_Sign(pin, blob);
                ISessionKeyimp sessionKey = new ISessionKeyimp(symatricAlgId.name());
                sessionKey.setSymmeKey(HextoString.bytes2string(data));

                return sessionKey;
            }
        } catch (Exception e) {
            throw new SecureCoreException(ResultCode.SAR_DECRYPTERR.value(), ResultCode.SAR_DECRYPTERR.toString());
        }
    }

    @Override
    public ISessionKey SKF_RSAExportSessionKey(Algorithm symatricAlgId, RSAPublicKeyBlob pubKey, byte[] cipherData) {
        return null;
    }

    @Override
    public byte[] SKF_RSASignData(byte[] hashData) {
        return new byte[0];
    }

    /**
     * @param pin      用户口令
     * @param fileName 需要读取的文件名
     * @param offset   读取的偏移量，0为从文件开始处读取。
     * @param length   读取数据的长度
     * @return fileData 读取的数据
     */

    @Override
    public byte[] SKF_ReadFile(String pin, String fileName, int offset, int length) throws SecureCoreException {

        // Returns a buffer of exactly length bytes. If fewer bytes remain after offset, the tail
        // stays zero, and only an offset at or past the end, where read returns -1, is an error.
        // The pin argument is not used. For example, reading 65 bytes of a 64-byte file gives the
        // 64 file bytes and one zero.
        byte[] fileData = null;
        fileData = new byte[length];
        if (containerDir == null) {
            throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value(), ResultCode.SAR_ALREADYCLOSED.toString());
        }
        File file = new File(containerDir.getAbsolutePath(), fileName);
        PHlog.d(TAG, "SKF_ReadFile: 读取文件路径：" + file.getAbsolutePath());
        // A missing file is reported as SAR_FILENOTEXISTS before any stream is opened; callers
        // such as SKF_ECCDecrypt rethrow that code without retrying.
        if (!file.exists()) {
            throw new SecureCoreException(ResultCode.SAR_FILENOTEXISTS.value(), ResultCode.SAR_FILENOTEXISTS.toString());
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            int len = raf.read(fileData);
            if (len == -1) {
                raf.close();
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value(), ResultCode.SAR_INVALIDPARAMERR.toString());
            }
            raf.close();
            return fileData;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_READFILEERR.value(), ResultCode.SAR_READFILEERR.toString());
        } catch (IOException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value(), ResultCode.SAR_INVALIDPARAMERR.toString());
        }
    }

    /**
     * 在当前容器的文件中写入内容
     *
     * @param pin           用户口令
     * @param strFileName   写入的文件名
     * @param ulOffset      数据的偏移量
     * @param pbFileData    写入的数据
     * @param ulFileContent 写入的数据的长度
     * @return ResultCode:错误原因
     */
    @Override
    public ResultCode SKF_WriteFile(String pin, String strFileName, int ulOffset, byte[] pbFileData, int ulFileContent) {
        // Writes only into an existing file, so SKF_CreateFile has to run first. The data goes to
        // the start of the file: ulOffset picks where in pbFileData to begin, not a position in
        // the file. The file is never truncated, so bytes after the written data keep their
        // earlier content. The pin argument is not used.
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        File file = new File(containerDir.getAbsolutePath(), strFileName);
        if (!file.exists()) {
            return ResultCode.SAR_FILENOTEXISTS;
        }
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.write(pbFileData, ulOffset, ulFileContent);
            raf.close();
            return ResultCode.SAR_OK;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ResultCode.SAR_READFILEERR;
        } catch (IOException e) {
            e.printStackTrace();
            return ResultCode.SAR_WRITEFILEERR;
        }
    }

    /**
     * Writes content at the start of the log file two directories above the container, creating a
     * 10000-byte file first if needed. Existing bytes past content are left in place, and getBytes
     * uses the platform default charset.
     */
    public ResultCode SKF_WritelogFile(String strFileName, String content) {
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        Log.i(TAG, "containerDir.getAbsolutePath()：" + containerDir.getParentFile().getParentFile().getAbsolutePath());
        File file = new File(containerDir.getParentFile().getParentFile().getAbsolutePath(), strFileName);
        if (!file.exists()) {
            SKF_CreateLOGFile(strFileName, 10000);
        }
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.seek(0);
            raf.write(content.getBytes());
            raf.close();
            return ResultCode.SAR_OK;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ResultCode.SAR_READFILEERR;
        } catch (IOException e) {
            e.printStackTrace();
            return ResultCode.SAR_WRITEFILEERR;
        }
    }

    /**
     * Same reading rules as SKF_ReadFile, applied to the log directory two levels above the
     * container.
     */
    public byte[] SKF_ReadLOGFile(String strFileName, int ulOffset, int readLen) throws SecureCoreException {
        byte[] fileData = null;
        fileData = new byte[readLen];

        if (containerDir == null) {
            throw new SecureCoreException(ResultCode.SAR_ALREADYCLOSED.value(), ResultCode.SAR_ALREADYCLOSED.toString());
        }
        File file = new File(containerDir.getParentFile().getParentFile().getAbsolutePath(), strFileName);
        PHlog.d(TAG, "SKF_ReadFile: 读取文件路径：" + file.getAbsolutePath());
        if (!file.exists()) {
            throw new SecureCoreException(ResultCode.SAR_FILENOTEXISTS.value(), ResultCode.SAR_FILENOTEXISTS.toString());
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(ulOffset);
            int len = raf.read(fileData);
            if (len == -1) {
                throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value(), ResultCode.SAR_INVALIDPARAMERR.toString());
            }
            raf.close();
            return fileData;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_READFILEERR.value(), ResultCode.SAR_READFILEERR.toString());
        } catch (IOException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value(), ResultCode.SAR_INVALIDPARAMERR.toString());
        }
    }

    @Override
    public ILocalAgreement SKF_GenerateAgreementDataWithECC(Algorithm agreeAlgId, ECCPublicKeyBlob selfEccBlob, byte[] userId) {
        return null;
    }

    @Override
    public ISessionKey SKF_GenerateAgreementDataAndKeyWithECC(String s, Algorithm algId, ECCPublicKeyBlob sponsorTmpEccBlob, ECCPublicKeyBlob sponsorEccBlob, ECCPublicKeyBlob responseEccBlob, byte[] sponsorId, byte[] responseId) {
        return null;
    }

    @Override
    public byte[] decryptBySignKey(String pin, ECCCipherBlob cipher) {
        return new byte[0];
    }

    @Override
    public byte[] backupSignKey() {
        // Builds the 32-byte ServerPubkeyID followed by the bytes from SKF_ExportPublicKey(true).
        // The buffer is sized for a 32-byte ID, so restoreSignKey can split it at byte 32.
        String SignKeyID = getSignKeyID();
        byte[] signKey = this.SKF_ExportPublicKey(true);
        byte[] data = new byte[signKey.length + 32];
        byte[] bytesID = HextoString.string2bytes(SignKeyID);
        System.arraycopy(bytesID, 0, data, 0, bytesID.length);
        System.arraycopy(signKey, 0, data, bytesID.length, signKey.length);
        return data;
    }

    @Override
    public ResultCode restoreSignKey(String pin, byte[] SignKey) {
        // Reverses backupSignKey: bytes 0 to 31 become ServerPubkeyID and the rest ServerPubkey,
        // each in a new 1000-byte file. The server checks the PIN, and the retry counter is not
        // updated. Input shorter than 32 bytes fails with a negative array size.
        if (!this.applicationAndContainerUtils.AuthPIN(serverInfo, applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()),
                pin, containerDir.getParentFile().getAbsolutePath())) {

            return ResultCode.SAR_PINERR;
        }
//        前32位为ID，其后为存储的密钥数据
        byte[] ID = new byte[32];
        byte[] data = new byte[SignKey.length - 32];
        System.arraycopy(SignKey, 0, ID, 0, ID.length);
        System.arraycopy(SignKey, 32, data, 0, SignKey.length - 32);

        // Each file is created first because SKF_WriteFile writes only to existing files;
        // recreating also removes any longer earlier content.
        this.SKF_CreateFile("ServerPubkey", 1000);
        this.SKF_WriteFile(pin, "ServerPubkey", 0, data, data.length);
        this.SKF_CreateFile("ServerPubkeyID", 1000);
        this.SKF_WriteFile(pin, "ServerPubkeyID", 0, ID, ID.length);

        return ResultCode.SAR_OK;
    }

    @Override
    public String getSignKeyID() {
        // Hex of the first 32 bytes of ServerPubkeyID, or null when the file cannot be read. The
        // empty pin has no effect because SKF_ReadFile ignores it.
        String ID;
        try {
            ID = HextoString.bytes2string(this.SKF_ReadFile("", "ServerPubkeyID", 0, 32));
        } catch (SecureCoreException e) {
            e.printStackTrace();
            ID = null;
        }
        return ID;
    }

    @Override
    public ResultCode setServerAuthInfo(String applicationName, String imie, List<ServerInfo> serverInfoList) {
        // Exactly one server is accepted; that entry replaces the serverInfo used by every later
        // request from this instance.
        if (serverInfoList.size() != 1) {
            Log.e(TAG, "setServerAuthInfo: 目前暂时只支持一个服务器");
            return ResultCode.SAR_INDATALENERR;
        }
        ServerInfo info = serverInfoList.get(0);
        this.serverInfo = info;
        this.ip = info.getIP();
        this.port = String.valueOf(info.getPort());
        return ResultCode.SAR_OK;
    }

    @Override
    public ResultCode SKF_GetFileInfo(String strFileName, FileAttribute fileAttribute) {
        if (containerDir == null) {
            return ResultCode.SAR_ALREADYCLOSED;
        }
        File file = new File(containerDir.getAbsolutePath(), strFileName);
        if (!file.exists()) {
            return ResultCode.SAR_FILENOTEXISTS;
        }
        // The rights fields are 1 when the file cannot be read or written and 0 when it can.
        try {
            fileAttribute.setFileName(file.getName());
            fileAttribute.setFileSize((int) file.length());
            fileAttribute.setReadRights(!file.canRead() ? 1 : 0);
            fileAttribute.setWriteRights(!file.canWrite() ? 1 : 0);
            return ResultCode.SAR_OK;
        } catch (Throwable e) {
            e.printStackTrace();
            return ResultCode.SAR_READFILEERR;
        }
    }

    /**
     * 校验本地口令后删除容器中的文件
     *
     * @param pin         用户口令
     * @param strFileName 删除的文件名字
     * @return ResultCode：返回错误原因
     */
    @Override
    public ResultCode SKF_DeleteFile(String pin, String strFileName) {
        // Checks the PIN locally as SKF_ECCSignData does, but hashes it before the lock test. A
        // wrong PIN spends one attempt, and a correct one deletes the file without resetting the
        // counter.
        if (containerDir == null) {
            return ResultCode.SAR_ALREADYCLOSED;
        }
        String localPIN = applicationAndContainerUtils.getLocalPIN(containerDir.getParent());
        if (localPIN == null || localPIN == "") {
            return ResultCode.SAR_DATAKEYERR;
        }
        String hashData = applicationAndContainerUtils.HashDataWithnotPubKey(pin);
        String localcheckLocalPIN = hashData.substring(0, hashData.length() / 2);
        int[] retryCount = applicationAndContainerUtils.RetryCount(containerDir.getParent());
        if (retryCount[1] == 0) {
            return ResultCode.SAR_PINLOCKED;
        }
        if (!localcheckLocalPIN.equals(localPIN)) {
            applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            return ResultCode.SAR_PINERR;
        }
        File file = new File(containerDir.getAbsolutePath(), strFileName);
        if (!file.exists()) {
            return ResultCode.SAR_FILENOTEXISTS;
        }
        try {
            if (file.delete()) {
                return ResultCode.SAR_OK;
            }
            return ResultCode.SAR_FILEERR;
        } catch (Throwable e) {
            e.printStackTrace();
            return ResultCode.SAR_FILEERR;
        }
    }

    @Override
    public ResultCode resetSignKeyPIN(byte[] certbytes, String PIN) {
        return null;
    }

    @Override
    public ResultCode changeSignKeyPIN(String PIN, String certSN) {
        return null;
    }

    @Override
    public byte[] getSignKeyPINInfoCipher() {
        return new byte[0];
    }

    @Override
    public ResultCode restoreSignKey(String PIN, String certSN) {
        return null;
    }

    @Override
    public String getName() {
        return containerName;
    }

    @Override
    public ResultCode SKF_GenECCKeyPair(String pin, Algorithm algo, String identifyType, String identifyValue, List<ServerInfo> serverInfoList, ECCPublicKeyBlob pub) {
        // Checks the device code, the lock and the local PIN once, then makes up to three
        // SKF_GenECCKeyPair1 attempts, stopping on success or a PIN-related code. For example, two
        // SAR_SERVERCONNECTERR results followed by SAR_OK return SAR_OK, while three non-PIN
        // failures return SAR_MAX_TIME.
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        if (pin == null || algo == null || identifyType == null || identifyValue == null || serverInfoList == null || pub == null) {
            return ResultCode.SAR_OBJERR;
        }
        if (this.applicationAndContainerUtils.getImie(context) == null) {
            return ResultCode.SAR_HARDWAREERR;
        }
        int[] retryCount;

        retryCount = this.applicationAndContainerUtils.RetryCount(containerDir.getParent());
        if (retryCount[1] == 0) {
            return ResultCode.SAR_PINLOCKED;
        }
//        获取用户口令hash后的密文，若未设置则不存在
        String localPIN = this.applicationAndContainerUtils.getLocalPIN(containerDir.getParent());
        if (localPIN == null || localPIN == "") {
            return ResultCode.SAR_DATAKEYERR;//无法获得口令
        }
//        判断用户口令
        String hashData = this.applicationAndContainerUtils.HashDataWithnotPubKey(pin);
        String localcheckLocalPIN = hashData.substring(0, hashData.length() / 2);
        // A wrong PIN spends one attempt. A correct PIN does not reset the counter here;
        // SKF_GenECCKeyPair1 does that after a verified test signature.
        if (!localcheckLocalPIN.equals(localPIN)) {
            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            return ResultCode.SAR_PINERR;
        }
        ResultCode ret = null;

        int i;
        // Each attempt regenerates the local signing pair and registers it again with the server.
        for (i = 0; i < 3; i++) {
            ret = SKF_GenECCKeyPair1(pin, algo, identifyType, identifyValue, serverInfoList, pub);
            PHlog.d(TAG, "SKF_GenECCKeyPair1  ret：" + ret.value);
            if (ret.value == 0 || ret.value == ResultCode.SAR_SERVER_PININCORRECT.value() || ret.value == ResultCode.SAR_PININCORRECT.value() ||
                    ret.value == ResultCode.SAR_PINLOCKED.value() || ret.value == ResultCode.SAR_PININVALID.value()) {
                break;
            }
        }
        if (i == 3) {
            return ResultCode.SAR_MAX_TIME;
        }
        return ret;
    }

    @Override
    public ResultCode SKF_ImportECCKeyPair(String pin, EnvelopedKeyBlob envelopedKeyBlob) {

        // Same sequence as SKF_GenECCKeyPair, applied to importing an enveloped encryption key
        // pair through SKF_ImportECCKeyPair1.
        ResultCode result = ResultCode.SAR_FAIL;
        if (containerDir == null)
            return ResultCode.SAR_ALREADYCLOSED;
        if (pin == null || envelopedKeyBlob == null) {
            return ResultCode.SAR_OBJERR;
        }

        if (this.applicationAndContainerUtils.getImie(context) == null) {
            return ResultCode.SAR_HARDWAREERR;
        }
        int[] retryCount;

        retryCount = this.applicationAndContainerUtils.RetryCount(containerDir.getParent());
        if (retryCount[1] == 0) {
            return ResultCode.SAR_PINLOCKED;
        }
//        获取用户口令hash后的密文，若未设置则不存在
        String localPIN = this.applicationAndContainerUtils.getLocalPIN(containerDir.getParent());
        if (localPIN == null || localPIN == "") {
            return ResultCode.SAR_DATAKEYERR;//无法获得口令
        }
//        判断用户口令
        String hashData = this.applicationAndContainerUtils.HashDataWithnotPubKey(pin);
        String localcheckLocalPIN = hashData.substring(0, hashData.length() / 2);
        if (!localcheckLocalPIN.equals(localPIN)) {
            this.applicationAndContainerUtils.storeretryCount(containerDir.getParent(), retryCount[0] + 1, retryCount[1] - 1);
            return ResultCode.SAR_PINERR;
        }

        int i;
        // Success and PIN-related codes end the loop; any other code is logged and retried, and
        // three retries return SAR_MAX_TIME.
        for (i = 0; i < 3; i++) {
            result = SKF_ImportECCKeyPair1(pin, envelopedKeyBlob);
            if (result.value == 0 || result.value == ResultCode.SAR_SERVER_PININCORRECT.value() || result.value == ResultCode.SAR_PININCORRECT.value() ||
                    result.value == ResultCode.SAR_PINLOCKED.value() || result.value == ResultCode.SAR_PININVALID.value()) {
                break;
            } else {
                PHlog.d(TAG, "rs.value：" + result.value);
            }
        }
        if (i == 3) {
            return ResultCode.SAR_MAX_TIME;
        }

        return result;
    }

    public ResultCode SKF_ImportECCKeyPair1(String pin, EnvelopedKeyBlob envelopedKeyBlob) {

        // One attempt at importing an enveloped encryption key pair, in two exchanges with the
        // server. The first, type 17, sends the envelope's cipher under ServerPubkeyID and turns
        // the reply's R into an ID with PartTwo and LocalPrivateKey, as the first local step of
        // SKF_ECCDecrypt_Sign does. The second, type 16, sends that ID, the encrypted private key
        // and the public key, and receives the private part and key ID to store. The stored pair
        // is then tested by a local encryption and a server-assisted decryption.
        String pubECCBlobStr = envelopedKeyBlob.getPubKey().toString();
        byte[] encrypted = envelopedKeyBlob.getEncryptedPriKey();
        ECCCipherBlob chipdate = envelopedKeyBlob.getECCCipherBlob();
        envelopedKeyBlob.getSymmAlg();

        // pubECCBlobStr is the blob's hex form without 04; the 04 is added when the key is stored.
        byte[] pucpublickey = HextoString.string2bytes(pubECCBlobStr);
        byte[] output = chipdate.toByteArray();
        PHlog.d(TAG, "SKF_ImportECCKeyPair: 加密密文数据：" + HextoString.bytes2string(output));
        int symalg = envelopedKeyBlob.getSymmAlg();
        String encPrikeyStr = HextoString.bytes2string(encrypted);
//        判断用户口令
        if (!this.applicationAndContainerUtils.AuthPIN(serverInfo, this.applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()),
                pin, containerDir.getParentFile().getAbsolutePath())) {
            // The server checks the PIN; a failure returns without touching the retry counter.
            return ResultCode.SAR_PINERR;
        }
        PKI_DATA chiperxdategy = new PKI_DATA(output);

        SignJni signJni = new SignJni();
        byte[] pucPrivateKey;
        try {
            // A leading 00 byte in LocalPrivateKey makes the read repeat with 33 bytes, as in
            // SKF_ECCDecrypt_Sign.
            pucPrivateKey = this.SKF_ReadFile(pin, "LocalPrivateKey", 0, 32);
            String prikey = HextoString.bytes2string(pucPrivateKey);
            if (prikey.startsWith("00")) {
                pucPrivateKey = this.SKF_ReadFile(pin, "LocalPrivateKey", 0, 33);
            }
        } catch (SecureCoreException e1) {
            e1.printStackTrace();
            return ResultCode.SAR_FILENOTEXISTS;
        }


        PKI_DATA priData = new PKI_DATA(pucPrivateKey);
        new PKI_DATA();
        byte[] id;
        try {
            id = this.SKF_ReadFile(pin, "ServerPubkeyID", 0, 32);
        } catch (SecureCoreException e1) {
            e1.printStackTrace();
            return ResultCode.SAR_FILENOTEXISTS;
        }

        String id_str = HextoString.bytes2string(id);
        try {
            Gson builder = new Gson();
            Message message = new Message();
            message.getHeader().setBuss_id("17");

            message.getHeader().setVersion(HttpCode.getVersion());
            message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
            message.getHeader().setApp_id(HttpCode.getApp_id());
//        ID      存储的服务端公钥的ID
            message.getContent().setID(id_str);

            message.getContent().setPhoneCode(this.applicationAndContainerUtils.getImie(context));
            message.getContent().setPIN_ID(this.applicationAndContainerUtils.getPIN_ID(containerDir.getParentFile().getAbsolutePath()));
            message.getContent().setIndataData(HextoString.bytes2string(chiperxdategy.getValue()));

            String post = "";
            try {
                post = OkHttpUtils.getInstance().postJson(serverInfo, message);
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_SERVERCONNECTERR;
            }

            if (post == "" || post.equals(null)) {
                return ResultCode.SAR_SERVERCONNECTERR;
            }
            String data_id;
            returnData returnData = builder.fromJson(post, returnData.class);
            PHlog.d(TAG, "SKF_ImportECCKeyPair: 返回：" + post);

            ResultCode resultCode = HttpInfo.parseHttpErrorCode(returnData);
            if (resultCode.value == 0) {
                if (returnData.getMessage_header().getErrorCode().equals("0")) {
                    String seceData = returnData.getMessage_content().getR();
                    PKI_DATA outputdats = new PKI_DATA();
                    PKI_DATA cipherData = new PKI_DATA(HextoString.string2bytes(seceData));
                    // PartTwo with the local signing private key turns the server's R into the
                    // value sent as ID in the second exchange.
                    int result = signJni.SDF_ExternalDecrypt_ECC_PartTwo(0L, 131328, priData, cipherData, outputdats);

                    if (result != 0) {
                        Log.e(TAG, "SKF_ImportECCKeyPair: 解密出错");
                        return ResultCode.SAR_DECRYPTERR;
                    } else {
                        data_id = HextoString.bytes2string(outputdats.getValue());
                    }

                } else {
                    return ResultCode.SAR_SERVERFAILEDSPECIFIED;
                }
            } else {
                return resultCode;
            }
//                第二次通讯
            message.getHeader().setBuss_id("16");
            // The same Message object is reused, so PhoneCode and PIN_ID from the first request
            // are sent again while ID, IndataData, P1 and Q1 carry the new values.
            message.getHeader().setVersion(HttpCode.getVersion());
            message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
            message.getHeader().setApp_id(HttpCode.getApp_id());


            message.getContent().setID(data_id);
            message.getContent().setIndataData(HextoString.bytes2string(chiperxdategy.getValue()));
            message.getContent().setP1(encPrikeyStr);
            message.getContent().setQ1(pubECCBlobStr);
            PHlog.d(TAG, "SKF_ImportECCKeyPair2 : alg：" + symalg);
            // The envelope's symmetric algorithm is sent in AsyAlgo: 104 for SGD_SM4_ECB and 101
            // for any other value.
            if (symalg == Algorithm.SGD_SM4_ECB.value()) {
                message.getContent().setAsyAlgo("104");
            } else {
                message.getContent().setAsyAlgo("101");
            }
            PHlog.d(TAG, "SKF_ImportECCKeyPair2 : message：" + message);
            try {
                post = OkHttpUtils.getInstance().postJson(serverInfo, message);
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_SERVERCONNECTERR;
            }
            if (post == "" || post.equals(null)) {
                return ResultCode.SAR_SERVERCONNECTERR;
            }
            PHlog.d(TAG, "SKF_ImportECCKeyPair2 : 返回：" + post);
            returnData = builder.fromJson(post, returnData.class);
            resultCode = HttpInfo.parseHttpErrorCode(returnData);
            if (resultCode.value != 0) {
                return resultCode;
            }
            if (!returnData.getMessage_header().getErrorCode().equals("0")) {
                return ResultCode.SAR_SERVERFAILEDSPECIFIED;
            }
            String r = returnData.getMessage_content().getR();
            String encPubKeyId = returnData.getMessage_content().getID();
            // One leading 00 is removed from the hex private part before it is stored.
            String priKey1Str = r.indexOf("00") == 0 ? r.substring(r.indexOf("00") + 2) : r;
            String pubKeystr = "04" + pubECCBlobStr;
            PKI_DATA pub_data1 = new PKI_DATA(HextoString.string2bytes(pubKeystr));
            PKI_DATA encPriKey = new PKI_DATA(HextoString.string2bytes(priKey1Str));
            PHlog.d(TAG, "SKF_ImportECCKeyPair: ID:" + encPubKeyId);
            // As in SKF_GenEncECCKeyPair, files are sized by hex length and filled with the
            // decoded bytes, leaving padding after each value.
            ResultCode crerteResult = SKF_CreateFile("EncPubKeyID", encPubKeyId.length());
            PHlog.d(TAG, "SKF_ImportECCKeyPair: SKF_CreateFile EncPubKeyID：" + crerteResult.value + crerteResult.toString());
            crerteResult = SKF_CreateFile("EncPubKey", pubKeystr.length());
            PHlog.d(TAG, "SKF_ImportECCKeyPair: SKF_CreateFile EncPubKey：" + crerteResult.value + crerteResult.toString());
            crerteResult = SKF_CreateFile("EncPrivKey1", priKey1Str.length());
            PHlog.d(TAG, "SKF_ImportECCKeyPair: SKF_CreateFile EncPrivKey1：" + crerteResult.value + crerteResult.toString());

            crerteResult = SKF_WriteFile(pin, "EncPubKeyID", 0, HextoString.string2bytes(encPubKeyId), encPubKeyId.length() / 2);
            PHlog.d(TAG, "SKF_ImportECCKeyPair: SKF_WriteFile EncPubKeyID：" + crerteResult.value + crerteResult.toString());
            PHlog.d(TAG, "SKF_ImportECCKeyPair: 写入的公钥Id：" + encPubKeyId);
            PHlog.d(TAG, "SKF_ImportECCKeyPair: 写入的公钥：" + HextoString.bytes2string(pub_data1.getValue()));
            SKF_WriteFile(pin, "EncPubKey", 0, pub_data1.getValue(), pub_data1.getSize());
            SKF_WriteFile(pin, "EncPrivKey1", 0, encPriKey.getValue(), encPriKey.getSize());
            PHlog.d(TAG, "SKF_ImportECCKeyPair: EncPubKey 写入的本地加密私钥：" + HextoString.bytes2string(pub_data1.getValue()));
            PHlog.d(TAG, "SKF_ImportECCKeyPair: 写入的本地加密私钥：" + encPriKey.getSize());

//            读取失败时沿用信封中的公钥
            try {
                // If this read fails, pucpublickey keeps the envelope's key decoded from hex, and
                // the branch below handles it.
                pucpublickey = this.SKF_ReadFile(pin, "EncPubKey", 0, 65);
                PHlog.d(TAG, "SKF_GenECCKeyPair: 服务端公钥：" + HextoString.bytes2string(pucpublickey));
            } catch (SecureCoreException e) {
                e.printStackTrace();
            }

            ECCPublicKeyBlob encPub = new ECCPublicKeyBlob();
            byte[] xByte = new byte[32];
            byte[] yByte = new byte[32];
            // Only the envelope's key without 04 can have 64 bytes here, since a successful read
            // returns 65; in that case X and Y start at offsets 0 and 32 instead of 1 and 33.
            if (pucpublickey.length == 64) {
                System.arraycopy(pucpublickey, 0, xByte, 0, 32);
                System.arraycopy(pucpublickey, 32, yByte, 0, 32);

            } else {
                System.arraycopy(pucpublickey, 1, xByte, 0, 32);
                System.arraycopy(pucpublickey, 33, yByte, 0, 32);
            }

            encPub.setXCoordinate(xByte);
            encPub.setYCoordinate(yByte);
            ECCCipherBlob encBlob = new ECCCipherBlob();

//            测试导入的密钥对能否正确加解密
            byte[] testDatabyte = HextoString.string2bytes("04F6E0C3345AE42B51E06BF50B988349");
            int i;
            // Each of three rounds encrypts locally and decrypts through the server. A failed
            // encryption, a decryption error or a mismatch each use up a round, and three misses
            // return SAR_IMPORTKEY_ERR while the new files stay written.
            for (i = 0; i < 3; i++) {
                ResultCode rs = formatUtils.SKF_ExtECCEncrypt(encPub, testDatabyte, encBlob);
                if (rs == ResultCode.SAR_OK) {
                    byte[] decdata;
                    try {
                        // SKF_ECCDecrypt1 runs its own server PIN check, so a successful test also
                        // resets the retry counter.
                        decdata = this.SKF_ECCDecrypt1(pin, encBlob);
                    } catch (Exception e) {
                        PHlog.d(TAG, "SKF_ImportECCKeyPair2 ?????????????  priKey1Str" + priKey1Str.length());
                        continue;
                    }
                    PHlog.d(TAG, "SKF_ImportECCKeyPair2   加密" + rs.value);
                    if (Arrays.equals(testDatabyte, decdata)) {
                        break;
                    }
                    PHlog.d(TAG, "SKF_ImportECCKeyPair2   解密失败。。。。。。。。。。。。");
                }

            }
            if (i == 3) {
                return ResultCode.SAR_IMPORTKEY_ERR;
            }
        } catch (Exception e) {
            // Any unexpected exception in the exchanges or the test, such as a reply without the
            // expected fields, is reported as SAR_SERVERCOMMERR.
            e.printStackTrace();
            return ResultCode.SAR_SERVERCOMMERR;
        }
        return ResultCode.SAR_OK;
    }

    @Override
    public ISessionKey SKF_ImportSessionKey(String pin, Algorithm symatricAlgId, byte[] mencipher) throws SecureCoreException {
        // Chooses the key pair in the same way as the ECCCipherBlob form; the raw cipher bytes are
        // first loaded into a blob through setByteArray.
        byte[] data;
        ISessionKeyimp sessionKey;

        try {
            if (this.SKF_CheckKeyPairExistence(false).value == 0) {
                ECCCipherBlob blob = new ECCCipherBlob();
                blob.setByteArray(mencipher);
                data = this.SKF_ECCDecrypt(pin, blob);
                sessionKey = new ISessionKeyimp(symatricAlgId.name());
                sessionKey.setSymmeKey(HextoString.bytes2string(data));

                return sessionKey;
            } else {
                ECCCipherBlob blob = new ECCCipherBlob();
                blob.setByteArray(mencipher);
                data = this.SKF_ECCDecrypt_Sign(pin, blob);
                sessionKey = new ISessionKeyimp(symatricAlgId.name());
                sessionKey.setSymmeKey(HextoString.bytes2string(data));
                return sessionKey;
            }
        } catch (Exception e) {

            e.printStackTrace();

            throw new SecureCoreException(ResultCode.SAR_DECRYPTERR.value(), ResultCode.SAR_DECRYPTERR.toString());
        }

    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable is thrown
        // unchanged while Java's checked-exception rule is satisfied at the call site. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }


}
