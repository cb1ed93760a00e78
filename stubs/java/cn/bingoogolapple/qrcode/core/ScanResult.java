/*
 * Stand-in for the BGA QRCode library's cn.bingoogolapple.qrcode.core.ScanResult (not served):
 * the outcome of decoding one picture.
 */
package cn.bingoogolapple.qrcode.core;

public class ScanResult {
    /** The decoded text, or null when the picture holds no readable code. */
    public final String result;

    public ScanResult(String result) {
        this.result = result;
    }
}
