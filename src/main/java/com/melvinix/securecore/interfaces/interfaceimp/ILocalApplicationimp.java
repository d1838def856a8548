/*
 * Represents one application as a directory on disk: PIN operations and container management both
 * work under that directory. The constructor binds to a directory that must already exist. The PIN
 * methods hash the input and compare the first half of the hash with a locally stored value. They
 * send the second half, with the PIN_ID and phone code, to the server as JSON, then record the
 * error and remaining counts through ApplicationAndContainerUtils. The container methods create,
 * open, delete and list subdirectories, and keep the opened container objects in a shared list
 * that rejects new entries once it holds more than 16 live ones.
 */
package com.melvinix.securecore.interfaces.interfaceimp;

import android.content.Context;
import android.util.Log;

import com.melvinix.securecore.CoreLib;
import com.melvinix.securecore.bean.Algorithm;
import com.melvinix.securecore.bean.ECCPrivateKeyBlob;
import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.Message;
import com.melvinix.securecore.bean.PINInfo;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.PLong;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.bean.returnData;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.ILocalContainer;
import com.melvinix.securecore.utils.ApplicationAndContainerUtils;
import com.melvinix.securecore.utils.HextoString;
import com.melvinix.securecore.utils.HttpInfo;
import com.melvinix.securecore.utils.OkHttpUtils;
import com.melvinix.securecore.utils.PHlog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

/**
 *  应用接口的实现类
 */
public class ILocalApplicationimp implements ILocalApplication {

    /**
     * Root of this application; every container path and every stored PIN or retry record is
     * resolved from its absolute path.
     */
    public File applicationDir = null;      //应用所在的文件路径
    public String TAG = "ILocalApplicationimp";

    private Context context = null;              //应用程序的上下文
    private ServerInfo serverInfo =null;            //服务器的 url 和端口号

    public String applicationName = "";                     //应用的名字
    /**
     * One helper per instance, used for hashing PINs, reading and writing the stored PIN, PIN_ID
     * and retry counts, validating container names and reading the phone code.
     */
    public ApplicationAndContainerUtils applicationAndContainerUtils = new ApplicationAndContainerUtils();

    /**
     * Containers handed out by create and open. A copy-on-write list lets the loops below remove
     * entries while iterating, because each iterator walks a snapshot.
     */
    public List<ILocalContainerimp> openContainerList = new CopyOnWriteArrayList<ILocalContainerimp>();

    /**
     * Overwritten by every successful create or open, so it only holds the most recent container
     * returned.
     */
    public ILocalContainer returnObject;//暂存 SKF_OPENCONTAINER 函数或 SKF_CREATECONTAINER 函数的返回值

    /**
     * Static, so it is shared by every instance; it is the remaining-attempt count restored after
     * a successful verify or unblock.
     */
    public static int RetryTime = 6;//pin 码可重复输入的次数

    private ILocalApplicationimp() {}

    /**
     * 构造函数
     */
    public ILocalApplicationimp(String containerName,String containerParentDir,
                                 Context context, ServerInfo serverInfo) throws SecureCoreException {
        // The application must already exist as a directory under the parent path, otherwise
        // construction fails with SAR_APPLICATIONNAMEINVALID; the name is then taken from that
        // directory.
        applicationDir = new File(containerParentDir, containerName );
        if (!applicationDir.isDirectory()) {
            throw new SecureCoreException(ResultCode.SAR_APPLICATIONNAMEINVALID.value());
        }
        applicationName = applicationDir.getName();
        this.context = context;
        this.serverInfo = serverInfo;
    }


    @Override
    public ResultCode SKF_ClearSecureState() {
        return null;
    }

    @Override
    public ResultCode SKF_ChangePIN(long ulPINType, String oldPIN, String newPIN, PLong pulRetryCount) {

        /* 声明变量 */
        int[] RetryCount;//存放密码错误次数和剩余次数的数组

        String SDF_HashInfo = null;
        // Element 0 is the error count and element 1 the remaining attempts; every failure path
        // below writes errors+1 and remaining-1 back, e.g. 2 and 4 become 3 and 3.
        RetryCount = applicationAndContainerUtils.RetryCount(applicationDir.getAbsolutePath());//获取密码错误次数和剩余次数
        String oldResult;
        Message httpMessageInfo = new Message();
        /* 设置包头信息 */
        httpMessageInfo.getHeader().setBuss_id("12"); //修改密码的业务码
        httpMessageInfo.getHeader().setVersion(HttpCode.getVersion());//请求的版本
        httpMessageInfo.getHeader().setAuth_Code(HttpCode.getAuth_Code());//认证码
        httpMessageInfo.getHeader().setApp_id(HttpCode.getApp_id());//客户端编号

        PHlog.d(TAG, "SKF_ChangePIN: applicationDir.getAbsolutePath()："+ applicationDir.getAbsolutePath());

        /* 读取PIN_ID 并进行判断 */
        String pin_ID = applicationAndContainerUtils.getPIN_ID(applicationDir.getAbsolutePath());
        // Without a stored PIN_ID the request cannot be tied to a server record, so the method
        // stops before any hashing or network traffic.
        if (pin_ID != null){
            httpMessageInfo.getContent().setPhoneCode(applicationAndContainerUtils.getImie(context));
            httpMessageInfo.getContent().setPIN_ID(pin_ID);
        } else {
            return ResultCode.SAR_READFILEERR;
        }

        String newResult = applicationAndContainerUtils.HashDataWithnotPubKey(newPIN); //对新密码计算哈希值

        // PIN type 0 is the administrator PIN, whose full hash is sent and which is never checked
        // locally; any other value is treated as the user PIN.
        if(ulPINType == 0){  /* 修改管理員密碼 */
            oldResult = applicationAndContainerUtils.HashDataWithnotPubKey(oldPIN);//計算舊密碼的哈希值
            httpMessageInfo.getContent().setAdminPIN(oldResult);//管理员代码
            httpMessageInfo.getContent().setPinType("ADMIN_TYPE");//密码类型
            httpMessageInfo.getContent().setNewPIN(newResult);//新密码(解密材料）
        }
        else
        {   /* 修改用户密码 */
            // A remaining count of zero means the user PIN is locked, so it returns before any
            // comparison and reports 0 attempts left.
            if(RetryCount[1] == 0){
                pulRetryCount.setRetryTime(RetryCount[1]);
                return ResultCode.SAR_PINLOCKED;//PIN 码被锁死
            }
            SDF_HashInfo = applicationAndContainerUtils.getLocalPIN(applicationDir.getAbsolutePath());//获取本地保存的 PIN
            // The hash is split at length/2; for a 64-character hash the first 32 characters must
            // match the stored value and the last 32 go to the server. For odd lengths the second
            // half gets the extra character.
            String inputPIN = applicationAndContainerUtils.HashDataWithnotPubKey(oldPIN); //对输入的密码做哈希
            int len = inputPIN.length();
            int tempInt = len / 2;
            oldResult = inputPIN.substring(tempInt);//获取哈希计算结果的后半段

            httpMessageInfo.getContent().setUserPIN(oldResult);//用户密码
            httpMessageInfo.getContent().setPinType("USER_TYPE");//密码类型

            //新密码传递哈希结果的后半段
            len = newResult.length();
            // Only the second half of the new PIN's hash is sent; the first half is kept back and
            // stored locally once the server accepts the change.
            int len1 = len / 2;
            String newResultHalf = newResult.substring(len1);
            int len2 = inputPIN.length();
            int len3 = len2 / 2;
            String inputPINHalf = inputPIN.substring(0,len3);

            httpMessageInfo.getContent().setNewPIN(newResultHalf);//新密码(解密材料）
            // A mismatch against the local half counts as a failed attempt and is recorded without
            // contacting the server.
            if(!inputPINHalf.equals(SDF_HashInfo)){
                pulRetryCount.setRetryTime(RetryCount[1]-1);
                applicationAndContainerUtils.storeretryCount(applicationDir.getAbsolutePath(),RetryCount[0]+1,pulRetryCount.getRetryTime());//存入新的密码重试次数
                return ResultCode.SAR_PINERR;
            }
        }
        // For the user PIN this repeats the second half already set as UserPIN; for the admin PIN
        // it is the full hash of the old admin PIN.
        httpMessageInfo.getContent().setOldPIN(oldResult);//旧密码(检验材料)

        String returnCode;//服务器端传来的修改密码接口的返回值

        try {
            returnCode = OkHttpUtils.getInstance().postJson(serverInfo, httpMessageInfo);
        } catch (IOException e){
            e.printStackTrace();
            return ResultCode.SAR_SERVERCONNECTERR;//网络通信错误
        }

        if(returnCode == "" || returnCode.equals(null)){
            return ResultCode.SAR_SERVERCONNECTERR;//网络通信错误
        }
        // Parsing errors and a missing message header both land in the catch below, which reports
        // the unchanged remaining count and does not store any counter.
        try {
            Gson gson = new Gson();
            returnData returnDataInfo1 = gson.fromJson(returnCode, returnData.class);
            PHlog.d(TAG, "SKF_ChangePIN: 服务端返回值："+ returnCode);
            Log.d(TAG, "SKF_ChangePIN: 服务端返回值：" + returnCode);

            //错误码转换
            ResultCode errorCode = HttpInfo.parseHttpErrorCode(returnDataInfo1);//网络通信错误码转换
            // Any mapped transport or protocol error is counted as a failed attempt. This applies
            // to both PIN types, so an admin change failure also lowers the stored user counts.
            if(errorCode.value != 0){
                pulRetryCount.setRetryTime(RetryCount[1]-1);
                applicationAndContainerUtils.storeretryCount(applicationDir.getAbsolutePath(),RetryCount[0]+1,pulRetryCount.getRetryTime());//存入新的密码重试次数
                return errorCode;
            }
            int len = newResult.length();
            // From here newResult holds the first half of the new hash, the part that later local
            // verification compares against.
            newResult = newResult.substring(0,len/2);
            // Server error code "0" means accepted: the new local half is stored with the counts
            // unchanged; any other code is counted as a wrong PIN.
            if (returnDataInfo1.getMessage_header().getErrorCode().equals("0"))
            {
                applicationAndContainerUtils.storePIN(applicationDir.getAbsolutePath(),newResult,RetryCount[0],RetryCount[1]);//存入新的密码
                pulRetryCount.setRetryTime(RetryCount[1]);//返回当前的密码重试次数
                return ResultCode.SAR_OK;
            }
            else
            {
                pulRetryCount.setRetryTime(RetryCount[1]-1);
                applicationAndContainerUtils.storeretryCount(applicationDir.getAbsolutePath(),RetryCount[0]+1,pulRetryCount.getRetryTime());//存入新的密码重试次数
                return  ResultCode.SAR_SERVER_PININCORRECT;
            }

        }catch (Exception e) {
            pulRetryCount.setRetryTime(RetryCount[1]);//返回当前的密码重试次数

            return ResultCode.SAR_SERVERCOMMERR;//服务器端错误
        }

    }

    @Override
    public ResultCode SKF_GetPINInfo(long ulPINType, PINInfo pPINInfo) {
        return null;
    }

    @Override
    public ResultCode SKF_UnblockPIN(String szAdminPIN, String szNewUserPIN, PLong pulRetryCount) {
        //将输入的新 PIN 码做哈希运算，并且将运算结果的后一半数据作为解密材料
        String SDF_HashInfo = applicationAndContainerUtils.HashDataWithnotPubKey(szNewUserPIN);

        // Same split as verification: the first half becomes the new local check value and the
        // second half is sent as the new PIN material.
        int len = SDF_HashInfo.length();
        int len1 = len / 2;
        String SDF_HashData1 = SDF_HashInfo.substring(0,len1);
        String SDF_HashData2 = SDF_HashInfo.substring(len1);

        /* 获取解锁次数信息 */
        int[] RetryCount = applicationAndContainerUtils.RetryCount(applicationDir.getAbsolutePath());//获取密码错误次数和剩余次数
        /* 应用文件所在路径 */
        String applicationPath = applicationDir.getAbsolutePath();
        // Unlike SKF_ChangePIN, the PIN_ID here is sent as read and is not checked for null.
        String returnCode;//服务器端传来的解锁 PIN 码的返回值
        Message httpMessageInfo = new Message();
        /* 设置包头信息 */
        httpMessageInfo.getHeader().setBuss_id("13"); //解锁用户 PIN 码的业务码
        httpMessageInfo.getHeader().setVersion(HttpCode.getVersion());//请求的版本
        httpMessageInfo.getHeader().setAuth_Code(HttpCode.getAuth_Code());//认证码
        httpMessageInfo.getHeader().setApp_id(HttpCode.getApp_id());//客户端编号
        /* 设置内容 */
        httpMessageInfo.getContent().setAdminPIN(applicationAndContainerUtils.HashDataWithnotPubKey(szAdminPIN));//管理员密码
        // The administrator PIN is sent as its full hash and is never compared locally, so only
        // the server decides whether the unblock is allowed.
        httpMessageInfo.getContent().setNewPIN(SDF_HashData2);//新 PIN 密码的解密材料
        String phoneCode = applicationAndContainerUtils.getImie(context);
        httpMessageInfo.getContent().setPhoneCode(phoneCode);//PIN 码设备 id
        /* 获取 PIN_ID */
        String pin_id =applicationAndContainerUtils.getPIN_ID(applicationPath);

        httpMessageInfo.getContent().setPIN_ID(pin_id);
        /* 将解锁用户 PIN 码的解锁信息发送到服务器端 */
        try {
            // A network failure returns before pulRetryCount is set, so the caller's value is left
            // as it was.
            returnCode = OkHttpUtils.getInstance().postJson(serverInfo, httpMessageInfo);
        } catch (IOException e){
            e.printStackTrace();
            return ResultCode.SAR_SERVERCONNECTERR;//网络通信错误
        }

        if(returnCode == "" || returnCode.equals(null)){
            pulRetryCount.setRetryTime(RetryCount[1]);
            return ResultCode.SAR_SERVERCONNECTERR;//网络通信错误
        }

        try {
            //将服务器返回值解析成对应的 returnData的数据类型
            Gson gson = new Gson();
            returnData returnDataInfo = gson.fromJson(returnCode, returnData.class);

            /* 显示服务器端返回数据 */
            PHlog.d(TAG, "SKF_UnblockPIN: 服务端返回值："+ returnCode);
            //错误码转换
            ResultCode errorCode = HttpInfo.parseHttpErrorCode(returnDataInfo);//网络通信错误码转换
            // A mapped server error returns directly without touching pulRetryCount or the stored
            // counts.
            if(errorCode.value != 0){
                return errorCode;
            }

            // On success the error count is reset to 0 and the remaining count to RetryTime, e.g.
            // 6, together with the new first-half PIN value.
            if (returnDataInfo.getMessage_header().getErrorCode().equals("0"))
            {
                PHlog.d(TAG, "SKF_UnblockPIN: RetryTime："+ RetryTime);

                pulRetryCount.setRetryTime(RetryTime);//设置用户 PIN 解锁后的可重试次数

                applicationAndContainerUtils.storePIN(applicationPath,SDF_HashData1,0,RetryTime);//存入新 PIN 码信息
                return ResultCode.SAR_OK;
            }
            else
            {
                // A rejected unblock does not count against the user PIN; the caller just sees the
                // current remaining count.
                pulRetryCount.setRetryTime(RetryCount[1]);//不变
                return ResultCode.SAR_FAIL;
            }
        }catch (Exception e)
        {
            pulRetryCount.setRetryTime(RetryCount[1]);
            return ResultCode.SAR_SERVERCOMMERR;//服务器端错误
        }

    }

    @Override
    public ResultCode SKF_VerifyPIN(long ulPINType, String szPIN, PLong pulRetryCount) {

        /* 声明变量 */
        String returnCode;//服务器端传来的返回值
	    // Filled from the stored record before either branch, so both PIN types read the same
	    // counters.
	    int[] RetryCount = null;
        String pin_id;
        Message httpMessageInfo = new Message();
        PHlog.d(TAG, "SKF_VerifyPIN: applicationDir.getAbsolutePath()："+ applicationDir.getAbsolutePath());

        RetryCount = applicationAndContainerUtils.RetryCount(applicationDir.getAbsolutePath());//获取密码错误次数和剩余次数
        PHlog.d(TAG, "SKF_VerifyPIN: 错误次数：" + RetryCount[0]);
        PHlog.d(TAG, "SKF_VerifyPIN: 剩余次数：" + RetryCount[1]);

        String applicationPath = applicationDir.getAbsolutePath();//应用路径
        // Admin verification sends the full hash under business code 18 and does no local check or
        // lockout test.
        if(ulPINType == 0){  //管理员用户
            String PIN_Result= applicationAndContainerUtils.HashDataWithnotPubKey(szPIN);//计算 PIN 的 hash 值

            httpMessageInfo.getHeader().setBuss_id("18"); //验证管理员 PIN 码
            httpMessageInfo.getContent().setAdminPIN(PIN_Result);
        }else {  //普通用户验证
            /* 获取剩余次数的值 */
            if(RetryCount[1] == 0){
                // A locked PIN is rejected without touching pulRetryCount.
                return ResultCode.SAR_PINLOCKED;//pin 码被锁死的错误码
            }

            /* 将密码哈希结果的前一半同本地保存的密码信息做对比，相同应用正确的解密材料 */
            String PIN_Result = applicationAndContainerUtils.getLocalPIN(applicationPath);

            // Without a stored local half no comparison is possible, so this returns
            // SAR_DATAKEYERR rather than counting an attempt.
            if (PIN_Result == null || PIN_Result == ""){
                return ResultCode.SAR_DATAKEYERR;//取不到密钥，sdk接口调用错误
            }

            String inputPIN = applicationAndContainerUtils.HashDataWithnotPubKey(szPIN);//输入的密码做哈希
            int len = inputPIN.length();
            int len1 = len / 2;
            // The first half is compared locally and only the second half is sent to the server,
            // so the stored value alone does not contain what the server checks.
            String inputPINHalf = inputPIN.substring(0,len1);
            String inputPINHalf1 = inputPIN.substring(len1);
            // A local mismatch costs one attempt and never reaches the server; e.g. remaining 1
            // becomes 0, and the next call returns SAR_PINLOCKED.
            if(!inputPINHalf.equals(PIN_Result))
            {
                pulRetryCount.setRetryTime(RetryCount[1]-1);
                //存入新的密码重试次数
                applicationAndContainerUtils.storeretryCount(applicationPath,RetryCount[0]+1,pulRetryCount.getRetryTime());
                return ResultCode.SAR_PINERR;//pin 码错误，未达到密码重试上限
            }

            // Business code 11 marks user PIN verification; this header is only set after the
            // local check passes.
            httpMessageInfo.getHeader().setBuss_id("11");//普通用户 PIN 码验证的业务码
            httpMessageInfo.getContent().setPIN(inputPINHalf1);//PIN码验证时是用后半部分，类似解密材料
        }

        /* 设置包头信息 */
        httpMessageInfo.getHeader().setVersion("1");//请求的版本
        // This second setVersion call replaces the "1" set on the line above with HttpCode's
        // version.
        httpMessageInfo.getHeader().setVersion(HttpCode.getVersion());//请求的版本
        httpMessageInfo.getHeader().setAuth_Code(HttpCode.getAuth_Code());//认证码
        httpMessageInfo.getHeader().setApp_id(HttpCode.getApp_id());//客户端编号
        /* 设置内容 */

        /*获取PIN_ID*/
        pin_id =applicationAndContainerUtils.getPIN_ID(applicationPath);
        // PIN_ID and phone code are added for both PIN types after the branch, unlike
        // SKF_ChangePIN which requires a PIN_ID first.
        httpMessageInfo.getContent().setPIN_ID(pin_id);//PIN 码的 ID 号
        String phoneCode = applicationAndContainerUtils.getImie(context);
        httpMessageInfo.getContent().setPhoneCode(phoneCode);

        /* 将上传的数据信息发送到服务器端 */
        try {
            // Connection failures do not change the counters, so an unreachable server never locks
            // the PIN.
            returnCode = OkHttpUtils.getInstance().postJson(serverInfo, httpMessageInfo);
        } catch (IOException e){
            e.printStackTrace();
            return ResultCode.SAR_SERVERCONNECTERR;
        }

        /* 服务器端返回码错误 */
        if(returnCode == "" || returnCode.equals(null)){
            return ResultCode.SAR_SERVERCONNECTERR;
        }

        try {

            Gson gs = new Gson();//将服务器返回的值解析成对应的 returnData 数据类型
            // Parsing errors or a missing header fall to the catch and return SAR_SERVERCOMMERR
            // with the counts untouched.
            returnData returnDataInfo = gs.fromJson(returnCode, returnData.class);

            /* 显示服务器端返回数据 */
            PHlog.d(TAG, "SKF_VerifyPIN: 服务端返回值："+ returnCode);

            //转换错误代码
            ResultCode errorCode = HttpInfo.parseHttpErrorCode(returnDataInfo);//网络通信错误码转换
            if(errorCode.value != 0){
                // Only user-PIN failures are counted; an admin failure returns the mapped error
                // without changing stored counts.
                if (ulPINType != 0) {
                    pulRetryCount.setRetryTime(RetryCount[1]-1);
                    //存入新的密码重试次数
                    applicationAndContainerUtils.storeretryCount(applicationPath,RetryCount[0]+1,pulRetryCount.getRetryTime());
                }
                return errorCode;
            }

            // Any successful verification, admin included, resets the stored counts to 0 errors
            // and RetryTime remaining.
            if (returnDataInfo.getMessage_header().getErrorCode().equals("0"))
            {
                //恢复为默认的可重试次数
                pulRetryCount.setRetryTime(RetryTime);
                //存入新的密码重试次数
                applicationAndContainerUtils.storeretryCount(applicationPath,0,RetryTime);
                return ResultCode.SAR_OK;
            }
            else
            {
                // A server rejection costs the user one attempt, the same as a local mismatch.
                if (ulPINType != 0) {
                    pulRetryCount.setRetryTime(RetryCount[1]-1);
                    //存入新的密码重试次数
                    applicationAndContainerUtils.storeretryCount(applicationPath,RetryCount[0]+1,pulRetryCount.getRetryTime());
                }

                return ResultCode.SAR_SERVER_PININCORRECT;
            }
        }catch (Exception e)
        {
            return ResultCode.SAR_SERVERCOMMERR;//服务器端错误
        }
    }

    /**
     * Returns the directory name captured at construction, not a value read back from disk.
     */
    @Override
    public String getName() {
        String name=applicationName;
        return name;
    }

    /**
     * Creates the container directory under applicationDir, wraps it in an ILocalContainerimp and
     * registers it as open. The directory exists before the open-container limit is checked, so it
     * is removed again if the limit is hit.
     */
    @Override
    public ILocalContainer SKF_CreateContainer(String szContainerName) throws SecureCoreException{

        //应用未打开，则 throw 异常
        if (applicationDir == null) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }

        // The name is validated by the helper before the null check on the next line, so the
        // helper receives the raw argument.
        boolean isContainerNameLegal = applicationAndContainerUtils.parseContainerName(szContainerName);
        if (szContainerName == null || !isContainerNameLegal) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }

        // The container path is the application directory plus the name, so validation must keep
        // the name to a single path segment.
        File containerPath = new File(applicationDir, szContainerName);

        PHlog.d(TAG, "SKF_CreateContainer: filePath："+ containerPath.getPath() + containerPath.getName());

        // An existing file or directory with this name is rejected instead of being reused.
        if (containerPath.exists()){   //该容器已经存在
            throw new SecureCoreException(ResultCode.SAR_CONTAINERALREADYEXIST.value());
        }

        // The mkdir result is not examined; only a thrown error is turned into SAR_FILEERR.
        try {
            containerPath.mkdir();//新建容器目录
        } catch (Throwable ex) {
            ex.printStackTrace();
            throw new SecureCoreException(ResultCode.SAR_FILEERR.value(), ResultCode.SAR_FILEERR.toString());
        }

        /* 输出指定路径的字符串显示形式 */
        PHlog.d(TAG, "SKF_CreateContainer: 创建文件的路径为：" + containerPath.getAbsolutePath());

        // The container is built from the name and this application's absolute path, sharing its
        // context and server info.
        ILocalContainerimp LocalContainerimp_R = new ILocalContainerimp(szContainerName,applicationDir.getAbsolutePath(),context,serverInfo);
        returnObject = LocalContainerimp_R;

        /*限制打开的容器数量*/
        if (openContainerList.size() > 16) {
            // Entries whose containerDir is null are treated as closed and pruned before the count
            // is checked again.
            for (ILocalContainerimp tempILocalContainerimp : openContainerList) {
                if (tempILocalContainerimp.containerDir == null) {
                    openContainerList.remove(tempILocalContainerimp);
                }
            }
            // With 16 live entries a 17th is still added; with 17 live entries after pruning,
            // creation fails.
            if (openContainerList.size() > 16) {
                // Removing the new directory keeps a failed create from leaving a container behind
                // on disk.
                containerPath.delete();//新建的路径要删掉
                throw new SecureCoreException(ResultCode.SAR_FILEERR.value());
            }
        }
        //将该容器对象添加到打开容器对象列表中
        openContainerList.add(LocalContainerimp_R);
        // The returned object is the one just added to openContainerList.
        return returnObject;
    }

    /**
     * Deletes a container directory and its files after closing any open handle for it. Problems
     * are reported as result codes rather than exceptions.
     */
    @Override
    public ResultCode SKF_DeleteContainer(String szContainerName) {
        PHlog.d(TAG, "SKF_DeleteContainer: 删除容器接口：" + szContainerName);
        // A null applicationDir is reported as SAR_ALREADYCLOSED here, while create and open
        // report SAR_NOTINITIALIZEERR for the same state.
        if (applicationDir == null){
            //应用未处于打开状态，则返回该错误码
            return ResultCode.SAR_ALREADYCLOSED;
        }

        // Null is checked before the helper here, so parseContainerName never sees a null name on
        // this path.
        if (szContainerName == null) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }

        //检查文件名的合法性
        if (!applicationAndContainerUtils.parseContainerName(szContainerName)) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        //文件目录路径
        File containerPath = new File(applicationDir, szContainerName);
        //判断容器是否存在
        if (!containerPath.exists()) {
            return ResultCode.SAR_CONTAINERNOTEXIST;
        }

        // Closes the first open handle whose directory name matches, then checks whether closing
        // cleared its containerDir.
        for (ILocalContainerimp tempILocalContainerimp : openContainerList) {
            if (tempILocalContainerimp.containerDir == null) {
                openContainerList.remove(tempILocalContainerimp);
                continue;
            }
            if (tempILocalContainerimp.containerDir.getName().equals(szContainerName)) {
                // Non-matching entries skip the rest of the loop body, so only the matching entry
                // reaches the checks below.
                tempILocalContainerimp.SKF_CloseContainer();
            } else {
                continue;
            }
            // A cleared directory means the close succeeded; the entry is removed and scanning
            // stops, so any later handles for the same name are not closed.
            if (tempILocalContainerimp.containerDir == null) {
                openContainerList.remove(tempILocalContainerimp);
                break;
            }
            // If closing left containerDir set, the container is still open, and deletion is
            // refused.
            if (tempILocalContainerimp.containerDir.getName().equals(szContainerName)) {
                return ResultCode.SAR_CONTAINERALREADYOPENED;
            }
        }


        // Any thrown error during deletion, including a null file list, is turned into SAR_FAIL.
        try {
            PHlog.d(TAG, "SKF_DeleteContainer: 删除目标："+ containerPath.getAbsolutePath());
            //获取文件夹下所有文件
            File[] listFiles = containerPath.listFiles();
            // Only the directory's direct entries are deleted. A non-empty subdirectory cannot be
            // deleted, so it makes this return SAR_FAIL, leaving the files already removed gone.
            for (File containerFiles:listFiles) {
                if(!containerFiles.delete())
                {
                    return ResultCode.SAR_FAIL;
                }
            }
            // Failure to remove the directory itself is only logged, and the method still returns
            // SAR_OK.
            if(!containerPath.delete()){PHlog.d(TAG, "SKF_DeleteContainer: 删除失败");}
            return ResultCode.SAR_OK;
        } catch (Throwable e) {
            e.printStackTrace();
            return ResultCode.SAR_FAIL;
        }
    }

    /**
     * Opens an existing container directory and registers a new ILocalContainerimp for it. Each
     * call makes a new object even when the same name is already open, so repeated opens add
     * repeated entries.
     */
    @Override
    public ILocalContainer SKF_OpenContainer(String szContainerName) throws SecureCoreException{
        //检查应用状态
        if (applicationDir == null) {
            throw new SecureCoreException(ResultCode.SAR_NOTINITIALIZEERR.value());
        }

        //检查容器名的合法性
        if (szContainerName == null) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        //检查文件名的合法性
        boolean isContainerNameLegal = applicationAndContainerUtils.parseContainerName(szContainerName);
        if (!isContainerNameLegal) {
            throw new SecureCoreException(ResultCode.SAR_INVALIDPARAMERR.value());
        }
        //判断容器是否存在
        File containerPath = new File(applicationDir, szContainerName);
        // Only existence is checked; a plain file with a valid name would also pass.
        if (!containerPath.exists()) {
            throw new SecureCoreException(ResultCode.SAR_CONTAINERNOTEXIST.value());
        }

        //打开某个容器
        ILocalContainerimp ILocalContainerimp_r = new ILocalContainerimp(szContainerName,applicationDir.getAbsolutePath(),context,serverInfo);
        // The object is constructed and stored in returnObject before the limit check, so a failed
        // open still overwrites returnObject.
        returnObject = ILocalContainerimp_r;

        // The lock makes the size check, pruning and add one step among open and enumerate calls
        // on this instance; SKF_CreateContainer does the same steps without it.
        synchronized (this) {
            //限制打开的容器数量
            if (openContainerList.size() > 16) {
                // Same pruning as in SKF_CreateContainer: entries whose containerDir is null count
                // as closed.
                for (ILocalContainerimp tempILocalContainerimp : openContainerList) {
                    if (tempILocalContainerimp.containerDir == null) {
                        openContainerList.remove(tempILocalContainerimp);
                    }
                }
                // Here the overflow error is SAR_REACHMAXCONTAINERCOUNT, whereas
                // SKF_CreateContainer reports SAR_FILEERR for the same limit.
                if (openContainerList.size() > 16) {
                    throw new SecureCoreException(ResultCode.SAR_REACHMAXCONTAINERCOUNT.value());
                }
            }
            //将该容器对象添加到打开容器对象列表中
            openContainerList.add(ILocalContainerimp_r);
        }
        // Returns this call's object, which is also the newest entry in openContainerList.
        return returnObject;

    }

    /**
     * Appends container names to the caller's list without clearing it first, so names already in
     * the list stay and repeated calls add duplicates.
     */
    @Override
    public ResultCode SKF_EnumContainer(List<String> names) {
        if (applicationDir == null) {
            return ResultCode.SAR_NOTINITIALIZEERR;
        }

        if (names == null) {
            return ResultCode.SAR_INVALIDPARAMERR;
        }
        synchronized (this) {
            File applicationDirFile = new File(applicationDir.getAbsolutePath());
            // Only directories are listed, so stray files in the application directory are never
            // reported as containers.
            for (File tempFile : applicationDirFile.listFiles()) {
                if (tempFile.isDirectory()) {
                    names.add(tempFile.getName());
                }
            }
            return ResultCode.SAR_OK;
        }
    }

    /**
     * Generates a 256-bit ECC key pair through CoreLib using the algorithm's numeric value.
     */
    public ResultCode SKF_GenECCKeyPair(Algorithm uiAlgID, ECCPrivateKeyBlob pCasSKF_ECCPrivateKeyBlob, ECCPublicKeyBlob pCasSKF_ECCPublicKeyBlob) {
        //返回的公私钥，还未做处理
        if (pCasSKF_ECCPrivateKeyBlob == null || pCasSKF_ECCPublicKeyBlob == null) {
            // Both output blobs must be supplied even though the generated keys are kept in local
            // PKI_DATA objects.
            return ResultCode.SAR_OBJERR;
        }

        // Device handle 0 is passed to the generator; any nonzero result is reported as
        // SAR_GENRANDERR.
        CoreLib AlicSDFManager = new CoreLib();
        PKI_DATA pstPublicKey = new PKI_DATA();
        PKI_DATA pstPrivateKey = new PKI_DATA();

        long iResult;
        iResult = AlicSDFManager.SDF_GenerateKeyPair_ECC(0L, uiAlgID.value(), 256, pstPublicKey, pstPrivateKey);
        if (iResult != 0) {
            return ResultCode.SAR_GENRANDERR;
        }
        // Only sizes and the public key hex are logged; the caller's blob objects are not written
        // in this method.
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 公钥原文：" + pstPublicKey.getSize());
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 私钥原文：" + pstPrivateKey.getSize());
        PHlog.d(TAG, "SDF_GenerateKeyPair_ECC_PartOne: 公钥原文：" + HextoString.Bytes2HexString(pstPublicKey.getValue()));
        // SAR_OK here means only that generation succeeded.
        return ResultCode.SAR_OK;
    }
}
