/*
 * Drives a countdown on a resend-code button. While it ticks, the button is unclickable and shows
 * the remaining seconds; on finish it is re-enabled with a retry label. The timer begins only when
 * start() is called.
 */
package com.dalvomex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

/**
 * 计时器
 */
public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button but;

    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button but) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.mActivity = mActivity;
        this.but = but;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        but.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows 59.
        but.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        Spannable span = new SpannableString(but.getText().toString());//获取按钮的文字
        // Colors the first two characters red: both digits of "59", but for "9" the digit and the
        // character after it.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        but.setText(span);
    }

    @Override
    public void onFinish() {
        but.setText("重新获取验证码");
        but.setClickable(true);
    }


}
