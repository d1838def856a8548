/*
 * Reads the device's current network state. getIpAddress2 picks an IPv4 address according to the
 * active connection type. getNetworkDetails builds a map with a "type" label (WIFI, 4G, 3G, 2G,
 * MOBILE or NONE), and on Wi-Fi it adds the IP, SSID and BSSID. The cellular labels need
 * READ_PHONE_STATE. Without that permission, getNetworkDetails shows an explanation dialog over
 * the top activity and starts an asynchronous permission request, once per process, while the
 * current call still answers NONE. The static flag is the only state shared between calls.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.gov.brinevo.gpcclient.GPCClientApp;

import com.haoge.easyandroid.easy.EasyPermissions;
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class NetworkUtils {

    /**
     * Set before the first explanation dialog and never cleared in this class, so later calls
     * without the permission skip both the dialog and the request.
     */
    private static boolean permissionDialogShown = false;

    /**
     * 获取当前网络的IP地址。
     *
     * 移动网络和以太网返回第一个非回环IPv4地址，WiFi网络返回WiFi连接的IP地址。
     *
     * @param context 上下文信息，用于获取系统服务。
     * @return 返回当前网络的IP地址，如果无法获取或网络未连接，则返回null。
     */
    public static String getIpAddress2(Context context) {
        // Stays null when there is no ConnectivityManager, no connected active network, another
        // network type, or a mobile network with no IPv4 address.
        String ip = null;
        // 获取连接管理器服务
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 如果连接管理器不为空，尝试获取IP地址
        if (null != cm) {
            // 获取活动网络信息
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // 如果网络信息不为空且网络已连接，尝试获取IP地址
            if((ni != null) && ni.isConnected()) {
                // 获取网络类型
                int netType = ni.getType();
                // 如果网络类型为移动网络，尝试获取移动网络的IP地址
                if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // 获取所有网络接口
                    Enumeration<NetworkInterface> interfaces = null;
                    // On mobile, the first non-loopback IPv4 address of any interface is returned,
                    // in enumeration order. A SocketException is swallowed, and the method then
                    // returns null.
                    try {
                        // 获取所有网络接口
                        interfaces = NetworkInterface.getNetworkInterfaces();
                        // 遍历网络接口，找到IPv4地址
                        while (interfaces.hasMoreElements()) {
                            NetworkInterface intf = interfaces.nextElement();
                            Enumeration<InetAddress> addrs = intf.getInetAddresses();
                            while (addrs.hasMoreElements()) {
                                InetAddress inetAddress = addrs.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                    if (inetAddress instanceof Inet4Address) {
                                        ip =  inetAddress.getHostAddress();
                                        // 返回找到的第一个IPv4地址
                                        return ip;
                                    }
                                }
                            }
                        }
                    } catch (SocketException e) {
                    }
                } else if (netType == ConnectivityManager.TYPE_WIFI) {
                    // 如果网络类型为WiFi，尝试获取WiFi的IP地址
                    WifiManager wimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // WifiInfo gives the address as an int, and intToIp turns it into dotted form.
                    if (wimanager != null) {
                        ip = intToIp(wimanager.getConnectionInfo().getIpAddress());
                    }
                } else if (netType == ConnectivityManager.TYPE_ETHERNET) {
                    // 如果网络类型为以太网，尝试获取以太网的IP地址
                    ip = getLocalIpv4();
                }
            }
        }
        return ip;
    }

    private static String getLocalIpv4() {
        try {
            Enumeration<NetworkInterface> interfaces = null;
            // 获取所有网络接口
            interfaces = NetworkInterface.getNetworkInterfaces();
            // 遍历网络接口，找到IPv4地址
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress inetAddress = addrs.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            // 返回找到的第一个IPv4地址
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
        }
        // 如果没有找到IPv4地址，返回0.0.0.0
        return "0.0.0.0";
    }

    /**
     * 获取网络详细信息
     *
     * @param context Android上下文对象，用于获取系统服务
     * @return 返回包含网络类型，以及WiFi下的IP、SSID、BSSID等信息的Map对象
     */
    public static Map<String, String> getNetworkDetails(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A fresh map is filled on each call, and every path ends with a "type" entry.
        Map<String, String> ret = new HashMap<>();
        // 判断当前网络是否可用
        boolean availableNetwork = false;
        // Availability, rather than connection, of the active network gates everything below.
        // Without it, the result holds only type NONE.
        if (cm != null) {
            NetworkInfo activeNet = cm.getActiveNetworkInfo();
            if ((activeNet != null) && activeNet.isAvailable()) {
                availableNetwork = true;
            }
        }
        if (availableNetwork) {
            /* 服务到客户端IP */
            String ip = getIpAddress2(context);
            // 判断当前是否连接到wifi网络
            NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The label follows the Wi-Fi state and the telephony type, not the active network's
            // own type. A missing Wi-Fi NetworkInfo skips straight to NONE.
            if (wifiNet != null) {
                NetworkInfo.State state = wifiNet.getState();
                // CONNECTING counts as Wi-Fi too, so SSID and BSSID are read even while the IP may
                // still be null.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiService != null) {
                        WifiInfo wifiInfo = wifiService.getConnectionInfo();
                        ret.put("type", "WIFI");
                        // ip may be null here, and the HashMap stores it as a null value.
                        ret.put("ip", ip);
                        ret.put("bssid", wifiInfo.getBSSID());
                        ret.put("ssid", wifiInfo.getSSID());
                        return ret;
                    }
                }

                // 检查READ_PHONE_STATE权限
                if (ContextCompat.checkSelfPermission(GPCClientApp.Companion.getInstance().topActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // 已经获得权限，获取网络状态
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // A null TelephonyManager falls through to NONE.
                    if (tm != null) {
                        // getNetworkType codes are grouped into generation labels, and any code
                        // not listed becomes MOBILE.
                        switch (tm.getNetworkType()) {
                            case 13: //TelephonyManager.NETWORK_TYPE_LTE:
                                ret.put("type", "4G");
                                return ret;
                            case 1: //TelephonyManager.NETWORK_TYPE_GPRS:
                            case 2: //TelephonyManager.NETWORK_TYPE_EDGE:
                            case 4: //TelephonyManager.NETWORK_TYPE_CDMA:
                            case 7: //TelephonyManager.NETWORK_TYPE_1xRTT:
                            case 11: //TelephonyManager.NETWORK_TYPE_IDEN:
                                ret.put("type", "2G");
                                return ret;
                            case 3: //TelephonyManager.NETWORK_TYPE_UMTS:
                            case 5: //TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case 6: //TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case 8: //TelephonyManager.NETWORK_TYPE_HSDPA:
                            case 9: //TelephonyManager.NETWORK_TYPE_HSUPA:
                            case 10: //TelephonyManager.NETWORK_TYPE_HSPA:
                            case 12: //TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case 14: //TelephonyManager.NETWORK_TYPE_EHRPD:
                            case 15: //TelephonyManager.NETWORK_TYPE_HSPAP:
                                ret.put("type", "3G");
                                return ret;
                            default:
                                ret.put("type", "MOBILE");
                                return ret;
                        }
                    }
                } else {
                    // Reached only without READ_PHONE_STATE. The dialog and request happen at most
                    // once per process, and this call still returns NONE below because the request
                    // completes later.
                    if (!permissionDialogShown) {
                        permissionDialogShown = true;
                        // The dialog and the permission request both use GPCClientApp's top
                        // activity rather than the passed context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(GPCClientApp.Companion.getInstance().topActivity());
                        builder.setTitle("设备信息权限使用说明")
                                .setMessage("为了获取用户网络状态等信息，需要申请设备信息权限");

                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setGravity(Gravity.TOP);
                        // Shown before the request starts, so the explanation is on screen while
                        // the permission prompt runs. dismissDialog closes it when the request
                        // reports back.
                        dialog.show();
                        // 申请设备信息权限
                        EasyPermissions.create(Manifest.permission.READ_PHONE_STATE)
                                .callback(r -> dismissDialog(dialog, r))
                                .alwaysDenyNotifier(new PermissionAlwaysDenyNotifier() {
                                    /**
                                     * 拒绝回调
                                     */
                                    @Override
                                    public void onAlwaysDeny(String[] per_arr, Activity activity) {
                                        //提示用户手动开启权限
                                        Dialog settingsDialog = new AlertDialog.Builder(activity)
                                                .setTitle("设备信息权限使用说明")
                                                .setMessage("为了获取用户网络状态等信息，需要申请设备信息权限。请在设置中开启【允许访问设备信息】")
                                                .setPositiveButton("去设置", (dialog1, which) -> onSettingsClick(activity, dialog1, which))
                                                .setNegativeButton("取消", (dialog1, which) -> onCancelClick(activity, dialog, dialog1, which))
                                                .create();
                                        // Tapping outside does not dismiss this dialog; its two
                                        // buttons close it.
                                        settingsDialog.setCanceledOnTouchOutside(false);
                                        settingsDialog.show();
                                    }

                                    private void onSettingsClick(Activity activity, DialogInterface dialog1, int which) {
                                        // Passes goSetting the activity that received the denial.
                                        goSetting(activity);
                                    }

                                    private void onCancelClick(Activity activity, AlertDialog explainDialog, DialogInterface dialog1, int which) {
                                        // After calling cancel, also closes the explanation dialog
                                        // captured from the enclosing method.
                                        cancel(activity);
                                        explainDialog.dismiss();
                                    }
                                })
                                .request(GPCClientApp.Companion.getInstance().topActivity());
                    }
                }
            }
        }
        // Reached when the network is unavailable, the Wi-Fi info is absent, the TelephonyManager
        // is null, or the permission is missing.
        ret.put("type", "NONE");
        return ret;
    }

    /**
     * Returns Unit.INSTANCE because the callback lambda must produce Kotlin's Unit. The grant
     * result r is ignored, so the dialog closes whether or not the permission was given.
     */
    private static Unit dismissDialog(AlertDialog dialog, Boolean r) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "unknown" is returned only when there is no TelephonyManager. Otherwise the manager's
        // value is returned as is.
        String operatorName = "unknown";
        if (telephonyManager != null) {
            operatorName = telephonyManager.getSimOperatorName();
        }
        return operatorName;
    }

    private static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + ((paramInt >> 8) & 0xFF) + "." + ((paramInt >> 16) & 0xFF) + "." + (paramInt >> 24 & 0xFF);
    }
}
