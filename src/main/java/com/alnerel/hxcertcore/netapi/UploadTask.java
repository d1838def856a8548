/*
 * Uploads one file as a multipart/form-data POST and reads back the text reply. run opens the
 * connection and writes a single part named file that holds the file's bytes, then closes the body
 * with the boundary terminator. When the status is 200 it reads the response body line by line.
 * Any exception is printed and turned into a NullPointerException thrown from run.
 */
package com.alnerel.hxcertcore.netapi;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alnerel.hxcertcore.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

class UploadTask implements Runnable {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void run() {
        // A random UUID serves as the multipart boundary, which must not occur inside the file
        // content; the same value is used in the header and in the delimiters below.
        String newName = UUID.randomUUID().toString();
        try {
            URL url = new URL(null);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true); // 允许输入流
            connection.setDoOutput(true); // 允许输出流
            connection.setRequestMethod("POST"); // 请求方式
            connection.setUseCaches(false); //不允许使用缓存
            // With redirects turned off, a 3xx reply appears as its own status code and the 200
            // branch is skipped.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + newName);
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charset", "UTF-8");    //设置编码
            connection.setConnectTimeout(30 * 1000);
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            File file =new File((String) null);
            StringBuffer sb = new StringBuffer();
            // Part header: the delimiter line, Content-Disposition with the file's name, the
            // content type, then the empty line that separates the headers from the bytes.
            sb.append("--");
            sb.append(newName);
            sb.append("\r\n");
            //name为参数名,这里为file,filename为上传的文件名
            sb.append("Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
            sb.append("Content-Type: application/octet-stream; charset=UTF-8"+"\r\n");
            sb.append("\r\n");
            dos.write(sb.toString().getBytes());
            InputStream is = new FileInputStream(file);
            // Bytes are copied in 1024-byte chunks, writing only len bytes each time, so a short
            // final read adds no padding.
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            dos.write("\r\n".getBytes());
            // With boundary abc, the body ends "\r\n--abc--\r\n": the CRLF ends the file part and
            // the trailing dashes mark the last part.
            dos.write(("--" + newName + "--" + "\r\n").getBytes());// 结束多文件处理标识符
            is.close();
            dos.flush();
            int code = connection.getResponseCode();
            Log.i("i", connection.getResponseMessage());
            if (code == 200) {
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                String line;
                String respXML = "";
                // readLine drops line breaks, so the reply lines are joined with nothing between
                // them.
                while ((line = reader.readLine()) != null) {
                    respXML = respXML + line;
                }
                reader.close();
                LogUtil.log(Log.DEBUG, "respXML=" + respXML);
                Message.obtain().obj = respXML;
                throw new NullPointerException();
            } else {
                Message.obtain().obj = null;
                throw new NullPointerException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            Message.obtain().obj = null;
            throw new NullPointerException();
        }
    }
}
