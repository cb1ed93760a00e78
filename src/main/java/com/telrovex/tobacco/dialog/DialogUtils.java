/*
 * Static helpers that build and show XPopup dialogs: a tip dialog with custom button text, a
 * confirm dialog, and two input dialogs. The confirm overloads chain from resource ids down to a
 * version that takes the content as a String. Every callback is forwarded to the app's own
 * listener interfaces behind null checks, so callers may pass null to ignore the result. The tip
 * and confirm dialogs ignore the back key and outside touches; the input dialogs keep the builder
 * defaults.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.text.InputFilter;

import androidx.annotation.StringRes;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.telrovex.tobacco.R;

import java.util.List;

/**
 * 弹窗工具
 */
public class DialogUtils {

    /**
     * sureTextRes is resolved with getString without any zero check, so it must be a real string
     * resource.
     */
    public static void showTipDialog(Context context, String content, @StringRes int sureTextRes) {
        TipDialog tipDialog = new TipDialog(context, content);
        tipDialog.setBtnSureText(context.getString(sureTextRes));
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(tipDialog).show();
    }

    public static void showConfirmDialog(Context context, @StringRes int contentRes,
                                         OnSelectedListener listener) {
        // Uses the shared tip title and passes 0 for both button resources. The String overload
        // turns each 0 into null.
        showConfirmDialog(context, R.string.tip, contentRes, 0, 0, listener);
    }

    public static void showConfirmDialog(Context context, @StringRes int titleRes,
                                         @StringRes int contentRes,
                                         @StringRes int confirmRes,
                                         @StringRes int cancelRes,
                                         OnSelectedListener listener) {
        String content = context.getString(contentRes);
        showConfirmDialog(context, titleRes, content, confirmRes, cancelRes, listener);
    }

    public static void showConfirmDialog(Context context, @StringRes int titleRes,
                                         String content,
                                         @StringRes int confirmRes,
                                         @StringRes int cancelRes,
                                         OnSelectedListener listener) {
        String title = context.getString(titleRes);
        // A resource id of 0 means the text was not given and becomes null, which avoids calling
        // getString(0). That call would throw Resources.NotFoundException.
        String confirm = confirmRes != 0 ? context.getString(confirmRes) : null;
        String cancel = cancelRes != 0 ? context.getString(cancelRes) : null;
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(title, content, confirm, cancel, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }, false, R.layout.popup_confirm)
                .show();
    }

    public static void showInputConfirmDialog(Context context, @StringRes int titleRes,
                                              String defaultValue,
                                              @StringRes int hintRes, OnInputListener inputListener) {
        String title = context.getString(titleRes);
        String hint = context.getString(hintRes);
        new XPopup.Builder(context)
                .asInputConfirm(title, "", defaultValue, hint, new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (inputListener != null) {
                            inputListener.onConfirm(text);
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (inputListener != null) {
                            inputListener.onCancel();
                        }
                    }
                }, R.layout.popup_input_confirm)
                .show();
    }

    /**
     * Unlike the other helpers, this one builds the app's own InputConfirmDialog so that maximum
     * length, input type and extra filters can be set. The title resource is resolved inside that
     * dialog. It returns the dialog it showed so the caller keeps a reference to it.
     */
    public static InputConfirmDialog showInputConfirmDialog(Context context, int titleRes, String content,
                                                            @StringRes int hintRes,
                                                            int maxLength,
                                                            int inputType,
                                                            List<InputFilter> filters,
                                                            OnInputListener onInputListener) {
        final String hint = context.getString(hintRes);
        InputConfirmDialog dialog = new InputConfirmDialog(context, titleRes, content, hint,maxLength,
                inputType, filters,
                new InputConfirmDialog.SimpleInputListener() {
                    // SimpleInputListener already supplies empty versions of both methods. Both
                    // are overridden here to forward to onInputListener when it is not null.
                    @Override
                    public void onConfirm(String text) {
                        if(onInputListener != null) {
                            onInputListener.onConfirm(text);
                        }
                    }
                    @Override
                    public void onCancel() {
                        if(onInputListener != null)
                            onInputListener.onCancel();
                    }
                });
        new XPopup.Builder(context)
                .asCustom(dialog)
                .show();
        return dialog;
    }

    /**
     * Callback for the input helpers. onConfirm receives the entered text, and onCancel runs when
     * the cancel button is used.
     */
    public interface OnInputListener {
        void onConfirm(String text);

        void onCancel();
    }

    /**
     * Callback for the confirm helpers. The helpers accept null here, in which case both button
     * results are ignored.
     */
    public interface OnSelectedListener {
        void onConfirm();

        void onCancel();
    }
}
