/*
 * Uploads one stored log record per queued job. onHandleWork reads the log type, database id and
 * priority from the intent, confirms that Wi-Fi or cellular is up, and uses the priority,
 * sometimes together with LogHelper.sendLogToServerNow, to decide whether to send. reportByType
 * maps the type string to one of four senders. Each sender marks the record as in flight in
 * LogHelper, loads it through LogDao, sends its fields with the statistics call of a client built
 * by ApiClient, and deletes the row after a 2xx response. Both callbacks clear the in-flight mark,
 * and successful event and page uploads also notify the host over LogHelper's method channel.
 */
package com.brinevo.gov.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.LogDao;
import unnamed.LogHelper;
import unnamed.LogUtil2;

/**
 * As a JobIntentService subclass, onHandleWork runs on a background worker thread and queued jobs
 * are handled one after another.
 */
public class LogReportService extends SafeJobIntentService {

    /**
     * 将上报任务加入队列（job id 1000）
     */
    public static void startReport(Context context, Intent intent) {
        // Every caller shares job id 1000, since JobIntentService expects a single id per service
        // class. The intent needs the INTENT_PARAM_LOGTYPE, INTENT_PARAM_DBID and
        // INTENT_PARAM_PRIORITY extras for onHandleWork to act on it.
        JobIntentService.enqueueWork(context,
                LogReportService.class,
                1000,
                intent);
    }

    /**
     * 日志上报，按日志类型分发
     */
    private void reportByType(String currentLogType, long dbId) {
        // -1 stands for an unrecognised type string; the second switch has no case for it, so
        // nothing is sent and the row stays stored.
        int decisionNumber = -1;
        try {
            // Two-step mapping from type string to decision number, then from number to sender.
            // For example "4" becomes 1 and goes to reportExit, "2" becomes 4 and goes to
            // reportEvent, and "1" and "3" become 2 and 3 and both reach reportPage.
            switch (currentLogType) {
                case "0":
                    decisionNumber = 0;
                    break;
                case "1":
                    decisionNumber = 2;
                    break;
                case "3":
                    decisionNumber = 3;
                    break;
                case "4":
                    decisionNumber = 1;
                    break;
                case "2":
                    decisionNumber = 4;
                    break;
            }

            switch (decisionNumber) {
                case 0:
                    reportInit(currentLogType, dbId);
                    break;
                case 1:
                    reportExit(currentLogType, dbId);
                    break;
                case 2:
                case 3:
                    reportPage(currentLogType, dbId);
                    break;
                case 4:
                    reportEvent(currentLogType, dbId);
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while loading the record, building the request or enqueueing it
            // is logged here and swallowed, so the job still finishes normally.
            LogUtil2.logError("LogHelper#Report#", e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * 事件日志上报
     */
    private void reportEvent(String currentLogType, long dbId) {
        // This method returns as soon as the request is enqueued; deletion and clean-up happen
        // later in the callback.
        LogUtil2.log("LogHelper#Report#", "reportEventLog... " + " dbId:" + dbId);

        // Skips the record when LogHelper already reports it in flight under the event_ prefix for
        // this type and id, so that an overlapping job does not upload it twice.
        if (LogHelper.getInstance().isSending("event_", currentLogType, dbId)) {
            LogUtil2.log("LogHelper#", "this log is sending,return , logType: " + currentLogType + ",dbId: " + dbId);
            return;
        }

        LogUtil2.log("LogHelper#", "LogReportService  do report , logType: " + currentLogType);

        // The mark is set before the record is loaded and the request is sent. Both the response
        // callback and the failure callback remove it again.
        LogHelper.getInstance().addSendingInfo("event_", currentLogType, dbId, "multi_event");

        EventInfo eventInfo = LogDao.getInstance().getEventInfo(dbId);
        // With no row for this id there is nothing to send.
        if (eventInfo == null) return;

        // The keys are the parameter names the server receives. LogAPI.statistics is declared with
        // @QueryMap, so with that interface each entry goes out as a URL query parameter.
        Map<String, Object> request = new HashMap<>();
        request.put("utmCnt_b", eventInfo.getUtmCnt_b());
        request.put("utmCnt_a", eventInfo.getUtmCnt_a());
        request.put("scr", eventInfo.getScr());
        request.put("mx", eventInfo.getMx());
        request.put("my", eventInfo.getMy());
        request.put("uuid", eventInfo.getUuid());
        request.put("uid", eventInfo.getUid());
        request.put("evt", eventInfo.getEvt());
        request.put("logType", eventInfo.getLogType());
        request.put("utmCnt_c", eventInfo.getUtmCnt_c());
        request.put("utmCnt_d", eventInfo.getUtmCnt_d());
        request.put("utmCnt_e", eventInfo.getUtmCnt_e());
        request.put("launchId", eventInfo.getLaunchId());
        request.put("bdata", eventInfo.getBdata());
        request.put("createTime", eventInfo.getCreateTime());
        request.put("tech", eventInfo.getTech());
        request.put("lver", eventInfo.getLver());
        request.put("os", eventInfo.getOs());
        request.put("phoneModel", eventInfo.getPhoneModel());


        LogUtil2.log("LogHelper#Report#", "push data to hunyi... ");

        // A fresh client is built for every record from the current AppConfig server URL, app id,
        // key and channel, so a changed configuration applies from the next record on.
        Call<String> logCall = ApiClient.create(AppConfig.getInstance().getServerUrl(), AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getChannel()).statistics(request);
        // request() only exposes the OkHttp request so its URL can be logged; nothing is sent
        // until enqueue.
        LogUtil2.log("LogHelper#", "request url: " + logCall.request().url());
        // enqueue is asynchronous, so reportEvent, and with it onHandleWork, returns before the
        // server answers.
        logCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 2xx status counts as delivered. Any other status keeps the row for a
                // later attempt and only clears the mark.
                if (response.isSuccessful()) {
                    LogUtil2.log("LogHelper#Report#", "delete ... ");
                    // Deleting before the mark is cleared means that, once the record no longer
                    // counts as in flight, its row is already gone and cannot be picked up again.
                    LogDao.getInstance().deleteEvent(dbId);

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("event_", currentLogType, dbId);

                    // The host hears about the event only after the server accepted it and the row
                    // was removed.
                    notifyCallBack();
                } else {

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("event_", currentLogType, dbId);
                }
            }

            // Network errors and response conversion failures end up here; the row stays in the
            // database, so a later job can retry it.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 清除发送中标识
                LogHelper.getInstance().removeSendingInfo("event_", currentLogType, dbId);
            }

            /**
             * 上报成功回调
             */
            private void notifyCallBack() {
                // eventInfo is the object loaded before sending, so its values are still available
                // after the row was deleted. The host receives a one-element list whose data key
                // is spelled bData here, while the request uses bdata.
                List<Map<String, Object>> result = new ArrayList<>();
                Map<String, Object> callback = new HashMap<>();
                callback.put("utmCnt_b", eventInfo.getUtmCnt_b());
                callback.put("utmCnt_c", eventInfo.getUtmCnt_c());
                callback.put("utmCnt_d", eventInfo.getUtmCnt_d());
                callback.put("evt", eventInfo.getEvt());
                callback.put("createTime", eventInfo.getCreateTime());
                callback.put("tech", eventInfo.getTech());
                callback.put("bData", eventInfo.getBdata());
                result.add(callback);
                // updateCallBack is the method name the receiving side of the channel has to
                // handle.
                LogHelper.getInstance().getMethodChannel().invokeMethod("updateCallBack", result);
            }
        });


    }

    /**
     * 离开页日志上报
     */
    private void reportExit(String currentLogType, long dbId) {
        // Follows the same steps as reportEvent, but for exit records, which are stored in their
        // own table and tracked under the exit_ prefix.
        LogUtil2.log("LogHelper#Report#", "reportExitLog... " + " dbId:" + dbId);

        // In-flight guard keyed by the exit_ prefix, the type and the database id, as in the other
        // senders.
        if (LogHelper.getInstance().isSending("exit_", currentLogType, dbId)) {
            LogUtil2.log("LogHelper#", "this log is sending,return , logType: " + currentLogType + ",dbId: " + dbId);
            return;
        }
        LogUtil2.log("LogHelper#", "LogReportService  do report , logType: " + currentLogType);


        // The fourth argument labels this entry as a single exit record; the other senders pass
        // their own labels.
        LogHelper.getInstance().addSendingInfo("exit_", currentLogType, dbId, "single_exit");

        // A missing row stops the upload here.
        ExitInfo exitInfo = LogDao.getInstance().getExitInfo(dbId);
        if (exitInfo == null) return;

        // Exit records send both utmCnt and utmCnt_a, a field set that differs from the other
        // record kinds.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("logType", exitInfo.getLogType());
        request.put("uuid", exitInfo.getUuid());
        request.put("uid", exitInfo.getUid());
        request.put("launchId", exitInfo.getLaunchId());
        request.put("utmCnt", exitInfo.getUtmCnt());
        request.put("bdata", exitInfo.getBdata());
        request.put("createTime", exitInfo.getCreateTime());
        request.put("tech", exitInfo.getTech());
        request.put("lver", exitInfo.getLver());
        request.put("os", exitInfo.getOs());
        request.put("phoneModel", exitInfo.getPhoneModel());
        request.put("utmCnt_a", exitInfo.getUtmCnt_a());


        LogUtil2.log("LogHelper#Report#", "push data to hunyi... ");
        Call<String> logCall = ApiClient.create(AppConfig.getInstance().getServerUrl(), AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getChannel()).statistics(request);
        LogUtil2.log("LogHelper#", "request url: " + logCall.request().url());
        logCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Exit uploads make no host callback; a 2xx response only deletes the row and
                // clears the mark.
                if (response.isSuccessful()) {
                    LogUtil2.log("LogHelper#Report#", "hunyi response... " + " isSuccessful... ");
                    LogUtil2.log("LogHelper#Report#", "clear config priority " + " ... ");

                    LogUtil2.log("LogHelper#Report#", "delete ... ");
                    LogDao.getInstance().deleteExit(dbId);

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("exit_", currentLogType, dbId);
                } else {
                    // On a non-2xx status the row is kept, so a later job can send it again.
                    LogUtil2.log("LogHelper#Report#", "response... " + " error... ");
                    LogUtil2.log("LogHelper#Report#", "response... " + " " + response.body());

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("exit_", currentLogType, dbId);
                }
            }

            // Transport failure: the mark is cleared and the row stays for a later attempt.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 清除发送中标识
                LogHelper.getInstance().removeSendingInfo("exit_", currentLogType, dbId);

                LogUtil2.log("LogHelper#Report#", "onFailure... ");
            }
        });

    }

    /**
     * 初始化日志上报
     */
    private void reportInit(String currentLogType, long dbId) {
        // Follows the same steps as the other senders, for init records under the init_ prefix.
        LogUtil2.log("LogHelper#Report#", "reportInitLog... " + " dbId:" + dbId);

        // Returns early while the same init record is still in flight.
        if (LogHelper.getInstance().isSending("init_", currentLogType, dbId)) {
            LogUtil2.log("LogHelper#", "this log is sending,return , logType: " + currentLogType + ",dbId: " + dbId);
            return;
        }
        LogUtil2.log("LogHelper#", "LogReportService  do report , logType: " + currentLogType);


        // Marked as in flight before the lookup, in the same order as the other senders.
        LogHelper.getInstance().addSendingInfo("init_", currentLogType, dbId, "single_init");

        InitInfo initInfo = LogDao.getInstance().getInitInfo(dbId);
        if (initInfo == null) return;

        // Init records also carry device and network context (ipAdder, lat, lng, carrier, network,
        // scr) plus the b field, none of which the other senders include.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("logType", initInfo.getLogType());
        request.put("uuid", initInfo.getUuid());
        request.put("uid", initInfo.getUid());
        request.put("launchId", initInfo.getLaunchId());
        request.put("utmCnt_a", initInfo.getUtmCnt_a());
        request.put("lver", initInfo.getLver());
        request.put("bdata", initInfo.getBdata());
        request.put("ipAdder", initInfo.getIpAdder());
        request.put("lat", initInfo.getLat());
        request.put("lng", initInfo.getLng());
        request.put("phoneModel", initInfo.getPhoneModel());
        request.put("carrier", initInfo.getCarrier());
        request.put("network", initInfo.getNetwork());
        request.put("scr", initInfo.getScr());
        request.put("os", initInfo.getOs());
        request.put("createTime", initInfo.getCreateTime());
        request.put("b", initInfo.getB());
        request.put("tech", initInfo.getTech());

        LogUtil2.log("LogHelper#Report#", "push data to hunyi... ");
        Call<String> logCall = ApiClient.create(AppConfig.getInstance().getServerUrl(), AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getChannel()).statistics(request);
        LogUtil2.log("LogHelper#", "request url: " + logCall.request().url());
        logCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    LogUtil2.log("LogHelper#Report#", "hunyi response... " + " isSuccessful... ");
                    LogUtil2.log("LogHelper#Report#", "clear db info ... ");

                    LogUtil2.log("LogHelper#Report#", "delete ... ");
                    // A 2xx response deletes the init row; init uploads send no host callback.
                    LogDao.getInstance().deleteInit(dbId);

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("init_", currentLogType, dbId);
                } else {
                    // Non-2xx: the row stays stored and only the mark is cleared below.
                    LogUtil2.log("LogHelper#Report#", "response... " + " error... ");
                    LogUtil2.log("LogHelper#Report#", "response... " + " " + response.body());

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("init_", currentLogType, dbId);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 清除发送中标识
                LogHelper.getInstance().removeSendingInfo("init_", currentLogType, dbId);

                LogUtil2.log("LogHelper#Report#", "onFailure... ");
            }
        });

    }

    /**
     * 进入页日志上报
     */
    private void reportPage(String currentLogType, long dbId) {
        // Handles both page types "1" and "3": both use the page_ prefix and load from the page
        // table.
        LogUtil2.log("LogHelper#Report#", "reportPageLog... " + " dbId:" + dbId);

        // Returns early while this page record is still in flight.
        if (LogHelper.getInstance().isSending("page_", currentLogType, dbId)) {
            LogUtil2.log("LogHelper#", "this log is sending,return , logType: " + currentLogType + ",dbId: " + dbId);
            return;
        }
        LogUtil2.log("LogHelper#", "LogReportService  do report , logType: " + currentLogType);


        // The mark is set before the lookup; both callbacks below clear it.
        LogHelper.getInstance().addSendingInfo("page_", currentLogType, dbId, "single_page");

        PageInfo pageInfo = LogDao.getInstance().getPageInfo(dbId);
        // A missing row stops the upload here.
        if (pageInfo == null) return;

        // Page records add utmUrl and pageName, which identify the visited page.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("utmCnt_b", pageInfo.getUtmCnt_b());
        request.put("utmCnt_a", pageInfo.getUtmCnt_a());
        request.put("uuid", pageInfo.getUuid());
        request.put("utmUrl", pageInfo.getUtmUrl());
        request.put("logType", pageInfo.getLogType());
        request.put("launchId", pageInfo.getLaunchId());
        request.put("utmCnt_e", pageInfo.getUtmCnt_e());
        request.put("bdata", pageInfo.getBdata());
        request.put("createTime", pageInfo.getCreateTime());
        request.put("pageName", pageInfo.getPageName());
        request.put("tech", pageInfo.getTech());
        request.put("lver", pageInfo.getLver());
        request.put("os", pageInfo.getOs());
        request.put("phoneModel", pageInfo.getPhoneModel());
        request.put("uid", pageInfo.getUid());

        LogUtil2.log("LogHelper#Report#", "push data to hunyi... ");
        Call<String> logCall = ApiClient.create(AppConfig.getInstance().getServerUrl(), AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getChannel()).statistics(request);
        LogUtil2.log("LogHelper#", "request url: " + logCall.request().url());
        logCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 2xx response deletes the row, clears the mark and then notifies the host; any
                // other status only clears the mark.
                if (response.isSuccessful()) {
                    LogUtil2.log("LogHelper#Report#", "delete ... ");
                    LogDao.getInstance().deletePage(dbId);

                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("page_", currentLogType, dbId);

                    notifyCallBack();
                } else {
                    // 清除发送中标识
                    LogHelper.getInstance().removeSendingInfo("page_", currentLogType, dbId);
                }
            }

            // Sends the host a one-element list with the page's utmCnt_b, bdata, logType,
            // createTime and utmUrl, read from the pageInfo loaded before sending.
            private void notifyCallBack() {
                List<Map<String, Object>> result = new ArrayList<>();
                Map<String, Object> callback = new HashMap<>();
                callback.put("utmCnt_b", pageInfo.getUtmCnt_b());
                callback.put("bdata", pageInfo.getBdata());
                callback.put("logType", pageInfo.getLogType());
                callback.put("createTime", pageInfo.getCreateTime());
                callback.put("utmUrl", pageInfo.getUtmUrl());
                result.add(callback);
                LogHelper.getInstance().getMethodChannel().invokeMethod("updateCallBack", result);
            }

            // On failure the row stays stored and only the mark is cleared.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // 清除发送中标识
                LogHelper.getInstance().removeSendingInfo("page_", currentLogType, dbId);
            }
        });
    }

    /**
     * These lifecycle overrides only add log lines and defer to the base class.
     */
    @Override
    public void onCreate() {
        LogUtil2.log("LogHelper#Report#", "onCreate...");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil2.log("LogHelper#Report#", "onDestroy...");


        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The thread name shows that the work runs off the main thread.
        LogUtil2.log("LogHelper#Report#", "onHandleWork... " + " currentThreadName:" + (Thread.currentThread().getName()));

        // These extras are set by whoever builds the intent passed to startReport. A missing id or
        // priority defaults to -1, and a missing type is null.
        String currentLogType = intent.getStringExtra("INTENT_PARAM_LOGTYPE");
        long dbId = intent.getLongExtra("INTENT_PARAM_DBID", -1);
        int currentLogPriority = intent.getIntExtra("INTENT_PARAM_PRIORITY", -1);

        LogUtil2.log("LogHelper#Report#", "onHandleWork... " + " dbId:" + dbId + " currentLogType：" + currentLogType + " currentLogPriority：" + currentLogPriority);

        // parseInt throws NumberFormatException for a null or non-numeric type. A negative type
        // stops the job here.
        if (Integer.parseInt(currentLogType) < 0) return;
        // Rejects the -1 default, so an intent without a database id sends nothing.
        if (dbId < 0) return;

        // 获取网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Same API split as the network receiver, because getActiveNetwork and NetworkCapabilities
        // need API 23.
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil2.log("LogHelper#Report#", "SDK < 23");
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Either transport is enough to go on. Otherwise the job ends without sending, and the
            // row waits for a later job.
            if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected())) {
                LogUtil2.log("LogHelper#Report#", "priority == " + currentLogPriority);

                // Priority decides the first pass. 0 sends at once, while 10 and 1 send only when
                // sendLogToServerNow(this, level, false) returns true. Values such as 20 are not
                // sent in this pass. Example: priority 10 on cellular with sendLogToServerNow
                // returning false sends nothing, and the row is kept.
                if (currentLogPriority == 0) {
                    reportByType(currentLogType, dbId);
                } else if (currentLogPriority == 10) {
                    if (LogHelper.getInstance().sendLogToServerNow(this, 10, false)) {
                        reportByType(currentLogType, dbId);
                    }
                } else if (currentLogPriority == 1) {
                    if (LogHelper.getInstance().sendLogToServerNow(this, 1, false)) {
                        LogUtil2.log("LogHelper#Report#", "call sendLogToServerNow： true ...");
                        reportByType(currentLogType, dbId);
                    }
                }

                // Second pass on Wi-Fi only. Priority 1 reaches reportByType again here; the
                // sending mark makes that call return early while the first request is still
                // marked. Priority 20 is gated by sendLogToServerNow at its own level.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    LogUtil2.log("LogHelper#Report#", "wifi is connected... ");
                    if (currentLogPriority == 1) {
                        LogUtil2.log("LogHelper#Report#", "send now ...");
                        // On Wi-Fi, priority 1 is sent here even when sendLogToServerNow returned
                        // false in the first pass.
                        reportByType(currentLogType, dbId);
                    } else if (currentLogPriority == 20) {
                        // Priority 20 is only sent on Wi-Fi, and only when sendLogToServerNow
                        // allows it; on cellular alone it is never sent. Priorities other than 0,
                        // 1, 10 and 20 never reach reportByType.
                        if (LogHelper.getInstance().sendLogToServerNow(this, 20, false)) {
                            LogUtil2.log("LogHelper#Report#", "call sendLogToServerNow： true ...");
                            reportByType(currentLogType, dbId);
                        }
                    }
                }

            } else {
                // With no connection the record stays stored; nothing in this method schedules a
                // retry.
                LogUtil2.log("LogHelper#Report#", "WIFI已断开,移动数据已断开");
            }
        } else {

            LogUtil2.log("LogHelper#Report#", "SDK >= 23");
            // 获取活动网络信息
            Network currentNetwork = connectivityManager.getActiveNetwork();
            // If there is no active network or it has no capabilities, the job ends without
            // logging anything further.
            if (currentNetwork != null) {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(currentNetwork);
                if (caps != null) {

                    // Only Wi-Fi and cellular transports count, the same rule the receiver
                    // applies.
                    if ((!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) && (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                        LogUtil2.log("LogHelper#Report#", "WIFI已断开,移动数据已断开");
                    } else {
                        LogUtil2.log("LogHelper#Report#", "priority == " + currentLogPriority);

                        // Same first-pass gating by priority as in the pre-23 branch: 0 sends at
                        // once, while 10 and 1 wait for sendLogToServerNow.
                        if (currentLogPriority == 0) {
                            reportByType(currentLogType, dbId);
                        } else if (currentLogPriority == 10) {
                            if (LogHelper.getInstance().sendLogToServerNow(this, 10, false)) {
                                LogUtil2.log("LogHelper#Report#", "call sendLogToServerNow： true ...");
                                reportByType(currentLogType, dbId);
                            }
                        } else if (currentLogPriority == 1) {
                            if (LogHelper.getInstance().sendLogToServerNow(this, 1, false)) {
                                LogUtil2.log("LogHelper#Report#", "call sendLogToServerNow： true ...");
                                reportByType(currentLogType, dbId);
                            }
                        }

                        // Here Wi-Fi means the active network has the Wi-Fi transport; the second
                        // pass is otherwise the same as in the pre-23 branch.
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            LogUtil2.log("LogHelper#Report#", "wifi is connected... ");
                            if (currentLogPriority == 1) {
                                LogUtil2.log("LogHelper#Report#", "send now ...");
                                reportByType(currentLogType, dbId);
                            } else if (currentLogPriority == 20) {
                                if (LogHelper.getInstance().sendLogToServerNow(this, 20, false)) {
                                    LogUtil2.log("LogHelper#Report#", "call sendLogToServerNow： true ...");
                                    reportByType(currentLogType, dbId);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        LogUtil2.log("LogHelper#Report#", "onStart...");
        super.onStart(intent, startId);
    }

    /**
     * Only adds logging and returns whatever restart mode the base class chooses.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtil2.log("LogHelper#Report#", "onStartCommand...");

        return super.onStartCommand(intent, flags, startId);
    }
}
