/*
 * Lets a printer type report which data protocol it uses, as an int constant.
 */
package com.telrovex.fastPrint.sdk.interfaces;

public interface IDataProtocolSupport {
    /**
     * data protocol
     */
    int FAST_PRINT_PROTOCOL = 1;

    int getDataProtocol();
}
