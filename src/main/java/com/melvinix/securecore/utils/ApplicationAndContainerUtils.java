/*
 * Provides device identity, PIN file storage, PIN checking and server messaging. Two installation
 * files in the app's files directory hold identifiers, each cached in a static field after its
 * first read. getImie prefers the stored INSTALLATIONNEW value; otherwise it takes an ID from
 * telephony, the build serial, ANDROID_ID or a random UUID and stores it there. A pinid file in a
 * caller-given directory holds four lines: PIN_ID, the local PIN hash half, the error count and
 * remaining retries. AuthPIN hashes a PIN, checks the first half of the hex digest against that
 * file, then sends the second half to the server through sendMessageToServerInfo.
 */
package com.melvinix.securecore.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.Message;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.bean.returnData;
import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Pattern;

import com.google.gson.Gson;

public class ApplicationAndContainerUtils {

    /**
     * File read by getIDFromReadInstallationFile and written by idFromReadInstallationFile;
     * separate from the INSTALLATION file used by id().
     */
    private static final String INSTALLATIONNEW = "INSTALLATIONNEW";

    public int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 999;
    public Gson gson;


    /**
     * Shared by the two INSTALLATIONNEW methods; once set, the file is not read again in this
     * process, so later changes to it are not seen.
     */
    private static String cachedIdNew = null;
    public ApplicationAndContainerUtils(){

        gson = new Gson();
    };

    /**
     * 读取UUID标识并返回,首次进入返回空
     * @param context
     * @return
     */
    public synchronized static String getIDFromReadInstallationFile(Context context) {
        // A missing file or a read failure returns null without creating anything, and the cache
        // stays null, so the next call tries again.
        if (cachedIdNew == null) {
            File installation = new File(context.getFilesDir(), INSTALLATIONNEW);
            try {
                if (!installation.exists()){
                    return null;
                }
                cachedIdNew = readInstallationFile(installation);
            } catch (Exception e) {
                return null;
            }
        }
        return cachedIdNew;
    }

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Cache for id(), filled on the first successful read.
     */
    private static String cachedId = null;


    /**
     * 获取安装识别码，文件不存在时生成UUID并写入
     * @param context
     * @return
     */
    public synchronized static String id(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is only created when absent, so the UUID generated on first use stays
                // stable across later calls and restarts.
                if (!installation.exists())
                    writeInstallationFile(installation);
                cachedId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    /**
     * 文件不存在时写入给定识别码，并返回读取到的识别码
     * @param context
     * @param value
     * @return
     */
    public synchronized static String idFromReadInstallationFile(Context context,String value) {
        // When the cache is already set or the file exists, value is ignored: for example, with
        // the file holding "abc" and value "xyz", the result is "abc".
        if (cachedIdNew == null) {
            File installation = new File(context.getFilesDir(), INSTALLATIONNEW);
            try {
                if (!installation.exists()){
                    writeInstallationFile(installation,value);
                }

                cachedIdNew = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedIdNew;
    }

    /**
     * 读取识别码
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file as one string in the platform default charset, with no trimming, so
        // the stored text comes back byte for byte.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }
    /**
     * 写入识别码
     * @param installation
     * @throws IOException
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random UUID in its standard 36-character text form.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 写入指定识别码
     *
     * @param installation
     * @param value
     * @throws IOException
     */
    private static void writeInstallationFile(File installation,String value) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);

        String id = value;
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 用户校验PIN码
     * @param serverInfo server信息
     * @param pin_id PIN_ID
     * @param pin 待校验PIN码
     * @param path 存放PIN列表文件路径
     * @return
     */
    public boolean AuthPIN(ServerInfo serverInfo, String pin_id, String pin,String path){
        // getLocalPIN returns the second line of pinid or null; a null there never equals the hash
        // half, so the check fails.
        String PIN = getLocalPIN(path);//获取PIN列表对应PIN码
        String PIN_HASH = HashDataWithnotPubKey(pin);//获取待校验PIN的hash
        // The hex digest is split in two: if it is 64 characters, characters 0–31 are compared
        // locally and 32–63 are sent to the server.
        String PIN_HASH1 = PIN_HASH.substring(0,PIN_HASH.length()/2);
        String PIN_HASH2 = PIN_HASH.substring(PIN_HASH.length()/2);

        if (!PIN_HASH1.equals(PIN)){
            return false;
        }



        Message message = new Message();
        message.getContent().setPIN_ID(pin_id);
        message.getContent().setPIN(PIN_HASH2);

        message.getHeader().setVersion(HttpCode.getVersion());
        message.getHeader().setAuth_Code(HttpCode.getAuth_Code());
        message.getHeader().setApp_id(HttpCode.getApp_id());
        message.getHeader().setBuss_id("11");

        String reInfo = sendMessageToServerInfo(serverInfo,message);
        // Gson returns null for an empty response, which is what sendMessageToServerInfo gives on
        // failure, so that case falls through to false.
        returnData returnData =  gson.fromJson(reInfo,returnData.class);

        // Only an ErrorCode of exactly "0" in the reply header counts as success.
        if (returnData != null && "0".equals(returnData.getMessage_header().getErrorCode())){
            return true;
        }

        return false;
    }

    /**
     * sm3摘要
     * @param userPK 用户公钥
     * @param data 待摘要数据
     * @return 摘要值
     */
    public String HashData(String userPK,String data){
        SM2 sm3 = SM2.Instance();
        PKI_DATA dataIn = new PKI_DATA(data.getBytes());
        // The same fixed ID string is passed in both hash methods.
        PKI_DATA pkID = new PKI_DATA("1234567812345678");
        PKI_DATA digist = new PKI_DATA();

        // userPK is expected as hex and decoded to raw bytes before hashing.
        PKI_DATA pubkey = new PKI_DATA(HextoString.string2bytes(userPK));

        sm3.sm3Digest.SM32hash(dataIn,pubkey,pkID,digist);
        return HextoString.bytes2string(digist.getValue());
    }

    /**
     * sm3摘要（不带pubkey）
     * @param data
     * @return
     */
    public String HashDataWithnotPubKey(String data){
        SM2 sm3 = SM2.Instance();
        PKI_DATA dataIn = new PKI_DATA(data.getBytes());
        PKI_DATA pkID = new PKI_DATA("1234567812345678");
        PKI_DATA digist = new PKI_DATA();
        // An empty PKI_DATA takes the place of the public key.
        PKI_DATA pubkey = new PKI_DATA();

        sm3.sm3Digest.SM32hash(dataIn,pubkey,pkID,digist);
        return HextoString.bytes2string(digist.getValue());
    }

    /**
     * 获取重试次数
     * @param dir
     * @return
     */
    public int[] RetryCount(String dir){
        int [] retryCount = new int[2];
        File file = new File(dir,"pinid");
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String s = in.readLine();
            s = in.readLine();

            String errorCount = in.readLine();
            PHlog.d("错误次数:"+errorCount);
            String remainCount = in.readLine();
            PHlog.d("剩余重试次数:"+remainCount);

            try {
                retryCount[0] = Integer.parseInt(errorCount);
            }catch (Exception e){
                in.close();
                retryCount[0] = 0;

            }

            try {
                retryCount[1] = Integer.parseInt(remainCount);
            }catch (Exception e){
                in.close();
                retryCount[1] = 6;
            }

            in.close();
        } catch (FileNotFoundException e) {
            retryCount[0] = 0;
            retryCount[1] = 6;
        } catch (IOException e) {
            retryCount[0] = 0;
            retryCount[1] = 6;
        }
        return retryCount;
    }

    /**
     * 获取IMEI
     * @param context
     * @return
     */
    public  String getImie(Context context){
        String deviceId;
        ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An ID already stored in INSTALLATIONNEW wins over every device source.
        if (getIDFromReadInstallationFile(context)!=null){
            return getIDFromReadInstallationFile(context);
        }
        // getDeviceId can throw, for example when the phone-state permission is not granted, in
        // which case ANDROID_ID is used instead.
        try {
            if (telephonyMgr.getDeviceId() != null){
                deviceId = telephonyMgr.getDeviceId();
            }else{
                deviceId = Build.SERIAL;
            }
        }catch (Exception e){
            deviceId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }

        // An empty or null result from every source falls back to the UUID from id().
        if (deviceId == null || deviceId.equals("")){
            deviceId = id(context);

        }

        if (deviceId != null && ! deviceId.equals("")){
            // Stores the chosen ID so later calls return it from the INSTALLATIONNEW check above.
            idFromReadInstallationFile(context,deviceId);

        }

        return deviceId;
    }


    /**
     * 获取pin列表对应PIN
     * @param dir
     * @return
     */
    public String getLocalPIN(String dir)  {

        File file = new File(dir,"pinid");
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String s = in.readLine();
            // Second line of pinid, or null if the file has only one line.
            String pin = in.readLine();
            in.close();
            return pin;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 获取PIN列表中PIN_ID
     * @param dir
     * @return PIN_ID
     */
    public String getPIN_ID(String dir){

        File file = new File(dir,"pinid");
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            // PIN_ID is the first line of pinid.
            String id = in.readLine();
            in.close();
            return id;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取server侧PIN
     * @param s
     * @return
     */
    public String getServerPIN(String s){
        // Produces the same second hash half that AuthPIN sends, so the server-side value can be
        // computed from a plain PIN.
        String s1= HashDataWithnotPubKey(s);
        String PIN_HASH2 = s1.substring(s1.length()/2);
        return PIN_HASH2;
    }
    /**
     * 校验应用名称
     * @param name
     * @return
     */
    public  boolean parseApplicationName(String name){
        // The whole name must match: 1 to 64 characters from ASCII letters, digits, underscore,
        // dot, hyphen and the CJK range u4e00–u9fa5, so an empty name fails.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_\\.\\-\\u4e00-\\u9fa5]{1,64}");
        if (pattern.matcher(name).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 校验容器名称
     * @param name
     * @return
     */
    public  boolean parseContainerName(String name){
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_\\.\\-\\u4e00-\\u9fa5]{1,64}");
        if (pattern.matcher(name).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 校验PIN码格式
     * @param pin
     * @return
     */
    public boolean parsePINFarmat(String pin) {
        // 1 to 32 ASCII letters or digits; anything longer or any other character fails.
        Pattern compile = Pattern.compile("[0-9a-zA-Z]{1,32}");
        if (compile.matcher(pin).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 向server端发送消息
     * @param serverInfo
     * @param message
     * @return
     */
    public String sendMessageToServerInfo(ServerInfo serverInfo, Message message){

        String reData = "";
        HttpURLConnection httpConnection = null;
        PrintWriter printWriter = null;
        BufferedReader reader = null;
        // Built from the HttpCode scheme prefix, the server IP, the port and the HttpCode path.
        String urlStr = HttpCode.getHttp() + serverInfo.getIP()
                + ":" + String.valueOf(serverInfo.getPort()) + HttpCode.getHttpURL();

        PHlog.d("ILocalContainerimp","sendMessageToServerInfo: ："+urlStr);

        Gson gson = new Gson();
        // The body is sent form-style as a single JsonString field holding the URL-encoded JSON of
        // the message.
        String JsonString = "JsonString=";

        try {
            JsonString += URLEncoder.encode(gson.toJson(message), "UTF-8");

            URL url = new URL(urlStr);

            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("accept", "*/*");
            httpConnection.setRequestProperty("connection", "close");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setConnectTimeout(60000);
            httpConnection.setReadTimeout(60000);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a preset length.
            httpConnection.setChunkedStreamingMode(0);

            printWriter = new PrintWriter(httpConnection.getOutputStream());
            printWriter.print(JsonString);

            printWriter.flush();

            reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "utf-8"));

            String reStr = null;
            // Response lines are joined with no separators.
            while ((reStr = reader.readLine()) != null ){
                reData = reData + reStr;
            }

        } catch (Exception e) {

            // Any failure, including timeouts after 60 seconds, returns whatever was read so far,
            // usually the empty string.
            e.printStackTrace();
        }finally {
            try {
                if (printWriter !=null){
                    printWriter.close();
                }if (reader !=null){
                    reader.close();
                }
                if (httpConnection !=null){
                    httpConnection.disconnect();
                }
            }catch (IOException e){
                e.printStackTrace();
            }

        }

        return reData;
    }
    /**
     * 保存PIN列表
     * @param dir 文件路径
     * @param pin PIN码
     * @param errcount 错误次数
     * @param remaincount 剩余重试次数
     * @return 0为保存成功
     */
    public String storePIN(String dir,String pin,int errcount,int remaincount){
        File f = new File(dir,"pinid");
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(f));
            // The first line must be read before the FileWriter below opens, because opening it
            // truncates the file and the PIN_ID would be lost.
            String id = in.readLine();

            FileWriter fileWriter = new FileWriter(f);
            fileWriter.write(id);
            fileWriter.write("\n");
            fileWriter.write(pin);
            fileWriter.write("\n");
            fileWriter.write(errcount+"");
            fileWriter.write("\n");
            fileWriter.write(remaincount+"");
            fileWriter.flush();
            fileWriter.close();

            in.close();
            // Returns "0" on success and null when the file is missing or a read or write fails.
            return "0";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存PIN_ID，文件已存在时不覆盖
     * @param pinid PIN_ID
     * @param dir 文件路径
     * @param pin PIN码
     * @param errcount 错误次数
     * @param remaincount 剩余重试次数
     * @return
     */
    public String storePIN_ID(String pinid,String dir,String pin,int errcount,int remaincount){
        File f = new File(dir,"pinid");
        // An existing file is left untouched and "alreadyexist" is returned; "-1" means creation
        // or writing failed and "0" means it was written.
        if (!f.exists()){
            try {
                f.createNewFile();
                FileWriter fileWriter = new FileWriter(f);
                fileWriter.write(pinid);
                fileWriter.write("\n");
                fileWriter.write(pin);
                fileWriter.write("\n");
                fileWriter.write(errcount+"");
                fileWriter.write("\n");
                fileWriter.write(remaincount+"");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "-1";
            }
            return "0";
        }

        return "alreadyexist";
    }

    /**
     * 更新pin列表
     * @param dir 文件路径
     * @param errcount 错误次数
     * @param remaincount 剩余重试次数
     * @return 0为成功
     */
    public String storeretryCount(String dir,int errcount,int remaincount){

        File f = new File(dir,"pinid");
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(f));
            // Keeps the first two lines, PIN_ID and PIN, and rewrites only the two counts; both
            // are read before the truncating FileWriter opens.
            String id = in.readLine();
            String pin = in.readLine();

            FileWriter fileWriter = new FileWriter(f);
            fileWriter.write(id);
            fileWriter.write("\n");
            fileWriter.write(pin);
            fileWriter.write("\n");
            fileWriter.write(errcount+"");
            fileWriter.write("\n");
            fileWriter.write(remaincount+"");
            fileWriter.flush();
            fileWriter.close();

            in.close();
            return "0";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
