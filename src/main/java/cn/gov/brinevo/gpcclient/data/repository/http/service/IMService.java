/*
 * Retrofit interface that posts an array of account identifiers as the request body and returns a
 * call yielding the wrapped account list.
 */
package cn.gov.brinevo.gpcclient.data.repository.http.service;

import cn.gov.brinevo.gpcclient.data.domain.Result;
import cn.gov.brinevo.gpcclient.data.domain.response.ZcyAccountResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMService {

    @POST("/front/im/acc/zcy/list")
    Call<Result<ZcyAccountResult>> queryZcyAccounts(@Body String[] zcyAccounts);
}
