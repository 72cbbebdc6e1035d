/*
 * Loading dialog with a spinning image, handled mostly through one static instance.
 * creatCustomDialog builds a dialog with the custom style and layout and stores it as the shared
 * instance. showDialog and closeDialog then act on whatever instance is stored. Cancelling or
 * closing clears the reference, so a new dialog must be created before the next show.
 */
package com.dalvomex.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.widget.ImageView;

import com.dalvomex.R;

public class MyProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Each creatCustomDialog call overwrites this reference without dismissing a dialog stored
     * earlier.
     */
    public static MyProgressDialog customProgress = null;
         
    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
    }
         
    private MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
     
    public static MyProgressDialog creatCustomDialog(Context context,String msg){
    	customProgress = new MyProgressDialog(context, R.style.CustomProgressBar);
        customProgress.setContentView(R.layout.customprogressdialog);
        customProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgress;
    }
 
    /**
     * Runs whenever focus is gained or lost and always uses the shared instance rather than this
     * one. The loading image's background must be Animatable, or the cast throws.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        if (customProgress == null){
            return;
        }
         
        ImageView iv_loading = (ImageView)customProgress.findViewById(R.id.loadingImageView);
        Animatable anim = (Animatable)iv_loading.getBackground();
        anim.start();
    }
     
    public void setProgressMessage(String msg){
    }

    /**
     * Cancelled with back, closeDialog never runs for this dialog, so the shared instance lets go of it here.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (customProgress == this) {
            customProgress = null;
        }
    }
     
    public static void showDialog(){
        if (customProgress != null  ){
        	// Being cancelable, the back key goes through cancel() below, which clears the shared
        	// reference.
        	customProgress.setCancelable(true);
        	customProgress.show();
        }
    }
     
    public static void closeDialog(){
        if (customProgress != null){
        	customProgress.dismiss();
        	// After clearing, showDialog does nothing until creatCustomDialog runs again.
        	customProgress = null;
        }
    }
}
