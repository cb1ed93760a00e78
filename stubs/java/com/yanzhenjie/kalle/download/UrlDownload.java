/*
 * Stand-in for Kalle's download.UrlDownload: a GET whose body goes to "<directory>/<fileName>.kalle"
 * while it arrives (with progress on the main thread) and is renamed to "<fileName>" when complete.
 */
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Call;
import com.yanzhenjie.kalle.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlDownload extends Call<String> {

    private final Api mApi;
    private final Callback mCallback;

    private UrlDownload(Request request, Api api, Callback callback) {
        super(request, DownloadManager.getInstance().running);
        mApi = api;
        mCallback = callback;
    }

    @Override
    protected String execute() throws Exception {
        int code = connect();
        HttpURLConnection connection = connection();
        try {
            if (code < 200 || code >= 300) {
                throw new IOException("Download failed with HTTP " + code + ": " + request.url());
            }
            String name = mApi.mFileName;
            if (name == null) {
                name = new File(new URL(request.url()).getPath()).getName();
            }
            File directory = new File(mApi.mDirectory);
            directory.mkdirs();
            File file = new File(directory, name);
            File temp = new File(directory, name + ".kalle");
            long length = connection.getContentLengthLong();
            long start = System.currentTimeMillis();
            // The temp file is always written from its first byte, so an unfinished download
            // starts over; Kalle's download can resume a partial file with a Range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long count = 0;
                int last = -1;
                for (int n; !isCanceled() && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    count += n;
                    int progress = length > 0 ? (int) (count * 100 / length) : 0;
                    if (progress != last && mApi.mProgressBar != null) {
                        last = progress;
                        long bytes = count;
                        long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        post(() -> mApi.mProgressBar.onProgress(progress, bytes, speed));
                    }
                }
            } catch (IOException e) {
                throw readError(e);
            }
            if (isCanceled()) {
                return null;
            }
            if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onStart() {
        mCallback.onStart();
    }

    @Override
    protected void onResult(String path) {
        mCallback.onFinish(path);
    }

    @Override
    protected void onException(Exception e) {
        mCallback.onException(e);
    }

    @Override
    protected void onCancel() {
        mCallback.onCancel();
    }

    @Override
    protected void onEnd() {
        mCallback.onEnd();
    }

    public static final class Api extends Request.Api<Api> {

        private String mDirectory;
        private String mFileName;
        private Download.ProgressBar mProgressBar;

        public Api(String url) {
            super(url, "GET");
        }

        public Api directory(String directory) {
            mDirectory = directory;
            return this;
        }

        public Api fileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Api onProgress(Download.ProgressBar progressBar) {
            mProgressBar = progressBar;
            return this;
        }

        public void perform(Callback callback) {
            new UrlDownload(request, this, callback).perform();
        }
    }
}
