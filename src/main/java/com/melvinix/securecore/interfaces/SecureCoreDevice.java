/*
 * Acts as the process-wide device object behind ILocalDevice. After a root check, Initialize
 * records a storage root and a context, and the application calls then treat each subdirectory of
 * that root as one application. Creating or deleting an application posts a Message to the server
 * stored by setServerAuthInfo, and local directory changes are committed or rolled back according
 * to the returned error code. Opened and created applications are cached in openList and reused by
 * name. The SM2 calls verify signatures, encrypt with an external public key and generate key
 * pairs through SM2, SignJni, SM2Utils and CoreLib. Application management, verification and
 * external encryption refuse to run before Initialize.
 */
package com.melvinix.securecore.interfaces;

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
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2Utils;
import com.melvinix.securecore.interfaces.OriginInterfaces.SignJni;
import com.melvinix.securecore.interfaces.interfaceimp.IHashImp;
import com.melvinix.securecore.interfaces.interfaceimp.ILocalApplicationimp;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.KeyFormatUtils;
import com.melvinix.securecore.utils.OkHttpUtils;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.fileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

/**
 * Reached through getInstance as one shared object, so all per-device state below lives on that
 * instance. Once SKF_DisconnectDev drops the static reference, the next getInstance starts
 * uninitialised.
 */
public class SecureCoreDevice implements ILocalDevice {
    /**
     * Set once by either Initialize overload. While true, further Initialize calls return SAR_OK
     * without changing filePath or context.
     */
    private boolean initFlag = false;
    /**
     * Created lazily by getInstance and reset to null by SKF_DisconnectDev.
     */
    private static SecureCoreDevice instance = null;
    public KeyFormatUtils keyFormatUtils = new KeyFormatUtils();
    /**
     * Shared helper used by the application calls for name validation, PIN hashing, device id
     * lookup and PIN_ID storage.
     */
    public ApplicationAndContainerUtils applicationAndContainerUtils = new ApplicationAndContainerUtils();
    //软件包名
    private String packageName = "";
    //设备标识：android_id + 序列号
    private String deviceIdentity = "";
    //应用目录的存储根路径
    private String filePath = "";
    /**
     * Captured by Initialize and passed to every ILocalApplicationimp and to getImie; it stays
     * null until Initialize succeeds.
     */
    private Context context = null;
    /**
     * Set only by setServerAuthInfo and read at call time by OkHttpUtils and new application
     * instances. Instances built earlier keep whatever value they were given.
     */
    private ServerInfo serverInfo = null;

    /**
     * Cache of open application instances. A copy-on-write list lets the loops below remove
     * entries while iterating without a ConcurrentModificationException. Entries whose
     * applicationDir is null are purged lazily by create, open and delete.
     */
    private List<ILocalApplicationimp> openList = new CopyOnWriteArrayList<>();

    /*
    应用返回结构；
     */
    public ILocalApplication returndemo = null;

    /**
     * Creates the shared instance on first call. After SKF_DisconnectDev it returns a fresh object
     * with initFlag false, so Initialize must run again.
     */
    public static ILocalDevice getInstance() {
        if (instance == null) {
            instance = new SecureCoreDevice();
        }
        return instance;
    }

    /**
     * Judge root by listing the file
     *
     * @param command path of the file to list
     * @return whether the owner execute or setuid bit of the file is set
     */
    private static boolean isCanExecute(String command) {
        // Runs ls -l on the path and inspects only the first output line, where index 3 is the
        // owner execute slot of the permission string. For example, "-rwsr-xr-x" has 's' there
        // (setuid) and "-rwxr-xr-x" has 'x', both giving true. An IOException, empty output or a
        // line shorter than four characters yields false.
        Process process = null;
        BufferedReader successResult = null;
        InputStreamReader successResulReader = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + command);
            successResulReader = new InputStreamReader(process.getInputStream());
            successResult = new BufferedReader(successResulReader);
            String s;
            if ((s = successResult.readLine()) != null) {
                if (s.length() >= 4) {
                    char c = s.charAt(3);
                    if (c == 's' || c == 'x') return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (successResult != null) {
                try {
                    successResult.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (successResulReader != null) {
                try {
                    successResulReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The reader and stream are closed before the process is destroyed. Each close failure
            // is only logged, so the remaining cleanup still runs.
            if (process != null) process.destroy();
        }
        return false;
    }

    /**
     * Judge root
     *
     * @return has root auth
     */
    public static boolean isRoot() {
        // True when either su location exists and its listing shows owner execute or setuid. The
        // existence check comes first, so ls is only spawned for files that are present.
        return new File("/system/bin/su").exists() && isCanExecute("/system/bin/su")
                || new File("/system/xbin/su").exists() && isCanExecute("/system/xbin/su");
    }

    /**
     * The order of checks matters: an already initialised device returns SAR_OK even for a null
     * context, then a null context gives SAR_OBJERR and a rooted device SAR_ROOT_ERR. The storage
     * root becomes the app's internal files directory; the external downloads path is computed
     * only for logging.
     */
    @Override
    public ResultCode Initialize(Context context) {
        if (initFlag) {
            return ResultCode.SAR_OK;
        }
        if (context == null) {
            return ResultCode.SAR_OBJERR;
        }
        // The root check runs before any state is stored, so a rooted device stays uninitialised
        // and every later Initialize repeats the check.
        if (isRoot()) {
            return ResultCode.SAR_ROOT_ERR;
        }
        String path = context.getFilesDir().getPath();//当前应用的files目录
        PHlog.d("Constraints", "Initialize: var2:" + path);
        String downloadPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;  //sd卡根路径+下载目录
        PHlog.d("Constraints", "Initialize: var3:" + downloadPath);
        filePath = path;
        // The device identity joins ANDROID_ID and Build.SERIAL with a colon.
        String s1 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" + Build.SERIAL;
        deviceIdentity = s1;
        packageName = context.getApplicationInfo().packageName;
        // Keeps only the last 64 characters of a long package name; a 70-character name loses its
        // first 6 characters.
        if (packageName.length() > 64) {
            packageName = packageName.substring(packageName.length() - 64);
        }
        synchronized (this) {
            initFlag = true;
        }
        this.context = context;
        return ResultCode.SAR_OK;
    }

    /**
     * 使用指定的存储路径初始化 重载
     */
    @Override
    public ResultCode Initialize(String filePath, Context context) {
        // Uses the same check order and stored state as the other overload, except that the
        // caller's filePath is stored exactly as given and becomes the application root. The
        // external-storage path built from it is only logged. A relative filePath is resolved by
        // java.io.File against the process working directory.
        if (initFlag) {
            return ResultCode.SAR_OK;
        }
        if (context == null) {
            return ResultCode.SAR_OBJERR;
        }
        if (isRoot()) {
            return ResultCode.SAR_ROOT_ERR;
        }
        String filesDirPath = context.getFilesDir().getPath();//当前应用的files目录
        PHlog.d("Constraints", "Initialize: var2:" + filesDirPath);
        String externalPath = Environment.getExternalStorageDirectory() + "/" + filePath;  //sd卡根路径+传递路径
        PHlog.d("Constraints", "Initialize: var3:" + externalPath);
        this.filePath = filePath;

        String s1 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" + Build.SERIAL;
        deviceIdentity = s1;
        packageName = context.getApplicationInfo().packageName;
        if (packageName.length() > 64) {
            packageName = packageName.substring(packageName.length() - 64);
        }
        synchronized (this) {
            initFlag = true;
        }
        this.context = context;
        return ResultCode.SAR_OK;
    }


    /**
     * Creates or reclaims the directory filePath/applicationName and registers the PIN pair with
     * the server. Only after a successful reply does it store the PIN_ID locally and cache the new
     * instance. Every failure is thrown as a SecureCoreException carrying a ResultCode value
     * instead of being returned.
     */
    @Override
    public ILocalApplication SKF_CreateApplication(String applicationName, String userPin, String adminPin) throws SecureCoreException{
        Boolean validName = applicationAndContainerUtils.parseApplicationName(applicationName);
        String str1;

        if (!initFlag) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }

        if (applicationName == null || !validName) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        //存储路径    filePath + applicationName
        File createDir = new File(filePath, applicationName);
        PHlog.d("Constraints", "SKF_CreateApplication: filePath：" + createDir.getPath() + createDir.getName());

        // A missing directory is made fresh. An existing directory without a stored PIN_ID is
        // reused after its contents are removed; one with a PIN_ID means the application already
        // exists.
        if (!createDir.exists()) {
            try {
                createDir.mkdir();
            } catch (Throwable e) {
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        } else {
            //如果目录已存在且保存了PINID，则应用已存在
            String PIN_ID = applicationAndContainerUtils.getPIN_ID(createDir.getAbsolutePath());
            PHlog.d("Constraints", "SKF_CreateApplication: pinid：" + PIN_ID);
            if (PIN_ID != null) {
                throw new SecureCoreException(ResultCode.SAR_APPLICATIONEXISTS.value());
            }

            //递归删除目录中的子目录和文件
            for (File file : createDir.listFiles()) {
                PHlog.d("Constraints", "SKF_DeleteApplication" + file.getPath());
                if (file.isDirectory()) {
                    PHlog.d("Constraints", "开始删除目录");
                    if (!fileService.deleteDir(file.getPath())) {
                        PHlog.d("Constraints", file.getPath() + file.getName() + "删除目录失败 ");
                    }

                } else {
                    if (!file.delete()) {
                        PHlog.d("Constraints", file.getPath() + file.getName() + "删除文件失败 ");
                    }
                }
            }
        }
        /*构建当前操作实例，将实例存入openList*/
        ILocalApplicationimp currentApplicationInstance = new ILocalApplicationimp(applicationName, filePath, context, serverInfo);
        returndemo = currentApplicationInstance;

        // The capacity check runs before adding. Stale entries with a null applicationDir are
        // purged only when more than 16 are held, and SAR_FILEERR is thrown only if more than 16
        // remain, so a list holding exactly 16 still accepts one more.
        if (openList.size() > 16) {
            for (ILocalApplicationimp applicationimp : openList) {
                if (applicationimp.applicationDir == null) {
                    openList.remove(applicationimp);
                }
            }
            if (openList.size() > 16) {
                /*打开数目达到上限报错*/
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        }
        /*如果用户输入为空，那么走默认的 admin：123456789  user:12345678*/
        if (userPin == null || userPin.length() == 0) {
            str1 = "12345678";
        } else {
            str1 = userPin;
        }

        if (adminPin == null || adminPin.length() == 0) {
            adminPin = "123456789";
        }

        /*用户PIN哈希的前一半保存在本地，后一半发送给服务器*/
        String usertemp = applicationAndContainerUtils.HashDataWithnotPubKey(str1);
        userPin = usertemp.substring(0, usertemp.length() / 2);
        String usertemp2 = usertemp.substring(usertemp.length() / 2);

        /**
         * 构建Message结构
         */
        Message message = new Message();

        // The header uses business id "14", with version, auth code and app id taken from
        // HttpCode. The admin PIN is sent as its full hash, not split.
        message.getHeader().setBuss_id("14");
        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
        message.getContent().setAdminPIN(applicationAndContainerUtils.HashDataWithnotPubKey(adminPin));
        message.getContent().setUserPIN(usertemp2);
        //发送  接收

        String reslutJson = "";
        try {
            reslutJson = OkHttpUtils.getInstance().postJson(serverInfo, message);
        } catch (IOException e) {
            e.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());//服务器连接异常
        }
        //判空 直接删除文件 返回失败
        if (reslutJson == null || reslutJson.isEmpty()) {
            PHlog.d("Constraints", "createDir.delete()333333333");
            createDir.delete();
            throw new SecureCoreException(ResultCode.SAR_SERVERCONNECTERR.value());
        } else {
            try {
                Gson builder = new Gson();
                returnData entity = builder.fromJson(reslutJson, returnData.class);
                PHlog.d("Constraints", "SKF_CreateApplication: 服务端返回值：" + reslutJson);

                String error = entity.getMessage_header().getErrorCode();
                // Only the error code string "0" counts as success. Any other code deletes the
                // directory and throws SAR_FILEERR.
                if (error.equals("0")) {
                    //返回值正确  保存PIN_ID
                    String pin_ID = entity.getMessage_content().getPIN_ID();
                    PHlog.d("Constraints", "SKF_CreateApplication: pinid:" + pin_ID);


                    // Stores the PIN_ID together with the local half of the user PIN hash, passing
                    // 0 and ILocalApplicationimp.RetryTime as the remaining arguments. Any return
                    // value other than "0" counts as a storage failure.
                    String resutlPINID = applicationAndContainerUtils.storePIN_ID(pin_ID, createDir.getAbsolutePath(), userPin, 0, ILocalApplicationimp.RetryTime);

                    if (!resutlPINID.equals("0")) {
                        //保存失败 直接删除文件
                        createDir.delete();
                        throw new SecureCoreException(ResultCode.SAR_FILEERR.value());//SAR_FILEERR
                    }
                } else {
                    //直接删除文件 返回失败
                    PHlog.d("Constraints", "createDir.delete()");
                    createDir.delete();
                    throw new SecureCoreException(ResultCode.SAR_FILEERR.value());//SAR_FILEERR
                }
            } catch (SecureCoreException e) {
                throw e;
            } catch (Exception e) {
                //直接删除文件 返回失败
                PHlog.d("Constraints", "createDir.delete()222222");
                createDir.delete();
                throw new SecureCoreException(ResultCode.SAR_SERVERCOMMERR.value());//服务器返回数据解析失败
            }
        }
        // This line is reached only after the PIN_ID is stored, so failed creations never enter
        // the cache.
        openList.add(currentApplicationInstance);
        return returndemo;
    }

    /**
     * Returns a ResultCode instead of throwing. An application still present in openList under the
     * same directory name cannot be deleted (SAR_APPLICATIONALREADYOPENED), and stale entries with
     * a null applicationDir are purged during the same scan.
     */
    @Override
    public ResultCode SKF_DeleteApplication(String applicationName, String adminPin) {
        Boolean validName = applicationAndContainerUtils.parseApplicationName(applicationName);
        if (!initFlag) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if (applicationName == null || !validName) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        for (ILocalApplicationimp applicationimp : openList) {
            if (applicationimp.applicationDir == null) {
                openList.remove(applicationimp);
            } else if (applicationimp.applicationDir.getName().equals(applicationName)) {
                return ResultCode.SAR_APPLICATIONALREADYOPENED;
            }
        }

        //存储路径    filePath + applicationName
        File createDir = new File(filePath, applicationName);
        // A missing directory yields SAR_APPLICATIONNAMEINVALID.
        if (!createDir.exists()) {
            return ResultCode.SAR_APPLICATIONNAMEINVALID;
        }
        createDir.listFiles();

        /*通知服务器删除密钥信息*/
        Message message = new Message();
        // The request uses business id "15" and carries the admin PIN hash and the device id from
        // getImie; the PIN_ID is attached below only when one is stored.
        message.getHeader().setBuss_id("15");
        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
        message.getContent().setAdminPIN(applicationAndContainerUtils.HashDataWithnotPubKey(adminPin));
        message.getContent().setPhoneCode(applicationAndContainerUtils.getImie(context));


        //先获取文件中的PINID
        String PIN_ID = applicationAndContainerUtils.getPIN_ID(createDir.getAbsolutePath());
        // With no stored PIN_ID, the server is not contacted and the local directory is deleted
        // directly. With one, the server must answer error code "0" before anything is removed.
        if (PIN_ID != null) {

            message.getContent().setPIN_ID(PIN_ID);

            //发送  接收
            String reslutJson = "";
            try {
                reslutJson = OkHttpUtils.getInstance().postJson(serverInfo, message);
            } catch (IOException e) {
                e.printStackTrace();
                return ResultCode.SAR_SERVERCONNECTERR;
            }

            //判空 通知服务器失败
            if (reslutJson == "" || reslutJson.equals(null)) {
                return ResultCode.SAR_SERVERCONNECTERR;
            } else {
                //服务端返回码 解析
                try {
                    Gson builder = new Gson();
                    returnData entity = builder.fromJson(reslutJson, returnData.class);
                    PHlog.d("Constraints", "SKF_DeleteApplication: 服务端返回值：" + reslutJson);
                    String error = entity.getMessage_header().getErrorCode();
                    // A non-zero server error code is reported as SAR_PININCORRECT and leaves the
                    // directory untouched; a reply that cannot be parsed gives SAR_SERVERCOMMERR.
                    if (!error.equals("0")) {
                        return ResultCode.SAR_PININCORRECT;//删除应用时服务器返回内容错误
                    }

                } catch (Exception e) {
                    return ResultCode.SAR_SERVERCOMMERR;
                }
            }
        }

        //递归删除目录中的子目录和文件
        for (File file : createDir.listFiles()) {
            PHlog.d("Constraints", "SKF_DeleteApplication" + file.getPath());
            if (file.isDirectory()) {
                PHlog.d("Constraints", "开始删除目录");
                if (!fileService.deleteDir(file.getPath())) {
                    PHlog.d("Constraints", file.getPath() + file.getName() + "删除目录失败 ");
                    return ResultCode.SAR_FAIL;
                }

            } else {
                if (!file.delete()) {
                    PHlog.d("Constraints", file.getPath() + file.getName() + "删除文件失败 ");
                    return ResultCode.SAR_FAIL;
                }
            }
        }
        createDir.delete();
        return ResultCode.SAR_OK;
    }

    /**
     * Only clears the static reference. This object and any references callers still hold keep
     * their state and cached applications.
     */
    @Override
    public ResultCode SKF_DisconnectDev() {
        instance = null;
        return ResultCode.SAR_OK;
    }

    /**
     * Hashes the message with SM3 through CoreLib, using the public key and a fixed ID string. The
     * digest is then passed to SKF_ECCVerify, so that method's checks, such as the 32-byte digest
     * length, apply to it.
     */
    @Override
    public ResultCode SKF_ECCHashAndVerify(ECCPublicKeyBlob blob, byte[] bytes, ECCSignatureBlob eccSignatureBlob) {
        CoreLib coreLibDemo = new CoreLib();
        long iphdev = 0;
        if (!initFlag) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if (bytes == null || bytes.length == 0) {
            return ResultCode.SAR_OBJERR;
        }
        String str1 = "1234567812345678";
        PKI_DATA id_data = new PKI_DATA(str1);
        PKI_DATA sour_data = new PKI_DATA(bytes);
        PKI_DATA dybt = new PKI_DATA();

        StringBuilder xiaodemo = new StringBuilder();
        // Each coordinate's hex string is left-padded with 64 zero characters and appended after a
        // fixed header. With 32-byte coordinates and two hex characters per byte, that gives 8 +
        // 128 + 128 = 264 hex characters, or 132 bytes after string2bytes.
        String xstr = "0000000000000000000000000000000000000000000000000000000000000000" + HextoString.bytes2string(blob.getXCoordinate());
        String ystr = "0000000000000000000000000000000000000000000000000000000000000000" + HextoString.bytes2string(blob.getYCoordinate());
        xiaodemo.append("00010000" + xstr + ystr);
        PKI_DATA para = new PKI_DATA(HextoString.string2bytes(xiaodemo.toString()));
        // SDF_Hash fills dybt with the digest that becomes the verify input below.
        coreLibDemo.SDF_Hash(iphdev, Algorithm.SGD_SM3.value(), para, id_data, sour_data, dybt);
        ResultCode lk = SKF_ECCVerify(blob, dybt.getValue(), eccSignatureBlob);
        return lk;
    }

    /**
     * Verifies an SM2 signature over a 32-byte digest. The public key hex from blob.toString()
     * must be 128 to 130 characters and the signature hex exactly 128 characters (64 bytes).
     * Returns SAR_OK only when verifySignData returns 0, SAR_FAIL for any other result, and
     * SAR_OBJERR or SAR_INVALIDPARAMERR for malformed input.
     */
    @Override
    public ResultCode SKF_ECCVerify(ECCPublicKeyBlob blob, byte[] bytes, ECCSignatureBlob eccSignatureBlob) {

        if (!initFlag) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        String strout = blob.toString();   /*公钥十六进制串*/
        String strout1 = HextoString.bytes2string(eccSignatureBlob.getSigndata().getValue()); /*64字节签名值*/
        if (blob.toString() == null || blob.toString().length() == 0) {
            return ResultCode.SAR_OBJERR;
        }
        if (bytes == null || bytes.length == 0) {
            return ResultCode.SAR_OBJERR;
        } else if (eccSignatureBlob.getSigndata().getSize() == 0) {
            return ResultCode.SAR_OBJERR;
        } else //公钥未压缩
            if (strout.length() <= 130 && strout.length() >= 128) {
                if (bytes.length != 32) {
                    return ResultCode.SAR_INVALIDPARAMERR;
                }
                if (strout1.length() != 128) {
                    return ResultCode.SAR_INVALIDPARAMERR;
                }
                if (strout.length() == 128) {
                    StringBuilder xiaodemo = new StringBuilder();
                    xiaodemo.append("04" + strout);
                    strout = xiaodemo.toString();

                }

                PKI_DATA data = new PKI_DATA(bytes);
                PKI_DATA pubData = new PKI_DATA(HextoString.string2bytes(strout));
                PKI_DATA signData = eccSignatureBlob.getSigndata();
                SM2 sm21 = SM2.Instance();
                int temrs = sm21.sm2Sign.verifySignData(data, pubData, signData);
                PHlog.d("Constraints", "SKF_ECCVerify: 验签结果：" + temrs);
                if (temrs != 0) {

                    return ResultCode.SAR_FAIL;
                }
            } else {
                return ResultCode.SAR_INVALIDPARAMERR;
            }
        return ResultCode.SAR_OK;
    }

    /**
     * Appends the name of every subdirectory of filePath to the caller's list without clearing it
     * first, so reusing one list across calls accumulates duplicates. Plain files under the root
     * are skipped, and the root is created if missing.
     */
    @Override
    public ResultCode SKF_EnumApplication(List<String> folders) {

        if (!initFlag) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if (folders == null) {
            return ResultCode.SAR_OBJERR;
        }
        // Holds the instance lock while creating and listing the root, so two enumerations on this
        // device run one after the other.
        synchronized (this) {

            PHlog.d("Constraints", "SKF_EnumApplication: filePath:" + filePath);
            //存储根路径
            File createDir = new File(filePath);
            PHlog.d("Constraints", "SKF_EnumApplication: filePath：" + filePath);
            if (!createDir.exists()) {
                try {
                    createDir.mkdir();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return ResultCode.SAR_FILEERR;
                }
            }

            //获取根路径下的应用目录
            File file = new File(filePath);
            File[] files = file.listFiles();
            for (File newFile : files) {
                if (newFile.isDirectory()) {
                    folders.add(newFile.getName());
                }
            }
        }
        return ResultCode.SAR_OK;
    }

    /**
     * Encrypts data with an external SM2 public key through SignJni and splits the raw output into
     * the fields of ciphers. The key length rule matches SKF_ECCVerify, and any Throwable from the
     * native call or the slicing becomes SAR_ENCRYPTERR.
     */
    @Override
    public ResultCode SKF_ExtECCEncrypt(ECCPublicKeyBlob pubkey, byte[] data, ECCCipherBlob ciphers) {
        String strout = pubkey.toString();   /*64字节公钥*/

        long iphdev = 0;
        if (!initFlag) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }
        if (pubkey.toString() == null || pubkey.toString().length() == 0) {
            return ResultCode.SAR_OBJERR;
        } else if (data == null || data.length == 0) {
            return ResultCode.SAR_OBJERR;
        } else if (ciphers == null) {
            return ResultCode.SAR_OBJERR;
        } else if (strout.length() <= 130 && strout.length() >= 128) {
            if (strout.length() == 128) {
                StringBuilder xiaodemo = new StringBuilder();
                xiaodemo.append("04" + strout);
                strout = xiaodemo.toString();

            }
            SM2.Instance();
            byte buf0[] = HextoString.string2bytes(strout);
            try {
                SignJni demoSignJni = new SignJni();
                PKI_DATA inputData = new PKI_DATA(data);
                PKI_DATA outPKI_Data = new PKI_DATA();
                PKI_DATA PubkeyPkData = new PKI_DATA(buf0);
                // outPKI_Data receives one contiguous ciphertext block, which is sliced below.
                demoSignJni.SDF_ExternalEncrypt_ECC(iphdev, 131328, PubkeyPkData, inputData, outPKI_Data);
                PHlog.d("Constraints", "SKF_ExtECCEncrypt: 加密密文数据：" + HextoString.bytes2string(outPKI_Data.getValue()));


                // The slicing reads one leading byte, a 32-byte X, a 32-byte Y, the ciphertext,
                // then a 32-byte hash, so the ciphertext length is size - 97 (1 + 32 + 32 + 32).
                // For a 113-byte output, the cipher is bytes 65 to 80 (16 bytes) and the hash is
                // bytes 81 to 112. An output shorter than 97 bytes throws and ends as
                // SAR_ENCRYPTERR.
                byte[] XBytes = new byte[32];
                byte[] YBytes = new byte[32];
                byte[] HashBytes = new byte[32];
                byte[] CipherBytes = new byte[outPKI_Data.getSize() - 97];

                System.arraycopy(outPKI_Data.getValue(), 1, XBytes, 0, 32);
                System.arraycopy(outPKI_Data.getValue(), 33, YBytes, 0, 32);
                System.arraycopy(outPKI_Data.getValue(), 65, CipherBytes, 0, outPKI_Data.getSize() - 97);
                System.arraycopy(outPKI_Data.getValue(), 65 + outPKI_Data.getSize() - 97, HashBytes, 0, 32);

                PHlog.d("Constraints", "SKF_ExtECCEncrypt: XBytes：" + HextoString.bytes2string(XBytes));
                PHlog.d("Constraints", "SKF_ExtECCEncrypt: YBytes：" + HextoString.bytes2string(YBytes));
                PHlog.d("Constraints", "SKF_ExtECCEncrypt: HashBytes：" + HextoString.bytes2string(HashBytes));
                PHlog.d("Constraints", "SKF_ExtECCEncrypt: CipherBytes：" + HextoString.bytes2string(CipherBytes));
                ciphers.setXCoordinate(XBytes);
                ciphers.setYCoordinate(YBytes);
                ciphers.setHash(HashBytes);
                ciphers.setCipher(CipherBytes);
            } catch (Throwable e) {
                e.printStackTrace();
                return ResultCode.SAR_ENCRYPTERR;
            }
        } else {
            return ResultCode.SAR_INVALIDPARAMERR;
        }

        return ResultCode.SAR_OK;
    }

    /**
     * Fills a new array from a fresh SecureRandom and needs no Initialize. A length of 0 gives an
     * empty array, and a negative length throws NegativeArraySizeException.
     */
    @Override
    public byte[] SKF_GenRandom(int length) {
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[length];
        random.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * Fills only the device id, taken from getImie with the context stored by Initialize. A
     * separate helper instance is created on each call.
     */
    @Override
    public DeviceInfo SKF_GetDevInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        ApplicationAndContainerUtils applicationAndContainerUtils = new ApplicationAndContainerUtils();
        String imie = applicationAndContainerUtils.getImie(context);
        deviceInfo.setDeviceId(imie);
        return deviceInfo;
    }


    /**
     * Throws SAR_APPLICATIONNOTEXISTS when the directory is absent. If an instance for the same
     * directory name is already cached, that instance is returned; otherwise the new one is cached
     * and returned. In both cases returndemo is left pointing at the newly built instance.
     */
    @Override
    public ILocalApplication SKF_OpenApplication(String applicationName)throws SecureCoreException {
        Boolean validName = applicationAndContainerUtils.parseApplicationName(applicationName);
        if (!initFlag) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }
        if (applicationName == null || !validName) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        File file = new File(filePath, applicationName);
        if (!file.exists()) {
            throw new SecureCoreException(ResultCode.SAR_APPLICATIONNOTEXISTS.value());
        } else {
            PHlog.d("Constraints", "SKF_OpenApplication: 文件夹存在");
            /*构建当前操作实例，将实例存入openList*/
            ILocalApplicationimp currentApplicationInstance = new ILocalApplicationimp(applicationName, filePath, context, serverInfo);
            returndemo = currentApplicationInstance;

            // The same capacity rule as in SKF_CreateApplication applies: purging and the
            // SAR_FILEERR limit only come into play once more than 16 entries are held.
            if (openList.size() > 16) {
                for (ILocalApplicationimp applicationimp : openList) {
                    if (applicationimp.applicationDir == null) {
                        openList.remove(applicationimp);
                    }
                }
                if (openList.size() > 16) {
                    PHlog.d("Constraints", "SKF_OpenApplication: 打开数量已达到上限");
                    /*打开数目达到上限报错*/
                    throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
                }
            }
            // Scans for a cached instance with the same directory name, removing null entries and
            // entries with a null applicationDir along the way.
            for (ILocalApplicationimp applicationimp : openList) {
                if (applicationimp == null) {
                    openList.remove(applicationimp);
                    continue;
                } else if (applicationimp.applicationDir != null) {
                    if (applicationimp.applicationDir.getName().equals(applicationName)) {
                        return applicationimp;
                    }

                } else {
                    openList.remove(applicationimp);
                }
            }
            openList.add(currentApplicationInstance);
            return returndemo;
        }
    }

    /**
     * Exactly one server is accepted; an empty list or several entries give SAR_INDATALENERR. Only
     * the ServerInfo is kept, and applications already built keep the one they were given.
     */
    @Override
    public ResultCode setServerAuthInfo(String icf, String username, List<ServerInfo> serverList) {
        if (serverList.size() != 1) {
            Log.e("Constraints", "setServerAuthInfo: 目前暂时只支持一个服务器");
            return ResultCode.SAR_INDATALENERR;
        }
        this.serverInfo = serverList.get(0);
        return ResultCode.SAR_OK;
    }

    @Override
    public boolean setAdminPublicKey(@NonNull ECCPublicKeyBlob publicKeyBlob) {
        return false;
    }

    @Override
    public ResultCode SKF_ChangeDevAuthKey(byte[] bytes) {
        return null;
    }

    @Override
    public ResultCode SKF_DevAuth(String s, String s1) {
        return null;
    }

    /**
     * Each call returns a new IHashImp built from the public key and byte array, and needs no
     * Initialize.
     */
    @Override
    public IHash SKF_DigestInit(long l, ECCPublicKeyBlob eccPublicKeyBlob, byte[] bytes) {
        return new IHashImp(eccPublicKeyBlob, bytes);
    }

    @Override
    public ResultCode SKF_LockDev(long l) {
        return null;
    }

    @Override
    public ResultCode SKF_RSAVerify(RSAPublicKeyBlob rsaPublicKeyBlob, byte[] bytes, byte[] bytes1) {
        return null;
    }

    @Override
    public ResultCode SKF_SetLabel(String label) {
        return null;
    }

    @Override
    public byte[] SKF_Transmit(byte[] commond) {
        return new byte[0];
    }

    @Override
    public ResultCode SKF_UnlockDev() {
        return null;
    }

    /**
     * Delegates to SM2's decryption with a raw private key and ciphertext. No initialisation or
     * input checks happen here.
     */
    @Override
    public byte[] SM2Decrypt(byte[] privateKey, byte[] cipherData) {
        /*私钥  密文数据*/
        return SM2.Instance().sm2Enc.decrypt(privateKey, cipherData);
    }

    /**
     * Drops the first byte of the generated public key and splits the rest evenly into X and Y, so
     * a 65-byte key becomes a 64-byte body and two 32-byte coordinates. A 33-byte private key
     * loses its leading byte and becomes 32 bytes; a key of any other length is kept as is.
     */
    @Override
    public ECCKeyPairBlob generateECCKeyPair() {
        byte value[];
        PKI_DATA publicKey = new PKI_DATA();
        PKI_DATA privateKey1 = new PKI_DATA();
        PKI_DATA privateKey2 = new PKI_DATA();
        new SM2Utils().generateKeyPair(publicKey, privateKey1, privateKey2);

        ECCKeyPairBlob keyPairBlob = new ECCKeyPairBlob();
        value = publicKey.getValue();
        byte stripped[];
        stripped = new byte[value.length - 1];
        System.arraycopy(value, 1, stripped, 0, value.length - 1);

        byte x[] = new byte[stripped.length / 2];
        byte y[] = new byte[stripped.length / 2];
        System.arraycopy(stripped, 0, x, 0, stripped.length / 2);
        System.arraycopy(stripped, stripped.length / 2, y, 0, stripped.length / 2);
        keyPairBlob.getPublicKey().setXCoordinate(x);
        keyPairBlob.getPublicKey().setYCoordinate(y);
        value = privateKey1.getValue();
        if (privateKey1.getValue().length == 33) {
            stripped = new byte[value.length - 1];
            System.arraycopy(value, 1, stripped, 0, value.length - 1);
            value = stripped;
        }
        keyPairBlob.setPrivateKey(value);
        return keyPairBlob;
    }

}
