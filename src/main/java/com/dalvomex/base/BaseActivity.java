/*
 * Base for all activities. It registers each instance with AppManager from onCreate until
 * onDestroy, and declares two setup hooks that subclasses invoke from their own onCreate.
 */
package com.dalvomex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalvomex.BaseApplication;

/**
 * 所有Activity的基类：先findViewById()，再initView()
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so AppManager stops tracking the activity before
        // teardown.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Overloads, not overrides, the platform's findViewById(int).
     */
    protected abstract void findViewById();

    protected abstract void initView();

    //SnackBar的提示框
    protected void showSnackbar(View view, String message) {
        BaseApplication.showSnackbar(view, message);
    }

    //跳转activity
    protected void GoIntent(Context context, Class toClass) {
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }
}
