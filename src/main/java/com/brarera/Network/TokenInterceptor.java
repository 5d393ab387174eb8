/*
 * An OkHttp interceptor that, on a 401, refreshes the tokens with a blocking refreshtoken call,
 * stores both and retries the request once with the new access token. A flag set through
 * authenticate() marks a refresh in progress. While getAuthenticate() returns true, a 401 is
 * passed back untouched. A 401 on a URL containing "refresh", or a 401 or 429 from the refresh
 * itself, logs the user out.
 */
package com.brarera.Network;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RefreshRequest;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.utils.MyApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {


    String newAccessToken = "";
    public String TAG = TokenInterceptor.class.getSimpleName();


    public TokenInterceptor() {
    }


    @Override
    public Response intercept(Chain chain) throws IOException {

        // chain.request() is read again below for the URL check and the retry, and it returns this
        // same original request.
        Response response = chain.proceed(chain.request());
        Request request = chain.request();

        LocalDataStorage localDataStorage = new LocalDataStorage(MyApp.getContext());

        if (!localDataStorage.getAuthenticate() && response.code() == 401) {

            // Any URL containing "refresh" counts, so a 401 from the refresh endpoint, or from any
            // path with that word, leads to logout rather than another refresh.
            if (String.valueOf(request.url()).contains("refresh")) {
                localDataStorage.logout();
            } else {
                // The flag is set before the refresh and cleared on the IOException path and on
                // each response-code branch below.
                localDataStorage.authenticate(true);


                // Synchronous call to refresh the tokens
                ApiEndPoints service = RetrofitClient.getInstance().create(ApiEndPoints.class);

                retrofit2.Response<RefreshTokenresponse> refreshTokenResponse;
                try {
                    refreshTokenResponse = service.refreshtoken("Bearer " + localDataStorage.getAccessToken(), new RefreshRequest(localDataStorage.getrefreshToken())).execute();
                } catch (IOException e) {
                    // The flag is cleared before the IOException is rethrown to OkHttp's caller.
                    localDataStorage.authenticate(false);
                    throw e;
                }


                if (refreshTokenResponse.code() == 401) {
                    localDataStorage.logout();
                    localDataStorage.authenticate(false);

                } else if (refreshTokenResponse.code() == 200) {

                    //set the new tokens
                    localDataStorage.setAccessToken(refreshTokenResponse.body().getData().getAccessToken());
                    localDataStorage.setrefreshToken(refreshTokenResponse.body().getData().getRefreshToken());

                    localDataStorage.authenticate(false);


                    //Create a new request and modify it accordingly using the new token
                    Request newRequest = chain.request().newBuilder().header("Authorization", "Bearer " + refreshTokenResponse.body().getData().getAccessToken())
                            .build();

                    //Retry the request
                    response.close();
                    // The retried response replaces the 401 and is returned as is, even if it is
                    // another 401.
                    response = chain.proceed(newRequest);

                } else if (refreshTokenResponse.code() == 429) {
                    localDataStorage.logout();
                    localDataStorage.authenticate(false);

                } else {
                    // Any other answer (e.g. a proxy's 502): the original 401 goes back as it is.
                    localDataStorage.authenticate(false);
                }

            }
        }

        return response;
    }
}
