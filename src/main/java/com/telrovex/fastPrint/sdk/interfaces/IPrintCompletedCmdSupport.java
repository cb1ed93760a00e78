package com.telrovex.fastPrint.sdk.interfaces;

/**
 * Marks a printer that reports when it has printed: after the last label is sent, its status is
 * polled until it says done.
 */
public interface IPrintCompletedCmdSupport {
}
