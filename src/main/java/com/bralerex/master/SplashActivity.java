/*
 * Entry screen that shows four readiness rows and decides whether to go on to MainActivity. The
 * rows cover root, the Xposed installer and module state, the mock-location setting and the
 * app-ops mock-location permission. Setup is split across the RootActivity hooks onFirstLaunch,
 * onInitViews and onLoadData. onStart refreshes the rows and jumps to MainActivity if
 * LocationService already runs, and onResume runs an XposedMonitor check. The module's enabled
 * state also arrives as an XposedEnabledEvent over EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bralerex.master;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerex.master.Utils.DeviceInfo;
import com.bralerex.master.Utils.JsonUtils;
import com.bralerex.master.Utils.PermissionChecker;
import com.bralerex.master.Utils.PermissionUtil;
import com.bralerex.master.Utils.XposedMonitor;
import com.bralerex.master.data.CheckData;
import com.bralerex.master.data.XposedEnabledEvent;
import com.bralerex.master.feedback.CustomActivity;
import com.bralerex.master.http.RequestBuilder;
import com.bralerex.master.http.TaskUtil;
import com.bralerex.master.settings.AppConstants;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends RootActivity implements View.OnClickListener {


    /**
     * Permissions checked in onFirstLaunch. If any is denied, PermissionsActivity is opened with
     * request code 0, and onActivityResult closes this screen when that request returns result
     * code 1.
     */
    final static String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean resumeHandled = false;
    private boolean startHandled = false;
    /**
     * Each readiness row is a pair: an icon TextView drawn with the icon font and a TextView for
     * its message. setStatusText fills one pair at a time.
     */
    private TextView rootStatusIcon;
    private TextView rootStatusText;
    private TextView mockLocationIcon;
    private TextView mockLocationText;
    private TextView xposedEnableIcon;
    private TextView xposedEnableText;
    private TextView xposedStatusIcon;
    private TextView appOpsStatusText;
    private TextView xposedStatusText;
    private TextView appOpsStatusIcon;
    private LinearLayout contentLayout;
    /**
     * Created on the first onResume and reused afterwards; check runs again on every resume.
     */
    private XposedMonitor xposedMonitor;


    /**
     * Builds the dialog but does not show it. The negative button only dismisses, via
     * SplashDismissListener, and the positive button runs the caller's listener.
     */
    AlertDialog createAlertDialog(String title, String message,
                                  String negativeText, String positiveText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, new SplashDismissListener(this)).create();
    }

    /**
     * Only the icon is recolored: colorAccent for success, colorWarning for failure. The message
     * view keeps its own color.
     */
    private void setStatusText(TextView icon, String iconText,
                               TextView text, String statusText, boolean status) {
        text.setText(statusText);
        icon.setText(iconText);
        if (status) {
            icon.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            icon.setTextColor(getResources().getColor(R.color.colorWarning));
        }
    }

    /**
     * UpdateActivity reads the url extra and reports an error itself when the value is missing or
     * empty.
     */
    void openUpdateActivity(String downloadUrl) {
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.putExtra("url", downloadUrl);
        startActivity(intent);
    }

    /**
     * 设置主要内容布局的显示与隐藏
     */
    private void setContentVisible(boolean isVisible) {
        // The visibility choice is also stored by onClick through setShowMessage, and onStart
        // reapplies it, so it survives leaving and returning.
        contentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The enable row appears only to report failure; when the module is enabled, both of its views
     * are hidden.
     */
    private void setXposedStatus(boolean enableStatus) {
        if (enableStatus) {
            xposedEnableText.setVisibility(View.GONE);
            xposedEnableIcon.setVisibility(View.GONE);
        } else {
            xposedEnableText.setVisibility(View.VISIBLE);
            xposedEnableIcon.setVisibility(View.VISIBLE);
            setStatusText(xposedEnableIcon, getString(R.string.icon_failed),
                    xposedEnableText, getString(R.string.xposed_disable_tip), false);
        }
    }

    /**
     * Nothing happens when every permission is already granted; the request code 0 here is the one
     * onActivityResult matches.
     */
    private void requestPermissions() {
        PermissionChecker checker = new PermissionChecker(this);
        if (checker.hasDeniedPermission(requiredPermissions)) {
            PermissionsActivity.start(this, 0, requiredPermissions);
        }
    }

    /**
     * Every row is recomputed from the current state on each call, which onStart makes on every
     * start.
     */
    private void refreshStatus() {
        if (DeviceInfo.isRooted()) {
            setStatusText(rootStatusIcon, getString(R.string.icon_success),
                    rootStatusText, getString(R.string.root_enable_tip), true);
        } else {
            setStatusText(rootStatusIcon, getString(R.string.icon_failed),
                    rootStatusText, getString(R.string.root_disable_tip), false);
        }
        // This reads the installer flag stored in onFirstLaunch, not a fresh package lookup. If
        // the installer is absent, the enable row is hidden instead of being shown as failed.
        if (PokemonApplocation.settings.isXposedInstalled()) {
            //xposed已经安装
            setStatusText(xposedStatusIcon, getString(R.string.icon_success),
                    xposedStatusText, getString(R.string.xposed_exist_tip), true);
            setXposedStatus(PokemonApplocation.settings.isXposedEnabled());
        } else {
            xposedEnableText.setVisibility(View.GONE);
            xposedEnableIcon.setVisibility(View.GONE);
            setStatusText(xposedStatusIcon, getString(R.string.icon_failed),
                    xposedStatusText, getString(R.string.xposed_not_exist), false);
        }
        if (!isMockLocationEnabled()) {
            setStatusText(mockLocationIcon, getString(R.string.icon_failed), mockLocationText,
                    getString(R.string.location_disable_tip), false);
        } else {
            setStatusText(mockLocationIcon, getString(R.string.icon_success), mockLocationText,
                    getString(R.string.location_enable_tip), true);
        }
        if (!isMockLocationAllowed(this)) {
            //没有开启权限
            setStatusText(appOpsStatusIcon, getString(R.string.icon_failed), appOpsStatusText,
                    getString(R.string.appops_location_disable), false);
        } else {
            setStatusText(appOpsStatusIcon, getString(R.string.icon_success),
                    appOpsStatusText, getString(R.string.appops_location_enable), true);

        }
    }

    /**
     * From Android M, the app-ops mock-location mode for this package decides. Before that, the
     * global mock_location secure setting must equal 1, and a missing setting leaves the result
     * false.
     */
    private boolean isMockLocationEnabled() {
        boolean isMockLocation = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager opsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            isMockLocation = (opsManager.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION,
                    android.os.Process.myUid(), "com.bralerex.master") == AppOpsManager.MODE_ALLOWED);
        } else {
            try {
                int status = Settings.Secure.getInt(getContentResolver(), "mock_location");
                isMockLocation = (status == 1);
            } catch (Settings.SettingNotFoundException e) {
            }
        }
        return isMockLocation;
    }

    private void checkUpdate() {
        // offset is whole seconds since the last stored check time. For example, a check 25 hours
        // ago gives 90000, which is above 86400, so a request is sent.
        long currentTime = System.currentTimeMillis();
        int offset = (int) ((currentTime - PokemonApplocation.settings.
                getLastVersionCheckTime()) / 1000);
        // 距上次检查超过一天才重新检查
        if (offset > 86400) {
            // The collected check data is serialized to JSON and sent as the single parameter
            // named json.
            HashMap<String, String> paramMap = new HashMap<String, String>();
            CheckData checkData = PokemonApplocation.settings.buildCheckData(
                    PokemonApplocation.getInstance());
            paramMap.put("json", JsonUtils.toJson(checkData, CheckData.class));
            String checkUrl = AppConstants.getCheckUrl();
            // UpdateResponseHandler gets this activity and the timestamp of this check along with
            // the response.
            RequestBuilder builder = new RequestBuilder()
                    .setCallback(new UpdateResponseHandler(this, currentTime));
            TaskUtil.execute(null, null, TaskUtil.Type.background, builder,
                    checkUrl, paramMap);
        }
    }


    /****************************************************************
     ************************功能方法*********************************
     **************************************************************/

    public boolean isXposedInstalled(Context context) {
        // A NameNotFoundException leaves packageInfo null, so a missing installer returns false
        // instead of throwing.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "de.robv.android.xposed.installer", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Calls the app-ops service's checkOp by reflection, with op code 58, the calling uid and this
     * package name. Any exception, including a missing method or a result that is not an Integer,
     * leaves the result false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isMockLocationAllowed(Context context) {
        boolean isEnabled = false;
        try {
            Object systemService = context.getSystemService("appops");
            if (systemService != null) {
                Class clazz = systemService.getClass();
                Method declaredMethod = clazz.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                if (declaredMethod != null) {
                    // Outside an incoming binder call, Binder.getCallingUid returns this process's
                    // own uid.
                    Object checkOp = declaredMethod.invoke(systemService, 58, Binder.getCallingUid(), context.getPackageName());
                    isEnabled = (Integer) checkOp == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
        }
        return isEnabled;
    }

    /**
     * The installer flag saved here is what refreshStatus and onClick read later; neither of them
     * queries the package manager again.
     */
    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        //检测xposed是否存在
        boolean xposedExists = isXposedInstalled(this);
        PokemonApplocation.settings.setXposedInstalled(xposedExists);
        //权限请求
        requestPermissions();
    }

    /**
     * 初始化
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Every icon view uses this one font loaded from assets, so their text renders as icon
        // glyphs.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // View IDs do not match the field names (the root icon uses text_gps_status, the
        // mock-location icon applocation_status_text), so check the layout before renaming
        // anything.
        rootStatusIcon = (TextView) findViewById(R.id.text_gps_status);
        rootStatusIcon.setTypeface(iconFont);
        rootStatusText = (TextView) findViewById(R.id.gps_status_text);
        xposedEnableIcon = (TextView) findViewById(R.id.text_xposed_enable);
        xposedEnableIcon.setTypeface(iconFont);
        xposedEnableText = (TextView) findViewById(R.id.xposed_enable_text);
        xposedStatusIcon = (TextView) findViewById(R.id.xposed_status_text);
        xposedStatusIcon.setTypeface(iconFont);
        xposedStatusText = (TextView) findViewById(R.id.text_xposed_status);
        appOpsStatusIcon = (TextView) findViewById(R.id.appops_status_icon);
        appOpsStatusIcon.setTypeface(iconFont);
        appOpsStatusText = (TextView) findViewById(R.id.appops_status_text);
        mockLocationIcon = (TextView) findViewById(R.id.applocation_status_text);
        mockLocationIcon.setTypeface(iconFont);
        mockLocationText = (TextView) findViewById(R.id.current_status_text);
        contentLayout = (LinearLayout) findViewById(R.id.ll_msg_content);
        //自定义ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTextTitle = (TextView) (toolbar.findViewById(R.id.mTextTitle));
        TextView mTextFeedback = (TextView) (toolbar.findViewById(R.id.mTextFeedback));
        // The feedback entry in the toolbar and the start button both go through this activity's
        // onClick, dispatched by view ID.
        mTextFeedback.setOnClickListener(this);
        setupViews();
        mTextTitle.setText(R.string.app_name);
        //开始按钮处理
        FloatingActionButton buttonStart = (FloatingActionButton) findViewById(R.id.button_start);
        buttonStart.setOnClickListener(this);
    }

    private void setupViews() {
    }

    /**
     * 各种数据加载
     */
    @Override
    protected void onLoadData() {
        // The update check throttles itself to once per day, so calling it on every data load is
        // harmless.
        super.onLoadData();
        //检查版本更新
        checkUpdate();
    }

    //接收申请权限的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 with result code 1 closes this screen; any other result leaves it
        // open.
        if (requestCode == 0 && resultCode == 1) {
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_start:
                // A root failure or a missing installer sets isNeedConfirm. A disabled module only
                // shows a toast and does not block entry by itself.
                boolean isNeedConfirm = false;
                //是否Root成功
                if (!DeviceInfo.isRooted()) {
                    Toast.makeText(this, R.string.root_disable_tip,
                            Toast.LENGTH_SHORT).show();
                    isNeedConfirm = true;
                } else if (!PokemonApplocation.settings.isXposedInstalled()) {
                    Toast.makeText(this, R.string.xposed_not_exist,
                            Toast.LENGTH_SHORT).show();
                    isNeedConfirm = true;
                } else if (!PokemonApplocation.settings.isXposedEnabled()) {
                    Toast.makeText(this, R.string.xposed_disable_tip,
                            Toast.LENGTH_SHORT).show();

                }

                // Either permission helper returning true also blocks entry.
                if (PermissionUtil.checkOverlayPermission(this)) {
                    isNeedConfirm = true;
                }
                if (PermissionUtil.checkMockLocation(this))
                    isNeedConfirm = true;
                // When entry is blocked, the status content is shown and the choice is saved so
                // onStart shows it again. Otherwise the flag is cleared and MainActivity replaces
                // this screen.
                if (isNeedConfirm) {
                    PokemonApplocation.settings.setShowMessage(true);
                    setContentVisible(true);
                } else {
                    PokemonApplocation
                            .settings
                            .setShowMessage(false);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.mTextFeedback:
                // Opens the feedback screen on top of this one without finishing it.
                startActivity(new Intent().setClass(SplashActivity.this, CustomActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Pairs with the unregister in onDestroy; without this registration, setXposedEnable never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /*******************生命周期********************/


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xposedMonitor == null) {
            xposedMonitor = new XposedMonitor(this);
        }
        xposedMonitor.check();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When LocationService is already running, the user goes straight to MainActivity. finish
        // does not return early, so the rest of onStart still runs on this closing screen.
        if (ServiceUtils.isServiceRunning(this, LocationService.class)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // Restores whether the status content was visible the last time the start button blocked
        // entry.
        boolean isShowContent = PokemonApplocation.settings.isShowMessage();
        setContentVisible(isShowContent);
        refreshStatus();
    }

    /**
     * Delivered on the main thread, so it can update views even when the event is posted from a
     * broadcast receiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setXposedEnable(XposedEnabledEvent flag) {
        setXposedStatus(flag.enabled);
    }
}
