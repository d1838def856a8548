/*
 * Retrofit interface posting an AccountRequest to the user-list endpoint and returning the
 * accounts wrapped in a Result.
 */
package com.netease.nimflutter.net;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMService {
    @POST("/api/intelligent/im/user/user/list")
    Call<Result<List<ZcyAccEntity>>> queryZcyAccounts(
            @Body AccountRequest accountRequest);
}
