/*
 * Abstract base for fragments: subclasses must supply initView and findViewById, and they inherit
 * two helpers, one that shows a short toast and one that starts an activity.
 */
package com.dalvomex.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalvomex.BaseApplication;

/**
 * 将一普遍化的方法放在此处（可以多个方法公用的方法放在此）
 */
public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void initView();

    protected abstract void findViewById();

    /**
     * The toast uses the application context from BaseApplication, so it does not need the
     * fragment's own context.
     */
    protected void DisPlay(String content) {
        Toast.makeText(BaseApplication.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds an explicit Intent for toClass and starts it through the passed context; the fragment
     * itself plays no part.
     */
    protected void GoIntent(Context context, Class toClass) {
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }

}
