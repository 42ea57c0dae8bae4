/*
 * Declares each server endpoint as a Retrofit method that returns a Call. A caller runs the Call
 * with enqueue, and Gson turns the JSON body into the named response class. Only banner, classify
 * and hot are GETs with no arguments; every other call POSTs form-encoded fields. Most of them
 * name the user by the token field, which LoginActivity saves in SpUtil after login. A method's
 * parameter order is the order a caller must pass, so the differing orders below matter.
 */
package com.mineto.net.retrofit;

import com.mineto.model.product.BalanceResponse;
import com.mineto.model.product.BananaResponse;
import com.mineto.model.product.DetailResponse;
import com.mineto.model.product.HistoryResponse;
import com.mineto.model.product.HotResponse;
import com.mineto.model.product.RecommendResponse;
import com.mineto.model.product.TypeResponse;
import com.mineto.model.user.FriendResponse;
import com.mineto.model.user.InfoResponse;
import com.mineto.model.user.LoginResponse;
import com.mineto.model.user.PayResponse;
import com.mineto.model.user.SmsResponse;
import com.mineto.net.retrofit.data.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's server calls. Every reply carries result.code, 200 on success, and result.detail.
 */
public interface ApiService {

    /**
     * Paths are relative to the server_url base set in ApiRequest.init, so they carry no leading
     * slash.
     */
    @GET("api/banner")
    Call<BananaResponse> banner();

    @GET("api/classify")
    Call<TypeResponse> classify();

    @GET("api/hot")
    Call<HotResponse> hot();

    /**
     * page and size travel as form fields, and the reply holds that page as Recommend items.
     */
    @FormUrlEncoded
    @POST("api/recommend")
    Call<RecommendResponse> recommend(@Field("page") int page, @Field("size") int size, @Field("token") String token);

    /**
     * Same paging fields as recommend, plus key as the search text, passed last.
     */
    @FormUrlEncoded
    @POST("api/search")
    Call<RecommendResponse> search(@Field("page") int page, @Field("size") int size, @Field("token") String token, @Field("key") String key);

    /**
     * Unlike recommend and search, subId comes before token here, so a caller must pass the
     * category id third.
     */
    @FormUrlEncoded
    @POST("api/classifypro")
    Call<RecommendResponse> classifypro(@Field("page") int page, @Field("size") int size, @Field("subId") int subId, @Field("token") String token);

    /**
     * id is a long, the same type as Recommend.id, so a list item's id can be passed straight
     * through.
     */
    @FormUrlEncoded
    @POST("api/detail")
    Call<DetailResponse> detail(@Field("id") long id, @Field("token") String token);

    /**
     * No token: this is called before the user has one. The reply is a bare BaseResponse, so only
     * result is read.
     */
    @FormUrlEncoded
    @POST("api/sendSms")
    Call<BaseResponse> sendSms(@Field("phone") String phone);

    /**
     * code is the SMS code sent by sendSms. A 200 reply's data carries token, login_type, shareurl
     * and info.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/userInfo")
    Call<InfoResponse> userInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/updateNickname")
    Call<BaseResponse> updateNickname(@Field("token") String token, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("api/updateHead")
    Call<BaseResponse> updateHead(@Field("token") String token, @Field("head") String head);

    @FormUrlEncoded
    @POST("api/getRecInfo")
    Call<PayResponse> getRecInfo(@Field("token") String token);

    /**
     * Only the token is sent, no phone number. The reply adds no data beyond result.
     */
    @FormUrlEncoded
    @POST("api/sendSmsForReceivables")
    Call<SmsResponse> sendSmsForReceivables(@Field("token") String token);

    /**
     * Sets the same truename and alipay pair that getRecInfo returns; it also needs a code.
     */
    @FormUrlEncoded
    @POST("api/settingRecInfo")
    Call<BaseResponse> settingRecInfo(@Field("token") String token, @Field("truename") String truename, @Field("alipay") String alipay, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/drawingbalance")
    Call<BalanceResponse> drawingbalance(@Field("token") String token);

    /**
     * amount goes as a double form field, in the same units as BalanceResponse's balance.
     */
    @FormUrlEncoded
    @POST("api/userdrawing")
    Call<BaseResponse> userdrawing(@Field("token") String token, @Field("amount") double amount);

    @FormUrlEncoded
    @POST("api/team")
    Call<FriendResponse> team(@Field("token") String token);

    /**
     * Here token comes first, then page, size and orderType, unlike the list calls, where page
     * leads.
     */
    @FormUrlEncoded
    @POST("api/history")
    Call<HistoryResponse> history(@Field("token") String token, @Field("page") int page, @Field("size") int size, @Field("orderType") int orderType);
}
