/*
 * Holds a context and a refresh-token string, with no methods or constructor of its own.
 */
package com.brarera.utils;

import android.content.Context;

public class RefreshToken {

    Context context;
    String refreshtoken;

}
