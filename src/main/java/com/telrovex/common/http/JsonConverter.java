/*
 * Converts raw HTTP responses into SimpleResponse objects. The result carries either a parsed
 * success value or an error message string. For 2xx responses, the body is parsed as an HttpEntity
 * envelope, and code 0 counts as success. The envelope's data text is then parsed into the
 * requested type, and PageData gets special handling. For 4xx and 5xx responses, the body is
 * ignored and a localized message is chosen from the status code alone. An envelope code of 403 is
 * also reported to the optional ErrorListener.
 */
package com.telrovex.common.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.telrovex.common.R;
import com.telrovex.sdk.utils.LogUtils;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonConverter implements Converter {

    private Context mContext;
    private ErrorListener listener;

    public JsonConverter(Context context, ErrorListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean isFromCache) throws Exception {
        int responseCode = response.code();

        S successData = null;
        F errorMessage = null;
        // The body is read once, here, as a string, even for 4xx and 5xx statuses whose content is
        // never used afterward.
        String serverResponseBody = response.body().string();

        if (responseCode >= 200 && responseCode < 300) {
            HttpEntity httpEntity;
            try {
                httpEntity = JSON.parseObject(serverResponseBody, HttpEntity.class);
                // Success depends only on the envelope code being 0. For example, HTTP 200 with
                // {"code":5,"msg":"x"} is a failure, with the error message "x".
                if (httpEntity.getCode() == 0) {
                    httpEntity.setSucceed(true);
                } else {
                    httpEntity.setSucceed(false);
                }
            } catch (Exception e) {
                httpEntity = new HttpEntity();
                httpEntity.setSucceed(false);
                // HTTP 200 with an unparseable body gets the data-parse message. Other 2xx
                // statuses get a coded message instead, for example 204 gives "code=204", a tab,
                // and then the unknown-error text.
                if (responseCode == 200) {
                    httpEntity.setMessage(mContext.getString(R.string.http_server_data_parse_error));
                } else {
                    StringBuilder builder = new StringBuilder()
                            .append("code=")
                            .append(responseCode)
                            .append("\t")
                            .append(mContext.getString(R.string.http_exception_unknow_error));
                    httpEntity.setMessage(builder.toString());
                }
            }

            if (httpEntity.isSucceed()) {
                try {
                    // A String target gets the raw data text with no parsing.
                    if (succeed == String.class) {
                        successData = (S) httpEntity.getData();
                    } else if (isPageData(succeed)) {
                        // The total comes from the envelope, and the data is parsed using the
                        // first type argument of the requested PageData type.
                        PageData<S> listData = new PageData<>();
                        listData.setTotal(httpEntity.getTotal());
                        Type[] actualTypeArguments = ((ParameterizedType) succeed).getActualTypeArguments();
                        listData.setList((List<S>) JSON.parseObject(httpEntity.getData(), actualTypeArguments[0]));
                        successData = (S) listData;
                    } else {
                        successData = JSON.parseObject(httpEntity.getData(), succeed);
                    }
                } catch (Exception e) {
                    errorMessage = (F) mContext.getString(R.string.http_server_data_parse_error);
                    LogUtils.e(e.getMessage());
                }
            } else {
                errorMessage = (F) httpEntity.getMessage();
            }

            // This checks the envelope code, not the HTTP status. The listener is notified, and
            // the response is still returned to the caller as usual.
            if (httpEntity.getCode() == 403) {
                if (listener != null) {
                    listener.error(httpEntity);
                }
                LogUtils.i("Json", String.valueOf(responseCode));
            }
        } else if (responseCode >= 400 && responseCode < 500) {
            // 401 and 426 map to token-expiry messages. Any other 4xx, such as 404, gets the
            // generic unknown message.
            if (responseCode == 401) {
                errorMessage = (F) mContext.getString(R.string.http_access_token_overdue);
            } else if (responseCode == 426) {
                errorMessage = (F) mContext.getString(R.string.http_refresh_token_overdue);
            } else {
                errorMessage = (F) mContext.getString(R.string.http_unknow_error);
            }
        } else if (responseCode >= 500) {
            errorMessage = (F) mContext.getString(R.string.http_server_error);
        }
        return SimpleResponse.<S, F>newBuilder()
                .code(response.code())
                .headers(response.headers())
                .fromCache(isFromCache)
                .succeed(successData)
                .failed(errorMessage)
                .build();
    }

    /**
     * Only parameterized types whose raw type is PageData qualify. A bare PageData.class returns
     * false and is parsed as an ordinary object.
     */
    private boolean isPageData(Type type) {
        boolean isPageData = false;
        if (type instanceof ParameterizedType) {
            if (((ParameterizedType) type).getRawType() == PageData.class) {
                isPageData = true;
            }
        }
        return isPageData;
    }

    public interface ErrorListener {
        void error(HttpEntity entity);
    }

}
