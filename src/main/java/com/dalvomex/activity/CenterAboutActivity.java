/*
 * About-us screen with three rows: an account on a messaging app, a service hotline and a
 * community site. Each click builds a new ActionSheetDialog with a "是" item that runs the action
 * and a "否" item with an empty handler. For the messaging row, PackageManager first checks that
 * the app's package is installed; if it is not, only a snackbar appears. Its "是" item copies the
 * account name from weixin_name to the clipboard and opens that app's launcher activity. The phone
 * row places a call with ACTION_CALL, and the community row opens a web address with ACTION_VIEW.
 */
package com.dalvomex.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.customview.ActionSheetDialog;

public class CenterAboutActivity extends BaseActivity implements View.OnClickListener{

    private TextView mToolbar;
    private RelativeLayout item_weixin;
    private RelativeLayout item_phone;
    private RelativeLayout item_discuz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_about);
        findViewById();
        initView();
    }

    /**
     * Holds the account name that the messaging row's action copies to the clipboard.
     */
    private TextView weixin_name;


    @Override
    protected void findViewById() {
        mToolbar= (TextView) findViewById(R.id.tv_toolbar);
        item_weixin= (RelativeLayout) findViewById(R.id.weixin_item);
        item_phone= (RelativeLayout) findViewById(R.id.phone_item);
        item_discuz= (RelativeLayout) findViewById(R.id.discuz_item);
        weixin_name= (TextView) findViewById(R.id.weixin_name);
        item_weixin.setOnClickListener(this);
        item_phone.setOnClickListener(this);
        item_discuz.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("关于我们");
    }

    @Override
    public void onClick(View v) {
        // A new dialog on each click, so items added in one case never carry over to another.
        final ActionSheetDialog dialog=new ActionSheetDialog(CenterAboutActivity.this).builder();
        switch (v.getId()){
            case R.id.weixin_item:
                String packagename="com.tencent.mm";
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent; the
                    // catch leaves packageInfo null, which the check below reads as "not
                    // installed".
                    packageInfo = getPackageManager().getPackageInfo(packagename,0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(packageInfo==null){
                    showSnackbar(mToolbar,"请先安装微信客户端");
                    // Leaves the switch before the "否" item is added or the dialog is shown, so a
                    // missing app shows only the snackbar.
                    break;
                }else {
                    dialog.setTitle("启动微信添加关注");
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addSheetItem("是", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    // The text is copied before the other app opens, so it is
                                    // already on the clipboard when the toast tells the user to
                                    // paste it there.
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(weixin_name.getText().toString());
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // Needed to open the other app's launcher activity in its own
                                    // task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    startActivityForResult(intent, 0);
                                    Toast.makeText(CenterAboutActivity.this, "文字已复制，登录微信-添加朋友-公众号-长按粘贴", Toast.LENGTH_LONG).show();
                                }
                            });
                }
                // Reached only when the app is installed, so that dialog then has both items.
                dialog.addSheetItem("否", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        });
                dialog.show();
                break;
            case R.id.phone_item:
                dialog.setTitle("是否拨打客户服务热线");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.addSheetItem("是", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // ACTION_CALL dials at once instead of opening the dialer, and
                                // Android requires the CALL_PHONE permission for it.
                                Intent intent=new Intent(Intent.ACTION_CALL);
                                Uri data=Uri.parse("tel:02100000000");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                dialog.addSheetItem("否", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {

                            }
                        });
                dialog.show();
                break;
            case R.id.discuz_item:
                dialog.setTitle("是否访问示例社区");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.addSheetItem("是", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                Intent intent=new Intent();
                                // ACTION_VIEW with an http URI lets the system choose an app, such
                                // as a browser, to open the page.
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url=Uri.parse("http://forum.example/portal.php");
                                intent.setData(url);
                                startActivity(intent);
                            }
                        });
                dialog.addSheetItem("否", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        });
                dialog.show();
                break;
        }
    }
}
