/*
 * Declares the app's REST calls as a Retrofit interface. Each method maps to one HTTP verb and
 * path, and its arguments supply the JSON body, the Authorization header, path segments and query
 * parameters. The interceptors obtain an implementation through
 * RetrofitClient.getInstance().create. Every method returns a single-use Call, run either with
 * execute() or with enqueue(). Calls that act for a signed-in user take the full header value,
 * "Bearer " plus the access token, from the caller. Others, such as signup, login and the
 * fundraiser lookups, send no header.
 */
package com.brarera.Network;

import com.brarera.Model.ApiRequests.ChangePasswordRequest;
import com.brarera.Model.ApiRequests.CheckUserEmailRequest;
import com.brarera.Model.ApiRequests.CheckUser_Request;
import com.brarera.Model.ApiRequests.ForgotPasswordResquest;
import com.brarera.Model.ApiRequests.LoginRequest;
import com.brarera.Model.ApiRequests.RedeemRequest;
import com.brarera.Model.ApiRequests.RefreshRequest;
import com.brarera.Model.ApiRequests.Register_stripeRequest;
import com.brarera.Model.ApiRequests.RenewSubActivationRequest;
import com.brarera.Model.ApiRequests.RenewSubStripRequest;
import com.brarera.Model.ApiRequests.Rgeister_ActivationRequest;
import com.brarera.Model.ApiResponses.ActivationResponse;
import com.brarera.Model.ApiResponses.ChangePasswordResponse;
import com.brarera.Model.ApiResponses.DataCategory;
import com.brarera.Model.ApiResponses.DataLogout;
import com.brarera.Model.ApiResponses.ForgotPasswordResponse;
import com.brarera.Model.ApiResponses.Fundraisers.FundraisersModel;
import com.brarera.Model.ApiResponses.Groupfundraisers.GroupfundraiserResponse;
import com.brarera.Model.ApiResponses.InitpaymentpaypalResponse;
import com.brarera.Model.ApiResponses.LoginAPIResponse.LoginResponse;
import com.brarera.Model.ApiResponses.MarkFavResponse;
import com.brarera.Model.ApiResponses.NearStoreList.NearStoreResponse;
import com.brarera.Model.ApiResponses.OfferDetailsPageResponse;
import com.brarera.Model.ApiResponses.OffersList.OffersListResponse;
import com.brarera.Model.ApiResponses.Participants.Participants;
import com.brarera.Model.ApiResponses.PlotStoreModel;
import com.brarera.Model.ApiResponses.RedeemResponse;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.Model.ApiResponses.RemoveFavResponse;
import com.brarera.Model.ApiResponses.RenewbyActivationCodeResponse;
import com.brarera.Model.ApiResponses.RenewbyStripResponse;
import com.brarera.Model.ApiResponses.SignupActivationCode;
import com.brarera.Model.ApiResponses.SignupUserCheck;
import com.brarera.Model.ApiResponses.Signupstripecheck;
import com.brarera.Model.ApiResponses.Subcatgeory.Subcatresponse;
import com.brarera.Model.CheckUserEmail;
import com.brarera.Model.Detailspageresponse.DetailsPageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiEndPoints {

    /**
     * The payment details are sent as the JSON body, with no Authorization header.
     */
    @POST("signup/payment")
    Call<Signupstripecheck> paystripe(@Body Register_stripeRequest paymentRequest);


    /**
     * The credentials go as a JSON body and no Authorization header is sent.
     */
    @POST("auth/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);


    @POST("signup/activationcode?")
    Call<SignupActivationCode> signupactivation(@Body Rgeister_ActivationRequest register_activationRequest);


    @DELETE("auth/logout")
    Call<DataLogout> logout(@Header("Authorization") String accessToken);

    @GET("categories?")
    Call<DataCategory> category(@Header("Authorization") String Authorization);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL. The same holds for changepassword and refreshtoken.
     */
    @POST("/auth/forgotpassword")
    Call<ForgotPasswordResponse> forgotpassword(@Body ForgotPasswordResquest forgotPasswordResquest);

    @POST("/auth/changepassword")
    Call<ChangePasswordResponse> changepassword(@Header("Authorization") String Authorization, @Body ChangePasswordRequest changePasswordRequest);

    /**
     * Unlike renewpayment, this renewal call sends no Authorization header.
     */
    @POST("renew/activationcode")
    Call<RenewbyActivationCodeResponse> renewbyactivationcode(@Body RenewSubActivationRequest renewSubActivationRequest);

    @POST("renew/payment")
    Call<RenewbyStripResponse> renewpayment(@Header("Authorization") String Authorization, @Body RenewSubStripRequest renewSubStripRequest);


    /**
     * The id is URL-encoded into the path segment; for example, "12" gives
     * fundraisers/12/groupfundraisers.
     */
    @GET("fundraisers/{fundraiserid}/groupfundraisers")
    Call<GroupfundraiserResponse> groupfundraisers
            (@Path("fundraiserid") String fundraiserid);

    /**
     * Query values are added in declaration order and converted with toString. A distance of 10 is
     * therefore sent as 10.0. A null search string is left out of the URL rather than sent empty.
     */
    @GET("offers/near?")
    Call<OffersListResponse> fetchOfferList(@Header("Authorization") String headerParm,
                                            @Query("longitude") double longitude,
                                            @Query("latitude") double latitude,
                                            @Query("distance") double distance,
                                            @Query("page") int pageNumber,
                                            @Query("limit") int limit,
                                            @Query("search") String mParamSearchString);


    /**
     * This uses the same endpoint as fetchOfferList, with category and subcategory filters added.
     * Both ids are primitives, so they are always sent, even when they are 0.
     */
    @GET("offers/near?")
    Call<OffersListResponse> fetchfilteroffer(@Header("Authorization") String headerParm,
                                              @Query("category_id") int categoryid,
                                              @Query("sub_category_id") int subCategoryid,
                                              @Query("longitude") double longitude,
                                              @Query("latitude") double latitude,
                                              @Query("distance") double distance,
                                              @Query("page") int pageNumber,
                                              @Query("limit") int limit,
                                              @Query("search") String mParamSearchString);

    /**
     * The offer id fills the path, while store_id and the coordinates go in the query. Here
     * latitude is added before longitude.
     */
    @GET("offers/near/{id}?")
    Call<OfferDetailsPageResponse> offerdetailspage(@Header("Authorization") String Authorization,
                                                    @Path("id") int id, @Query("store_id") int store_id,
                                                    @Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * is_favourite is a primitive boolean, so it is always sent as true or false. This variant has
     * no search parameter.
     */
    @GET("stores/near?")
    Call<NearStoreResponse> fetchFavStoreList(
            @Header("Authorization") String Authorization,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("distance") double distance,
            @Query("is_favourite") boolean is_fav,
            @Query("page") int pageNumber,
            @Query("limit") int limit);


    /**
     * This combines the category filters with is_flagship. Here search comes before page and
     * limit, which only changes the order of the query string.
     */
    @GET("offers/near?")
    Call<OffersListResponse> fetchfilterflagshipoffer(@Header("Authorization") String headerParm,
                                                      @Query("category_id") int categoryid,
                                                      @Query("sub_category_id") int subCategoryid,
                                                      @Query("longitude") double longitude,
                                                      @Query("latitude") double latitude,
                                                      @Query("distance") double distance,
                                                      @Query("is_flagship") boolean is_flagship,
                                                      @Query("search") String mParamSearchString,
                                                      @Query("page") int pageNumber,
                                                      @Query("limit") int limit);

    /**
     * This is the flagship list without category filters. A false is_flagship is still sent, never
     * left out.
     */
    @GET("offers/near?")
    Call<OffersListResponse> fetchFlagshipList(@Header("Authorization") String headerParm,
                                               @Query("longitude") double longitude,
                                               @Query("latitude") double latitude,
                                               @Query("distance") double distance,
                                               @Query("is_flagship") boolean is_flagship,
                                               @Query("page") int pageNumber,
                                               @Query("limit") int limit,
                                               @Query("search") String mParamSearchString);


    @GET("categories/{id}")
    Call<Subcatresponse> getsubcategory(@Header("Authorization") String Authorization,
                                        @Path("id") String id);

    /**
     * The two favourite calls share this path and differ only in verb: DELETE here, POST in
     * markfav. Neither sends a body.
     */
    @DELETE("users/profile/favouritestores/{id}")
    Call<RemoveFavResponse> removefav(@Header("Authorization") String Authorization,
                                      @Path("id") String id);


    @POST("users/profile/favouritestores/{id}")
    Call<MarkFavResponse> markfav(@Header("Authorization") String Authorization,
                                  @Path("id") String id);

    /**
     * The parameters match fetchFavStoreList, minus is_favourite and plus an optional search.
     */
    @GET("stores/near?")
    Call<NearStoreResponse> fetchNearestStoreList(@Header("Authorization") String Authorization,
                                                  @Query("longitude") double longitude,
                                                  @Query("latitude") double latitude,
                                                  @Query("distance") double distance,
                                                  @Query("page") int pageNumber,
                                                  @Query("limit") int limit,
                                                  @Query("search") String mParamSearchString);


    /**
     * Only the Authorization header is sent, with no coordinates or paging.
     */
    @GET("stores/locate")
    Call<PlotStoreModel> plotstoreonmap(@Header("Authorization") String Authorization);

    /**
     * The redemption goes as a JSON body together with the user's Authorization header.
     */
    @POST("redemptions")
    Call<RedeemResponse> redeemoffer(@Header("Authorization") String Authorization, @Body RedeemRequest redeemRequest);

    @POST("usercheck")
    Call<SignupUserCheck> usercheck(@Body CheckUser_Request checkUserRequest);

    @GET("fundraisers")
    Call<FundraisersModel> fundraisers();

    /**
     * Unlike offerdetailspage, this call takes the coordinates as Strings, so the caller's text is
     * sent as given, and a null one is omitted.
     */
    @GET("stores/near/{id}?")
    Call<DetailsPageResponse> detailspage(@Header("Authorization") String Authorization,
                                          @Path("id") String id, @Query("latitude") String latitude, @Query("longitude") String longitude);

    @GET("fundraisers/{id}/participants")
    Call<Participants> participants(@Path("id") String id);

    /**
     * A GET with no arguments and no Authorization header of its own.
     */
    @GET("auth/initpayment")
    Call<InitpaymentpaypalResponse> getPaypalAuthorization();

    @POST("emailcheck")
    Call<CheckUserEmail> CheckUsermail(@Body CheckUserEmailRequest checkUserEmailRequest);

    /**
     * Both interceptors call this. They send "Bearer " plus the stored access token as the header
     * and the stored refresh token in the body, and run it with execute() on the interceptor's
     * thread.
     */
    @POST("/auth/refresh")
    Call<RefreshTokenresponse> refreshtoken(@Header("Authorization") String Authorization, @Body RefreshRequest refreshRequest);

    /**
     * The code is URL-encoded into the path, and no body is sent.
     */
    @POST("activationcodecheck/{code}")
    Call<ActivationResponse> activation(@Path("code") String activationcode);
}
