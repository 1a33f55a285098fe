/*
 * Sends each OkHttp logging line to LOG.i, so lines appear only while LOG.isDebug is true.
 */
package com.calvafen.common_base.http;

import com.calvafen.common_base.util.LOG;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {

        LOG.i(message);
    }

}
