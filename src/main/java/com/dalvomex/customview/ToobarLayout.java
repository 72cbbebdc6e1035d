/*
 * Compound toolbar that inflates its layout into itself and closes the host activity when its back
 * view is tapped.
 */
package com.dalvomex.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvomex.R;

public class ToobarLayout extends LinearLayout implements View.OnClickListener {
    private TextView  toolbar;

    public ToobarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views directly under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.toolbar, this);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        toolbar = (TextView) findViewById(R.id.tv_toolbar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回
                ((Activity) getContext()).finish();
                break;
        }
    }

}
