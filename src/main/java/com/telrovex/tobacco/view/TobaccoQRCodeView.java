package com.telrovex.tobacco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanResult;

/**
 * 扫码视图：the camera barcode view, with processBitmapData opened up so the scan screen can decode
 * a photo picked from the album.
 */
public class TobaccoQRCodeView extends QRCodeView {

    public TobaccoQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScanResult processBitmapData(Bitmap bitmap) {
        return super.processBitmapData(bitmap);
    }
}
