package com.telrovex.tobacco.module.printer.core;

import androidx.annotation.NonNull;

import com.telrovex.sdk.bean.PrintStatus;

/**
 * Results of a print job, called on the main thread.
 */
public interface PutyPrintCallback {
    void onPrintCompleted(boolean isCancel);

    void onPrintStatusChanged(@NonNull PrintStatus printStatus);
}
