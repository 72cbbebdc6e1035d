/*
 * Builds a confirm dialog in code: chained setters store the content, a button count of one to
 * three, button labels, animations and per-button listeners. onCreate turns these into a vertical
 * layout with the text above equally wide buttons. Because onCreate runs when the dialog is first
 * shown, settings must be made before show. show and dismiss wrap the platform calls with the
 * optional enter and exit animations, played on the root layout.
 */
package com.dalvomex.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.interfaces.OnBtnClickL;

/**
 * 提示弹窗：内容加一到三个按钮，可设进出场动画
 */
public class NormalDialog extends Dialog {

    private String mContent = "";
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private LinearLayout mRoot;
    private boolean mDismissing;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // Clamped to 1..3 to match the three label slots: 5 becomes 3 and 0 becomes 1.
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        // Copies at most three labels over the defaults; passing a single label replaces only the
        // first.
        System.arraycopy(btnTexts, 0, mBtnTexts, 0, Math.min(btnTexts.length, mBtnTexts.length));
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return this;
    }

    /**
     * 依次对应每个按钮
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setPadding(pad, pad, pad, pad);
        TextView content = new TextView(context);
        content.setText(mContent);
        content.setTextColor(Color.BLACK);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, 0, 0, pad);
        mRoot.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < mBtnNum; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(mBtnTexts[i]);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.selector_button_red);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no listener at its index just dismisses; a button with a
                    // listener does not dismiss, so that listener must close the dialog itself.
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            // Width 0 with weight 1 gives each button an equal share of the row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mRoot.addView(buttons);
        setContentView(mRoot);
    }

    @Override
    public void show() {
        super.show();
        if (mShowAnim != null) {
            mShowAnim.playOn(mRoot, null);
        }
    }

    @Override
    public void dismiss() {
        // With no exit animation, or before onCreate has built mRoot, the dialog closes at once.
        if (mDismissAnim == null || mRoot == null) {
            super.dismiss();
            return;
        }
        // Repeated calls during the exit animation are ignored, so super.dismiss runs only once.
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        mDismissAnim.playOn(mRoot, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDismissing = false;
                // Calls Dialog.dismiss directly, since this.dismiss would start the animation
                // again.
                NormalDialog.super.dismiss();
            }
        });
    }
}
