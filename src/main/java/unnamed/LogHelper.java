/*
 * Singleton that records analytics events passed in as JSONObjects, applies priority overrides
 * from a server-side config, stores each event in a local database and starts LogReportService to
 * upload it. init must run first: it stores identifiers in AppConfig, opens LogDao, restores the
 * persisted send interval, threshold and page size, starts the analytics SDK, fetches the remote
 * tracking config asynchronously, and starts a network receiver plus a repeating task that
 * enqueues LogCheckService. The fetched config can replace the shared interval, threshold and page
 * size and rebuild the priority override table. Each of the four report methods reads that table
 * before saving, and a final priority of 100 drops the event. The sendingInfos map tracks which
 * stored rows are being sent, and sendLogToServerNow decides from the pending count and the last
 * send time whether a batch should go now.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.brinevo.gov.log.common.Utils;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.receiver.NetWorkStateReceiver;
import com.brinevo.gov.log.service.LogCheckService;
import com.brinevo.gov.log.service.LogReportService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs;
import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs.TrackingConfig;
import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs.TrackingConfig.ChangedTrackConfig;
import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs.TrackingConfig.ChangedTrackConfig.PositionItem;
import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs.TrackingConfig.ChangedTrackConfig.PriorityItem;
import unnamed.LogConfigResponse.LogConfigGroup.PlatformLogConfigs.TrackingConfig.ChangedTrackConfig.TypeItem;

public class LogHelper {
    String configServerUrl;
    private String deviceId;
    private String appOs;
    private String appType;
    private String umengKey;
    private String userId;
    /**
     * Set only after registerReceiver succeeds, so a failed registration can be retried by a later
     * init.
     */
    private boolean registered = false;
    private String channel;
    private String districtCode;
    /**
     * Shared session id for every stored record; reportInitEvent sets it to the current time, and
     * events saved before any init event carry 0.
     */
    private long launchId;
    /**
     * Maps logType concatenated with position to the database ids currently being uploaded;
     * duplicates are kept, so an id added twice needs two removals.
     */
    private Map<String, List<Long>> sendingInfos = new ConcurrentHashMap<>();
    /**
     * Interval in seconds, not milliseconds: startCheckTask multiplies it by 1000 and
     * sendLogToServerNow divides elapsed millis by 1000 before comparing. The default is 300 s.
     */
    private long sendRepeat = 5 * 60L;
    /**
     * Pending-record count at or above which sendLogToServerNow answers true regardless of elapsed
     * time.
     */
    private int sendThreshold = 100;
    /**
     * Records per upload page, exposed through getPageSize and overridable by the server config.
     */
    private int pageSize = 10;
    private String appVersion;
    private String phoneModel;
    private MethodChannel methodChannel;
    private static LogHelper instance;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Non-null exactly while the periodic check is scheduled; startCheckTask and stopCheckTask use
     * it as the on/off flag.
     */
    Runnable checkRunnable = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so that
     * thread must have a Looper and the check task runs on it.
     */
    Handler handler = new Handler();
    private ExecutorHolder executor = new ExecutorHolder();

    /**
     * Double-checked locking: the unlocked test skips synchronization once created, and the second
     * test inside the lock stops two racing threads from building two instances.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }


    public int getPageSize() {
        return pageSize;
    }

    /**
     * Normalizes appOs in place (any case of "android" becomes "Android", any case of "ios"
     * becomes "IOS", other values stay unchanged), so records saved later also carry the
     * normalized value. For example, appOs "android" with appType "a0201" yields
     * "SupplierAndroidLogConfig".
     */
    private String buildConfigName() {
        if (this.appOs.toUpperCase().equals("ANDROID")) {
            this.appOs = "Android";
        } else if (this.appOs.toUpperCase().equals("IOS")) {
            this.appOs = "IOS";
        }

        // An appType outside the five codes below leaves the name empty, and the config request is
        // still sent with it.
        String name = "";
        if (appType.equals("a0200")) {
            name = "ZCY" + this.appOs + "LogConfig";
        } else if (appType.equals("a0201")) { //供应商
            name = "Supplier" + this.appOs + "LogConfig";
        } else if (appType.equals("a0202")) {
            name = "Food" + this.appOs + "LogConfig";
        } else if (appType.equals("a0203")) { //一体化
            name = "Integration" + this.appOs + "LogConfig";
        } else if (appType.equals("a0204")) {
            name = "Reimburse" + this.appOs + "LogConfig";
        }
        return name;
    }

    /**
     * Each read uses the current field as the default, so on first run the built-in 300 s, 100 and
     * 10 remain, and values saved by the setters below win afterwards.
     */
    private void loadSendConfig(Context context) {
        sendRepeat = Utils.getInstance().getLong(context, "LOG_SEND_REPEAT_KEY", sendRepeat);
        sendThreshold = Utils.getInstance().getInt(context, "LOG_SEND_THRESHOLD_KEY", sendThreshold);
        pageSize = Utils.getInstance().getInt(context, "LOG_SEND_PAGE_SIZE", pageSize);
    }

    private void initUmeng(Context context, boolean enabled) {
        LogUtil2.log("LogHelper#", "initUmeng...  ");
        // preInit comes before init, and both use the same key and channel taken from the init
        // parameters.
        UMConfigure.preInit(context, umengKey, channel);
        UMConfigure.init(context, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(enabled);
        UMConfigure.setEncryptEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);//设置页面采集模式为手动模式
        // Session continuation is 30 000 ms, so a return to the app within 30 seconds counts as
        // the same analytics session.
        MobclickAgent.setSessionContinueMillis(30 * 1000);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        String[] deviceInfo = UMConfigure.getTestDeviceInfo(context);
        // The device info is only logged when the SDK returns at least two entries; otherwise
        // nothing happens.
        if (deviceInfo != null && deviceInfo.length >= 2) {
            LogUtil2.log("LogHelper#", "umeng deviceInfo... " + "deviceId: " + deviceInfo[0] + "  mac: " + deviceInfo[1]);
        }
    }

    /**
     * Every value is read with optString, so a missing key gives an empty string rather than null.
     * Any exception is caught at the end, and every step after the failing one is skipped.
     */
    public void init(Context context, JSONObject jParams) {
        try {
            userId = jParams.optString("log_user_userid");
            appType = jParams.optString("log_app_type", "");
            appOs = jParams.optString("log_app_os");
            deviceId = jParams.optString("log_app_device_id");
            districtCode = jParams.optString("districtCode");
            channel = jParams.optString("log_app_channel");
            appVersion = jParams.optString("lver");
            phoneModel = jParams.optString("phoneModel");
            LogUtil2.enabled = jParams.optBoolean("sdk_app_log_enable");
            umengKey = jParams.optString("sdk_app_um_key");
            configServerUrl = jParams.optString("log_config_server_url");
            LogUtil2.log("LogHelper#", "doInit start ...   app type:" + appType);
            AppConfig.getInstance().setDeviceId(deviceId);
            AppConfig.getInstance().setUserId(userId);
            AppConfig.getInstance().setDistrictCode(districtCode);
            AppConfig.getInstance().setServerUrl(jParams.optString("log_server_url"));
            // The database must be open before the config fetch, whose callback writes priorities
            // through LogDao, and before any event is reported.
            LogDao.getInstance().init(context);
            // Runs before startBackgroundTasks so that the first reschedule of the check task uses
            // the persisted interval instead of the default.
            loadSendConfig(context);
            initUmeng(context, LogUtil2.enabled);
            // Asynchronous: the interval, threshold and priorities change only when the response
            // arrives, so events logged before then use the old values.
            syncServerLogConfig(context);
            startBackgroundTasks(context);
            LogUtil2.log("LogHelper#", "start check service ...   ");
        } catch (Exception e) {
            // Some exceptions have no message, so a fixed text is logged instead of null.
            LogUtil2.logError("LogHelper#", e.getMessage() == null ? "Exception" : e.getMessage());
        }

    }

    /**
     * 从服务端获取日志配置信息
     */
    private void syncServerLogConfig(Context context) {
        LogUtil2.log("LogHelper#", "syncServerLogConfig...");
        // The request body becomes
        // {"code":"APP_GLCONFIG_VALUE","param":{"params":[null,null,null,null,"CUSTOM",[configName]]}};
        // the four leading nulls keep "CUSTOM" and the name list in the fifth and sixth slots.
        JsonArray configParams = new JsonArray();
        configParams.add(buildConfigName());
        final JsonObject requestBody = new JsonObject();
        requestBody.addProperty("code", "APP_GLCONFIG_VALUE");
        JsonObject param = new JsonObject();
        JsonArray params = new JsonArray();
        // The cast selects the JsonElement overload of add, which stores a JSON null rather than
        // being ambiguous between overloads.
        params.add((JsonElement) null);
        params.add((JsonElement) null);
        params.add((JsonElement) null);
        params.add((JsonElement) null);

        params.add("CUSTOM");
        params.add(configParams);
        param.add("params", params);
        requestBody.add("param", param);
        // Gson serializes the body to a string and sends it as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody.toString());
        LogUtil2.log("LogHelper#", "==================request start========================");
        LogUtil2.log("LogHelper#", requestBody.toString());
        LogUtil2.log("LogHelper#", "===================request end=======================");
        try {
            Call<LogConfigResponse> call = ApiClient.getService(userId, deviceId, districtCode, configServerUrl).statisticsConfig(body);
            LogUtil2.log("LogHelper#", "request url: " + call.request().url());
            // enqueue returns at once; this method finishes before any config is applied, and a
            // failure only logs.
            call.enqueue(new Callback<LogConfigResponse>() {
                @Override
                public void onResponse(Call<LogConfigResponse> call, Response<LogConfigResponse> response) {
                    // Only the first value list entry of the first result is used; any null or
                    // empty level on the way leaves all settings untouched.
                    LogUtil2.log("LogHelper#", "==================response start========================");
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().size() > 0 && response.body().getResult().get(0) != null && response.body().getResult().get(0).getValueList() != null && response.body().getResult().get(0).getValueList().size() > 0) {
                        LogUtil2.log("LogHelper#", "handle response data,app type:" + appType);
                        PlatformLogConfigs platformLogConfigs = response.body().getResult().get(0).getValueList().get(0);

                        // Picks the parser that matches appType, using the same codes as
                        // buildConfigName; an unknown code leaves trackingConfig null and nothing
                        // is changed.
                        TrackingConfig trackingConfig = null;
                        if (appType.equals("a0200")) {
                            LogUtil2.log("LogHelper#", "handle response data, zcy ...");
                            trackingConfig = platformLogConfigs.parseMainConfig();
                        } else if (appType.equals("a0201")) { //供应商
                            LogUtil2.log("LogHelper#", "handle response data, supplier ...");
                            trackingConfig = platformLogConfigs.parseSupplierConfig();
                        } else if (appType.equals("a0202")) {
                            LogUtil2.log("LogHelper#", "handle response data, food ...");
                            trackingConfig = platformLogConfigs.parseFoodConfig();
                        } else if (appType.equals("a0203")) { //一体化
                            LogUtil2.log("LogHelper#", "handle response data, integration ...");
                            trackingConfig = platformLogConfigs.parseIntegrationConfig();
                        } else if (appType.equals("a0204")) {
                            LogUtil2.log("LogHelper#", "handle response data, reimburse ...");
                            trackingConfig = platformLogConfigs.parseReimburseConfig();
                        }

                        if (trackingConfig != null) {
                            //0.更新上报间隔时间
                            if (trackingConfig.getRepeatTime() > 0 && trackingConfig.getRepeatTime() != getSendRepeat()) {
                                // A value is applied only when it is positive and differs from the
                                // current one. The setter persists it, so the next loadSendConfig
                                // restores it; for example, a repeatTime of 0 keeps the existing
                                // interval.
                                setSendRepeat(context, trackingConfig.getRepeatTime());
                                LogUtil2.log("LogHelper#", "handle response setSendRepeat:" + getSendRepeat());
                            }

                            //1.更新上传个数
                            if (trackingConfig.getNumToTrack() > 0 && trackingConfig.getNumToTrack() != getSendThreshold()) {
                                setSendThreshold(context, trackingConfig.getNumToTrack());
                                LogUtil2.log("LogHelper#", "handle response setSendThreshold:" + getSendThreshold());
                            }

                            //2.更新每页上传个数
                            if (trackingConfig.getPageSize() > 0 && trackingConfig.getPageSize() != getPageSize()) {
                                setPageSize(context, trackingConfig.getPageSize());
                                LogUtil2.log("LogHelper#", "handle response setPageSize:" + getPageSize());
                            }

                            //3.重置各个上报点优先级
                            if (trackingConfig.getChangedTrack() != null) {
                                // Existing priorities are reset before the new lists are written,
                                // so entries absent from this response no longer apply.
                                LogDao.getInstance().resetPriorities();
                                // Becomes true when any type, position or old-priority entry maps
                                // to 100, and it triggers the bulk update after all three loops.
                                boolean zeroIsSet = false;
                                ChangedTrackConfig changedTrackConfig = trackingConfig.getChangedTrack();
                                //3.1 type
                                if (changedTrackConfig.getType() != null && changedTrackConfig.getType().size() > 0) {
                                    for (TypeItem typeItem : changedTrackConfig.getType()) {
                                        String name = typeItem.getName();
                                        int priority = typeItem.getPriority();
                                        LogUtil2.log("LogHelper#", "handle response，updatePriority： use logtype  ...");
                                        // Each entry is written twice: once into the override
                                        // table that findPriorityOverride reads under the category
                                        // "type", and once through the type-specific update.
                                        LogDao.getInstance().updatePriority("type", name, priority);
                                        LogDao.getInstance().updateTypePriority(name, priority);
                                        if (!zeroIsSet) {
                                            if (priority == 100) {
                                                zeroIsSet = true;
                                            }
                                        }
                                    }
                                }

                                //3.2 position
                                if (changedTrackConfig.getPositions() != null && changedTrackConfig.getPositions().size() > 0) {
                                    for (PositionItem positionItem : changedTrackConfig.getPositions()) {
                                        String position = positionItem.getName();
                                        int priority = positionItem.getPriority();
                                        LogUtil2.log("LogHelper#", "handle response，updatePriority： use position  ...");
                                        // Positions are matched later as
                                        // "referType.clickPosition.clickValue" in
                                        // reportCustomEvent, so configured names must use that
                                        // dotted form.
                                        LogDao.getInstance().updatePriority("position", position, priority);
                                        LogDao.getInstance().updatePositionPriority(position, priority);
                                        if (!zeroIsSet) {
                                            if (priority == 100) {
                                                zeroIsSet = true;
                                            }
                                        }
                                    }
                                }

                                //3.3 维护server端旧配置
                                if (changedTrackConfig.getPriorities() != null && changedTrackConfig.getPriorities().size() > 0) {
                                    for (PriorityItem priorityItem : changedTrackConfig.getPriorities()) {
                                        // Here the item name is an int priority; it is stored
                                        // under the category "priority" as its decimal string,
                                        // which is how the report methods look up the original
                                        // priority.
                                        int oldPriority = priorityItem.getName();
                                        int priority = priorityItem.getPriority();
                                        LogUtil2.log("LogHelper#", "handle response，updatePriority： use old priority  ...");
                                        LogDao.getInstance().updatePriority("priority", String.valueOf(oldPriority), priority);
                                        LogDao.getInstance().updateOldPriority(oldPriority, priority);
                                        if (!zeroIsSet) {
                                            if (priority == 100) {
                                                zeroIsSet = true;
                                            }
                                        }
                                    }
                                }

                                //存在优先级为100的配置时，统一设置优先级100
                                if (zeroIsSet) {
                                    // Runs only once all three lists have been written, so the
                                    // value 100 is applied after every individual update.
                                    LogDao.getInstance().applyDefaultPriority(100);
                                }
                            }
                        }
                    }
                    LogUtil2.log("LogHelper#", "===================response end=======================");
                }

                @Override
                public void onFailure(Call<LogConfigResponse> call, Throwable t) {

                    // The failure is logged with the call only; the current settings stay as they
                    // are until a later init fetches again.
                    LogUtil2.log("LogHepler#", "syncServerLogConfig:failed   " + call.toString());
                }
            });
        } catch (Exception e) {
            LogUtil2.logError("LogHepler#", "syncServerLogConfig:exception   " + e.toString());
        }
    }

    private void registerNetworkReceiver(Context context) {
        // Guards against registering the same receiver twice when init runs more than once.
        if (registered) {
            return;
        }
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter();
            // Listens for connectivity change broadcasts through a runtime registration; the
            // receiver is never unregistered in this class.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(netWorkStateReceiver, filter);
            registered = true;
        } catch (Exception e) {
            LogUtil2.log("LogHelper#", "Register,Exception");
        }
    }


    /**
     * Removes the pending run and clears the field, so a later startCheckTask can schedule a fresh
     * runnable.
     */
    private void stopCheckTask() {
        try {
            if (checkRunnable != null) {
                handler.removeCallbacks(checkRunnable);
                checkRunnable = null;
                LogUtil2.log("LogHelper#", "stop checkRunnable ...");
            }
        } catch (Exception e) {
            LogUtil2.log("LogHelper#", "unRegister,Exception");
        }
    }

    /**
     * The null check makes repeated calls harmless: only one chain of self-reposting runs exists
     * at a time.
     */
    private void startCheckTask(Context context) {
        if (checkRunnable == null) {
            LogUtil2.log("LogHelper#", "create  checkRunnable...");
            checkRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run enqueues a LogCheckService check and then reposts itself, so checks
                    // repeat until stopCheckTask removes the callback.
                    LogUtil2.log("LogHelper#", "定时启动检测服务 ...  sendRepeat（秒）： " + sendRepeat);
                    Intent intent = new Intent(context, LogCheckService.class);
                    LogCheckService.enqueueCheck(context, intent);
                    // sendRepeat is read on every run, so a new interval from the server applies
                    // from the next cycle. For example, 300 gives 300 000 ms.
                    handler.postDelayed(this, sendRepeat * 1000);
                }
            };
            // A delay of 0 makes the first check happen as soon as the handler's looper processes
            // it, not after one interval.
            handler.postDelayed(checkRunnable, 0);
        }
    }

    private void setLaunchId(long launchId) {
        this.launchId = launchId;
    }

    /**
     * The key is the type followed by "_sendtime", for example "2_sendtime" for type 2, and the
     * value is epoch milliseconds.
     */
    private void saveSendTime(Context context, String type, long sendTime) {
        Utils.getInstance().putLong(context, type + "_sendtime", sendTime);
    }

    private long getSendTime(Context context, String type, long defaultValue) {
        return Utils.getInstance().getLong(context, type + "_sendtime", defaultValue);
    }

    private long getSendRepeat() {
        return sendRepeat;
    }

    private int getSendThreshold() {
        return sendThreshold;
    }

    /**
     * Each setter updates the live field and persists the same key that loadSendConfig reads, so
     * the value survives a restart.
     */
    public void setPageSize(Context context, int pageSizex) {
        pageSize = pageSizex;
        Utils.getInstance().putInt(context, "LOG_SEND_PAGE_SIZE", pageSizex);
    }

    public void setSendRepeat(Context context, long sendRepeatx) {
        sendRepeat = sendRepeatx;
        Utils.getInstance().putLong(context, "LOG_SEND_REPEAT_KEY", sendRepeatx);
    }

    public void setSendThreshold(Context context, int sendThresholdx) {
        sendThreshold = sendThresholdx;
        Utils.getInstance().putInt(context, "LOG_SEND_THRESHOLD_KEY", sendThresholdx);
    }

    /**
     * 添加发送信息
     *
     * @param logType      日志类型
     * @param position     日志点标识
     * @param dbId         数据库主键
     * @param logTypeClass 类名称，用于打印日志
     */
    public void addSendingInfo(String logType, String position, long dbId, String logTypeClass) {
        LogUtil2.log("LogHelper#", "addSendingInfo ... " + logTypeClass + "--dbid:" + dbId);
        // Creates a one-element list for a new key and appends to the existing list otherwise; a
        // null list stored under the key is replaced.
        String key = logType + position;
        if (sendingInfos.containsKey(key)) {
            List<Long> items = sendingInfos.get(key);
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(dbId);
            sendingInfos.put(key, items);
        } else {
            List<Long> items = new ArrayList<>();
            items.add(dbId);
            sendingInfos.put(key, items);
        }

    }

    /**
     * 获取发送信息
     */
    public Map<String, List<Long>> getSendingInfos() {
        // Returns the live shared map, not a copy, so callers see and change the same in-flight
        // state.
        return sendingInfos;
    }

    /**
     * 是否正在发送 (根据数据库主键判定)
     *
     * @param logType  日志类型
     * @param position 日志点标识
     * @param dbId     数据库主键
     * @return true if sending
     */
    synchronized public boolean isSending(String logType, String position, long dbId) {
        LogUtil2.log("LogHelper#", "isSending ...");
        // True only when the key exists and its list contains dbId; a missing key or a null list
        // both mean not sending.
        String key = logType + position;
        if (sendingInfos.containsKey(key)) {
            List<Long> items = sendingInfos.get(key);
            if (items == null || !items.contains(dbId)) {
                return false;
            } else {
                LogUtil2.log("LogHelper#", "isSending ... true .... " + key + " dbId: " + dbId);
                return true;
            }
        }

        return false;
    }

    /**
     * 移除发送信息
     *
     * @param logType  日志类型
     * @param position 日志点标识
     * @param dbId     数据库主键
     */
    public void removeSendingInfo(String logType, String position, long dbId) {
        String key = logType + position;
        LogUtil2.log("LogHelper#", "removeSendingInfo do remove ... dbId:" + dbId);
        if (sendingInfos.containsKey(key)) {
            List<Long> items = sendingInfos.get(key);
            if (items != null && items.contains(dbId)) {
                // dbId is a primitive long, which does not convert to int, so this boxes it and
                // calls remove(Object): it removes one occurrence of the value, not an index.
                items.remove(dbId);
                sendingInfos.put(key, items);
                LogUtil2.log("LogHelper#", "removeSendingInfo ... removed...logType: " + key + " dbId: " + dbId);
            }
        }

    }

    public void removeSendingInfos(String referType, String positionType, List<Long> dbIds) {
        // A null or empty list does nothing; otherwise each id goes through removeSendingInfo, and
        // ids not in the map are ignored.
        if (dbIds != null) {
            if (dbIds.size() != 0) {
                for (int i = 0; i < dbIds.size(); i++) {
                    LogUtil2.log("LogHelper#", "removeSendingInfo ... index: " + i + "  dbId:" + String.valueOf(dbIds.get(i)));
                    removeSendingInfo(referType, positionType, dbIds.get(i));
                }
            }
        }
    }

    /**
     * 判断是否立即发送
     *
     * @param context 上下文
     * @param type    日志类型
     * @param isCheck true 记录发送时间；false 启动检测服务
     * @return true继续发送；false需要稍后发送
     */
    public boolean sendLogToServerNow(Context context, int type, boolean isCheck) {
        LogUtil2.log("LogHelper#", "check sendLogToServerNow...");
        // Asks the database how many records of this type are still pending; this count is
        // compared with sendThreshold.
        long count = LogDao.getInstance().countPending(type);
        // With no saved time the default 0 makes the elapsed time huge, so the first check for a
        // type always counts as due.
        long ts = getSendTime(context, String.valueOf(type), 0);
        // b is true while fewer than sendRepeat seconds have passed since the last send. For
        // example, with 300 s and a send 120 s ago, b is true.
        boolean b = (System.currentTimeMillis() - ts) / 1000 < getSendRepeat();
        // Sending goes ahead when the count reaches the threshold or the interval has passed. For
        // example, 40 pending, threshold 100 and 120 s of 300 returns false; 100 pending returns
        // true at any time.
        if (count >= getSendThreshold() || !b) {
            // A check caller stamps the send time now, which restarts the interval; other callers
            // only enqueue the check service and leave the stamp to that path.
            if (isCheck) {
                saveSendTime(context, String.valueOf(type), System.currentTimeMillis());
            } else {
                Intent intent = new Intent(context, LogCheckService.class);
                LogCheckService.enqueueCheck(context, intent);
            }
            LogUtil2.log("LogHelper#", "sendLogToServerNow... return true");
            return true;
        }
        LogUtil2.log("LogHelper#", "sendLogToServerNow... return false");
        return false;
    }

    private void startBackgroundTasks(Context context) {
        // The receiver is registered first and then the periodic check starts; both calls ignore
        // repeats.
        registerNetworkReceiver(context);
        startCheckTask(context);
    }

    public void logCustomEvent(Context context, JSONObject jsonObject) {
        LogUtil2.log("LogHelper#", "sdk onEventCustomReport...");
        // Parsing and database writes run on the IO executor, off the calling thread; the
        // JSONObject is used there later, so the caller should not change it afterwards.
        executor.getIoExecutor().execute(() -> {
            reportCustomEvent(jsonObject, context);
        });
    }

    private void reportCustomEvent(JSONObject jsonObject, Context context) {
        String referType = jsonObject.optString("utmCnt_b");
        String referPage = jsonObject.optString("utmCnt_a");
        String pageName = jsonObject.optString("scr");
        double posx = jsonObject.optDouble("mx", 0);
        double posy = jsonObject.optDouble("my", 0);
        String uuid = jsonObject.optString("uuid");
        String panelId = jsonObject.optString("uid");
        String evt = jsonObject.optString("evt");
        String positionType = jsonObject.optString("logType");
        String clickPosition = jsonObject.optString("utmCnt_c");
        String clickValue = jsonObject.optString("utmCnt_d");
        long duration = jsonObject.optLong("utmCnt_e");
        int priority = jsonObject.optInt("priority");
        String umEventId = jsonObject.optString("umEventId");
        // Runs before bdata is read, so the stored bdata always holds a channel entry.
        fillChannel(jsonObject, channel);
        String bdata = jsonObject.optString("bdata");
        // putTech is called before the record is built, which reads jsonObject's "tech" field.
        Utils.getInstance().putTech(context, jsonObject);
        LogUtil2.log("LogHelper#", "sdk onEventCustomReport... \n params:" + jsonObject.toString());
        // Overrides are applied in order (original priority, then type, then position), and each
        // later match replaces the earlier one; -1 means no override. For example, priority 3
        // mapped to 5 with a type override of 7 ends as 7.
        int pt = LogDao.getInstance().findPriorityOverride("priority", String.valueOf(priority));
        if (pt > -1) {
            LogUtil2.log("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        pt = LogDao.getInstance().findPriorityOverride("type", positionType);
        if (pt > -1) { //type 优先级修改
            LogUtil2.log("LogHelper#", "配置中对当前日志类型：" + positionType + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        // The position key is referType, clickPosition and clickValue joined with dots, matching
        // the names the config writes under "position".
        pt = LogDao.getInstance().findPriorityOverride("position", referType + "." + clickPosition + "." + clickValue);
        if (pt > -1) { //position 优先级修改
            LogUtil2.log("LogHelper#", "配置中对当前位置：" + referType + "." + clickPosition + "." + clickValue + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        // 100 marks the event as not to be uploaded: it is neither saved nor reported, even if a
        // type or position override produced that value.
        if (priority == 100) {
            LogUtil2.log("LogHelper#", "priority is 100, do nothing");
            return;//100这个优先级标注为不上传埋点数据
        }
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countEvent());
        LogUtil2.log("LogHelper#", "onEventCustomReport  save data...");
        EventInfo info = new EventInfo(null, referType, referPage, pageName, posx, posy, uuid, panelId, evt, positionType, clickPosition, clickValue, duration, launchId, umEventId, priority, bdata, jsonObject.optString("tech"), System.currentTimeMillis(), appVersion, appOs, phoneModel);

        // The record is built with a null id, so the DAO assigns the key on save, and getKey then
        // reads it back for the upload intent.
        LogDao.getInstance().getDaoSession().getEventInfoDao().save(info);//存入数据库
        long dbId = LogDao.getInstance().getDaoSession().getEventInfoDao().getKey(info);
        LogUtil2.log("LogHelper#", "onEventCustomReport  save data... dbId:" + dbId);
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countEvent());
        LogUtil2.log("LogHelper#", "push to server...");
        // The intent carries the type, row id and final priority, so the report service can find
        // this exact row and rank it.
        Intent intent = new Intent(context, LogReportService.class);
        intent.putExtra("INTENT_PARAM_LOGTYPE", positionType);
        intent.putExtra("INTENT_PARAM_DBID", dbId);
        intent.putExtra("INTENT_PARAM_PRIORITY", priority);
        LogReportService.startReport(context, intent);
    }

    /**
     * 新增一个log到db，并触发service上报
     */
    private void reportInitEvent(JSONObject jsonObject, Context context) {
        // Each init event starts a new session: the current time becomes launchId and is used by
        // later page, custom and exit records.
        setLaunchId(System.currentTimeMillis());
        LogUtil2.log("LogHelper#", "sdk onEventInitReport... " + "launchid: " + launchId);
        // Missing logType defaults to "0" here, whereas the custom and page paths default to an
        // empty string.
        String logType = jsonObject.optString("logType", "0");
        String uuid = jsonObject.optString("uuid");
        String panelId = jsonObject.optString("uid");
        String referPage = jsonObject.optString("utmCnt_a");
        String lver = jsonObject.optString("lver");
        Integer priority = jsonObject.optInt("priority");
        fillChannel(jsonObject, channel);
        String bdata = jsonObject.optString("bdata");
        String ipAddr = jsonObject.optString("ipAdder");
        double lat = jsonObject.optDouble("lat", 0);
        double lng = jsonObject.optDouble("lng", 0);
        // This local value shadows the field, so init records store the model sent with the event
        // rather than the one given to init.
        String phoneModel = jsonObject.optString("phoneModel");
        String carrier = jsonObject.optString("carrier");
        String network = jsonObject.optString("network");
        String scr = jsonObject.optString("scr");
        String os = jsonObject.optString("os");
        Long crt = jsonObject.optLong("createTime");
        String b = jsonObject.optString("b");
        String umEventId = jsonObject.optString("umEventId");
        Utils.getInstance().putTech(context, jsonObject);
        LogUtil2.log("LogHelper#", "sdk onEventInitReport... \n params:" + jsonObject.toString());
        int pt = LogDao.getInstance().findPriorityOverride("priority", String.valueOf(priority));
        if (pt > -1) {
            LogUtil2.log("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        // Init events take only the priority and type overrides; no position override exists on
        // this path.
        pt = LogDao.getInstance().findPriorityOverride("type", logType);
        if (pt > -1) { //type 优先级修改
            LogUtil2.log("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        if (priority == 100) {
            LogUtil2.log("LogHelper#", "priority is 100, do nothing");
            return;//100这个优先级标注为不上传埋点数据
        }
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countInit());
        LogUtil2.log("LogHelper#", "onEventInitReport  save data...");
        // The creation time comes from the event's "createTime" (0 when absent), not from the
        // system clock as in the other records.
        InitInfo info = new InitInfo(null, logType, panelId, uuid, launchId, referPage, lver, priority, bdata, ipAddr, lat, lng, phoneModel, carrier, network, scr, os, crt, b, umEventId, jsonObject.optString("tech"));
        LogDao.getInstance().getDaoSession().getInitInfoDao().save(info);//存入数据库
        Long dbId = LogDao.getInstance().getDaoSession().getInitInfoDao().getKey(info);
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countInit());
        Intent intent = new Intent(context, LogReportService.class);
        intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
        intent.putExtra("INTENT_PARAM_DBID", dbId);
        intent.putExtra("INTENT_PARAM_PRIORITY", priority);
        LogReportService.startReport(context, intent);
    }

    /**
     * 新增一个log到db，并触发service上报
     */
    private void reportPageEvent(JSONObject jsonObject, Context context) {
        String referType = jsonObject.optString("utmCnt_b");
        String referPage = jsonObject.optString("utmCnt_a");
        String uuid = jsonObject.optString("uuid");
        String pageUrl = jsonObject.optString("utmUrl");
        String positionType = jsonObject.optString("logType");
        long duration = jsonObject.optLong("utmCnt_e");
        String umEventId = jsonObject.optString("umEventId");
        String pageName = jsonObject.optString("pageName");
        // A missing priority reads as 0, which is then looked up under the key "0" like any other
        // priority.
        int priority = jsonObject.optInt("priority");
        fillChannel(jsonObject, channel);
        String bdata = jsonObject.optString("bdata");
        Utils.getInstance().putTech(context, jsonObject);
        LogUtil2.log("LogHelper#", "sdk onEventPageReport... \n params:" + jsonObject.toString());
        int pt = LogDao.getInstance().findPriorityOverride("priority", String.valueOf(priority));
        if (pt > -1) {
            LogUtil2.log("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }
        pt = LogDao.getInstance().findPriorityOverride("type", positionType);
        if (pt > -1) { //type 优先级修改
            LogUtil2.log("LogHelper#", "配置中对当前日志类型：" + positionType + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        if (priority == 100) {
            LogUtil2.log("LogHelper#", "priority is 100, do nothing");
            return;//100这个优先级标注为不上传埋点数据
        }
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countPage());
        LogUtil2.log("LogHelper#", "onEventPageReport  save data...");
        // Page records store userId from init and the normalized appOs, so init must have run for
        // these to be filled.
        PageInfo info = new PageInfo(null, referType, referPage, uuid, pageUrl, positionType, launchId, duration, umEventId, pageName, priority, bdata, jsonObject.optString("tech"), System.currentTimeMillis(), appVersion, appOs, phoneModel, userId);
        LogDao.getInstance().getDaoSession().getPageInfoDao().save(info);//存入数据库
        long dbId = LogDao.getInstance().getDaoSession().getPageInfoDao().getKey(info);
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countPage());
        LogUtil2.log("LogHelper#", "push to server...");
        Intent intent = new Intent(context, LogReportService.class);
        intent.putExtra("INTENT_PARAM_LOGTYPE", positionType);
        intent.putExtra("INTENT_PARAM_DBID", dbId);
        intent.putExtra("INTENT_PARAM_PRIORITY", priority);
        LogReportService.startReport(context, intent);
    }

    /**
     * 新增一个log到db，并触发service上报
     */
    private void reportExitEvent(JSONObject jsonObject, Context context) {
        LogUtil2.log("LogHelper#", "sdk onEventExitReport..." + "launchid: " + launchId);
        // Missing logType defaults to "4" for exit events.
        String logType = jsonObject.optString("logType", "4");
        String uuid = jsonObject.optString("uuid");
        String panelId = jsonObject.optString("uid");
        int priority = jsonObject.optInt("priority");
        fillChannel(jsonObject, channel);
        String bdata = jsonObject.optString("bdata");
        // Stay time is kept as the raw string from "utmCnt", not as a number like the utmCnt_e
        // durations elsewhere.
        String duration = jsonObject.optString("utmCnt");//退出时停留时间
        String umEventId = jsonObject.optString("umEventId");
        String referPage = jsonObject.optString("utmCnt_a");

        Utils.getInstance().putTech(context, jsonObject);
        LogUtil2.log("LogHelper#", "sdk onEventExitReport... \n params:" + jsonObject.toString());
        int pt = LogDao.getInstance().findPriorityOverride("priority", String.valueOf(priority));
        if (pt > -1) {
            LogUtil2.log("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        pt = LogDao.getInstance().findPriorityOverride("type", logType);
        if (pt > -1) { //type 优先级修改
            LogUtil2.log("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + pt);
            priority = pt;
        }

        if (priority == 100) {
            LogUtil2.log("LogHelper#", "priority is 100, do nothing");
            return;//100这个优先级标注为不上传埋点数据
        }
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countExit());
        LogUtil2.log("LogHelper#", "onEventExitReport  save data...");
        // launchId is not reset here, so events logged after exit keep the same session id until
        // the next init event.
        ExitInfo info = new ExitInfo(null, logType, uuid, panelId, launchId, duration, umEventId, priority, bdata, jsonObject.optString("tech"), System.currentTimeMillis(), appVersion, appOs, phoneModel, referPage);

        LogDao.getInstance().getDaoSession().getExitInfoDao().save(info);//存入数据库
        long dbId = LogDao.getInstance().getDaoSession().getExitInfoDao().getKey(info);
        LogUtil2.log("LogHelper#", "info total:" + LogDao.getInstance().countExit());
        LogUtil2.log("LogHelper#", "push to server...");
        Intent intent = new Intent(context, LogReportService.class);
        intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
        intent.putExtra("INTENT_PARAM_DBID", dbId);
        intent.putExtra("INTENT_PARAM_PRIORITY", priority);
        LogReportService.startReport(context, intent);
    }

    public void logInitEvent(Context context, JSONObject jsonObject) {
        executor.getIoExecutor().execute(() -> {
            reportInitEvent(jsonObject, context);
        });
    }

    public void logPageEvent(Context context, JSONObject jsonObject) {
        executor.getIoExecutor().execute(() -> {
            reportPageEvent(jsonObject, context);
        });
    }

    public void logExitEvent(Context context, JSONObject jsonObject) {
        // The periodic check stops at once on the calling thread, before the exit record is saved
        // in the background.
        stopCheckTask();
        executor.getIoExecutor().execute(() -> {
            reportExitEvent(jsonObject, context);
        });
    }

    private void fillChannel(JSONObject props, String channel) {
        // Existing bdata that parses as an object gains a channel only when it lacks one, for
        // example {"a":1} becomes {"a":1,"channel":"x"}; an existing channel is kept.
        if (props.has("bdata")) {
            try {
                String bdata = props.optString("bdata");
                JSONObject bdataJson = new JSONObject(bdata);
                if (!bdataJson.has("channel")) {
                    bdataJson.put("channel", channel);
                    props.put("bdata", bdataJson.toString());
                }
            } catch (JSONException e) {
                // bdata that is not a JSON object is replaced entirely by a new object holding
                // only the channel, so its old content is lost.
                putChannel(props, channel);
            }
        } else {
            putChannel(props, channel);
        }
    }

    private void putChannel(JSONObject props, String channel) {
        try {
            // String.valueOf turns a null channel, as before init, into the text "null" instead of
            // omitting the key.
            props.put("bdata", new JSONObject().put("channel", String.valueOf(channel)).toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void setMethodChannel(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

}
