/*
 * Implements a local software crypto device for Android. Initialize records a storage root, the
 * package name and the context, and sets the initialized flag that most operations check first.
 * The SM2 verify, encrypt and key-generation methods call the SM2 and native helpers, then convert
 * between their byte layouts and the blob beans. Each application is a directory under rootPath.
 * Creating one registers hashed PINs with the server chosen through setServerAuthInfo, and
 * deleting one also contacts that server. Created and opened applications go into a shared list
 * with a size limit, so the usual call order is Initialize, setServerAuthInfo, then create, open
 * or delete.
 */
package com.alnerel.hxcertcore.secureCore;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melvinix.securecore.CoreLib;
import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.DeviceInfo;
import com.melvinix.securecore.bean.ECCCipherBlob;
import com.melvinix.securecore.bean.ECCKeyPairBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ECCSignatureBlob;
import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.Message;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.RSAPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.bean.returnData;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.IHash;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.ILocalDevice;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2Utils;
import com.melvinix.securecore.interfaces.OriginInterfaces.SignJni;
import com.melvinix.securecore.interfaces.SecureCoreDevice;
import com.melvinix.securecore.interfaces.interfaceimp.IHashImp;
import com.melvinix.securecore.interfaces.interfaceimp.ILocalApplicationimp;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.KeyFormatUtils;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.fileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;
import unnamed.StringBuilders;

/**
 * Implements ILocalDevice in software. All state lives in the public fields below and is shared by
 * every call on the same object. Most operations need a successful Initialize first and otherwise
 * return or throw SAR_NOTINITIALIZEERR.
 */
public class SecureCoreDeviceV2 implements ILocalDevice {
    /**
     * Static slot for a device object. In this class it is only written by SKF_DisconnectDev,
     * which sets it to null.
     */
    public static SecureCoreDevice instance;
    /**
     * Either Initialize overload sets this to true, and nothing here resets it. Later Initialize
     * calls return SAR_OK without touching rootPath, packageName or context.
     */
    public boolean initialized = false;
    /**
     * Shared helper for name validation, hashing, PIN ID storage and server messages.
     */
    public ApplicationAndContainerUtils applicationUtils=new ApplicationAndContainerUtils();
    public String packageName="";
    /**
     * Parent directory of every application directory; File(rootPath, name) gives each
     * application's folder.
     */
    public String rootPath="";
    public Context context=null;
    /**
     * Server used for create and delete messages. It stays null until setServerAuthInfo accepts a
     * one-element list.
     */
    public ServerInfo serverInfo=null;
    /**
     * Holds the applications that have been created or opened. Because the list is copy-on-write,
     * delete and open can remove entries while iterating without a
     * ConcurrentModificationException, and each loop walks a snapshot taken when it started.
     */
    public CopyOnWriteArrayList<ILocalApplicationimp> Applications=new CopyOnWriteArrayList<>();
    /**
     * Holds the last application created or opened. Create assigns it before the server exchange,
     * so it already points to the new object if that exchange then throws.
     */
    public ILocalApplication currentApplication=null;

    public SecureCoreDeviceV2() {
        new KeyFormatUtils();
    }

    /**
     * Reports root when /system/bin/su or /system/xbin/su exists and shows an owner execute or
     * setuid flag. The second path is checked only if the first test fails.
     */
    public static boolean isRooted() {
        if (new File("/system/bin/su").exists() && isOwnerExecutable("/system/bin/su")) {
            return true;
        }
        return new File("/system/xbin/su").exists() && isOwnerExecutable("/system/xbin/su");
    }

    public static boolean isOwnerExecutable(String path) {
        Process process = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            String str;
            // Runs ls -l and parses only the first output line. The finally block destroys the
            // process on every return path.
            process = Runtime.getRuntime().exec("ls -l " + path);
            streamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(streamReader);
            str = reader.readLine();
            // owner permission character of the "ls -l" line
            if (str != null && str.length() >= 4) {
                // Index 3 is the owner execute slot. In "-rwsr-xr-x", index 0 is the file type and
                // indexes 1 to 3 are the owner's r, w and s. So 's' or 'x' returns true and '-'
                // returns false.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // An IOException from exec or read falls through to the final false. A failed check
            // therefore counts as not executable, so the device is treated as not rooted.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Stores the app's internal files directory as rootPath. A null context gives SAR_OBJERR and a
     * rooted device gives SAR_ROOT_ERR. Both leave initialized false, so a later call can retry.
     */
    @Override
    public ResultCode Initialize(Context var2) {
        if(initialized){
            return ResultCode.SAR_OK;
        }
        if(var2==null){
            return ResultCode.SAR_OBJERR;
        }
        if(this.isRooted()){
            return ResultCode.SAR_ROOT_ERR;
        }
        String var3=var2.getFilesDir().getPath();
        PHlog.d("Constraints","Initialize: var2:" + var3);
        PHlog.d("Constraints","Initialize: var3:" + Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
        rootPath=var3;
        Settings.Secure.getString( var2.getContentResolver(), Settings.Secure.ANDROID_ID);
        String SERIAL = Build.SERIAL;
        packageName = var2.getApplicationInfo().packageName;
        // Keeps only the last 64 characters, so a 70-character package name loses its first 6.
        if (packageName.length() > 64) {
            packageName = packageName.substring(packageName.length() - 64);
        }
        // Synchronizes on this, the same monitor SKF_EnumApplication holds while listing rootPath.
        synchronized (this){
            initialized=true;
        }
        context=var2;
        return ResultCode.SAR_OK;
    }

    /**
     * Runs the same checks as the other overload, but stores rootPath exactly as passed. The
     * external-storage path built into var3 is only logged, so application folders resolve against
     * the raw argument.
     */
    @Override
    public ResultCode Initialize(String rootPath, Context context) {
        if(initialized){
            return ResultCode.SAR_OK;
        }
        if(context==null){
            return ResultCode.SAR_OBJERR;
        }
        if(this.isRooted()){
            return ResultCode.SAR_ROOT_ERR;
        }
        String var3=context.getFilesDir().getPath();
        PHlog.d("Constraints","Initialize: var2:" + var3);
        var3=Environment.getExternalStorageDirectory() + "/" + rootPath;
        PHlog.d("Constraints","Initialize: var3:" + var3);
        this.rootPath=rootPath;
        Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String SERIAL = Build.SERIAL;
        packageName = context.getApplicationInfo().packageName;
        if (packageName.length() > 64) {
            packageName = packageName.substring(packageName.length() - 64);
        }
        synchronized (this){
            initialized=true;
        }
        this.context=context;
        return ResultCode.SAR_OK;
    }

    @Override
    public boolean setAdminPublicKey(@NonNull ECCPublicKeyBlob eccPublicKeyBlob) {
        return false;
    }

    @Override
    public ResultCode SKF_DevAuth(String s, String s1) {

        return null;
    }

    @Override
    public ResultCode SKF_ChangeDevAuthKey(byte[] m) {

        return null;
    }

    @Override
    public ResultCode SKF_LockDev(long l) {
        return null;
    }

    @Override
    public ResultCode SKF_UnlockDev() {
        return null;
    }

    @Override
    public ResultCode SKF_SetLabel(String s) {
        return null;
    }

    @Override
    public ResultCode SKF_DisconnectDev() {
        // Only clears the static instance; initialized, rootPath and the Applications list keep
        // their values.
        SecureCoreDeviceV2.instance = null;
        return ResultCode.SAR_OK;
    }

    @Override
    public DeviceInfo SKF_GetDevInfo() {
        // Fills only the device ID, taken from getImie with the stored context. Other DeviceInfo
        // fields stay at their defaults.
        DeviceInfo var = new DeviceInfo();
        ApplicationAndContainerUtils var2 = new ApplicationAndContainerUtils();
        var.setDeviceId(var2.getImie(context));
        return var;
    }

    /**
     * Hashes pbData with SM3 through CoreLib.SDF_Hash, together with the public key and a fixed
     * user ID. It then checks the signature over the resulting digest with SKF_ECCVerify, which
     * requires exactly 32 bytes, the SM3 output size.
     */
    @Override
    public ResultCode SKF_ECCHashAndVerify(ECCPublicKeyBlob pubKey, byte[] pbData, ECCSignatureBlob pSignature) {
        CoreLib coreLib = new CoreLib();
        if(!initialized){
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        // Null or empty data gives SAR_OBJERR before any hashing.
        if(pbData==null||pbData.length==0){
            return ResultCode.SAR_OBJERR;
        }
        PKI_DATA userId=new PKI_DATA("1234567812345678");
        PKI_DATA data=new PKI_DATA(pbData);
        PKI_DATA digest=new PKI_DATA();
        // public key with each coordinate zero-padded to 64 bytes
        PKI_DATA publicKey=new PKI_DATA(HextoString.string2bytes(new StringBuilder("00010000").append("0000000000000000000000000000000000000000000000000000000000000000")
                .append(HextoString.bytes2string(pubKey.getXCoordinate()))
                .append("0000000000000000000000000000000000000000000000000000000000000000")
                .append(HextoString.bytes2string(pubKey.getYCoordinate())).toString()));
        // digest is an output parameter; its filled value becomes the pbData passed to
        // SKF_ECCVerify.
        coreLib.SDF_Hash(0L, Algorithm.SGD_SM3.value(), publicKey, userId, data, digest);
        return SKF_ECCVerify(pubKey, digest.getValue(), pSignature);
    }

    /**
     * Verifies a signature over a precomputed 32-byte digest. The key's toString text is treated
     * as hex: 128 characters mean 64 raw bytes of X and Y, and 130 mean a 65-byte form with a
     * prefix. The signature data must convert to 128 hex characters, that is 64 bytes.
     */
    @Override
    public ResultCode SKF_ECCVerify(ECCPublicKeyBlob pubKey, byte[] pbData, ECCSignatureBlob pSignature) {
        if(!initialized){
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        String var4=pubKey.toString();
        String var5=HextoString.bytes2string(pSignature.getSigndata().getValue());
        if(pubKey.toString()==null||pubKey.toString().length()==0){
            return ResultCode.SAR_OBJERR;
        }
        if(pbData==null||pbData.length==0){
            return ResultCode.SAR_OBJERR;
        }
        if(pSignature.getSigndata().getSize()==0){
            return ResultCode.SAR_OBJERR;
        }
        // The checks run in order, so a 126-character key string stops here with
        // SAR_INVALIDPARAMERR. Data and signature lengths are not examined in that case.
        if(var4.length()>130||var4.length()<128){
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        if(pbData.length!=32){
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        if(var5.length()!=128){
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        // A 128-character X and Y string gets the "04" uncompressed-point prefix. The resulting
        // 130 characters become 65 bytes for the verifier through string2bytes.
        if(var4.length()==128){
            var4="04" + var4;
        }
        PKI_DATA var6=new PKI_DATA(pbData);
        PKI_DATA var7=new PKI_DATA(HextoString.string2bytes(var4));
        PKI_DATA var8=pSignature.getSigndata();
        int var9;
        SM2 sm2=SM2.Instance();
        // verifySignData takes the digest, the prefixed public key and the raw signature data, in
        // that order.
        var9=sm2.sm2Sign.verifySignData(var6,var7,var8);
        PHlog.d("Constraints","SKF_ECCVerify: 验签结果：" + var9);
        // A verifier result of 0 means the signature matched; any other value gives SAR_FAIL.
        if(var9==0){
            return ResultCode.SAR_OK;
        }
        return ResultCode.SAR_FAIL;
    }

    @Override
    public ResultCode SKF_RSAVerify(RSAPublicKeyBlob rsaPublicKeyBlob, byte[] bytes, byte[] bytes1) {
        return null;
    }

    /**
     * Encrypts with an external SM2 public key through SignJni and splits the native output into
     * the cipher blob. The key string checks and "04" prefixing match SKF_ECCVerify. Null or empty
     * plaintext, or a null output blob, gives SAR_OBJERR.
     */
    @Override
    public ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob eccPubKeyBlob, byte[] pbPlainText, ECCCipherBlob pCipherText) {
        String var5=eccPubKeyBlob.toString();

        if(!initialized){
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if(eccPubKeyBlob.toString()==null||eccPubKeyBlob.toString().length()==0){
            return ResultCode.SAR_OBJERR;
        }
        if(pbPlainText==null||pbPlainText.length==0){
            return ResultCode.SAR_OBJERR;
        }
        if(pCipherText==null){
            return ResultCode.SAR_OBJERR;
        }
        if(var5.length()>130||var5.length()<128){
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        if(var5.length()==128){
            var5="04" + var5;
        }

        SM2.Instance();
        byte[] var8;
        var8=HextoString.string2bytes(var5);
        try {
            SignJni signJni=new SignJni();
            PKI_DATA var9;
            var9=new PKI_DATA(pbPlainText);
            PKI_DATA var10=new PKI_DATA();
            // var10 receives the whole ciphertext as one byte array, which the copies below cut
            // into parts.
            signJni.SDF_ExternalEncrypt_ECC(0L, 131328,new PKI_DATA(var8),var9,var10);
            PHlog.d("Constraints","SKF_ExtECCEncrypt: 加密密文数据：" + HextoString.bytes2string(var10.getValue()));
            byte[] var11 = new byte[32];

            byte[] var12 = new byte[32];

            byte[] var13 = new byte[32];

            // The native output is read as one leading byte, then X (32 bytes), Y (32 bytes), the
            // cipher text and a 32-byte hash, so the cipher length is size minus 97. For 16 bytes
            // of plaintext the size is 113: X starts at offset 1, Y at 33, the 16 cipher bytes at
            // 65, and the hash runs from 81 to 113.
            byte[] var14 = new byte[var10.getSize()-97];

            //输入依次为　源数据　源数据的起始位置　目标数据　目标数据的起始位置　复制多少个元素
            System.arraycopy(/*源数据*/var10.getValue(), 1, var11, 0, 32);
            System.arraycopy(/*源数据*/var10.getValue(), 33, var12, 0, 32);
            System.arraycopy(/*源数据*/var10.getValue(), 65, var14, 0,  var10.getSize()-97);
            System.arraycopy(/*源数据*/var10.getValue(), var10.getSize()-97+65, var13, 0, 32);

            PHlog.d("Constraints","SKF_ExtECCEncrypt: XBytes：" + HextoString.bytes2string(var11));
            PHlog.d("Constraints","SKF_ExtECCEncrypt: YBytes：" + HextoString.bytes2string(var12));
            PHlog.d("Constraints","SKF_ExtECCEncrypt: HashBytes：" + HextoString.bytes2string(var13));
            PHlog.d("Constraints","SKF_ExtECCEncrypt: CipherBytes：" + HextoString.bytes2string(var14));
            pCipherText.setXCoordinate(var11);
            pCipherText.setYCoordinate(var12);
            pCipherText.setHash(var13);
            pCipherText.setCipher(var14);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return ResultCode.SAR_ENCRYPTERR;
        }
        return ResultCode.SAR_OK;
    }

    /**
     * Passes both arrays straight to the shared SM2 instance's decrypt and returns its result.
     * Unlike the verify and encrypt paths, there is no initialized check.
     */
    @Override
    public byte[] SM2Decrypt(byte[] m, byte[] en_msg) {
        return SM2.Instance().sm2Enc.decrypt(m, en_msg);
    }

    /**
     * Generates a key pair with SM2Utils and reshapes it into an ECCKeyPairBlob; no initialized
     * check is made.
     */
    @Override
    public ECCKeyPairBlob generateECCKeyPair() {
        SM2Utils sm2Utils = new SM2Utils();

        PKI_DATA publicKey = new PKI_DATA();
        PKI_DATA privateKey1 = new PKI_DATA();
        PKI_DATA privateKey2 = new PKI_DATA();

        sm2Utils.generateKeyPair(publicKey, privateKey1, privateKey2);

        ECCKeyPairBlob eccKeyPairBlob = new ECCKeyPairBlob();

        // publicKey holds one leading byte followed by X then Y. The leading byte is dropped and the
        // rest is split in half, so a 65-byte value becomes 64 bytes and two 32-byte halves.
        byte[] encoded = publicKey.getValue();
        byte[] xy = new byte[encoded.length - 1];
        System.arraycopy(/*源数据*/encoded, 1, xy, 0, encoded.length - 1);
        int length = xy.length / 2;
        byte[] x = new byte[length];
        byte[] y = new byte[length];
        System.arraycopy(xy, 0, x, 0, length);
        //输入依次为　源数据　源数据的起始位置　目标数据　目标数据的起始位置　复制多少个元素
        System.arraycopy(xy, length, y, 0, length);
        eccKeyPairBlob.getPublicKey().setXCoordinate(x);
        eccKeyPairBlob.getPublicKey().setYCoordinate(y);
        byte[] privateKey = privateKey1.getValue();
        // A 33-byte private key loses its leading byte and becomes 32 bytes; any other length is
        // stored unchanged.
        if (privateKey1.getValue().length == 33) {
            byte[] value = new byte[privateKey.length - 1];
            System.arraycopy(privateKey, 1, value, 0, privateKey.length - 1);
            privateKey = value;
        }
        eccKeyPairBlob.setPrivateKey(privateKey);
        return eccKeyPairBlob;
    }

    /**
     * Returns var1 bytes from a new SecureRandom. A count of 0 gives an empty array, and a
     * negative count throws NegativeArraySizeException.
     */
    @Override
    public byte[] SKF_GenRandom(int var1) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[var1];
        random.nextBytes(bytes);
        return bytes;
    }

    @Override
    public byte[] SKF_Transmit(byte[] apdu) {

        return new byte[0];
    }

    /**
     * Returns a new IHashImp built from the key and pucID. id is not used and no initialized check
     * is made.
     */
    @Override
    public IHash SKF_DigestInit(long id, ECCPublicKeyBlob pubKey, byte[] pucID) {
        IHash var4=new IHashImp(pubKey,pucID);
        return var4;
    }

    /**
     * Accepts exactly one server and stores it for later messages; var1 and var2 are not used. An
     * empty or longer list gives SAR_INDATALENERR and keeps the previous serverInfo.
     */
    @Override
    public ResultCode setServerAuthInfo(String var1, String var2, List<ServerInfo> var3) {
        if(var3.size()!=1){
            Log.e("Constraints","setServerAuthInfo: 目前暂时只支持一个服务器");
            return ResultCode.SAR_INDATALENERR;
        }
        this.serverInfo=var3.get(0);
        return ResultCode.SAR_OK;
    }

    /**
     * Creates the application folder, registers hashed PINs with the server and records the
     * returned PIN ID locally. The name is validated by parseApplicationName. An existing folder
     * is reused only if it has no stored PIN ID, and any leftover files in it are deleted first.
     */
    @Override
    public ILocalApplication SKF_CreateApplication(String var1, String var2, String var3) throws SecureCoreException {
        Boolean validate=applicationUtils.parseApplicationName(var1);
        if (!initialized) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }
        if (var1 == null || !validate) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        File var4 = new File(rootPath, var1);
        PHlog.d("Constraints",StringBuilders.create("SKF_CreateApplication: filePath：").append(var4.getPath()).append(var4.getName()).toString());
        //建目录
        if(!var4.exists()){
            try{
                var4.mkdir();
            }catch (Throwable t){
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        }else {
            //判断PIN课柄是否存在 存在则报错 否则接着
            String var5 = applicationUtils.getPIN_ID(var4.getAbsolutePath());
            PHlog.d("Constraints","SKF_CreateApplication: pinid：" + var5);
            // A stored PIN ID marks a finished application, so creation stops with
            // SAR_APPLICATIONEXISTS instead of wiping it.
            if (var5 != null) {
                throw new SecureCoreException(ResultCode.SAR_APPLICATIONEXISTS.value());
            }
            //删除所有文件  目录
            File[] var6 = var4.listFiles();
            // Cleanup failures are only logged; creation continues over anything that could not be
            // deleted.
            for (File g : var6) {
                PHlog.d("Constraints", StringBuilders.create("SKF_DeleteApplication").append(g.getPath()).toString());
                if (g.isDirectory()) {
                    PHlog.d("Constraints", "开始删除目录");
                    //删除其中的文件
                    boolean var7 = fileService.deleteDir(g.getPath());
                    if (!var7) {
                        PHlog.d("Constraints", g.getPath() + g.getName() + "删除目录失败 ");
                    }
                } else {
                    //删除文件
                    boolean var7 = g.delete();
                    if (!var7) {
                        PHlog.d("Constraints", g.getPath() + g.getName() + "删除文件失败 ");
                    }
                }
            }
        }
        //建立新的 application的流程
        ILocalApplicationimp var5=new ILocalApplicationimp(var1,rootPath,context,serverInfo);
        currentApplication=var5;
        // This limit is checked before the add at the end. Entries with a null applicationDir are
        // pruned, and if more than 16 remain the call fails. With 16 entries the check is skipped
        // and the add makes 17, so the list can hold up to 17.
        if (Applications.size() > 16) {
            Iterator<ILocalApplicationimp> var6 = Applications.iterator();
            //移除目录为null的
            while (var6.hasNext()) {
                ILocalApplicationimp var8 = var6.next();
                if (var8.applicationDir == null) {
                    Applications.remove(var8);
                }
            }
            //移除后如果仍大于的话就需要报错
            if (Applications.size() > 16) {
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        }
        String var6,var7;
        // Null or empty PINs fall back to fixed defaults: var2 for the user PIN and var3 for the
        // admin PIN.
        if(var2==null||var2.length()==0){
            var6="12345678";
        }else {
            var6=var2;
        }
        if(var3==null||var3.length()==0){
            var7="123456789";
        }else {
            var7=var3;
        }
        // Splits the user PIN hash in two: the first half (var10) is stored locally with the PIN
        // ID, and the second half is sent as the user PIN. For a 64-character hash, characters 0
        // to 31 stay on the device and 32 to 63 go to the server.
        String var9=applicationUtils.HashDataWithnotPubKey(var6);
        String var10=var9.substring(0,var9.length()/2);
        var9=var9.substring(var9.length() /2);
        Message message = new Message();
        // Business ID 14 is the create request; SKF_DeleteApplication sends 15.
        message.getHeader().setBuss_id( "14");
        message.getHeader().setVersion((HttpCode.getVersion()));
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id( HttpCode.getApp_id());
        message.getContent().setAdminPIN( applicationUtils.HashDataWithnotPubKey(var7));
        message.getContent().setUserPIN( var9);
        String resulet = applicationUtils.sendMessageToServerInfo(serverInfo, message);
        // On a failed reply the folder is deleted before throwing, so a retry does not find an
        // orphan. File.delete only removes an empty directory.
        if (resulet == "" || resulet.equals(null)) {
            PHlog.d("Constraints", "createDir.delete()333333333");
            var4.delete();//错误的话 要把文件删除来释放
            throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
        } else {
            try {
                returnData returnData = new Gson().fromJson(resulet, returnData.class);
                PHlog.d("Constraints","SKF_CreateApplication: 服务端返回值：" + resulet);
                // An error code other than "0" in the reply header counts as a server refusal and
                // fails with SAR_FILEERR.
                if(!returnData.getMessage_header().getErrorCode().equals("0")){
                    PHlog.d("Constraints", "createDir.delete()");
                    var4.delete();
                    throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
                }
                String pinid=returnData.getMessage_content().getPIN_ID();
                PHlog.d("Constraints","SKF_CreateApplication: pinid:" +
                        pinid);
                // Stores the PIN ID with the local hash half, a count of 0 and
                // ILocalApplicationimp.RetryTime. Any result other than "0" counts as failure.
                String new_pin=applicationUtils.storePIN_ID(pinid,var4.getAbsolutePath(),var10,0, ILocalApplicationimp.RetryTime);
                if(!new_pin.equals("0")) {
                    var4.delete();
                    throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
                }
            }catch (SecureCoreException e){
                throw e;
            }catch (Exception e){
                PHlog.d("Constraints", "createDir.delete()222222");
                var4.delete();
                throw new SecureCoreException(ResultCode.SAR_SERVERCOMMERR.value());
            }
        }
        // Only a fully registered application is added to the list.
        Applications.add(var5);
        return  currentApplication;
    }

    /**
     * Appends the name of every directory under rootPath to the caller's list without clearing it
     * first. rootPath is created if missing, and plain files are skipped.
     */
    @Override
    public ResultCode SKF_EnumApplication(List<String> applicationNamsList) {
        if(!initialized){
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if(applicationNamsList==null){
            return ResultCode.SAR_OBJERR;
        }
        synchronized (this)
        {
            PHlog.d("Constraints", "SKF_EnumApplication: filePath:" + rootPath);
            File var2=new File(rootPath);
            PHlog.d("Constraints","SKF_EnumApplication: filePath：" + rootPath);
            //建目录
            if(!var2.exists()){
                try{
                    var2.mkdir();
                }catch (Throwable t){
                    t.printStackTrace();
                    return ResultCode.SAR_FILEERR;
                }
            }
            File file = new File(rootPath);
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    applicationNamsList.add(f.getName());
                }
            }
        }
        return ResultCode.SAR_OK;
    }

    /**
     * Deletes an application that is not open, on the server first and then in local files. Any
     * open entry with this folder name gives SAR_APPLICATIONALREADYOPENED, and entries with a null
     * applicationDir are pruned along the way.
     */
    @Override
    public ResultCode SKF_DeleteApplication(String applicationNam,String adminPin) {
        Boolean validate=applicationUtils.parseApplicationName(applicationNam);
        if (!initialized) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if (applicationNam == null || !validate) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        for (ILocalApplicationimp applicationimp : Applications) {
            File file=applicationimp.applicationDir;
            if(file==null){
                Applications.remove(applicationimp);
                continue;
            }
            if(file.getName().equals(applicationNam)){
                return ResultCode.SAR_APPLICATIONALREADYOPENED;
            }
        }
        File file = new File(rootPath, applicationNam);
        if (!file.exists()) {
            return ResultCode.SAR_APPLICATIONNAMEINVALID;
        }
        //判断本地 该PIN码是否存在 存在 调用服务端删除
        file.listFiles();
        Message message = new Message();
        message.getHeader().setBuss_id( "15");
        message.getHeader().setVersion((HttpCode.getVersion()));
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id( HttpCode.getApp_id());
        message.getContent().setAdminPIN( applicationUtils.HashDataWithnotPubKey(adminPin));
        // Unlike create, the delete request carries the device ID from getImie along with the
        // hashed admin PIN.
        message.getContent().setPhoneCode(applicationUtils.getImie(context));
        //本地拿到 PIN_ID
        String var2 = applicationUtils.getPIN_ID(file.getAbsolutePath());
        // Without a stored PIN ID the server is not contacted and only the local folder is
        // removed.
        if (var2 != null) {
            message.getContent().setPIN_ID(var2);
            //调用服务端 将服务端的PIN码删除
            String resulet = applicationUtils.sendMessageToServerInfo(serverInfo, message);
            try {
                returnData returnData = new Gson().fromJson(resulet, returnData.class);
                PHlog.d("Constraints","SKF_DeleteApplication: 服务端返回值：" + resulet);
                // A non-"0" error code is reported as SAR_PININCORRECT. An unparsable or null
                // reply lands in the catch as SAR_SERVERCOMMERR. Both leave the local files in
                // place.
                if(!returnData.getMessage_header().getErrorCode().equals("0")){
                    return ResultCode.SAR_PININCORRECT;
                }
            } catch (Exception e) {
                return ResultCode.SAR_SERVERCOMMERR;
            }
        }
        //删除所有文件  目录
        for (File g : file.listFiles()) {
            PHlog.d("Constraints", StringBuilders.create("SKF_DeleteApplication").append(g.getPath()).toString());
            if (g.isDirectory()) {
                PHlog.d("Constraints", "开始删除目录");
                //删除其中的文件
                boolean var7 = fileService.deleteDir(g.getPath());
                if (!var7) {
                    PHlog.d("Constraints", g.getPath() + g.getName() + "删除目录失败 ");
                    return ResultCode.SAR_FAIL;
                }
            } else {
                //删除文件
                boolean var7 = g.delete();
                if (!var7) {
                    PHlog.d("Constraints", g.getPath() + g.getName() + "删除文件失败 ");
                    return ResultCode.SAR_FAIL;
                }
            }
        }
        file.delete();
        return ResultCode.SAR_OK;
    }

    /**
     * Opens an existing application folder, reusing an open entry with the same name so each
     * folder is listed once.
     */
    @Override
    public ILocalApplication SKF_OpenApplication(String applicationNam) throws SecureCoreException {
        Boolean validate=applicationUtils.parseApplicationName(applicationNam);
        if (!initialized) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }
        if (applicationNam == null||!validate) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        File file = new File(rootPath, applicationNam);
        if (!file.exists()) {
            throw new SecureCoreException(ResultCode.SAR_APPLICATIONNOTEXISTS.value());
        } else {
            PHlog.d("Constraints", "SKF_OpenApplication: 文件夹存在");
        }
        //新建对应的 LocalApplication
        ILocalApplicationimp var3=new ILocalApplicationimp(applicationNam,rootPath,context,serverInfo);
        currentApplication=var3;
        // Applies the same pruning and more-than-16 limit as creation, checked before the search.
        // So with 17 valid open entries, even reopening an already listed name fails.
        if (Applications.size() > 16) {
            Iterator<ILocalApplicationimp> var4 = Applications.iterator();
            //移除目录为null的
            while (var4.hasNext()) {
                ILocalApplicationimp var7 = var4.next();
                if (var7.applicationDir == null) {
                    Applications.remove(var7);
                }
            }
            //移除后如果仍大于的话就需要报错
            if (Applications.size() > 16) {
                PHlog.d("Constraints", "SKF_OpenApplication: 打开数量已达到上限");
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        }
        //如果存在的话就返回已打开的 不能反复添加。。。
        Iterator<ILocalApplicationimp> var4 = Applications.iterator();
        // Removes entries that are null or have a null applicationDir. A match by folder name
        // becomes currentApplication and is returned.
        while (var4.hasNext()) {
            ILocalApplicationimp var5=var4.next();
            if(var5!=null){
                File var6=var5.applicationDir;
                if(var6!=null){
                    if(var6.getName().equals(applicationNam))
                    {
                        currentApplication=var5;
                        return var5;
                    }
                    continue;
                }
            }
            Applications.remove(var5);
        }
        // Reached only when no entry matched; currentApplication is still the new object set
        // above.
        Applications.add(var3);
        return currentApplication;
    }


}
