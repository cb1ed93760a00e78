/*
 * Drives label printing over a Bluetooth SPP link through the shared PrinterInstance. printLabel
 * takes the job and starts a PrintThread that runs checkVersion and then printExcute, which
 * renders one bitmap per TobaccoBean and hands each copy to the subclass's sendPrintData.
 * Subclasses build the bytes and call sendLabelBytes, which polls the printer status before and
 * after sending, waits on PrinterInstance.dataSendCompletedLock for the send to finish, and
 * reports through a listener that re-posts to the caller's PutyPrintCallback on the main thread.
 * The volatile stopPrintNextPage flag is what ends the loop between copies; dialog dismissal,
 * cancelPrintTask, stopPrint and a confirmed printer error all set it. One static currentPrinter,
 * registered with PrinterInstance for connect and disconnect events, is shared app-wide, and each
 * connection starts a version query that getPrintHeadDpi later reads.
 */
package com.telrovex.tobacco.module.printer.core;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.fastPrint.sdk.interfaces.IPrintCompletedCmdSupport;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.OnPrintStatusListener;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.BytesUtils;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.sdk.utils.PrintThread;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.dialog.NewProgressDialog;
import com.telrovex.tobacco.module.printer.bean.PrintParameters;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.TextElement;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the byte encoding through sendPrintData, createPreviewBitmap and
 * createPrintBitmap. They may also override the hooks this class calls with no-op or permissive
 * defaults: setPrintParameters, checkVersion, getPackageSize, getTimeInterval,
 * executePrintOnPrinting and doOtherPrintStatus.
 */
public abstract class BasePrinter implements PutySppCallbacksImp {
    private static final String TAG = BasePrinter.class.getSimpleName();
    /**
     * Built lazily by getCurrentPrinter and also registered as the PrinterInstance callback, so it
     * must be unregistered before it is replaced, as resetCurrentPrinter does.
     */
    private static BasePrinter currentPrinter;
    protected PrinterInstance dataSendUtil = PrinterInstance.getInstance();
    /**
     * The print thread's working label; updateLabelBitmap swaps its element list for each
     * TobaccoBean and puts it back afterwards.
     */
    protected volatile Label _lb;

    protected PrintParameters printParameters;
    protected ArrayList<TobaccoBean> tobaccoBeans;
    protected Bitmap mBitmap;

    protected Context _context;
    /**
     * Written by the UI thread (dialog dismissal, cancel, stop) and by the status poll on a
     * printer error. The print thread reads it between copies and inside the status loop, so it is
     * volatile and needs no lock.
     */
    public volatile boolean stopPrintNextPage = false;
    protected int pageValue;
    protected byte finishOrder;
    protected PrintThread printThread;
    protected NewProgressDialog _dialog;
    protected OnPrintStatusListener callback;
    /**
     * 上下偏移
     */
    protected float moveX;
    /**
     * 左右偏移
     */
    protected float moveY;
    protected String queryVersion;
    protected String bluetoothName;
    /**
     * Labels already printed in an earlier run; printExcute splits this into a starting bean and a
     * starting copy.
     */
    protected int printOffset = 0;
    protected byte[] printerCacheSize;
    protected PutyPrintCallback putyPrintCallback;

    /**
     * Job states as seen by sendLabelBytes. BEFORE lasts until the first label goes out, which is
     * when setPrintParameters runs. IN_PROGRESS follows every label but the last, and COMPLETED is
     * set once the label whose currentSeq equals totalPrintCount is sent.
     */
    protected final int DATA_SEND_BEFORE = 0;
    protected final int DATA_SENDING_IN_PROGRESS = 1;
    protected final int DATA_SEND_COMPLETED = 2;
    protected int dataSendStatus;



    /**
     * Static, so shared by every BasePrinter instance. currentSeq is the 1-based number of the
     * label being sent, and totalPrintCount is beans times copies for the whole job.
     */
    static int currentSeq = 1;
    static int totalPrintCount = 1;
    /**
     * Stays -1 until queryBatteryVoltage stores a reading.
     */
    protected float batteryVoltage = -1;

    private long printStartTime = 0;

    /**
     * Bound to the main looper so the print thread can update the dialog. handleMessage expects
     * the "current" and "total" ints that sendPrintData(int) puts in the Bundle; 3 and 12 give the
     * printing string followed by 3/12.
     */
    protected Handler refreshUI = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String str = _context.getResources().getString(R.string.printing) + bundle.getInt("current") + "/" + bundle.getInt("total");
            if (_dialog != null) {
                _dialog.getMessageView().setText(str);
            }
        }
    };

    /**
     * Posts the bare current/total text into the dialog's messageTextView on the main thread.
     * sendLabelBytes calls it just before writing a label, after sendPrintData(int) has already
     * posted the longer text, and a missing text view is tolerated.
     */
    protected void updatePrintProgress(int current, int total) {
        printStartTime = System.currentTimeMillis();
        LogUtils.i(current + "/" + total);
        if (_dialog != null) {
            refreshUI.post(new Runnable() {
                @Override
                public void run() {
                    String str = current + "/" + total;
                    TextView messageTextView = _dialog.findViewById(R.id.messageTextView);
                    if (messageTextView != null)
                        messageTextView.setText(str);
                }
            });
        }
    }


    /**
     * 设置上下左右偏移量
     *
     * @param moveX 上下偏移
     * @param moveY 左右偏移
     */
    public void setMoveValue(float moveX, float moveY) {
        this.moveX = moveX;
        this.moveY = moveY;
    }

    public PrintThread getPrintThread() {
        return printThread;
    }

    /**
     * 打印标签
     *
     * @param offSet          偏移量
     * @param label           标签数据
     * @param printParameters 打印参数
     */
    public void printLabel(Context context, int offSet, final Label label, PrintParameters printParameters, ArrayList<TobaccoBean> tobaccoBeans, final NewProgressDialog _dialog, PutyPrintCallback putyPrintCallback) {
        this._context = context;
        // A negative offset becomes 0, meaning the first copy of the first bean.
        this.printOffset = Math.max(offSet, 0);
        this._lb = label.copy();
        this.printParameters = printParameters.copy();
        this.tobaccoBeans = tobaccoBeans;
        this._dialog = _dialog;
        dataSendStatus = DATA_SEND_BEFORE;
        // Closing the progress dialog asks the loop to stop before the next copy. cancelPrintTask,
        // stopPrint and onPrintCompleted all close it this way.
        _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopPrintNextPage = true;
            }
        });

        this.putyPrintCallback = putyPrintCallback;
        // Every status change from sendLabelBytes, setPrintStatusAndCallback and
        // setPrintErrorCallback reaches the caller through this listener, re-posted onto the main
        // thread. Completion is reported separately by BasePrinter.onPrintCompleted.
        callback = new OnPrintStatusListener() {
            @Override
            public void onPrintStatusChanged(PrintStatus printStatus) {
                refreshUI.post(new Runnable() {
                    @Override
                    public void run() {
                        BasePrinter.this.putyPrintCallback.onPrintStatusChanged(printStatus);
                    }
                });
            }

            @Override
            public void onPrintCompleted(boolean b) {

            }
        };

        // Counted over the whole job whatever the offset; 4 beans with 3 copies each give 12, and
        // sequence numbers keep that scale when a run resumes.
        totalPrintCount = tobaccoBeans.size() * printParameters.getPrintNumber();
        bluetoothName = SharedPreferencesUtil.getBluetoothName();
        // With no stored Bluetooth name the method returns here, so no thread starts and the
        // callback hears nothing, although the fields and the dismiss listener above are already
        // set.
        if (TextUtils.isEmpty(bluetoothName)) return;
        this.bluetoothName = this.bluetoothName.toUpperCase();
        stopPrintNextPage = false;
        dataSendUtil.resetPrintStatus();
        PrintUtils.hashMap.clear();
        LogUtils.i("print start printOffset:" + offSet);

        // checkVersion is a subclass hook that runs on the worker before any label is rendered.
        printThread = new PrintThread(new Runnable() {
            @Override
            public void run() {
                BasePrinter.this.checkVersion();
                BasePrinter.this.printExcute();
            }
        });
        printThread.start();
    }


    /**
     * Same steps as stopPrint: it closes the dialog, raises the stop flag and interrupts the
     * worker, which wakes it from the wait or sleep in sendLabelBytes. If a copy is still to come,
     * printExcute then stops at its next check and reports onPrintCompleted(true).
     */
    public void cancelPrintTask() {
        LogUtils.i("cancel print task");
        if (_dialog != null) {
            _dialog.dismiss();
        }
        stopPrintNextPage = true;
        PrintThread printThread = getPrintThread();
        if (printThread != null) {
            printThread.setStop(true);
            printThread.interrupt();
        }
    }

    /**
     * @param oldBitmap 原图
     * @param left      水平偏移
     * @param top       垂直偏移
     */
    protected Bitmap setOffset(Bitmap oldBitmap, double left, double top) {
        // 创建空白图
        Bitmap resultBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The result keeps the source size, so the shift clips. With left 10, the leftmost 10
        // columns stay white and the source's rightmost 10 columns fall outside and are lost.
        Canvas canvas = new Canvas(resultBitmap);

        // 画空白
        canvas.drawColor(Color.WHITE);

        // 画原图
        canvas.drawBitmap(oldBitmap, (float) left, (float) top, null);
        return resultBitmap;
    }

    /**
     * 补齐成8的整数
     */
    protected float supplement8Number(int number) {
        // Rounds up to the next multiple of 8 and returns it as a float. 13 becomes 16 (13 / 8 =
        // 1, then (1 + 1) * 8), while 16 and 0 come back unchanged.
        int num = 8;
        float resultNum = number;
        if (number % num != 0) {
            int zheng = number / num;
            resultNum = (zheng + 1) * num;
        }
        return resultNum + 0f;
    }

    /**
     * Unregisters the old instance's SPP callbacks before dropping it, then builds a new one for
     * the stored Bluetooth name. Call it after the selected printer changes, because
     * getCurrentPrinter alone keeps the first instance it made.
     */
    public static BasePrinter resetCurrentPrinter() {
        if (currentPrinter != null) {
            currentPrinter.dataSendUtil.removePutySppCallbacksImp(currentPrinter);
        }
        currentPrinter = null;
        return getCurrentPrinter();
    }

    /**
     * Picks one of two subclasses by the prefix of the stored Bluetooth name, but only on first
     * use. The new instance registers itself with the shared PrinterInstance so that sppConnected
     * and sppDisconnected reach it.
     */
    public static BasePrinter getCurrentPrinter() {
        String bluetoothName = SharedPreferencesUtil.getBluetoothName();
        if (currentPrinter == null) {
            if (bluetoothName.startsWith("") || bluetoothName.startsWith("")) {
                currentPrinter = new Printer66DC_300dpi();
            } else {
                currentPrinter = new Printer66DC();
            }
            currentPrinter.dataSendUtil.addPutySppCallbacksImp(currentPrinter);
        }
        return currentPrinter;
    }

    /**
     * 重新打印
     *
     * @param msg 提示字符串
     */
    public void printWhetherContinue(String msg, boolean isTimeout, PutyPrintCallback putyPrintCallback) {
        // A reply with isContinue set is passed on as onPrintCompleted(true), and any other reply
        // as a status change. Unlike the job callback, these calls are not re-posted through
        // refreshUI.
        dataSendUtil.sendPrintWhetherContinueData(msg, isTimeout, new OnPrintStatusListener() {
            @Override
            public void onPrintStatusChanged(PrintStatus status) {
                boolean isCon = status.isContinue;
                if (isCon) {
                    putyPrintCallback.onPrintCompleted(isCon);
                } else {
                    putyPrintCallback.onPrintStatusChanged(status);
                }
            }

            @Override
            public void onPrintCompleted(boolean success) {
            }
        });
    }

    /**
     * Ends a job. Closing the dialog also raises stopPrintNextPage through its dismiss listener,
     * and the caller is told on the main thread. In this class only the early-stop path of
     * printExcute passes true.
     */
    public void onPrintCompleted(boolean isCancel) {
        if (_dialog != null) {
            _dialog.dismiss();
        }
        refreshUI.post(new Runnable() {
            @Override
            public void run() {
                putyPrintCallback.onPrintCompleted(isCancel);
            }
        });

    }


    protected void printExcute() {
        try {
            LogUtils.i("printExcute");
            if (TextUtils.isEmpty(bluetoothName) || dataSendUtil == null) {
                return;
            }
            bluetoothName = bluetoothName.toUpperCase();

            // Resume point from printOffset: with 3 copies per bean and an offset of 7, fromPage
            // is 2 and fromBlankArea is 1. Printing then starts at the third bean's second copy,
            // numbered 2*3+1+1 = 8. A copy count of 0 throws ArithmeticException here, and the
            // catch below turns that into onPrintCompleted(false).
            int fromPage = printOffset / printParameters.getPrintNumber();
            int fromBlankArea = printOffset % printParameters.getPrintNumber();

            for (int i = fromPage; i < tobaccoBeans.size(); i++) {
                // Rendered once per bean and reused for all of its copies.
                Bitmap labelBitmap = updateLabelBitmap(tobaccoBeans.get(i));
                for (int j = fromBlankArea; j < printParameters.getPrintNumber(); j++) {
                    LogUtils.i("" + (i + 1) + "" + (j + 1) + " 份,是否停止打印当前页(stopPrintNextPage):" + stopPrintNextPage);
                    mBitmap = labelBitmap;
                    // Checked before every copy, so a stop request or a lost connection lets the
                    // copy in progress finish but sends no more; this path reports a cancellation.
                    if (stopPrintNextPage || !canExcute()) {
                        if (printThread != null) {
                            printThread.setStop(true);
                            printThread.interrupt();
                            printThread = null;
                        }
                        LogUtils.d(TAG, "");
                        onPrintCompleted(true);
                        return;
                    }
                    LogUtils.d(TAG, "");
                    // 1-based sequence across the whole job; bean index 1 and copy index 2 with 3
                    // copies per bean give 6.
                    sendPrintData(i * printParameters.getPrintNumber() + j + 1);
                }
                // 只有续打的第一张标签从中间份数开始
                fromBlankArea = 0;
            }


            // Reached after the last copy, or straight away when the offset is at or past the end
            // of the job, in which case nothing is sent.
            onPrintCompleted(false);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("printHelper", "" + e);
            // The job has ended: the dialog closes and the caller hears of it.
            onPrintCompleted(false);
        }
    }

    /**
     * 根据烟草信息生成打印图片
     */
    private Bitmap updateLabelBitmap(TobaccoBean tobaccoBean) {
        TemplateBean templateBean = tobaccoBean.getTemplateBean();
        // Each ElementMode in the template JSON becomes a TextElement, whatever it describes. The
        // label's own element list is set aside, the new list is filled from the bean and rendered
        // with the up-down and left-right offsets, and then the old list is put back.
        List<Element> elements = _lb.elements;
        _lb.elements = new ArrayList<>();
        List<ElementMode> elementModes = JSON.parseArray(templateBean.getTemplateContent(), ElementMode.class);
        for (ElementMode elementMode : elementModes) {
            TextElement textElement = new TextElement(_context, _lb, elementMode);
            _lb.elements.add(textElement);
        }

        _lb.updateContent(tobaccoBean);
        Bitmap labelBitmap = _lb.getPrintBitmap(printParameters.getUpDownOffset(), printParameters.getLeftRightOffset());
        // Restored so _lb ends up holding its original elements rather than the last template's.
        _lb.elements = elements;
        return labelBitmap;
    }

    /**
     * Records the sequence number that sendLabelBytes reads, posts the progress message through
     * refreshUI, and then calls the subclass's sendPrintData().
     */
    protected void sendPrintData(int pageCount) {
        currentSeq = pageCount;
        Message message = refreshUI.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("current", currentSeq);
        data.putInt("total", totalPrintCount);
        LogUtils.i(currentSeq + "/" + totalPrintCount);
        message.setData(data);
        refreshUI.sendMessage(message);
        sendPrintData();
    }

    protected abstract void sendPrintData();

    /**
     * Hook that sendLabelBytes runs once per job, before the first label's bytes are written.
     */
    protected void setPrintParameters() {
    }

    /**
     * Unlike stopPrint, it leaves the dialog and the thread alone; it only raises the stop flag
     * and resets the SDK status.
     */
    public void resetPrintStatus() {
        stopPrintNextPage = true;
        if (dataSendUtil != null) {
            dataSendUtil.resetPrintStatus();
            LogUtils.i("resetPrintStatus");
        }
    }

    public void stopPrint() {
        LogUtils.i("stop print task");
        if (_dialog != null) {
            _dialog.dismiss();
        }
        stopPrintNextPage = true;
        PrintThread printThread = getPrintThread();
        if (printThread != null) {
            printThread.setStop(true);
            printThread.interrupt();
        }
    }


    protected void setDesityAndSpeed(boolean isWait) {
        // A negative density or speed skips its command. isWait makes each send use 2000 as the
        // response wait value instead of 0.
        if (printParameters.getPrintDensity() >= 0) {
            sendBytesData(new byte[]{}, isWait ? 2000 : 0);
        }
        if (printParameters.getPrintSpeed() >= 0) {
            sendBytesData(new byte[]{}, isWait ? 2000 : 0);
        }
    }

    protected void setPaperType(int paperType, boolean isWait) {
        sendBytesData(new byte[]{}, isWait ? 2000 : 0);
    }


    protected void setBlankAreaEsc(int dots) {
        // The count is appended low byte first: 300 dots give 44 and 1 (300 % 256, 300 / 256).
        // Counts above 65535 lose their high bits in the byte cast.
        byte[] bytes = new byte[]{0x1D, 0x28, 0x4B, 0x04, 0x00, 0x39, 0x30, (byte) (dots % 256), (byte) (dots / 256)};
        sendBytesData(bytes);
    }

    protected boolean canExcute() {
        // Gates both the copy loop in printExcute and the status poll in
        // setPrintStatusAndCallback; a false result ends either one.
        return PrintUtils.canExcute();
    }

    public void queryDeviceVersion() {
        // A null reply stores an empty string, which queryAtConnected tests before retrying;
        // sppDisconnected sets the field back to null.
        byte[] version = sendBytesData(new byte[]{}, 1500);
        if (version == null) {
            queryVersion = "";
        } else {
            queryVersion = new String(version);
        }
    }

    public String getQueryVersion() {
        return queryVersion;
    }


    /**
     * 打印开始前调用，子类可重写
     */
    protected void checkVersion() {

    }

    protected void queryDeviceCache() {
        // Stored as the raw reply and cleared to null on disconnect.
        printerCacheSize = sendBytesData(new byte[]{}, 2000);
    }


    @Override
    public void sppConnected(BluetoothDevice bluetoothDevice) {
        //连接成功
        LogUtils.i("connected listener");
        // The version query blocks while it waits for a reply, so it runs on its own thread rather
        // than inside the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryAtConnected();
            }
        }).start();
    }

    /**
     * 连接成功后查询版本号
     */
    protected void queryAtConnected() {
        // At most three attempts: this one and up to two more while queryVersion is still empty.
        queryDeviceVersion();
        if (TextUtils.isEmpty(queryVersion)) {
            for (int i = 0; i < 2; i++) {
                LogUtils.i("queryVersion", "" + (i + 2) + "次查询版本号");
                queryDeviceVersion();
                if (!TextUtils.isEmpty(queryVersion)) {
                    LogUtils.i("queryVersion", "" + (i + 2) + "次查询版本号成功 版本号：" + queryVersion);
                    break;
                }
            }
        }
        LogUtils.i("query verison:" + queryVersion);
    }

    /**
     * 是否需要查询版本和打印缓冲区大小
     *
     * @return 默认不查询
     */
    protected boolean needReadDeviceVersionAndCacheSize() {
        return false;
    }

    public void setShutdownTime(int minutes) {
        dataSendUtil.setShutdownTime(minutes);
    }

    public float queryBatteryVoltage() {
        byte[] response = dataSendUtil.getBatteryInfo();
        // Builds the voltage from two bytes as the integer part and the fraction digits, so 3 and
        // 85 give 3.85 while 3 and 5 give 3.5. The & 0xFF keeps bytes above 127 positive.
        float batteryVoltage = Float.parseFloat((response[0] & 0xFF) + "." + (response[1] & 0xFF));
        this.batteryVoltage = batteryVoltage;
        return batteryVoltage;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public float getBatteryLevel() {
        // Maps 3.2..4.2 onto 0..100, so 3.7 gives about 50. Readings above 4.2 count as 4.2, and
        // readings below 3.2 give -1. The clamped value is written back to batteryVoltage, so
        // getBatteryVoltage afterwards returns at most 4.2.
        if (batteryVoltage < 3.2f) {
            return -1;
        } else {
            batteryVoltage = Math.min(4.2f, batteryVoltage);
            return (batteryVoltage - 3.2f) * 100;
        }
    }

    @Override
    public void sppDisconnected(String s) {
        // getPrintHeadDpi returns -1 until the next connection's query fills queryVersion again.
        queryVersion = null;
        printerCacheSize = null;
    }

    public abstract Bitmap createPreviewBitmap(Label label);

    public abstract Bitmap createPrintBitmap(Label label);

    /**
     * A null on either side counts as empty; {1,2} merged with null gives {1,2}.
     */
    protected byte[] byteMerger(byte[] bt1, byte[] bt2) {
        if (bt1 == null) {
            bt1 = new byte[]{};
        }
        if (bt2 == null) {
            bt2 = new byte[]{};
        }
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    /**
     * Copies lenth bytes starting at startIndex; a range running past the end of input makes
     * System.arraycopy throw.
     */
    protected byte[] subByte(byte[] input, int startIndex, int lenth) {
        byte[] bt3 = new byte[lenth];
        System.arraycopy(input, startIndex, bt3, 0, lenth);
        return bt3;
    }


    /**
     * A return of 0 makes sendLabelBytes send the whole buffer as one package; a nonzero size is
     * passed to the SDK as the package length.
     */
    protected int getPackageSize() {
        return 0;
    }

    /**
     * A return of 0 here is also one of the conditions under which sendLabelBytes waits on
     * dataSendCompletedLock.
     */
    protected int getTimeInterval() {
        return 0;
    }


    /**
     * Sends one label's bytes and reports its status. The status poll runs first, so a printer
     * that is in error, paused or cancelled receives nothing. After the last label it runs again,
     * so completion is confirmed before success is reported. The final PrintStatus reaches the
     * callback only when the job is neither stopped nor interrupted.
     */
    protected void sendLabelBytes(byte[] buff, boolean hasGap) {
        PrintStatus printStatus = new PrintStatus();
        printStatus.printType = 0;
        printStatus.currentPrintingNumber = currentSeq;
        if (setPrintStatusAndCallback(printStatus, hasGap, dataSendStatus, callback)) {
            return;
        }
        if (dataSendStatus == DATA_SEND_BEFORE) {
            setPrintParameters();
        }

        int interval = getTimeInterval();
        int packageSize = getPackageSize();
        // With no package size from the subclass, the buffer goes out as one package.
        if (packageSize == 0) {
            packageSize = buff.length;
        }
        updatePrintProgress(currentSeq, totalPrintCount);
        sendBytesData(buff, interval, packageSize);

        // Only the label whose number equals the job total marks the data as complete, as with 12
        // of 12.
        if (currentSeq == totalPrintCount) {
            dataSendStatus = DATA_SEND_COMPLETED;
        } else {
            dataSendStatus = DATA_SENDING_IN_PROGRESS;
        }

        // Waits only for an unsplit, interval-free send that the SDK has not yet finished,
        // checking the flag again while holding the lock before wait(). After the last label it
        // also sleeps for 100 ms.
        if (!dataSendUtil.isDataSendCompleted() && interval == 0 && packageSize == buff.length) {
            synchronized (PrinterInstance.dataSendCompletedLock) {
                try {
                    if (!dataSendUtil.isDataSendCompleted()) {
                        LogUtils.i("等待数据发送完成-->dataSendCompletedLock.wait()");
                        PrinterInstance.dataSendCompletedLock.wait();
                    }
                    if (dataSendStatus == DATA_SEND_COMPLETED) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException ignored) {
                    // An interrupt from cancelPrintTask or stopPrint lands here. If the stop flag
                    // is not set, the method carries on as though the wait had ended.
                    if (stopPrintNextPage) {
                        LogUtils.i("打印取消或者超时");
                        return;
                    }
                }
            }
        }
        // This second poll runs only after the last label, so an error, pause or cancel on the
        // final copy is reported instead of success.
        if (dataSendStatus == DATA_SEND_COMPLETED
                && setPrintStatusAndCallback(printStatus, hasGap, dataSendStatus, callback)) {
            LogUtils.d(TAG, "");
            return;
        }

        if (stopPrintNextPage || Thread.currentThread().isInterrupted()) {
            LogUtils.d(TAG, "打印取消或者超时");
        } else {
            if (callback != null) {
                callback.onPrintStatusChanged(printStatus);
            }
        }
    }


    protected void sendBytesData(byte[] bytes) {
        dataSendUtil.sendBytesData(bytes);
    }

    protected byte[] sendBytesData(byte[] bytes, int waitResponse) {
        return dataSendUtil.sendBytesData(bytes, waitResponse);
    }

    protected void sendBytesData(byte[] bytes, int interval, int hasSendPackageLength) {
        dataSendUtil.sendBytesData(bytes, interval, hasSendPackageLength);
    }

    protected boolean executePrintOnPrinting(boolean printing) {
        return true;
    }

    protected boolean doOtherPrintStatus(byte[] status) {
        return true;
    }

    /**
     * Polls status type 1 until the printer allows the next step. It returns true, meaning
     * sendLabelBytes should not go on, on the stop flag, on a confirmed error (reported, with the
     * flag raised), on a pause or cancel from the printer, or when canExcute turns false. A null
     * reply, an unconfirmed error, a still-receiving printer that implements
     * IPrintCompletedCmdSupport after the last label, or a hook returning false all poll again,
     * bounded only by canExcute and the stop flag.
     */
    protected boolean setPrintStatusAndCallback(PrintStatus printStatus, boolean hasGap, int dataSendStatus, OnPrintStatusListener callback) {
        LogUtils.d(TAG, "setPrintStatusAndCallback()");
        while (canExcute()) {
            if (stopPrintNextPage) {
                LogUtils.d(TAG, "打印取消或者超时");
                return true;
            }
            final byte[] readStatus = getPrintStatus(1, hasGap);
            if (readStatus == null) {
                LogUtils.d(TAG, "");
                continue;
            }
            // Bits are tested in a fixed order and the first match wins. A reply of 0x19 has both
            // 0x10 and 0x08 set, so it takes the error path, not the completion one.
            if ((readStatus[0] & 0x10) == 16) {
                LogUtils.d(TAG, "打印发生错误，开始查询错误状态");
                // Error details come from a second query, and only a reply that passes the checks
                // in getPrintStatus stops the job.
                byte[] errorStatus = getPrintStatus(2, hasGap);
                if (errorStatus == null) {
                    LogUtils.d(TAG, "");
                } else {
                    stopPrintNextPage = true;
                    setPrintErrorCallback(errorStatus, printStatus, hasGap, callback);
                    return true;
                }
            } else if ((readStatus[0] & 0x08) == 8) {
                printStatus.isOutPrintComplete = true;
                break;
            } else if ((readStatus[0] & 0x20) == 32) {
                LogUtils.d(TAG, "");
                printStatus.isSuspend = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                return true;
            } else if ((readStatus[0] & 0x40) == 64) {
                LogUtils.d(TAG, "");
                printStatus.isCancelPrinting = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                return true;
            } else if ((readStatus[0] & 0x04) == 4) {
                LogUtils.d(TAG, "正在接收打印收据中");
                // Bit 0x04 after the last label has been sent: printers implementing
                // IPrintCompletedCmdSupport are polled again after a 100 ms pause until another
                // bit appears. Other printers, and any earlier label, leave the loop once
                // executePrintOnPrinting returns true.
                boolean isDataSendComplete = dataSendStatus == DATA_SEND_COMPLETED;
                if (isDataSendComplete) {
                    if (this instanceof IPrintCompletedCmdSupport) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!executePrintOnPrinting(true)) {
                            continue;
                        }
                        break;
                    }
                } else {
                    if (!executePrintOnPrinting(false)) {
                        continue;
                    }
                    break;
                }
            } else if (doOtherPrintStatus(readStatus)) {
                LogUtils.d(TAG, "其他打印状态，跳出循环");
                break;
            } else {
                LogUtils.d(TAG, "");
            }

        }
        // A job that can no longer run (stopped, or the link dropped) sends and reports no label.
        return !canExcute();
    }


    /**
     * @param instructions 1:打印状态 2:错误状态
     * @param hasGap       true:有缝隙
     * @return 打印状态
     */
    public byte[] getPrintStatus(int instructions, boolean hasGap, int waitTime) {
        // A reply is accepted only if it has the expected length and bit 0x01 set, and bit 0x02
        // must be clear except for an error query with hasGap. For type 1, 0x09 is returned while
        // 0x0B is rejected. A rejection, a missing reply or an empty reply all give null. Because
        // of the 0x02 rule, setPrintErrorCallback only sees bit 0x02 when hasGap is true.
        byte[] cmd = new byte[]{0x10, 0x06, (byte) instructions};
        LogUtils.d(TAG, "instructions=" + instructions + "" + BytesUtils.bytes2HexString(cmd) + " hasGap=" + hasGap);
        byte[] response = sendBytesData(cmd, waitTime);
        if (response != null && response.length > 0) {
            LogUtils.d(TAG, "" + BytesUtils.bytes2BinaryString(response));
            if (instructions == 1 && response.length == 1) {
                if ((response[0] & 0x01) == 1 && (response[0] & 0x02) == 0) {
                    return response;
                }
                return null;
            } else if (instructions == 2 && (response.length == 1 || response.length == 2)) {
                if (hasGap) {
                    if ((response[0] & 0x01) == 1) {
                        return response;
                    }
                    return null;
                } else {
                    if ((response[0] & 0x01) == 1 && (response[0] & 0x02) == 0) {
                        return response;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    public byte[] getPrintStatus(int instructions, boolean hasGap) {
        // Each poll in setPrintStatusAndCallback uses this default wait of 500.
        return getPrintStatus(instructions, hasGap, 500);
    }

    /**
     * Reports exactly one flag per call, the first match. Byte 0 is tested from 0x02 up to 0x80,
     * with bit 0x01 left untested. Only when none of those is set is byte 1 tested, from 0x01 up
     * to 0x40, if a second byte exists. A one-byte reply with no matched bit becomes
     * isUnknownError, while a two-byte reply with no matched bit reports nothing.
     */
    protected void setPrintErrorCallback(byte[] status, PrintStatus printStatus, boolean hasGap, OnPrintStatusListener callback) {
        if ((status[0] & 2) == 2) {
            printStatus.isNoGapDetected = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.i("未检测到缝隙");
            return;

        } else if ((status[0] & 4) == 4) {
            printStatus.isPaper = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;

        } else if ((status[0] & 8) == 8) {
            printStatus.isUpperCoverOpen = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;

        } else if ((status[0] & 16) == 16) {
            printStatus.isMovementType = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;

        } else if ((status[0] & 32) == 32) {
            printStatus.isPrintHeadOverheating = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;

        } else if ((status[0] & 64) == 64) {
            printStatus.isUnrecognizedCarbonTape = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "插入碳带不可识别");
            return;

        } else if ((status[0] & 128) == 128) {
            printStatus.isOutOfCarbonTape = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;
        }
        if (status.length == 2) {
            if ((status[1] & 1) == 1) {
                printStatus.isWriteFailure = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
                return;

            } else if ((status[1] & 2) == 2) {
                printStatus.isCutterError = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
                return;

            } else if ((status[1] & 4) == 4) {
                printStatus.isStallError = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
                return;

            } else if ((status[1] & 8) == 8) {
                printStatus.isLowBattery = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
                return;

            } else if ((status[1] & 0x10) == 0x10) {
                printStatus.isNotDetected = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "未检测到标签");
                return;

            } else if ((status[1] & 0x20) == 0x20) {
                printStatus.isBatteryHighTemperature = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
                return;

            } else if ((status[1] & 0x40) == 0x40) {
                printStatus.isBatteryLowVoltage = true;
                if (callback != null) callback.onPrintStatusChanged(printStatus);
                LogUtils.d(TAG, "");
            }
        } else {
            printStatus.isUnknownError = true;
            if (callback != null) callback.onPrintStatusChanged(printStatus);
            LogUtils.d(TAG, "");
            return;

        }

    }


    public int getLabelHeight() {
        //PT210
        return dataSendUtil.getLabelHeightPT210Esc();
    }


    /**
     * Reads the dpi from the cached version string. The text between the first character and the
     * first '.' must equal deviceType, and the one character after the '.' selects 0 for 180, 1
     * for 203 or 2 for 300. For example "XABC.2" with deviceType "ABC" gives 300. A missing query,
     * no '.', a different type or any other character gives -1.
     */
    public int getPrintHeadDpi(String deviceType) {
        if (TextUtils.isEmpty(deviceType))
            throw new IllegalArgumentException("参数 deviceCode 不能为空");

        int dpi;
        if (TextUtils.isEmpty(queryVersion)) {
            return -1;
        }
        String key = ".";
        int index = queryVersion.indexOf(key);
        if (index == -1) return -1;
        if (!deviceType.equals(queryVersion.substring(1, index))) {
            return -1;
        }
        String versionIndex = queryVersion.substring(index + key.length(), index + key.length() + 1);
        switch (versionIndex) {
            case "0":
                dpi = 180;
                break;
            case "1":
                dpi = 203;
                break;
            case "2":
                dpi = 300;
                break;
            default:
                dpi = -1;
        }
        return dpi;
    }
}
