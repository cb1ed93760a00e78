/*
 * Stand-in for Kalle's FormBody: multipart/form-data with file parts, each sent under its field
 * name with the file's own name.
 */
package com.yanzhenjie.kalle;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only file parts are written, one file per key; Kalle's FormBody also takes text params through
 * its builder and sends them as parts of their own.
 */
public class FormBody implements RequestBody {

    private final String mBoundary = "KalleBoundary" + System.nanoTime();
    private final Map<String, File> mFiles;

    private FormBody(Builder builder) {
        mFiles = builder.mFiles;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Map.Entry<String, File> entry : mFiles.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            Files.copy(file.toPath(), out);
            write(out, "\r\n");
        }
        write(out, "--" + mBoundary + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    public static final class Builder {

        private final Map<String, File> mFiles = new LinkedHashMap<>();

        public Builder file(String key, File file) {
            mFiles.put(key, file);
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
