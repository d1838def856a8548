/*
 * Sends locally stored analytics logs to a server in batches when the device has a usable network.
 * Work queued through enqueueCheck reaches onHandleWork, which checks connectivity, chooses which
 * priority levels to send and calls pushAllLogs for each of them. pushAllLogs sends init, exit,
 * page and event rows in that order. Each push method reads LogDao rows page by page, skips rows
 * already marked in the LogHelper sending registry, marks the rest and posts them with a blocking
 * Retrofit call. Rows are deleted only when the server answers with success, and successful page
 * and event batches are also forwarded to a method channel on the main thread.
 */
package com.brinevo.gov.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AppConfig;
import unnamed.LogDao;
import unnamed.LogHelper;
import unnamed.ApiClient;
import unnamed.LogUtil2;

/**
 * onHandleWork runs off the main thread, as JobIntentService arranges for work queued through
 * enqueueWork, so the push methods can block on call.execute() without stalling the UI.
 */
public class LogCheckService extends SafeJobIntentService {

    private static final String TAG = "LogHelper#CheckService#";

    /**
     * Queues work with the fixed job id 2000. JobIntentService requires one job id per service
     * class, so any other code that queues work for this service must use the same id.
     */
    public static void enqueueCheck(@NonNull Context context, @NonNull Intent work) {
        LogUtil2.log(TAG, "enqueueWork...");
        JobIntentService.enqueueWork(context, LogCheckService.class, 2000, work);
    }

    /**
     * Sends all four log kinds for one priority. A runtime exception from any step, such as an
     * ArithmeticException when the page size is zero, ends the whole run for that priority, so
     * later kinds wait for the next job. The message is logged, or the word Exception when the
     * exception has none. IOExceptions from the requests are caught inside each push method and
     * never reach this handler.
     */
    private void pushAllLogs(int requestPriority) {
        try {
            pushInitLog(requestPriority);
            pushExitLog(requestPriority);
            pushPageLog(requestPriority);
            pushEventLog(requestPriority);
        } catch (Exception e) {
            LogUtil2.logError(TAG, e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * Clears the sending marks that a push method set before its request. ids and logTypes are
     * parallel lists built from the same filtered page, so index i pairs a row's id with its type,
     * and logTypes must be at least as long as ids.
     */
    private void removeSendingMarks(String prefix, List<String> logTypes, List<Long> ids) {
        for (int i = 0; i < ids.size(); i++) {
            LogHelper.getInstance().removeSendingInfo(prefix, logTypes.get(i), ids.get(i));
        }
    }

    /**
     * Uploads the event rows of one priority page by page and deletes each page only after the
     * server accepts it.
     */
    private void pushEventLog(int priority) {
        LogUtil2.log(TAG, "pushEventLog ... ");
        // The count is taken once, so pageCount covers only the rows present now. The loop can
        // also stop earlier, when a query returns no rows.
        long record = LogDao.getInstance().countEventLogs(priority);
        if (record > 0) {
            LogUtil2.log(TAG, "handleLog ... pushEventLog ... record > 0 ");
            LogUtil2.log(TAG, "#############################################");
            LogUtil2.log(TAG, "记录总条数：" + record);
            // Ceiling division: 25 rows with a page size of 10 gives (25 + 9) / 10 = 3 pages.
            long pageCount = (record + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil2.log(TAG, "总页数：" + pageCount);

            int currentPage = 0;
            // Holds the rows this run has already deleted; its size corrects every later query
            // offset.
            List<EventInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdsOnSend = new ArrayList<>();
            // A buffer reused for each page and cleared at the top of every pass.
            // notifyEventUpdate copies its values for this reason, because the posted runnable may
            // run after the next clear.
            List<EventInfo> dbDataListForOneCycle = new ArrayList<>();
            do {
                currentPage++;
                LogUtil2.log(TAG, "event 页面编号：" + currentPage);
                // The offset as if nothing had been deleted: page 3 with a size of 10 starts at
                // 20.
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize();
                LogUtil2.log(TAG, "offset：" + offset);

                // The rows left after the offset, capped at one page. With 25 rows, offset 20
                // gives 5, and offset 10 gives 15, which is capped to 10.
                int limit = (int) (record - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil2.log(TAG, "limit：" + limit);
                dbDataListForOneCycle.clear();
                // Deleting a page moves the later rows up, so the deleted count is subtracted to
                // keep the window on unsent rows. With size 10: if page 1 succeeds and deletes 10
                // rows, page 2 queries offset 10 - 10 = 0. If page 1 failed, its rows stay, page 2
                // reads from offset 10, and the failed rows wait for a later job.
                dbDataListForOneCycle.addAll(LogDao.getInstance().queryEventLogs(priority, offset - dbDataListForDelete.size(), limit));
                LogUtil2.log(TAG, "event 初始获取 dbDataListForOneCycle " + " length " + dbDataListForOneCycle.size());
                // An empty page ends the method at once, and any remaining pages are skipped.
                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }
                List<Map<String, Object>> map = new ArrayList<>();
                // The iterator lets skipped rows be removed during the walk, so afterwards the
                // buffer holds only the rows marked and sent below.
                Iterator<EventInfo> it = dbDataListForOneCycle.iterator();
                while (it.hasNext()) {
                    EventInfo e = it.next();
                    // A row already marked under the event_ prefix belongs to another upload that
                    // is in progress. It is dropped from this batch so the same row is not sent
                    // twice.
                    if (LogHelper.getInstance().isSending("event_", e.getLogType(), e.getId())) {
                        LogUtil2.log(TAG, "event 本条记录正在上报，当前任务不再上报" + " , logType: " + e.getLogType()
                                + ",dbId: " + e.getId());
                        it.remove();
                    } else {
                        // The row is marked before the request so that a concurrent sender skips
                        // it. Every outcome below, whether success, error status or IOException,
                        // clears the mark again.
                        LogHelper.getInstance().addSendingInfo("event_", e.getLogType(), e.getId(), "multi_event");
                        dbIdsOnSend.add(e.getId());
                        // Builds one map for each row; the whole list becomes the batch request
                        // body.
                        Map<String, Object> m = new HashMap<>();
                        m.put("utmCnt_b", e.getUtmCnt_b());
                        m.put("utmCnt_a", e.getUtmCnt_a());
                        m.put("scr", e.getScr());
                        m.put("mx", e.getMx());
                        m.put("my", e.getMy());
                        m.put("uuid", e.getUuid());
                        m.put("uid", e.getUid());
                        m.put("evt", e.getEvt());
                        m.put("logType", e.getLogType());
                        m.put("utmCnt_c", e.getUtmCnt_c());
                        m.put("utmCnt_d", e.getUtmCnt_d());
                        m.put("utmCnt_e", e.getUtmCnt_e());
                        m.put("launchId", e.getLaunchId());
                        m.put("bdata", e.getBdata());
                        m.put("createTime", e.getCreateTime());
                        m.put("tech", e.getTech());
                        m.put("lver", e.getLver());
                        m.put("os", e.getOs());
                        m.put("phoneModel", e.getPhoneModel());
                        map.add(m);
                    }
                }

                // If every row on the page was skipped, nothing is sent. The pass ends without
                // adding to the delete list, so the next offset is unchanged.
                if (map.size() > 0) {
                    List<Long> requestIds = new ArrayList<>();
                    List<String> requestTypes = new ArrayList<>();
                    // These lists are built from the filtered buffer, so they name exactly the
                    // rows marked above and no row that another sender owns.
                    for (EventInfo e : dbDataListForOneCycle) {
                        requestIds.add(e.getId());
                        requestTypes.add(e.getLogType());
                    }
                    LogUtil2.log(TAG, "event 实际应发送第" + currentPage + "页的，" + dbDataListForOneCycle.size() + "条数据");
                    // Builds a new client for each page from the current AppConfig values;
                    // statisticsBatch sends the whole list in one request.
                    Call<?> call = ApiClient
                            .create(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                                    AppConfig.getInstance().getAppVersion(), AppConfig.getInstance().getToken())
                            .statisticsBatch(map);
                    LogUtil2.log("LogHelper#", "request url: " + call.request().url());
                    try {
                        // A blocking call. A non-success status and an IOException both leave the
                        // rows in the database.
                        Response<?> response = call.execute();
                        if (response.isSuccessful()) {
                            // The rows are counted before they are deleted so that the next query
                            // offset accounts for them.
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil2.log(TAG, "event onResponse：isSuccessful dbDataListForOneCycle size:" + dbDataListForOneCycle.size());
                            LogUtil2.log(TAG, "event onResponse：isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                            LogUtil2.log(TAG, "clear event info ..." + "sendIds size: " + requestIds.size());
                            LogDao.getInstance().deleteEventLogs(dbDataListForOneCycle);
                            removeSendingMarks("event_", requestTypes, requestIds);
                            // Only event batches the server accepted are forwarded to the method
                            // channel, and only after their marks are cleared.
                            notifyEventUpdate(dbDataListForOneCycle, currentPage);
                        } else {
                            LogUtil2.log(TAG, "event onResponse：error");
                            // The marks are cleared, but the rows stay stored, so another sender
                            // or a later job can try them again.
                            removeSendingMarks("event_", requestTypes, requestIds);
                            LogUtil2.log(TAG, "event onResponse：is unsuccessful ,current page" + currentPage);
                            // In a do-while loop, continue jumps to the currentPage < pageCount
                            // test, so the next page is still tried after a failure.
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        removeSendingMarks("event_", requestTypes, requestIds);
                        LogUtil2.log(TAG, "event onResponse：is IOException ,current page" + currentPage);
                        continue;

                    }
                }
                LogUtil2.log(TAG, "event -------------------------------");
            } while (currentPage < pageCount);
        }
    }

    /**
     * Uploads exit rows of one priority under the exit_ prefix, with the same paging, filtering,
     * marking and delete-on-success steps as pushEventLog. No method-channel update follows a
     * success.
     */
    private void pushExitLog(int priority) {
        LogUtil2.log(TAG, "pushExitLog ... ");
        long record = LogDao.getInstance().countExitLogs(priority);
        if (record > 0) {
            LogUtil2.log(TAG, "handleLog ... pushExitLog ... record > 0");
            LogUtil2.log(TAG, "#############################################");
            LogUtil2.log(TAG, "记录总条数：" + record);
            long pageCount = (record + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil2.log(TAG, "总页数：" + pageCount);

            int currentPage = 0;
            List<ExitInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdsOnSend = new ArrayList<>();
            List<ExitInfo> dbDataListForOneCycle = new ArrayList<>();
            do {
                currentPage++;
                LogUtil2.log(TAG, "exitInfo 页面编号：" + currentPage);
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize();
                LogUtil2.log(TAG, "offset：" + offset);

                int limit = (int) (record - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil2.log(TAG, "exitInfo limit：" + limit);
                dbDataListForOneCycle.clear();
                // The page offset is reduced by the rows this run has already deleted. For
                // example, after two successful pages of 10, page 3 reads from 20 - 20 = 0.
                dbDataListForOneCycle.addAll(LogDao.getInstance().queryExitLogs(priority, offset - dbDataListForDelete.size(), limit));

                // An empty result ends the method, which also skips any remaining pages.
                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }

                ExitInfo exitInfo;
                List<Map<String, Object>> map = new ArrayList<>();
                Iterator<ExitInfo> it = dbDataListForOneCycle.iterator();
                while (it.hasNext()) {
                    exitInfo = it.next();
                    // Rows already marked under exit_ by another sender are removed from this
                    // batch; the others are marked before sending.
                    if (LogHelper.getInstance().isSending("exit_", exitInfo.getLogType(), exitInfo.getId())) {
                        LogUtil2.log(TAG, "exitInfo 本条记录正在上报，当前任务不再上报" + " , logType: " + exitInfo.getLogType()
                                + ",dbId: " + exitInfo.getId());
                        it.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("exit_", exitInfo.getLogType(), exitInfo.getId(), "multi_exit");
                        dbIdsOnSend.add(exitInfo.getId());
                        Map<String, Object> m = new HashMap<>();
                        m.put("logType", exitInfo.getLogType());
                        m.put("uuid", exitInfo.getUuid());
                        m.put("uid", exitInfo.getUid());
                        m.put("launchId", exitInfo.getLaunchId());
                        m.put("utmCnt", exitInfo.getUtmCnt());
                        m.put("bdata", exitInfo.getBdata());
                        m.put("createTime", exitInfo.getCreateTime());
                        m.put("tech", exitInfo.getTech());
                        m.put("lver", exitInfo.getLver());
                        m.put("os", exitInfo.getOs());
                        m.put("phoneModel", exitInfo.getPhoneModel());
                        m.put("utmCnt_a", exitInfo.getUtmCnt_a());
                        map.add(m);
                    }
                }

                if (map.size() > 0) {
                    LogUtil2.log(TAG, "实际应发送记录总数：" + dbDataListForOneCycle.size() + "current page:" + currentPage);
                    List<Long> requestIds = new ArrayList<>();
                    List<String> requestTypes = new ArrayList<>();
                    // The ids and types come from the filtered buffer, so they match the marks set
                    // in the loop above.
                    for (ExitInfo e : dbDataListForOneCycle) {
                        requestIds.add(e.getId());
                        requestTypes.add(e.getLogType());
                    }
                    Call<?> call = ApiClient
                            .create(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                                    AppConfig.getInstance().getAppVersion(), AppConfig.getInstance().getToken())
                            .statisticsBatch(map);
                    LogUtil2.log("LogHelper#", "request url: " + call.request().url());
                    try {
                        Response<?> response = call.execute();
                        // Only a successful response deletes the rows. Both failure paths clear
                        // the marks, keep the rows and move on to the next page.
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil2.log(TAG, "onResponse：" + " pushExitLog isSuccessful dbDataListForOneCycle:" + dbDataListForOneCycle.size());
                            LogUtil2.log(TAG, "clear init info ..." + " dbDataListForDelete size:" + dbDataListForDelete.size());
                            LogDao.getInstance().deleteExitLogs(dbDataListForOneCycle);
                            removeSendingMarks("exit_", requestTypes, requestIds);
                        } else {
                            LogUtil2.log(TAG, "onResponse：pushExitLog error");
                            removeSendingMarks("exit_", requestTypes, requestIds);
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil2.log(TAG, "onFailure:pushExitLog ");
                        removeSendingMarks("exit_", requestTypes, requestIds);
                        continue;
                    }
                }
                LogUtil2.log(TAG, "-------------------------------");
            } while (currentPage < pageCount);
        }
    }

    /**
     * Uploads init rows of one priority under the init_ prefix, with the same paging and mark,
     * send and delete steps as pushEventLog. Each row also carries network, carrier and location
     * fields.
     */
    private void pushInitLog(int priority) {
        LogUtil2.log(TAG, "pushInitLog ... ");
        long record = LogDao.getInstance().countInitLogs(priority);
        if (record > 0) {
            LogUtil2.log(TAG, "handleLog ... pushInitLog ... record > 0 ");
            LogUtil2.log(TAG, "#############################################");
            LogUtil2.log(TAG, "记录总条数：" + record);
            long pageCount = (record + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil2.log(TAG, "总页数：" + pageCount);

            int currentPage = 0;
            List<InitInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdsOnSend = new ArrayList<>();
            List<InitInfo> dbDataListForOneCycle = new ArrayList<>();
            do {
                currentPage++;
                LogUtil2.log(TAG, "页面编号：" + currentPage);
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize();
                LogUtil2.log(TAG, "offset：" + offset);

                int limit = (int) (record - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil2.log(TAG, "limit：" + limit);
                dbDataListForOneCycle.clear();
                // The offset is reduced by the rows already deleted this run, so pages after a
                // success still start at the first unsent row.
                dbDataListForOneCycle.addAll(LogDao.getInstance().queryInitLogs(priority, offset - dbDataListForDelete.size(), limit));

                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }

                InitInfo initInfo;
                List<Map<String, Object>> map = new ArrayList<>();
                Iterator<InitInfo> it = dbDataListForOneCycle.iterator();
                while (it.hasNext()) {
                    initInfo = it.next();
                    // Rows already marked under init_ are skipped, so two senders never post the
                    // same init row at once.
                    if (LogHelper.getInstance().isSending("init_", initInfo.getLogType(), initInfo.getId())) {
                        LogUtil2.log(TAG, "init 本条记录正在上报，当前任务不再上报" + " , logType: " + initInfo.getLogType()
                                + ",dbId: " + initInfo.getId());
                        it.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("init_", initInfo.getLogType(), initInfo.getId(), "multi_init");
                        dbIdsOnSend.add(initInfo.getId());
                        Map<String, Object> m = new HashMap<>();
                        m.put("logType", initInfo.getLogType());
                        m.put("uuid", initInfo.getUuid());
                        m.put("uid", initInfo.getUid());
                        m.put("launchId", initInfo.getLaunchId());
                        m.put("utmCnt_a", initInfo.getUtmCnt_a());
                        m.put("lver", initInfo.getLver());
                        m.put("bdata", initInfo.getBdata());
                        m.put("ipAdder", initInfo.getIpAdder());
                        m.put("lat", initInfo.getLat());
                        m.put("lng", initInfo.getLng());
                        m.put("phoneModel", initInfo.getPhoneModel());
                        m.put("carrier", initInfo.getCarrier());
                        m.put("network", initInfo.getNetwork());
                        m.put("scr", initInfo.getScr());
                        m.put("os", initInfo.getOs());
                        m.put("createTime", initInfo.getCreateTime());
                        m.put("b", initInfo.getB());
                        m.put("tech", initInfo.getTech());
                        map.add(m);
                    }
                }
                if (map.size() > 0) {
                    LogUtil2.log(TAG, "init 实际应发送记录总数：" + dbDataListForOneCycle.size() + "current page：" + currentPage);
                    List<Long> requestIds = new ArrayList<>();
                    List<String> requestTypes = new ArrayList<>();
                    for (InitInfo e : dbDataListForOneCycle) {
                        requestIds.add(e.getId());
                        requestTypes.add(e.getLogType());
                    }
                    Call<?> call = ApiClient
                            .create(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                                    AppConfig.getInstance().getAppVersion(), AppConfig.getInstance().getToken())
                            .statisticsBatch(map);
                    LogUtil2.log("LogHelper#", "request url: " + call.request().url());
                    try {
                        Response<?> response = call.execute();
                        // A success deletes the page and adds it to the delete count. An error
                        // status or an IOException keeps the rows for a later job.
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil2.log(TAG, "onResponse：" + "push Init Log isSuccessful dbDataList:" + dbDataListForOneCycle.size());
                            LogUtil2.log(TAG, "clear init info ..." + "dbDataListForDelete size: " + dbDataListForDelete.size());
                            LogDao.getInstance().deleteInitLogs(dbDataListForOneCycle);
                            removeSendingMarks("init_", requestTypes, requestIds);
                        } else {
                            LogUtil2.log(TAG, "onResponse：" + "push Init Log error");
                            removeSendingMarks("init_", requestTypes, requestIds);
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil2.log(TAG, "onFailure：pushInitLog");
                        removeSendingMarks("init_", requestTypes, requestIds);
                        continue;
                    }
                }
                LogUtil2.log(TAG, "init -------------------------------");
            } while (currentPage < pageCount);
        }
    }

    /**
     * Uploads page-view rows of one priority under the page_ prefix, with the same paging and
     * mark, send and delete steps as pushEventLog. Successful batches are also forwarded through
     * notifyPageUpdate.
     */
    private void pushPageLog(int priority) {
        List<Long> dbIds = (List<Long>) LogHelper.getInstance().getSendingInfos().get("event_2");
        LogUtil2.log(TAG, "pushPageLog ... ");
        long record = LogDao.getInstance().countPageLogs(priority);
        if (record > 0) {
            LogUtil2.log(TAG, "handleLog ... pushPageLog ... " + " record > 0 ");
            LogUtil2.log(TAG, "#############################################");
            LogUtil2.log(TAG, "记录总条数：" + record);
            long pageCount = (record + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil2.log(TAG, "总页数：" + pageCount);

            int currentPage = 0;
            List<PageInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdsOnSend = new ArrayList<>();
            List<PageInfo> dbDataListForOneCycle = new ArrayList<>();
            do {
                currentPage++;
                LogUtil2.log(TAG, "页面编号：" + currentPage);
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize();
                LogUtil2.log(TAG, "offset：" + offset);

                int limit = (int) (record - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil2.log(TAG, "limit：" + limit);
                dbDataListForOneCycle.clear();
                // The offset is reduced by the rows already deleted this run, as in pushEventLog.
                dbDataListForOneCycle.addAll(LogDao.getInstance().queryPageLogs(priority, offset - dbDataListForDelete.size(), limit));

                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }

                PageInfo pageInfo;
                List<Map<String, Object>> map = new ArrayList<>();
                Iterator<PageInfo> it = dbDataListForOneCycle.iterator();
                while (it.hasNext()) {
                    pageInfo = it.next();
                    // Rows already marked under page_ by another sender are dropped from this
                    // batch.
                    if (LogHelper.getInstance().isSending("page_", pageInfo.getLogType(), pageInfo.getId())) {
                        LogUtil2.log(TAG, "page 本条记录正在上报，当前任务不再上报" + " , logType: " + pageInfo.getLogType()
                                + ",dbId: " + pageInfo.getId());
                        it.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("page_", pageInfo.getLogType(), pageInfo.getId(), "multi_page");
                        dbIdsOnSend.add(pageInfo.getId());
                        Map<String, Object> m = new HashMap<>();
                        m.put("utmCnt_b", pageInfo.getUtmCnt_b());
                        m.put("utmCnt_a", pageInfo.getUtmCnt_a());
                        m.put("uuid", pageInfo.getUuid());
                        m.put("utmUrl", pageInfo.getUtmUrl());
                        m.put("logType", pageInfo.getLogType());
                        m.put("launchId", pageInfo.getLaunchId());
                        m.put("utmCnt_e", pageInfo.getUtmCnt_e());
                        m.put("bdata", pageInfo.getBdata());
                        m.put("createTime", pageInfo.getCreateTime());
                        m.put("pageName", pageInfo.getPageName());
                        m.put("tech", pageInfo.getTech());
                        m.put("lver", pageInfo.getLver());
                        m.put("os", pageInfo.getOs());
                        m.put("phoneModel", pageInfo.getPhoneModel());
                        m.put("uid", pageInfo.getUid());
                        map.add(m);
                    }
                }


                if (map.size() > 0) {
                    LogUtil2.log(TAG, "page 实际应发送记录总数：" + map.size() + "---第" + currentPage + "页");
                    List<Long> requestIds = new ArrayList<>();
                    List<String> requestTypes = new ArrayList<>();
                    // Built from the filtered buffer, so removeSendingMarks clears only the marks
                    // this call set.
                    for (PageInfo e : dbDataListForOneCycle) {
                        requestIds.add(e.getId());
                        requestTypes.add(e.getLogType());
                    }
                    Call<?> call = ApiClient
                            .create(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                                    AppConfig.getInstance().getAppVersion(), AppConfig.getInstance().getToken())
                            .statisticsBatch(map);
                    LogUtil2.log("LogHelper#", "request url: " + call.request().url());
                    try {
                        Response<?> response = call.execute();
                        if (response.isSuccessful()) {
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil2.log(TAG, "onResponse：" + "page isSuccessful dbDataList size:" + dbDataListForOneCycle.size());
                            LogUtil2.log(TAG, "clear page info .." + ": " + " dbDataListForDelete size:" + dbDataListForDelete.size());
                            LogDao.getInstance().deletePageLogs(dbDataListForOneCycle);
                            // Here the update is posted before the marks are cleared.
                            // notifyPageUpdate copies the values first, so clearing the buffer in
                            // the next pass does not affect what is sent.
                            notifyPageUpdate(dbDataListForOneCycle, currentPage);
                            removeSendingMarks("page_", requestTypes, requestIds);
                        } else {
                            LogUtil2.log(TAG, "onResponse：" + "page error");
                            removeSendingMarks("page_", requestTypes, requestIds);
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        removeSendingMarks("page_", requestTypes, requestIds);
                        continue;
                    }
                }
                LogUtil2.log(TAG, "page -------------------------------");
            } while (currentPage < pageCount);
        }
    }

    /**
     * Copies a subset of fields from each sent event into new maps while still on the worker
     * thread. It then posts one updateCallBack call with the whole list to the main looper. The
     * copy is needed because the list passed in is the reused page buffer, which the next pass of
     * pushEventLog clears, possibly before the posted runnable runs.
     */
    private void notifyEventUpdate(final List<EventInfo> list, int currentPage) {
        List<Map<String, Object>> update = new ArrayList<>();
        for (EventInfo e : list) {
            Map<String, Object> m = new HashMap<>();
            m.put("utmCnt_b", e.getUtmCnt_b());
            m.put("utmCnt_c", e.getUtmCnt_c());
            m.put("utmCnt_d", e.getUtmCnt_d());
            m.put("evt", e.getEvt());
            m.put("createTime", e.getCreateTime());
            m.put("tech", e.getTech());
            // This key is spelled bData, while the upload map and notifyPageUpdate use bdata, so a
            // receiver of updateCallBack finds this value under bData.
            m.put("bData", e.getBdata());

            update.add(m);
        }
        LogUtil2.log(TAG, "event update data to flutter,size:" + list.size() + "-----current page " + currentPage);
        // the method channel must be invoked on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread and reads only the copied update list. LogHelper
                // must still hold a method channel when the runnable runs.
                LogHelper.getInstance().getMethodChannel().invokeMethod("updateCallBack", update);
            }
        });
    }

    /**
     * Does the same as notifyEventUpdate for page rows, with a smaller field set. getMainLooper()
     * from the service's Context gives the same main looper that Looper.getMainLooper() returns.
     */
    private void notifyPageUpdate(final List<PageInfo> list, int currentPage) {
        List<Map<String, Object>> update = new ArrayList<>();
        for (PageInfo e : list) {
            Map<String, Object> m = new HashMap<>();
            m.put("utmCnt_b", e.getUtmCnt_b());
            m.put("bdata", e.getBdata());
            m.put("logType", e.getLogType());
            m.put("createTime", e.getCreateTime());
            m.put("utmUrl", e.getUtmUrl());

            update.add(m);
        }
        LogUtil2.log(TAG, "event update data to flutter,size:" + list.size() + "-----current page " + currentPage);
        // the method channel must be invoked on the main thread
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Called once per successful page, with that page's copied rows, so one upload run
                // can produce several updateCallBack calls.
                LogHelper.getInstance().getMethodChannel().invokeMethod("updateCallBack", update);
            }
        });
    }

    /**
     * The lifecycle overrides here and below only log and then delegate, so all lifecycle
     * behaviour comes from the superclass.
     */
    @Override
    public void onCreate() {
        LogUtil2.log(TAG, "onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil2.log(TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * Chooses the priorities to send from the current connection. Wi-Fi or mobile data sends
     * priority 0, and also priority 10 when sendLogToServerNow(this, 10, true) returns true. Wi-Fi
     * alone also sends priority 1, and priority 20 under the same kind of check. For example, on
     * mobile data only, priority 0 and possibly 10 are sent, while 1 and 20 wait for Wi-Fi.
     */
    @Override
    protected void onHandleWork(@NonNull Intent work) {
        LogUtil2.log(TAG, "onHandleWork... currentThreadName: " + Thread.currentThread().getName());
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork only exists from API 23, so older devices read the connection state per
        // network type through NetworkInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil2.log(TAG, "SDK < 23");
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataConnectivityInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // devices without wifi or mobile radio return null here
            boolean isWifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean isMobileConnected = dataConnectivityInfo != null && dataConnectivityInfo.isConnected();

            // With neither type connected, nothing is sent and the stored rows stay for a later
            // job.
            if (!isWifiConnected && !isMobileConnected) {
                LogUtil2.log(TAG, "WIFI已断开,移动数据已断开");
            } else {
                LogUtil2.log(TAG, "WIFI or DATA NET is connected ... do log push " + "(priority: 0 or 10) ...");
                // The priority 0 rows go out first, before the conditional priority 10 rows. Each
                // pushAllLogs call finishes all of its pages before the next call starts, because
                // the requests are blocking.
                pushAllLogs(0);
                if (LogHelper.getInstance().sendLogToServerNow(this, 10, true)) {
                    pushAllLogs(10);
                }

                // Priorities 1 and 20 are sent only when Wi-Fi itself is connected, not when only
                // mobile data is.
                if (isWifiConnected) {
                    LogUtil2.log(TAG, "WIFI is connected ... do log push " + "(priority: 1 or 20) ...");
                    pushAllLogs(1);
                    if (LogHelper.getInstance().sendLogToServerNow(this, 20, true)) {
                        pushAllLogs(20);
                    }
                }
            }
        } else {
            LogUtil2.log(TAG, "SDK >= 23");
            // Only the active network is checked. If there is none, or it has no capabilities, the
            // job ends without sending anything.
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);

                if (nc != null) {
                    boolean isWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    boolean isMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    // An active network that is neither Wi-Fi nor cellular, such as Ethernet, is
                    // treated as disconnected, so nothing is sent.
                    if (!isWifi && !isMobile) {
                        LogUtil2.log(TAG, "WIFI已断开,移动数据已断开");
                    } else {
                        LogUtil2.log(TAG, "WIFI or DATA NET is connected ... do log push " + "(priority: 0 or 10) ...");
                        // The same priority rules as the pre-API 23 branch, with isWifi taken from
                        // the active network's transport.
                        pushAllLogs(0);
                        if (LogHelper.getInstance().sendLogToServerNow(this, 10, true)) {
                            pushAllLogs(10);
                        }

                        if (isWifi) {
                            LogUtil2.log(TAG, "WIFI is connected ... do log push " + "(priority: 1 or 20) ...");
                            pushAllLogs(1);
                            if (LogHelper.getInstance().sendLogToServerNow(this, 20, true)) {
                                pushAllLogs(20);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Only logs and delegates to the superclass, which handles the start.
     */
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        LogUtil2.log(TAG, "onStart...");
        super.onStart(intent, startId);
    }

    /**
     * Returns the superclass result unchanged, so restart behaviour is the superclass's.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtil2.log(TAG, "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }
}
