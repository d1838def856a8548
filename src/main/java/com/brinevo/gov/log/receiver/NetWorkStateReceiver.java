/*
 * Reacts to connectivity broadcasts: when Wi-Fi or cellular is available, it enqueues a
 * LogCheckService job so that stored logs get checked for upload. Below API 23 it reads the
 * per-type NetworkInfo entries. From 23 on it reads the transport capabilities of the active
 * network. When no usable network is found it only logs a line and starts nothing.
 */
package com.brinevo.gov.log.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.brinevo.gov.log.service.LogCheckService;

import unnamed.LogUtil2;

/**
 * 网络连接变化广播接收器
 */
public class NetWorkStateReceiver extends BroadcastReceiver {


    /**
     * The intent's action and extras are not read, so any broadcast delivered to this receiver
     * triggers the same check.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //收到广播后检测是否有日志需要上报
        NetWorkStateReceiver.checkNetwork(context);
    }

    /**
     * 判断当前网络状态信息，有网时启动日志检查
     *
     * @return 始终返回 false
     */
    private static boolean checkNetwork(Context context) {
        /*
         * 获取网络状态管理器，返回一个ConnectivityManager类
         */
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork and NetworkCapabilities are only available from API 23, so older
        // devices use the per-type NetworkInfo lookups instead.
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil2.log("LogHelper#NetReceiver#", "SDK < 23");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Either transport being connected is enough; the mobile entry is null-checked because
            // a device without cellular can return null for it.
            if (wifiInfo.isConnected() || (mobileInfo != null && mobileInfo.isConnected())) {
                LogUtil2.log("LogHelper#NetReceiver#", "WIFI or DATA NET is connected ... do log check ...");

                // wifi 或移动数据已连接
                Intent serviceIntent = new Intent(context, LogCheckService.class);
                // The check is enqueued as background work rather than run here, which keeps
                // onReceive short.
                LogCheckService.enqueueCheck(context, serviceIntent);
            } else {
                LogUtil2.log("LogHelper#NetReceiver#", "WIFI已断开,移动数据已断开");
            }
        } else {
            LogUtil2.log("LogHelper#NetReceiver#", "SDK >= 23");
            // 获取活动网络信息
            Network currentNetwork = connectivityManager.getActiveNetwork();
            // No active network, or no capabilities for it, falls through without a log line and
            // without enqueuing a check.
            if (currentNetwork != null) {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(currentNetwork);
                if (caps != null) {

                    // Only Wi-Fi and cellular count; an active network that has neither transport,
                    // such as Ethernet alone, is treated as disconnected.
                    if ((!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) && (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                        LogUtil2.log("LogHelper#NetReceiver#", "WIFI已断开,移动数据已断开");
                    } else {
                        LogUtil2.log("LogHelper#NetReceiver#", "WIFI or DATA NET is connected ... do log check ...");

                        Intent serviceIntent = new Intent(context, LogCheckService.class);
                        LogCheckService.enqueueCheck(context, serviceIntent);
                    }
                }
            }
        }

        // The caller ignores this result.
        return false;
    }


}
