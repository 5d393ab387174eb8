/*
 * An OkHttp interceptor that sends each request and, on a 401, refreshes the tokens with a
 * blocking refreshtoken call, then retries once with the new access token. A 200 from the refresh
 * stores both tokens before the retry. A 401 or 421 logs the user out and returns the original
 * 401, and any other code also returns it.
 */
package com.brarera.Network;

import android.util.Log;

import com.brarera.LocalDataStorage.LocalDataStorage;
import com.brarera.Model.ApiRequests.RefreshRequest;
import com.brarera.Model.ApiResponses.RefreshTokenresponse;
import com.brarera.utils.MyApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public class AuthorizationInterceptor implements Interceptor {
    /**
     * Both fields are replaced on every intercept call, so they only hold per-request values.
     */
    LocalDataStorage localDataStorage;
    private ApiEndPoints apiEndPoints;

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        // The request always goes out first, and the stored tokens are read only after a 401 comes
        // back.
        Response response = chain.proceed(originalRequest);
        localDataStorage = new LocalDataStorage(MyApp.getContext());
        apiEndPoints = RetrofitClient.getInstance().create(ApiEndPoints.class);

        if (response.code() == 401) {
            Log.d("response_interceptor", String.valueOf(response.code()));
            // Refresh the token synchronously
            String accesstoken = localDataStorage.getAccessToken();
            String refreshtoken = localDataStorage.getrefreshToken();
            String bearertoken = "Bearer " + accesstoken;
            RefreshRequest refreshRequest = new RefreshRequest(refreshtoken);
            // execute() blocks this thread until the refresh answers. An IOException from it
            // propagates out of intercept.
            retrofit2.Response<RefreshTokenresponse> refreshtokenresponse = apiEndPoints.refreshtoken(bearertoken, refreshRequest).execute();
            if (refreshtokenresponse.code() == 401) {
                Log.d("response_interceptor1", String.valueOf(refreshtokenresponse.code()));
                localDataStorage.logout();
            } else if (refreshtokenresponse.code() == 200) {
                Log.d("response_interceptor2", String.valueOf(refreshtokenresponse.code()));

                String newToken = refreshtokenresponse.body().getData().getAccessToken();
                // Both new tokens are stored, so later requests and refreshes use them too.
                localDataStorage.setAccessToken(newToken);
                localDataStorage.setrefreshToken(refreshtokenresponse.body().getData().getRefreshToken());
                Request updatedRequest = originalRequest.newBuilder().header("Authorization", "Bearer " + newToken)
                        .build();

                // Closing the first response releases its body and connection before the second
                // proceed; left open, they would leak.
                response.close();
                response = chain.proceed(updatedRequest);

            } else if (refreshtokenresponse.code() == 421) {
                localDataStorage.logout();
            }
        }

        return response;
    }
}
