/*
 * Posts a Message, serialized by Gson into the form field JsonString, to a URL built from
 * ServerInfo and HttpCode, through either OkHttp or HttpURLConnection. A third method posts a raw
 * JSON string. A single instance holding one OkHttpClient, with 60-second connect and read
 * timeouts, is created on the first getInstance call and reused.
 */
package com.melvinix.securecore.utils;

import com.melvinix.securecore.bean.HttpCode;
import com.melvinix.securecore.bean.Message;
import com.melvinix.securecore.bean.ServerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.Gson;
import unnamed.StringBuilders;

/**
 * Okhttp工具类，POST请求提交json数据
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    private OkHttpUtils() {
        //OkHttpClient.Builder分别设置连接和读数据时间.setConnectTimeout.setReadTimeOut
        client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }


    public String postJson(ServerInfo serverInfo, Message message)
            throws IOException {
        String ip = serverInfo.getIP();
        String port = String.valueOf(serverInfo.getPort());
        // For example, ip host and port 8080 give HttpCode.getHttp() + "host:8080" +
        // HttpCode.getHttpURL().
        String httpUrl = HttpCode.getHttp() + ip + ":" + port + HttpCode.getHttpURL();
        PHlog.d("ILocalContainerimp", "postJson url: ：" + httpUrl);
        Gson jsonBuilder = new Gson();
        // FormBody URL-encodes the field, so the body is JsonString=<encoded json>.
        RequestBody formBody = new FormBody.Builder().
                add("JsonString", jsonBuilder.toJson(message)).build();
        //创建一个请求对象
        Request request = new Request.Builder().
                url(httpUrl).post(formBody).build();
        Charset.forName("UTF-8");
            //发送请求获取响应        
        Response response=client.newCall(request).execute();
        // The status code is not checked, so an error page body is returned as if it were a reply.
        // Network failures propagate as IOException.
        String strRet = response.body().string();
        PHlog.d("ILocalContainerimp", "postJson strRet: ：" + strRet);
        return strRet;
    }


    public String sendMessageToServerInfo(ServerInfo serverInfo, Message message) {
        String ip = serverInfo.getIP();
        String port = String.valueOf(serverInfo.getPort());
        String httpUrl = HttpCode.getHttp() + ip + ":" + port + HttpCode.getHttpURL();
        PHlog.d("ILocalContainerimp", "sendMessageToServerInfo: ：" + httpUrl);
        Gson jsonBuilder = new Gson();
        // Builds the same form body as postJson by hand, using encodeFormValue.
        String param = StringBuilders.create("JsonString=").append(encodeFormValue(jsonBuilder.toJson(message))).toString();
        PHlog.d("ILocalContainerimp", "message: ：" + param);
        String result = "";
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            URL realUrl = new URL(httpUrl);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "close");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //连接超时设置
            conn.setConnectTimeout(60000);
            //读取超时设置
            conn.setReadTimeout(60000);
            // A chunk length of 0 makes HttpURLConnection use its default chunk size instead of
            // buffering the whole body.
            conn.setChunkedStreamingMode(0);

            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line;
            // Lines are joined without separators, so any line breaks in the reply are lost.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method returns what was read so far, which is
            // an empty string if nothing was read.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    private static String encodeFormValue(String value) {
        try {
            // Every Java platform supports UTF-8, so this catch only wraps a checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String postJson(String httpURL, String jsonString) throws IOException {
        // Unlike the other overload, this one sends the JSON itself as the body with an
        // application/json content type.
        RequestBody formBody = RequestBody.create(JSON, jsonString);
        //创建一个请求对象
        Request request = new Request.Builder().
                url(httpURL).post(formBody).build();

        //发送请求获取响应        
        Response response=client.newCall(request).execute();
        String strRet = response.body().string();
        return strRet;
    }

}
