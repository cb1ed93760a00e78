package com.telrovex.common;

import androidx.annotation.StringRes;

public final class  R {

    private R(){}

    public static final class string {
        @StringRes public static final int http_access_token_overdue = 2131755140;
        @StringRes public static final int http_exception_connect_timeout = 2131755141;
        @StringRes public static final int http_exception_download_error = 2131755142;
        @StringRes public static final int http_exception_host = 2131755143;
        @StringRes public static final int http_exception_network = 2131755144;
        @StringRes public static final int http_exception_parse_error = 2131755145;
        @StringRes public static final int http_exception_read_timeout = 2131755146;
        @StringRes public static final int http_exception_unknow_error = 2131755147;
        @StringRes public static final int http_exception_url = 2131755148;
        @StringRes public static final int http_exception_write = 2131755149;
        @StringRes public static final int http_refresh_token_overdue = 2131755150;
        @StringRes public static final int http_server_data_parse_error = 2131755151;
        @StringRes public static final int http_server_error = 2131755152;
        @StringRes public static final int http_unknow_error = 2131755153;
        @StringRes public static final int load = 2131755166;

        private string() {}
    }
}
