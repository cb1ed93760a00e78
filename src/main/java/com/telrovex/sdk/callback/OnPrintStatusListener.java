/*
 * Receives a print job's status changes and whether the job ended successfully.
 */
package com.telrovex.sdk.callback;

import com.telrovex.sdk.bean.PrintStatus;

public interface OnPrintStatusListener {
    void onPrintStatusChanged(PrintStatus printStatus);

    void onPrintCompleted(boolean success);
}
