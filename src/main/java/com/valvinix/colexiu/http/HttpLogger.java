/*
 * Sends each line from OkHttp's logging interceptor to the app's LOG.i, one message per call.
 */
package com.valvinix.colexiu.http;

import com.valvinix.colexiu.util.LOG;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LOG.i(message);
    }
}
