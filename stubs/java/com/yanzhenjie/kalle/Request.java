/*
 * Stand-in for Kalle's request description: method, url with its query parameters, headers, body
 * and tag, and the self-typed builder the request APIs share.
 */
package com.yanzhenjie.kalle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String mMethod;
    private final String mUrl;
    private final StringBuilder mQuery = new StringBuilder();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private RequestBody mBody;
    private Object mTag;

    protected Request(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    public String method() {
        return mMethod;
    }

    /**
     * The url with the parameters appended to its query string.
     */
    public String url() {
        if (mQuery.length() == 0) {
            return mUrl;
        }
        return mUrl + (mUrl.contains("?") ? "&" : "?") + mQuery;
    }

    public Map<String, String> headers() {
        return mHeaders;
    }

    public RequestBody body() {
        return mBody;
    }

    public Object tag() {
        return mTag;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Api<T extends Api<T>> {

        protected final Request request;

        protected Api(String url, String method) {
            request = new Request(url, method);
        }

        public T tag(Object tag) {
            request.mTag = tag;
            return (T) this;
        }

        public T setHeader(String key, String value) {
            request.mHeaders.put(key, value);
            return (T) this;
        }

        /**
         * Adds a query parameter; a null value is left out.
         */
        public T param(String key, Object value) {
            if (value != null) {
                try {
                    if (request.mQuery.length() > 0) {
                        request.mQuery.append('&');
                    }
                    request.mQuery.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return (T) this;
        }

        protected T setBody(RequestBody body) {
            request.mBody = body;
            return (T) this;
        }
    }
}
