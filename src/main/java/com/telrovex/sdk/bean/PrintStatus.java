package com.telrovex.sdk.bean;

/**
 * State of a print job as the printer reports it. printType 0 means the flags below tell the
 * state; any other value is an error code.
 */
public class PrintStatus {
    public int printType;
    /**
     * Number of the label the job was at, counted from 1
     */
    public int currentPrintingNumber;
    public boolean isContinue;
    public boolean isOutPrintComplete;
    public boolean isSuspend;
    public boolean isCancelPrinting;
    public boolean isGetLabelData;
    public boolean isNoGapDetected;
    public boolean isPaper;
    public boolean isUpperCoverOpen;
    public boolean isMovementType;
    public boolean isPrintHeadType;
    public boolean isPrintHeadOverheating;
    public boolean isUnrecognizedCarbonTape;
    public boolean isOutOfCarbonTape;
    public boolean isToTheAntennaFailure;
    public boolean isWriteFailure;
    public boolean incorrectContentFormat;
    public boolean isCutterError;
    public boolean isStallError;
    public boolean isLowBattery;
    public boolean isNotDetected;
    public boolean isBatteryHighTemperature;
    public boolean isBatteryLowVoltage;
    public boolean isUnknownError;
}
