/*
 * Connects the SDK to a native high-availability file service (HighAvailableFCSService) that
 * handles downloads and uploads. One manager exists per client key. Initialisation is
 * asynchronous: init posts initPri to a dedicated handler, and initPri holds initLock until the
 * service reports back through onInitCallback. While the service runs, it sends channel requests
 * back through the callback, and the manager forwards them to the server as biz requests and
 * returns the reply bytes. Room app info, keyed by room client id, decides which appKey and secret
 * the service uses and which send queue carries channel requests. Downloads are tracked per room
 * so they can be cancelled in bulk, and each native task id is written back onto its request
 * object.
 */
package com.netease.nimlib.v2.highavailable;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.nim.highavailable.FCSChannelResponseCallback;
import com.netease.nim.highavailable.FCSCustomAuthTokenCallback;
import com.netease.nim.highavailable.FCSDownloadCallback;
import com.netease.nim.highavailable.FCSUploadCallback;
import com.netease.nim.highavailable.HighAvailableFCSCallback;
import com.netease.nim.highavailable.HighAvailableFCSService;
import com.netease.nim.highavailable.HighAvailableObject;
import com.netease.nim.highavailable.enums.HAvailableDownloadAuthType;
import com.netease.nim.highavailable.enums.HAvailableFCSChannelFunID;
import com.netease.nim.highavailable.enums.HAvailableFCSDownloadType;
import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;
import com.netease.nimlib.biz.request.misc.FcsPolicyRequest;
import com.netease.nimlib.biz.request.misc.SafeUrlRequest;
import com.netease.nimlib.biz.request.misc.FileQuickTransferRequest;
import com.netease.nimlib.biz.request.misc.ServerTimeRequest;
import com.netease.nimlib.biz.request.misc.FcsAuthorizationRequest;
import com.netease.nimlib.biz.request.misc.BackSourceTokenRequest;
import com.netease.nimlib.biz.response.misc.FcsPolicyResponse;
import com.netease.nimlib.biz.response.misc.SafeUrlResponse;
import com.netease.nimlib.biz.response.misc.FileQuickTransferResponse;
import com.netease.nimlib.biz.response.misc.ServerTimeResponse;
import com.netease.nimlib.biz.response.misc.FcsAuthorizationResponse;
import com.netease.nimlib.biz.response.misc.BackSourceTokenResponse;
import com.netease.nimlib.biz.response.BizResponse;
import com.netease.nimlib.biz.task.RequestObserver;
import com.netease.nimlib.biz.task.SendTask;
import com.netease.nimlib.biz.BizScheduler;
import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.ClientState;
import com.netease.nimlib.stats.model.ResourceWay;
import com.netease.nimlib.stats.model.ResultStatus;
import com.netease.nimlib.stats.model.UploadTagCode;
import com.netease.nimlib.stats.TransferStats;
import com.netease.nimlib.stats.UploadStats;
import com.netease.nimlib.plugin.interact.IV2ChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.FcsDownloadAuthStrategy;
import com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.netease.nimlib.log.writer.debug.DebugLog;
import com.netease.nimlib.common.thread.ThreadPool;
import com.netease.nimlib.common.ResultCallback;
import com.netease.nimlib.log.desensitize.LogDesensitizer;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.v2.transfer.TransferListener;
import com.netease.nimlib.v2.storage.task.UploadTask;
import com.netease.nimlib.net.http.upload.UploadCallback;
import com.netease.nimlib.push.packet.marshal.TimePacketWriter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class HighAvailableManager {

    private static final String TAG = "V2HighAvailableManager";

    /**
     * One manager per client string, created on first request. Entries are only added, never
     * removed, within this class.
     */
    private static final Map<String, HighAvailableManager> instances = new ConcurrentHashMap<>();
    /**
     * Init results, download listener events and the already-initialised result of initPri are
     * posted here, so those callers see them on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs initPri and unInitPri one after another, off the caller's thread. This matters because
     * initPri can block on initLock while a previous native init is still pending.
     */
    private final Handler fcsHandler = ThreadPool.getInstance().getHandler("v2_fcs_handler");
    /**
     * Null until fcsController supplies a service. It is re-read in init, initPri and
     * onInitCallback. Methods that dereference it check isInit() first, and isInit() requires it
     * to be non-null.
     */
    private HighAvailableFCSService fcsService = null;
    private FcsController fcsController = null;
    /**
     * Single permit taken by initPri. It is released at once if the service is already
     * initialised; otherwise it is released only in onInitCallback. A second initPri queued on
     * fcsHandler therefore waits until the first native init reports its result.
     */
    private Semaphore initLock = new Semaphore(1);
    /**
     * Active downloads keyed by room client id, with 0 for requests made outside a room. The lists
     * are CopyOnWriteArrayList, so onDownloadResult can remove an entry while cancelAllDownload
     * iterates the same list.
     */
    private final Map<Integer, List<DelayedRequest>> downloadTasks = new ConcurrentHashMap<>();
    /**
     * 0 means no room is current. addSendTask then routes channel requests through BizScheduler,
     * and refreshConfig finds no app info unless a room was registered under id 0.
     */
    private int currentRoomClientId;
    //Map < roomClientId , Pair passed to setAppInfo >
    private Map<Integer, Pair<String, String>> roomAppInfos = new LinkedHashMap<>();

    /**
     * Only the controller is created here; the service object is fetched from it during init.
     */
    private HighAvailableManager() {
        fcsController = new FcsController();
    }

    /**
     * Synchronized so two threads asking for the same client key at the same time get the same
     * manager, not two.
     */
    public static synchronized HighAvailableManager getInstance(String client) {
        HighAvailableManager manager = instances.get(client);
        if (manager == null) {
            manager = new HighAvailableManager();
            instances.put(client, manager);
        }
        return manager;
    }

    /**
     * The most recently added room becomes current. If the service already exists, the app info is
     * pushed at once; otherwise refreshConfig applies it after init finishes.
     */
    public synchronized void addRoomAppInfo(int roomClientId , String appKey , String appSecret) {
        currentRoomClientId = roomClientId;
        roomAppInfos.put(roomClientId , new Pair<>(appKey, appSecret));
        if (fcsService != null) {
            fcsService.setAppInfo(appKey , appSecret);
        }
    }

    /**
     * After removal, the first positive key in insertion order becomes current, because
     * roomAppInfos is a LinkedHashMap. For example, with rooms 5, 7 and 9 added and 9 removed, the
     * current room becomes 5, not 7. If no room is left, the whole service is torn down.
     */
    public synchronized void removeRoomClientId(int roomClientId) {
        DebugLog.info(TAG, "removeRoomClientId roomClientId = " + roomClientId);
        roomAppInfos.remove(roomClientId);
        // Reset first, so if every remaining key is null or non-positive, requests fall back to
        // the non-room path.
        currentRoomClientId = 0;
        if (roomAppInfos.size() > 0) {
            Iterator<Integer> iterator = roomAppInfos.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                if (key != null && key > 0) {
                    currentRoomClientId = key;
                    break;
                }
            }
        }
        DebugLog.info(TAG, "removeRoomClientId currentRoomClientId = " + currentRoomClientId);
        if (roomAppInfos.isEmpty()) {
            unInit();
        } else {
            // Switches the service's app credentials to the newly chosen room. This is skipped
            // when the service has not been created yet.
            Pair<String, String> value = roomAppInfos.get(currentRoomClientId);
            if (value != null && fcsService != null) {
                fcsService.setAppInfo(value.first , value.second);
            }
        }
    }

    /**
     * Runs on fcsHandler, so teardown is ordered after any initPri already queued there.
     */
    private void unInitPri() {
        DebugLog.info(TAG, "start unInitPri");
        fcsController.unInit();
        DebugLog.info(TAG, "unInitPri success");
    }

    /**
     * Returns before teardown happens: the success log only means the task was posted. fcsService
     * is left as it is, and isInit() then turns false through fcsController.isInit().
     */
    public void unInit() {
        DebugLog.info(TAG, "start unInit");
        fcsHandler.post(new Runnable() {
            @Override
            public void run() {
                unInitPri();
            }
        });
        DebugLog.info(TAG, "unInit success");
    }

    /**
     * Both the controller flag and a non-null service are required. Every download, upload and
     * cancel path checks this before it touches fcsService.
     */
    public boolean isInit() {
        boolean ret = fcsController.isInit() && fcsService != null;
        DebugLog.info(TAG, "V2_FCS_INIT isInit  " + ret);
        return ret;
    }

    /**
     * Runs on fcsHandler. It takes the init permit, then either reports success at once (already
     * initialised) or starts native init and keeps the permit until onInitCallback. The caller's
     * callback is always delivered through mainHandler here.
     */
    private void initPri(final ResultCallback<Boolean> callback) {
        DebugLog.info(TAG, "start initPri");
        try {
            initLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        fcsService = fcsController.getService();
        if (fcsController.isInit() && fcsService != null) {
            DebugLog.info(TAG, "initPri already init");
            initLock.release();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.info(TAG, "already init, post callback");
                    if (callback != null) {
                        callback.onCallback(true);
                    }
                }
            });
            return;
        }

        // Retries loading the native library when an earlier load failed. Init then proceeds
        // whatever the retry's outcome.
        if (!HighAvailableObject.isLoadLibSuccess()) {
            DebugLog.info(TAG, "init load lib failed,retry");
            HighAvailableObject.loadLibrary();
        }

        DebugLog.info(TAG, "start initFCSService");
        // The service calls back into this object for three things: server round trips
        // (fcsChannelRequest), custom download tokens (getCustomAuthToken) and the end of init
        // (onInitCallback).
        fcsController.init(new HighAvailableFCSCallback() {
            /**
             * fcs 通道请求，转发给服务器
             */
            @Override
            public void fcsChannelRequest(@NonNull final HAvailableFCSChannelFunID funId, int httpCode,
                                          long requestId,
                                          byte[] bytes, final FCSChannelResponseCallback callback) {
                // Captured as a final value so the asynchronous response handlers below can log
                // it.
                final int value = funId.getValue();
                DebugLog.info(TAG, "fcsChannelRequest: fun_id = " + value + ", code = " + httpCode + ", sn = " + requestId);
                // Each case wraps the service's bytes in a matching biz request and sends it
                // through addSendTask. On success it answers with 200 and the response body; on
                // failure it answers with the server's result code and a null body. Every answer
                // echoes requestId so the service can match it to its request.
                switch (funId) {
                    case kGET_SAFE_URL: {

                        // A missing body is answered locally with 414, and nothing is sent to the
                        // server.
                        if (bytes == null) {
                            DebugLog.debug(TAG, "[SID 6,CID 22] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, requestId, null);
                            return;
                        }

                        // The raw bytes from the service become the request body as they are; this
                        // class neither parses nor checks them.
                        SafeUrlRequest safeUrlRequest = new SafeUrlRequest(bytes);
                        addSendTask(new RequestObserver(safeUrlRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    byte[] data = ((SafeUrlResponse) response).getBody();
                                    DebugLog.info(TAG, "[SID 6,CID 22] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body.length = " + (data == null ? null : data.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            data);
                                } else {
                                    DebugLog.info(TAG, "[SID 6,CID 22] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });
                    }
                    break;
                    // Unlike the other cases, this one needs no request body, so null bytes are
                    // accepted.
                    case kGET_SERVER_TIME: {
                        DebugLog.info(TAG, "[SID 6 , CID 23] request kGET_SERVER_TIME");
                        ServerTimeRequest serverTimeRequest = new ServerTimeRequest();
                        addSendTask(new RequestObserver(serverTimeRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    long serverTime = ((ServerTimeResponse) response).getServerTime();
                                    DebugLog.info(TAG, String.format("[SID 6 , CID 23] kGET_SERVER_TIME onSuccess %s", serverTime));

                                    // The server time is serialised as a single long with
                                    // TimePacketWriter, because the channel reply carries only
                                    // bytes.
                                    TimePacketWriter packetWriter = new TimePacketWriter();
                                    packetWriter.putLong(serverTime);
                                    byte[] clientByte = packetWriter.getBuffer().array();
                                    // Gives the service its own array, separate from the writer's
                                    // backing buffer.
                                    byte[] tempRespBytes = Arrays.copyOf(clientByte, clientByte.length);

                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            tempRespBytes);
                                } else {
                                    DebugLog.info(TAG, String.format("[SID 6 , CID 23] kGET_SERVER_TIME onFailed code = %s ", response.getResCode()));
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });
                    }
                    break;
                    case kFILE_QUICK_TRANSFER: {
                        // Same 414 short-circuit as the safe-URL case, applied before a
                        // FileQuickTransferRequest is built.
                        if (bytes == null) {
                            DebugLog.debug(TAG, "[SID 6,CID 18] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, requestId, null);
                            return;
                        }
                        FileQuickTransferRequest fileTransferRequest = new FileQuickTransferRequest(bytes);
                        addSendTask(new RequestObserver(fileTransferRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    byte[] data = ((FileQuickTransferResponse) response).getBody();
                                    DebugLog.info(TAG, "[SID 6,CID 18] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body.length = " + (data == null ? null : data.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            data);
                                } else {
                                    DebugLog.info(TAG, "[SID 6,CID 18] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });

                    }
                    break;
                    //SID:6 CID:28
                    case kFCS_POLICY: {
                        if (bytes == null) {
                            DebugLog.debug(TAG, "[SID 6,CID 28] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, requestId, null);
                            return;
                        }
                        FcsPolicyRequest fcsPolicyRequest = new FcsPolicyRequest(bytes);
                        addSendTask(new RequestObserver(fcsPolicyRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    byte[] data = ((FcsPolicyResponse) response).getBody();
                                    DebugLog.info(TAG, "[SID 6,CID 28] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body.length = " + (data == null ? null : data.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            data);
                                } else {
                                    DebugLog.info(TAG, "[SID 6,CID 28] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });
                    }
                    break;
                    // The authorization and back-source-token cases follow the same pattern: a 414
                    // on a null body, then a 200 with the body or the server code with null.
                    case kFCS_AUTHORIZATION: {
                        if (bytes == null) {
                            DebugLog.debug(TAG, "[SID 6,CID 29] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, requestId, null);
                            return;
                        }
                        FcsAuthorizationRequest fcsAuthorizationRequest = new FcsAuthorizationRequest(bytes);
                        addSendTask(new RequestObserver(fcsAuthorizationRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    byte[] data = ((FcsAuthorizationResponse) response).getBody();
                                    DebugLog.info(TAG, "[SID 6,CID 29] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body.length = " + (data == null ? null : data.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            data);
                                } else {
                                    DebugLog.info(TAG, "[SID 6,CID 29] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });
                    }
                    break;
                    case kFCS_BACK_SOURCE_TOKEN: {
                        if (bytes == null) {
                            DebugLog.debug(TAG, "[SID 6,CID 30] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, requestId, null);
                            return;
                        }
                        BackSourceTokenRequest backSourceTokenRequest = new BackSourceTokenRequest(bytes);
                        addSendTask(new RequestObserver(backSourceTokenRequest) {
                            @Override
                            public void onResponse(BizResponse response) {
                                if (response.isSuccess()) {
                                    byte[] data = ((BackSourceTokenResponse) response).getBody();
                                    DebugLog.info(TAG, "[SID 6,CID 30] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body.length = " + (data == null ? null : data.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, requestId,
                                            data);
                                } else {
                                    DebugLog.info(TAG, "[SID 6,CID 30] response: fun_id = " + value
                                            + ", code = " + response.getResCode()
                                            + ", sn = " + requestId
                                            + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), requestId,
                                            null);
                                }
                            }
                        });
                    }
                    break;
                }
            }

            /*
             fcs 获取外部自定义鉴权 token
             */
            @Override
            public void getCustomAuthToken(String url, FCSCustomAuthTokenCallback callback) {
                // Asks the app-supplied strategy for a token for this URL and answers
                // synchronously on the calling thread. The service receives null when no strategy
                // is configured.
                DebugLog.debug(TAG, "getCustomAuthToken: url = " + url);
                FcsDownloadAuthStrategy strategy = AccountHelper.getFcsDownloadAuthStrategy();
                if (strategy == null) {
                    callback.onToken(null);
                } else {
                    callback.onToken(strategy.getCustomAuthToken(url));
                }
            }

            /*
            fcs 初始化完成回调
             */
            @Override
            public void onInitCallback(final boolean result) {
                // Reached when native init finishes, with success or failure. It refreshes
                // fcsService and applies the config before releasing initLock, so work that waited
                // on the permit sees a configured service. The result is then posted to the main
                // thread.
                DebugLog.info(TAG, "onInitCallback: result = " + result);
                //init callback
                fcsService = fcsController.getService();
                // refreshConfig returns early unless isInit() holds, so after a failed init
                // nothing is applied.
                refreshConfig();
                initLock.release();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.info(TAG, "onInitCallback post callback");
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pushes the current room's app info and the app's download-auth settings into the service. It
     * is synchronized with addRoomAppInfo and removeRoomClientId, so currentRoomClientId and
     * roomAppInfos are read consistently.
     */
    public synchronized void refreshConfig() {
        if (!isInit()) {
            return;
        }
        if (fcsService == null) {
            return;
        }
        Pair<String, String> value = roomAppInfos.get(currentRoomClientId);
        if (value != null) {
            fcsService.setAppInfo(value.first, value.second);
        }
        FcsDownloadAuthStrategy strategy = AccountHelper.getFcsDownloadAuthStrategy();
        if (strategy != null) {
            //set auth type
            HAvailableDownloadAuthType type = strategy.getDownloadAuthType();
            if (type != null) {
                DebugLog.debug(TAG, "V2_FCS_INIT refreshConfig download auth type = " + type.getValue());
            } else {
                DebugLog.debug(TAG, "V2_FCS_INIT refreshConfig download auth type = null");
            }
            // Passed through even when null; only the log line treats null separately.
            fcsService.setAuthType(type);
            //set ua
            Pair<String, String> extraValues = strategy.getAuthRefer();
            // Per the log line, first is the refer value and second is the user agent. Nothing is
            // sent when the pair is null.
            if (extraValues != null) {
                DebugLog.debug(TAG, "V2_FCS_INIT refreshConfig refer = " + extraValues.first + " ,ua = " + extraValues.second);
                fcsService.setUA(extraValues.first, extraValues.second);
            } else {
                DebugLog.debug(TAG, "V2_FCS_INIT refreshConfig refer = null ,ua = null ");
            }
        }
    }

    /**
     * 初始化FCS
     *
     * @param callback 完成后的回调
     */
    public void init(final ResultCallback<Boolean> callback) {
        DebugLog.info(TAG, "start init");
        if (!AccountHelper.isEnableFcs()) {
            DebugLog.info(TAG, "enableFcs not open");
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }

        fcsService = fcsController.getService();
        if (fcsController.isInit() && fcsService != null) {
            DebugLog.info(TAG, "already init");
            if (callback != null) {
                callback.onCallback(true);
            }
            return;
        }
        fcsHandler.post(new Runnable() {
            @Override
            public void run() {
                initPri(callback);
            }
        });

    }

    /**
     * Cancels every tracked download for one room. Before init, requests are only marked
     * cancelled, and startDownload then skips any that were waiting for init. After init, each
     * native task is also stopped. The list is cleared in both cases.
     */
    public void cancelAllDownload(int roomClientId) {
        List<DelayedRequest> downloadInfoList = downloadTasks.get(roomClientId);
        if (downloadInfoList == null) {
            DebugLog.info(TAG, "V2_FCS_DOWNLOAD cancelAllDownload downloadInfoList is null");
            return;
        }
        if (downloadInfoList.isEmpty()) {
            DebugLog.info(TAG, "V2_FCS_DOWNLOAD cancelAllDownload downloadInfoList is empty");
            return;
        }
        if(!isInit()) {
            DebugLog.info(TAG, "V2_FCS_DOWNLOAD cancelAllDownload highavailable is not init ");
            for (DelayedRequest delayedRequest : downloadInfoList) {
                if (delayedRequest != null) {
                    // getDelayMillis holds the native download task id that startDownload stored
                    // with setDelayMillis.
                    DebugLog.info(TAG, "V2_FCS_DOWNLOAD cancelAllDownload stopDownload downloadTaskId = " + delayedRequest.getDelayMillis());
                    delayedRequest.cancel();
                }
            }
        } else {
            for (DelayedRequest delayedRequest : downloadInfoList) {
                if (delayedRequest != null) {
                    long taskId = delayedRequest.getDelayMillis();
                    DebugLog.info(TAG, "V2_FCS_DOWNLOAD cancelAllDownload stopDownload downloadTaskId = " + taskId);
                    // Stops the native transfer first, then marks the request cancelled so a late
                    // start attempt is skipped.
                    fcsService.stopDownload(taskId);
                    delayedRequest.cancel();
                }
            }
        }
        downloadInfoList.clear();
    }

    /**
     * Downloads the full source file, with thumbnail width and height passed as 0. When not
     * initialised, the download starts from the init callback on the main thread. Init failure is
     * reported as "-1" unless the request was cancelled. The request is registered in
     * downloadTasks after the start call, or before init completes on the deferred path.
     */
    public void downloadSource(DelayedRequest delayedRequest) {
        final HAvailableFCSDownloadType type = HAvailableFCSDownloadType.kSource;
        DebugLog.info(TAG, "V2_FCS_DOWNLOAD downloadSource");
        if(!isInit()) {
            DebugLog.info(TAG, "V2_FCS_DOWNLOAD downloadSource highavailable is not init ");
            init(success -> {
                if (Boolean.TRUE.equals(success)) {
                    startDownload(delayedRequest.getUrl(), delayedRequest.getFilePath(), type, 0, 0, delayedRequest);
                } else if (!delayedRequest.isCanceled() && delayedRequest.getListener() != null) {
                    delayedRequest.getListener().onFailed(delayedRequest, "-1");
                }
            });
        }else {
            startDownload(delayedRequest.getUrl(), delayedRequest.getFilePath(), type, 0, 0, delayedRequest);
        }

        List<DelayedRequest> downloadInfoList = downloadTasks.get(delayedRequest.getRoomClientId());
        // The per-room list is created on first use and lives on after it empties;
        // cancelAllDownload only clears it.
        if (downloadInfoList == null) {
            downloadInfoList = new CopyOnWriteArrayList<>();
            downloadTasks.put(delayedRequest.getRoomClientId() , downloadInfoList);
        }
        downloadInfoList.add(delayedRequest);
    }

    @NonNull
    private void startDownload(final String url, final String fileName, HAvailableFCSDownloadType type, int thumbnailSizeWidth, int thumbnailSizeHeigth, final DelayedRequest delayedRequest) {
        if(delayedRequest.isCanceled()) {
            DebugLog.info(TAG, "V2_FCS_DOWNLOAD download is canceled");
            return;
        }
        DebugLog.debug(TAG, "V2_FCS_DOWNLOAD download"
                + " url = " + LogDesensitizer.desensitize(url, SdkConfig.getOptions().logDesensitizationConfig)
                + ",filePath = " + fileName
                + ",type = " + type
                + ",thumbnailSizeWidth = " + thumbnailSizeWidth
                + ",thumbnailSizeHeigth = " + thumbnailSizeHeigth);
        final TransferListener transferListener = delayedRequest.getListener();
        final int roomClientId = delayedRequest.getRoomClientId();
        String account = AccountHelper.getAccount();
        // Inside a room, the room's account replaces the main account for stats, if the chat-room
        // interact is available.
        if (roomClientId != 0) {
            IV2ChatRoomInteract iV2ChatRoomInteract = (IV2ChatRoomInteract) InteractManager.getInstance().getInteract(IV2ChatRoomInteract.class);
            if (iV2ChatRoomInteract != null) {
                account = iV2ChatRoomInteract.getAccountByRoomClientId(roomClientId);
            }
        }
        TransferStats.getInstance().onStart(account, url, ResourceWay.kResourceDownlaodWayFCS.getValue());
        final long downloadTaskId = fcsService.download(url, fileName, 30, type, thumbnailSizeWidth, thumbnailSizeHeigth, new FCSDownloadCallback() {

            @Override
            public void onDownloadProgress(final long downloadSize, final long fileSize) {
                DebugLog.debug(TAG, "V2_FCS_DOWNLOAD onDownloadProgress"
                        + " downloadSize = " + downloadSize
                        + ",fileSize = " + fileSize);
                runOnUIThread(() -> {
                    if (delayedRequest.getFileSize() == 0) {
                        delayedRequest.setFileSize(fileSize);
                        if (transferListener != null && fileSize > 0) {
                            transferListener.onTotalSize(delayedRequest, fileSize);
                            transferListener.onStart(delayedRequest);
                            transferListener.onProgress(delayedRequest, downloadSize);
                        }
                    } else {
                        if (transferListener != null) {
                            transferListener.onProgress(delayedRequest, downloadSize);
                        }
                    }
                });
                TransferStats.getInstance().onProgress(url, downloadSize, fileSize);
            }

            @Override
            public void onDownloadResult(final HAvailableFCSErrorCode resultCode, final int httpCode, String filePath) {
                DebugLog.info(TAG, "V2_FCS_DOWNLOAD onDownloadResult"
                        + " resultCode = " + resultCode.getValue()
                        + ",httpCode = " + httpCode
                        + ",filePath = " + filePath);
                List<DelayedRequest> downloadInfoList = downloadTasks.get(delayedRequest.getRoomClientId());
                if (downloadInfoList != null) {
                    downloadInfoList.remove(delayedRequest);
                }
                runOnUIThread(() -> {
                    if (resultCode == HAvailableFCSErrorCode.kOK) {
                        if (transferListener != null) {
                            transferListener.onSuccess(delayedRequest);
                        }
                        TransferStats.getInstance().onResult(url, ResultStatus.kSucceed.getValue());
                    } else if (resultCode == HAvailableFCSErrorCode.kError || resultCode == HAvailableFCSErrorCode.kErrorMoveFile) {
                        if (transferListener != null) {
                            transferListener.onFailed(delayedRequest, String.valueOf(httpCode));
                        }
                        TransferStats.getInstance().onResult(url, ResultStatus.kFailed.getValue());
                    }
                });
            }

            @Override
            public void onDownloadSpeed(long speed) {
                DebugLog.debug(TAG, "V2_FCS_DOWNLOAD onDownloadSpeed"
                        + " speed = " + speed);
            }
        });
        DebugLog.debug(TAG, "V2_FCS_DOWNLOAD downloadTaskId =  " + downloadTaskId);
        delayedRequest.setDelayMillis(downloadTaskId);
    }

    /**
     * Returns a CancellableTask at once. The upload starts immediately when initialised, or from
     * the init callback otherwise. The caller can therefore hold and cancel the task before the
     * native upload exists.
     */
    public UploadTask upload(final String filePath, final String mimeType, final String sceneKey, final String upload_tag,
                             final Object taskKey, final boolean forceUpload, final UploadCallback callback) {
        final CancellableTask cancellableTask = new CancellableTask(this, taskKey , callback);
        if(!isInit()) {
            DebugLog.info(TAG, "V2_FCS_UPLOAD upload "
                    + " highavailable is not init ");
            init(success -> uploadAfterInit(cancellableTask, filePath,mimeType,sceneKey,upload_tag,taskKey,forceUpload,callback,success));
        } else {
            startUpload(filePath,mimeType,sceneKey,upload_tag,taskKey,forceUpload,callback,cancellableTask);
        }
        return cancellableTask;
    }

    /**
     * Runs on the thread that delivers the init result. A task cancelled while init was pending
     * never starts. Init failure is reported with code -1, kError and a fixed message.
     */
    private void uploadAfterInit(CancellableTask cancellableTask,final String filePath, final String mimeType, final String sceneKey, final String upload_tag,
                               final Object taskKey, final boolean forceUpload, final UploadCallback callback,Boolean boo) {
        if (cancellableTask.isCanceled()) {
            return;
        }
        if (Boolean.TRUE.equals(boo)) {
            startUpload(filePath,mimeType,sceneKey,upload_tag,taskKey,forceUpload,callback,cancellableTask);
        } else {
            if (callback != null) {
                callback.onFailed(taskKey,-1, HAvailableFCSErrorCode.kError, "FCS init failed");
            }
        }
    }

    /**
     * Starts the native upload and records its id on the task. Unlike downloads, these callbacks
     * are not moved to the main thread, so UploadCallback runs on whatever thread the service
     * calls from.
     */
    private UploadTask startUpload(final String filePath, final String mimeType, final String sceneKey, final String upload_tag,
                                final Object taskKey, final boolean forceUpload, final UploadCallback callback, CancellableTask cancellableTask) {

        DebugLog.debug(TAG, "V2_FCS_UPLOAD upload"
                + " filePath = " + filePath
                + ",sceneKey = " + sceneKey
                + ",forceUpload = " + forceUpload
                + ",mimeType = " + mimeType);

        final long uploadTaskId = fcsService.upload(filePath, mimeType, sceneKey, 30,
                upload_tag, forceUpload, new FCSUploadCallback() {

                    @Override
                    public void onUploadProgress(long uploadSize, long fileSize) {
                        DebugLog.debug(TAG, "V2_FCS_UPLOAD onUploadProgress"
                                + " uploadSize = " + uploadSize
                                + ",fileSize = " + fileSize);
                        UploadStats.getInstance().onProgress(upload_tag, uploadSize);
                        // Stats always receive progress; the caller receives it only once the
                        // total size is known.
                        if (callback != null && fileSize > 0) {
                            callback.onProgress(taskKey , uploadSize, fileSize);
                        }
                    }

                    @Override
                    public void onUploadResult(HAvailableFCSErrorCode resultCode, int httpCode, String url) {
                        LogDesensitizationConfig config = SdkConfig.getOptions().logDesensitizationConfig;
                        DebugLog.info(TAG, String.format("%s onUploadResult resultCode = %s,httpCode = %s,url = %s", "V2_FCS_UPLOAD", resultCode.getValue()
                                        , httpCode, LogDesensitizer.desensitize(url, config)));

                        // Stats record every result code. The caller hears success for kOK, or
                        // failure with an empty message for kError, kErrorMoveFile and
                        // kInvalidTag; any other code produces no callback.
                        UploadStats.getInstance().onResult(upload_tag, ResultStatus.fromErrorCode(resultCode).getValue(), url);
                        if (resultCode == HAvailableFCSErrorCode.kOK) {
                            if (callback != null) {
                                callback.onSuccess(taskKey , url);
                            }
                        } else if (resultCode == HAvailableFCSErrorCode.kError || resultCode == HAvailableFCSErrorCode.kErrorMoveFile || resultCode == HAvailableFCSErrorCode.kInvalidTag) {
                            if (callback != null) {
                                callback.onFailed(taskKey , httpCode, resultCode, "");
                            }
                        }
                    }

                    @Override
                    public void onUploadResume(long uploadResumedSize, long fileSize, HAvailableFCSUploadPluginTag uploadPluginTag) {
                        DebugLog.info(TAG, String.format("%s onUploadResume transferred = %s, fileSize = %s, uploadPluginTag = %s", "V2HighAvailableManager", uploadResumedSize, fileSize, uploadPluginTag));
                        // Resume events only update stats and are not forwarded to the caller.
                        UploadStats.getInstance().onResume(upload_tag, UploadTagCode.fromPluginTag(uploadPluginTag).getValue(), fileSize, uploadResumedSize);
                    }

                    @Override
                    public void onUploadSpeed(long speed) {
                        DebugLog.debug(TAG, "V2_FCS_UPLOAD onUploadSpeed"
                                + " speed = " + speed);
                    }
                });
        DebugLog.debug(TAG, "V2_FCS_UPLOAD uploadTaskId =  " + uploadTaskId);
        // The native upload id is kept in the task's timeout field; cancelUpload reads it back
        // with getTimeout.
        cancellableTask.setTimeout(uploadTaskId);
        return cancellableTask;
    }

    /**
     * Stops the native upload only when the service is initialised and the task is a
     * CancellableTask. In every other case the call has no effect.
     */
    public void cancelUpload(UploadTask uploadTask) {
        if(!isInit()) {
            DebugLog.info(TAG, "V2_FCS_UPLOAD cancelUpload "
                    + " highavailable is not init do nothing ");
        } else {
            if(uploadTask instanceof  CancellableTask) {
                DebugLog.info(TAG, "V2_FCS_UPLOAD cancelUpload stopUpload");
                fcsService.stopUpload(((CancellableTask)uploadTask).getTimeout());
            }
        }
    }

    /**
     * Wraps posted listener code so any exception is logged instead of escaping into the main
     * looper.
     */
    private void runOnUIThread(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    DebugLog.info(TAG, "runOnUIThread exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * With no current room, channel requests go through BizScheduler. Otherwise they go onto the
     * room's send queue through the chat-room interact, falling back to BizScheduler when that
     * interact is not available.
     */
    private void addSendTask(SendTask sendTask) {
        DebugLog.info(TAG, "addSendTask: roomClientId = " + currentRoomClientId + ", status = " + ClientState.getStatus());
        if (currentRoomClientId == 0) {
            BizScheduler.getInstance().send(sendTask);
        } else {
            IV2ChatRoomInteract iV2ChatRoomInteract = (IV2ChatRoomInteract) InteractManager.getInstance().getInteract(IV2ChatRoomInteract.class);
            if (iV2ChatRoomInteract != null) {
                iV2ChatRoomInteract.addSendTask(currentRoomClientId, sendTask);
            } else {
                BizScheduler.getInstance().send(sendTask);
            }
        }
    }

}
