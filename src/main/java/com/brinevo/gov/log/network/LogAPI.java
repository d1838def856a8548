/*
 * Declares the Retrofit endpoints used for log upload: a batch push with a JSON list body, a
 * single push whose map becomes query parameters, and a config lookup that posts a prebuilt JSON
 * body.
 */
package com.brinevo.gov.log.network;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import unnamed.LogConfigResponse;

public interface LogAPI {


    @POST("/galaxy/collect/batchPush")
    Call<String> statisticsBatch(@Body List<Map<String, Object>> param);


    @POST("/galaxy/collect/push")
    Call<String> statistics(@QueryMap Map<String, Object> param);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/magic/front/service/getConfigValue")

    Call<LogConfigResponse> statisticsConfig(@Body RequestBody param);

}
