/*
 * Builds a bottom sheet in code: a title that starts hidden, a vertical list of coloured options
 * and a cancel row, inside a Dialog pinned to the bottom of the screen at full width. builder()
 * creates every view and the Dialog, so it must run before setTitle, addSheetItem, the cancel
 * setters or show, since all of them use those fields. Every setter returns this, so calls can be
 * chained after builder().
 */
package com.dalvomex.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：标题、若干选项和“取消”
 */
public class ActionSheetDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private LinearLayout mItems;

    public enum SheetItemColor {
        /**
         * Each constant's name field holds a hex colour string, which addSheetItem turns into a
         * colour int with Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The title starts empty and hidden, so a sheet without setTitle shows only the options
        // and the cancel row.
        mTitle = sheetText("", Color.GRAY);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItems);
        // Cancel is added after the items container, so it stays last however many items are added
        // later.
        TextView cancel = sheetText("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        root.addView(cancel);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 选项序号从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Numbering comes from the current child count, so options are numbered in the order they
        // are added: the third one added gets 3.
        final int which = mItems.getChildCount() + 1;
        TextView item = sheetText(strItem, Color.parseColor(color.getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the sheet closes; a null listener throws here when that
                // option is tapped.
                listener.onClick(which);
                mDialog.dismiss();
            }
        });
        mItems.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private TextView sheetText(String text, int color) {
        TextView view = new TextView(mContext);
        // Padding is 14dp converted to pixels, so at density 2.0 it is 28 px on each side.
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses sp units.
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
