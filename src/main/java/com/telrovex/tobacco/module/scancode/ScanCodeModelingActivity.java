/*
 * Runs a camera barcode scanner limited to EAN-13 and can also decode a photo picked from the
 * album. Both paths then look up the code on the server and open the detail screen. Camera results
 * arrive through the QRCodeView.Delegate callback onScanQRCodeSuccess, which drops repeats and
 * malformed codes before calling requestTobaccoDetail. Photo results go through openPhotoAlbum,
 * onActivityResult and onPhotoSelected, and join the same request. Wherever a result is rejected
 * or a lookup fails, the code calls startSpot again to resume recognition. lastScanResult and
 * lastScanTime hold the state for a two-second repeat filter.
 */
package com.telrovex.tobacco.module.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityScanCodeModelingBinding;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoDetailActivity;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import qiu.niorgai.StatusBarCompat;

public class ScanCodeModelingActivity extends BaseActivity<ActivityScanCodeModelingBinding> implements QRCodeView.Delegate{

    /**
     * Accepted codes are 10 to 20 decimal digits and nothing else: a 13-digit EAN value passes,
     * while a 9-digit or lettered string fails.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("^[0-9]{10,20}$");

    /**
     * Last accepted code and the time it was accepted, in epoch milliseconds. Together they drop
     * the same code when it is read again within 2000 ms.
     */
    private String lastScanResult;
    private long lastScanTime;

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置透明状态栏
        StatusBarCompat.translucentStatusBar(getActivity());

        // Restricts decoding to EAN-13 barcodes, so other symbologies never reach the callback.
        binding.zxZxingView.setType(BarcodeType.ONLY_EAN_13, new ArrayList<>());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera and spotting start in every onStart and stop in onStop, so the camera is
        // released whenever the screen is hidden.
        binding.zxZxingView.startCamera();
        binding.zxZxingView.startSpotAndShowRect();

        // Clearing the last code lets the same barcode be accepted right after returning from the
        // detail screen, even inside the 2000 ms window.
        lastScanResult = null;
    }

    @Override
    protected ActivityScanCodeModelingBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityScanCodeModelingBinding.inflate(layoutInflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(binding.ivBack, binding.imgBtnFlashlight, binding.ivPhotoAlbum);

        binding.zxZxingView.setDelegate(this);
    }

    /**
     * 处理扫描结果
     *
     * @param result 摄像头扫码时只要回调了该方法 result 就一定有值，不会为 null。解析本地图片或 Bitmap 时 result 可能为 null
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.i("scan result:" + result);
        // A result is rejected when it equals the last accepted code and came less than 2000 ms
        // after it, or when it fails CODE_PATTERN. For example, the same code read 1500 ms after
        // acceptance is dropped, but at 2500 ms it is looked up again.
        long time = System.currentTimeMillis();
        //扫码过于频繁或编码格式不符，停止识别
        boolean scanFlag = (TextUtils.equals(lastScanResult, result) && time - lastScanTime < 2000) ||
                !CODE_PATTERN.matcher(result).matches();
        if(scanFlag) {
            // Rejected reads restart spotting so the camera keeps looking for a barcode.
            binding.zxZxingView.startSpot();
            return;
        }
        // Only accepted codes update the repeat filter, so a run of rejected reads never extends
        // the window.
        lastScanResult = result;
        lastScanTime = time;

        requestTobaccoDetail(result);
    }

    /**
     * 请求烟草详情
     *
     * @param barCode 条形编码
     */
    private void requestTobaccoDetail(String barCode) {
        JSONObject jsonObject = new JSONObject();
        User user = SPTobaccoUtil.getUser();
        // An empty userId is sent when no user is stored. The response handler treats that same
        // not-logged-in case separately below.
        String userId = "";
        if(user != null) {
            userId = user.getUserId() + "";
        }
        LogUtils.i("userid:" + userId);
        jsonObject.put("barCode", barCode);
        Kalle.get("https://api.example:7007/prod-api/app/tobacco/cigarette/getInfo")
                .tag(this)
                .param("barCode", barCode)
                .param("userId", userId)
                .perform(new DialogCallback<TobaccoBean>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<TobaccoBean, String> response) {
                        if(response.isSucceed()) {
                            LogUtils.i("tobacco :" + (response.succeed() == null));
                            // A successful response with no body means the code is unknown: the
                            // user gets a toast and scanning resumes.
                            if(response.succeed() == null) {
                                ToastUtil.show(R.string.tobacco_scan_empty);
                                binding.zxZxingView.startSpot();
                            }else {
                                //震动
                                Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);

                                Intent toDetail = new Intent(getActivity(), TobaccoDetailActivity.class);
                                TobaccoBean bean = response.succeed();
                                // Without a login, the server record is marked public unless the
                                // code is already saved in the local database. In that case the
                                // local record is shown instead.
                                if(user == null) {
                                    //未登录,检查是否已被收藏到列表
                                    TobaccoBean localBean = DbManager.queryTobaccoByCode(barCode);
                                    if(localBean == null) {
                                        bean.setPublic(true);
                                    }else {
                                        bean = localBean;
                                    }
                                }else {
                                    // With a login, the record counts as public when its userId is
                                    // zero or negative.
                                    bean.setPublic(bean.getUserId() <= 0);
                                }
                                toDetail.putExtra(TobaccoDetailActivity.EXTRA_TOBACCO_DETAIL, bean);
                                // The scan flag tells the detail screen that it was opened from a
                                // scan rather than from a list.
                                toDetail.putExtra(TobaccoDetailActivity.EXTRA_SCAN_FLAG, true);
                                startActivity(toDetail);
                            }
                        }else {
                            // On a failed request, scanning resumes and the failure text is shown.
                            binding.zxZxingView.startSpot();
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 摄像头环境亮度发生变化
     *
     * @param isDark 是否变暗
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * 处理打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onStop() {
        binding.zxZxingView.stopCamera();

        // Deselecting the button keeps it in step with the toggle in onClick, which opens the
        // light only while the button is not selected.
        binding.imgBtnFlashlight.setSelected(false);
        super.onStop();
    }

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();
        // The flashlight and the scanner view are released when the screen is torn down.
        binding.zxZxingView.closeFlashlight();
        binding.zxZxingView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        }else if (id == R.id.img_btn_flashlight) {
            // The button's selected state stands for the light being on. An unselected button
            // opens the light, a selected one closes it, and the state then flips.
            if(!binding.imgBtnFlashlight.isSelected()) {
                binding.zxZxingView.openFlashlight();

            }else {
                binding.zxZxingView.closeFlashlight();
            }
            binding.imgBtnFlashlight.setSelected(!binding.imgBtnFlashlight.isSelected());

        }else if (id == R.id.iv_photo_album) {
            openPhotoAlbum();
        }else {
            ToastUtil.debugShow("点击事件未实现");
        }
    }

    //启动intent的请求码：打开相册
    private static final int CODE_PHOTO_ALBUM = 1;

    /**
     * 打开相册
     */
    private void openPhotoAlbum() {
        PermissionUtils.requestReadMediaPermission(getActivity(), new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The album opens only when every requested permission is granted; a partial grant
                // just logs.
                if(all) {
                    // Spotting is stopped while the picker is open and restarted in
                    // onActivityResult whatever the picker returns.
                    binding.zxZxingView.stopSpot();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, CODE_PHOTO_ALBUM);

                }else {
                    LogUtils.i("permission deny");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_PHOTO_ALBUM) {
            if(resultCode == Activity.RESULT_OK) {
                onPhotoSelected(data);
            }
            // Spotting restarts after every album return, whether or not a photo was chosen or
            // decoded.
            binding.zxZxingView.startSpot();
        }
    }

    /**
     * 选取的相片解析
     *
     * @param data 图片的数据
     */
    private void onPhotoSelected(Intent data) {
        if (data != null && data.getData() != null) {
            // The picked image is read fully into memory. A null byte array ends the method
            // silently, and onActivityResult still restarts spotting.
            byte[] bytes = UriUtils.uri2Bytes(data.getData());
            if (bytes == null) return;

            Bitmap albumBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            binding.zxZxingView.stopSpot();
            // processBitmapData returns an object whose "result" field is read by reflection. That
            // field holds the decoded text, which can be empty or null for a photo.
            String result = ReflectUtils.reflect(binding.zxZxingView.processBitmapData(albumBitmap)).field("result").get();
            LogUtils.i("result:" + result);
            // Photo results are checked against CODE_PATTERN but not against the repeat filter, so
            // a code from a photo is always looked up.
            if(TextUtils.isEmpty(result) || !CODE_PATTERN.matcher(result).matches()) {
                ToastUtil.show(R.string.tobacco_scan_error);
                binding.zxZxingView.startSpot();
            }else {
                LogUtils.i("图片选择识别结果:" + result);
                requestTobaccoDetail(result);
            }

        }else {
            LogUtils.i("onPhotoSelected data=null");
        }
    }

}
