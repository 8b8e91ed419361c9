/*
 * Serves as the splash screen: on creation it initialises the application, places a launcher
 * shortcut on first run, loads bundled sub-app data into AppDataModelManage and starts UpgradeTask
 * to check the server version. If a version comes back, uphandler shows either an optional or a
 * forced upgrade dialog. Otherwise the activity finishes, and on Wi-Fi it may start UpdateService
 * downloading another apk in the background. A forced upgrade downloads on a worker thread and
 * sends messages to uphandler, which drives the progress dialog and opens the package installer.
 * Every exit path goes through the overridden finish(), which opens MainTabActivity unless isExit
 * is set.
 */
package com.wellaza.apzone.singleting.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.MyApplication;
import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.model.check_version.CheckVersionResult;
import com.wellaza.apzone.singleting.model.check_version.MsgCarry;
import com.wellaza.apzone.singleting.model.submodel.SubAppData;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;
import com.wellaza.apzone.singleting.service.UpdateService;
import com.wellaza.apzone.singleting.util.FileOption;
import com.wellaza.apzone.singleting.util.HttpUtil;
import com.wellaza.apzone.singleting.util.NetworkUtils;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;
import com.wellaza.apzone.singleting.util.UpgradeFileUtil;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity{
	/**
	 * Created only by createProgressDialog in the forced-upgrade path; while it is null, DOWN_OK
	 * and DOWN_ERROR do nothing.
	 */
	public ProgressDialog m_pDialog;
	/**
	 * Set to true only by the exit button of the forced dialog, so finish() closes the app instead
	 * of opening the main tabs.
	 */
	private boolean isExit = false;
	/**
	 * Built during construction on the main thread, so messages posted from the download thread
	 * are handled on the UI thread.
	 */
	final Handler uphandler = new Handler() {  
		@Override 
		public void handleMessage(Message msg) {
			// DOWN_OK and DOWN_ERROR arrive through sendEmptyMessage with a null obj; their cases
			// never touch msgCarry.
			MsgCarry msgCarry = (MsgCarry)msg.obj;
			switch (msg.what) {
				case AppConstants.UPGRADE_ASK:
					askVersionUpdate(msgCarry.getServerVersion(), msgCarry.getDownloadUrl(), msgCarry.message);
					break;
				case AppConstants.UPGRADE_FORCE:
					forceVersionUpdate(msgCarry.getServerVersion(), msgCarry.getDownloadUrl(), msgCarry.message);
					break;
				case AppConstants.UPGRADE_PERCENT:
					updateProgressDialog(msgCarry.getPercent());
					break;
				case AppConstants.DOWN_OK:// 下载成功
					if(m_pDialog != null) {
						m_pDialog.dismiss();
						// Installs the file prepared by UpgradeFileUtil.createFile before the
						// forced download started.
						Uri uri = Uri.fromFile(UpgradeFileUtil.updateFile); 
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(uri, "application/vnd.android.package-archive" ); 
						startActivity(install); 
					}
					break;
				case AppConstants.DOWN_ERROR:// 下载错误
					if(m_pDialog != null)
						m_pDialog.dismiss();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_welcome);

		((MyApplication) getApplication()).initApp((MyApplication)getApplication());
		// 创建快捷方式，只创建一次
		addShortcut();
		
		// 初始化数据
		initData();
		
		// Runs after initData so that AppDataModelManage already holds the id sent as the appid
		// parameter.
		new UpgradeTask().execute();

	}
	
	private void initData() {
		String ret = FileOption.readRawFileData(this, R.raw.subapp_data);
		if(ret != null) {
			try {
				// Parse errors are swallowed, leaving the model unset; startup continues
				// regardless.
				SubAppData subAppData = JSON.parseObject(ret,SubAppData.class);
				AppDataModelManage.getInstance().setSubAppData(subAppData);
			} catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * Only finishes; the navigation to the main screen lives in the overridden finish().
	 */
	private void initUI() {
		finish();

	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every path that leaves the splash screen; overridePendingTransition(0, 0) plus
		// NO_ANIMATION make the switch to the tabs instant.
		if(!isExit) {
			Intent intent = new Intent();
			intent.setClass(this, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * 创建快捷方式
	 */
	private void addShortcut() { 
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// A persisted flag limits the broadcast to the first launch; it is saved as true even if
		// the launcher ignores the request.
		boolean isCreatedShortcut = sharedPreferencesUtil.getBoolean("isCreatedShortcut", false);
		if (!isCreatedShortcut) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			
			// 快捷方式指向的程序入口
			Intent myIntent = new Intent(Intent.ACTION_MAIN);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setComponent(new ComponentName(getPackageName(),getPackageName()+".LoadingActivity"));
			// setClass replaces the component set on the line before, so the shortcut opens
			// WelcomeActivity.
			myIntent.setClass(getApplicationContext(), WelcomeActivity.class);
			myIntent.setAction(Intent.ACTION_MAIN);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
			// 快捷方式名称
			String name = null;
			try {
				PackageManager pm = getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
				// If the label lookup fails, name stays null and the shortcut is sent without a
				// name.
				name = pm.getApplicationLabel(ai).toString();
			} catch(Exception e){
			}
			
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,name);
			// Asks the launcher not to add a second icon when one already exists.
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.ic_launcher));
			sendBroadcast(shortcut);
			sharedPreferencesUtil.saveBoolean("isCreatedShortcut", true);
		}
	}
	
	/**
	 * Runs the network request off the UI thread; it yields a result only when the response parses
	 * and ret is 0, and null in every other case.
	 */
	public class UpgradeTask extends AsyncTask<Void, Void, CheckVersionResult> {

		@Override
		protected CheckVersionResult doInBackground(Void... arg0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appid",""+AppDataModelManage.getInstance().getId());
			HttpUtil httpUtil = new HttpUtil(WelcomeActivity.this);
			String ret = httpUtil.executeGet("http://www.radio-vendor.example/youfenlei/app/mobile/version",params);
			if(ret != null) {
				try {
					CheckVersionResult versionResult = JSON.parseObject(ret,CheckVersionResult.class);
					if(versionResult.ret == 0) {
						return versionResult;
					}
				}catch(Exception e) {
					
				}
				
			}
			return null;
			
		}
		@Override
	    protected void onPostExecute(CheckVersionResult result) {
			// A missing or empty version means no upgrade; for example, ret 0 with version ""
			// takes the else branch.
			if(result != null && result.version != null && !"".equalsIgnoreCase(result.version)) {
				Message msg = new Message();
				if(result.forceUpdate)
					msg.what = AppConstants.UPGRADE_FORCE;
				else 
					msg.what = AppConstants.UPGRADE_ASK;
				// Starts at 0 percent; the message fields feed the chosen dialog.
				msg.obj = new MsgCarry(result.version, result.download, 0, result.msg);
				uphandler.sendMessage(msg);
			} else {
				// The activity starts finishing first, but it can still start the background
				// download service below.
				initUI();
				if(NetworkUtils.getNetType(getApplicationContext())==AppConstants.NETWORK_TYPE_WIFI) {
					PackageInfo info = null;
					try {
						info = getPackageManager().getPackageInfo("com.duotin.fm", 0);
					}catch(Exception e) {
						
					}
					// Downloads only when that package is not installed, when there is not both a
					// saved download flag and an existing file, and when UpdateService is not
					// already downloading.
					if(info == null && !(SharedPreferencesUtil.getInstance(WelcomeActivity.this).getBoolean("hasDownTingNew") && UpgradeFileUtil.existFile("SingleTing2.0")) && !UpdateService.isDowning ) {
						// The tag query carries the app id, for example tag=childapp-12 when getId
						// returns 12.
						String url = "http://www.radio-vendor.example/static/apk/RadioFM.apk"+"?&tag=childapp-"+AppDataModelManage.getInstance().getId();
						UpdateService.isDownloadBg = true;
						
						Intent intent = new Intent(WelcomeActivity.this,UpdateService.class);	
						intent.putExtra("apk_name", "SingleTing2.0");
						intent.putExtra("download_url",url);
						startService(intent);
					}
				}
			}

	    }
		
	}

	/**
	 * Either button leads to the main screen; "update now" hands the download to UpdateService, so
	 * it continues after this activity closes.
	 */
	private void askVersionUpdate(final String serverVersion, final String downloadUrl, String message) {
		final String apkName = getApkName(serverVersion);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("重要升级").setMessage("" + message)
		.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(WelcomeActivity.this,UpdateService.class);	
						intent.putExtra("apk_name", apkName);
						intent.putExtra("download_url", downloadUrl);
						startService(intent);
						initUI();
					}
				})
		.setNegativeButton("下次再说",  new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						initUI();
					}
				});
		
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * Offers no way into the app without updating: the download runs here with a progress dialog,
	 * and the other button quits.
	 */
	private void forceVersionUpdate(final String serverVersion, final String downloadUrl, String message) {
		final String apkName = getApkName(serverVersion);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("重要升级").setMessage("" + message)
		.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						createProgressDialog();
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									UpgradeFileUtil.createFile(apkName);
									// Any exception from file creation or the download posts
									// DOWN_ERROR, which only dismisses the progress dialog.
									UpdateService.downloadFile(uphandler,downloadUrl,UpgradeFileUtil.updateFile.toString());
								} catch(Exception e) {
									e.printStackTrace();
									uphandler.sendEmptyMessage(AppConstants.DOWN_ERROR);	
								}
							}
						}, "upgradeThread").start();
					}
				})
		.setNegativeButton("退出",  new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if(dialog != null)
							dialog.dismiss();
						
						isExit = true;
						finish();
					}
				});
		
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * A server version of "2.1" gives the apk_name_prefix string followed by "2.1".
	 */
	private String getApkName(String serverVersion) {
		return getResources().getString(R.string.apk_name_prefix) + serverVersion;
	}
	
	private void createProgressDialog() {
		if(this != null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_pDialog.setTitle("重要升级");
			m_pDialog.setMessage("正在为您下载最新版本...");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
		}
	}
	
	private void updateProgressDialog(int progress) {
		// Values outside 0 to 100 are ignored; reaching exactly 100 posts DOWN_OK, which launches
		// the installer.
		if(m_pDialog != null && progress >= 0 && progress <=100) {
			m_pDialog.setProgress(progress);
			if (100 == progress) {
				uphandler.sendEmptyMessage(AppConstants.DOWN_OK);
			}
		}
	}
}
