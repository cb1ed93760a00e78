/*
 * Stand-in for the BGA QRCode library's cn.bingoogolapple.qrcode.core.BarcodeType (not served):
 * which barcode formats the camera view decodes.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Only EAN-13 product barcodes. */
    ONLY_EAN_13
}
