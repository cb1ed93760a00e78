/*
 * Builds and immediately shows a dialog asking the user to accept the terms, whose message
 * contains two clickable link phrases. The constructor inflates the layout and wires the cancel
 * and confirm buttons, which dismiss the dialog and then call the listener. It then styles the
 * message through showPrivacyClauseText. Each link has its own flag that ignores repeat taps for
 * 500 ms, using one of the buttons to post the timer that clears it.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.dialog.MyDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 隐私条款确认
 *
 */
public class DialogUtilsPrivacyClause {
    /**
     * The buttons are kept in fields because the link click handlers call postDelayed on them to
     * reset the repeat flags.
     */
    private final TextView btnCancel;
    private final TextView btnConfirm;
    private final MyDialog dialog;
    /**
     * repeatClick1 guards the license link and repeatClick2 the privacy link. Each stays true for
     * 500 ms after a tap is handled.
     */
    private boolean repeatClick1 = false;
    private boolean repeatClick2 = false;

    public DialogUtilsPrivacyClause(final Context context, final OnClickListener listener) {
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_privacy_clause, null);
        dialog = new MyDialog(context, 0, 0, v, R.style.dialog);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnConfirm = v.findViewById(R.id.btn_confirm);
        TextView textView = v.findViewById(R.id.back_message);
        showPrivacyClauseText(context, textView, listener);

        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClickCancelListener();
                }
            }
        });

        //确定
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });
        // The dialog is shown at the end of the constructor, so creating the object is enough to
        // display it. The listener must therefore be ready before construction.
        dialog.show();
    }

    public void showPrivacyClauseText(Context context, TextView textView, final OnClickListener listener) {
        // The message is five string resources joined in order: lead-in, license name, joiner,
        // policy name and closing part.
        String text = context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement)
                + context.getString(R.string.with) + context.getString(R.string.privacy_policy) + context.getString(R.string.service_agreement2);
        SpannableString spannableString = new SpannableString(text);
        //设置普通的文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), context.getString(R.string.service_agreement1).length(),
                (context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), (context.getString(R.string.service_agreement1)
                + context.getString(R.string.public_user_license_agreement) + context.getString(R.string.with)).length(),
                (context.getString(R.string.service_agreement1) + context.getString(R.string.public_user_license_agreement)
                        + context.getString(R.string.with) + context.getString(R.string.privacy_policy)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each phrase is searched for across the whole message. Every occurrence found, including
        // any inside the lead-in or closing part, becomes a link.
        Pattern publicContentPattern = Pattern.compile(context.getString(R.string.public_user_license_agreement));
        Pattern privacyContentPattern = Pattern.compile(context.getString(R.string.privacy_policy));
        Matcher publicContentMatcher = publicContentPattern.matcher(text);
        Matcher privacyContentMatcher = privacyContentPattern.matcher(text);

        //添加可点击文字
        while (publicContentMatcher.find()) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) { // 文字被点击回调
                    // The first tap calls the listener and sets the flag. Further taps are ignored
                    // until the runnable posted 500 ms later clears the flag.
                    if (!repeatClick1) {
                        if (listener != null) {
                            listener.onClickAgreement1Listener();
                        }
                        repeatClick1 = true;
                        btnCancel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                repeatClick1 = false;
                            }
                        }, 500);
                    }
                }
            }, publicContentMatcher.start(), publicContentMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //添加可点击文字
        while (privacyContentMatcher.find()) {
            // Works the same way as the license link but uses its own flag, so a tap on one link
            // does not block the other.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) { // 文字被点击回调
                    if (!repeatClick2) {
                        if (listener != null) {
                            listener.onClickAgreement2Listener();
                        }
                        repeatClick2 = true;
                        btnConfirm.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                repeatClick2 = false;
                            }
                        }, 500);
                    }
                }
            }, privacyContentMatcher.start(), privacyContentMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans; without it
        // the links do not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only onClickListener, the confirm callback, must be implemented. The cancel and both link
     * callbacks do nothing unless overridden.
     */
    public static abstract class OnClickListener {
        public abstract void onClickListener();

        public void onClickCancelListener() {

        }

        public void onClickAgreement1Listener() {
        }

        public void onClickAgreement2Listener() {
        }
    }

}
