/*
 * Stand-in for Kalle's download.Download, holding the progress listener type.
 */
package com.yanzhenjie.kalle.download;

public interface Download {

    interface ProgressBar {

        /**
         * @param progress  percent done, 0 to 100 (0 while the length is unknown).
         * @param byteCount bytes received so far.
         * @param speed     bytes per second.
         */
        void onProgress(int progress, long byteCount, long speed);
    }
}
