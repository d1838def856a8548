/*
 * Runnable that opens an HttpURLConnection from a URL. On any exception it prints the stack trace
 * and message, logs them through LogUtil at INFO level, and throws NullPointerException.
 */
package com.alnerel.hxcertcore.netapi;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alnerel.hxcertcore.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

class ConnectErrorTask implements Runnable {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(null);
            connection = (HttpURLConnection) url.openConnection();
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(Log.INFO, "url :" + null + " error:" + e.getLocalizedMessage());
            System.out.println(e.getMessage());
            Message.obtain().obj = null;
            throw new NullPointerException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
