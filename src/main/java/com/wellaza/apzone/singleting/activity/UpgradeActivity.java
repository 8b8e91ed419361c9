/*
 * Screen that moves the user to a separate app: the close button just finishes, while the upgrade
 * button launches the installed package named in the code if present. Otherwise it offers to
 * install a previously downloaded APK, or starts or resumes a download through UpdateService. The
 * preference flag "hasDownTingNew" and UpdateService's static fields isDowning, isDownloadBg and
 * apk_name are the shared state that picks the branch. Analytics events record the screen opening,
 * app launch and install prompt.
 */
package com.wellaza.apzone.singleting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;
import com.wellaza.apzone.singleting.service.UpdateService;
import com.wellaza.apzone.singleting.util.SharedPreferencesUtil;
import com.wellaza.apzone.singleting.util.UpgradeFileUtil;
import com.umeng.analytics.MobclickAgent;

public class UpgradeActivity extends BaseActivity{
	
	private ImageView upgradeButton;
	private RelativeLayout closeUpgradeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_upgrade);
		MobclickAgent.onEvent(this , "upgrade_ting_click",AppDataModelManage.getInstance().getId()+" :: "+AppDataModelManage.getInstance().getTitle());
		// initView must come first, because initListener attaches to the views it finds.
		initView();
		initListener();
	}
	
	private void initView() {
		closeUpgradeButton = (RelativeLayout)findViewById(R.id.close_upgrade_button);
		upgradeButton = (ImageView)findViewById(R.id.upgrade_button);
	}

	private void initListener() {
		closeUpgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				PackageInfo packageInfo = null;
				PackageManager packageManager = null;
			
				
				// getPackageInfo throws when the package is not installed; the exception is
				// swallowed, leaving packageInfo null so the download branch runs.
				try {
					packageManager = getPackageManager();
					packageInfo = packageManager.getPackageInfo("com.duotin.fm", 0);
				} catch (Exception e) {
				}
			    
			    if(packageInfo !=null&&packageManager!=null){ 
			    	
			        String packageName = packageInfo.packageName;
			      
			        Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
			        startActivity(appIntent);
			        finish();
			        MobclickAgent.onEvent(UpgradeActivity.this , "open_ting",AppDataModelManage.getInstance().getId()+" :: "+AppDataModelManage.getInstance().getTitle());
			        
			    }  else{//需要下载
			    	// The flag says a download finished, but it is trusted only if the file still
			    	// exists; otherwise it is reset and control falls through to a fresh download.
			    	if(SharedPreferencesUtil.getInstance(UpgradeActivity.this).getBoolean("hasDownTingNew")){//已下载好
			    		
			    		if(UpgradeFileUtil.existFile("SingleTing2.0")){
			    			AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeActivity.this);
							builder.setTitle("重要升级").setMessage("本应用有重大更新，更多你想听的内容、更加好用的功能、全新的使用界面，马上尝鲜？")
								.setPositiveButton("立即更新",new DialogInterface.OnClickListener() {
				                    @Override
									public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent = new Intent(Intent.ACTION_VIEW);
				                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                         String apkName = AppConstants.UPDATE_DIR + "/SingleTing2.0.apk";
				                        // A file URI with the APK MIME type asks the system
				                        // package installer to open the downloaded file; NEW_TASK
				                        // is added to the intent.
				                        intent.setDataAndType(Uri.parse("file://" + apkName), "application/vnd.android.package-archive");
				                        UpgradeActivity.this.startActivity(intent);
				                        MobclickAgent.onEvent(UpgradeActivity.this , "install_ting",AppDataModelManage.getInstance().getId()+" :: "+AppDataModelManage.getInstance().getTitle());
				                        UpgradeActivity.this.finish();
				                    }
				                })  
				            .setNegativeButton("下次再说",new DialogInterface.OnClickListener() {

				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                        dialog.dismiss();
				                        UpgradeActivity.this.finish();
				                    }
				                });  
							// Not cancelable, so the dialog closes only through its two buttons,
							// and each of them finishes the activity.
							builder.setCancelable(false);
							builder.create().show();
			    			// Returning here skips the download path below.
			    			return;
			    		}else{
			    			SharedPreferencesUtil.getInstance(UpgradeActivity.this).saveBoolean("hasDownTingNew", false);
			    		}
			    		
			    	}
			    	// Appends this app's id as the tag query parameter of the download URL.
			    	String url = AppConstants.SERVER_NET_ADDRESS_NALI +"static/apk/AudioFM.apk?&tag=childapp-" + AppDataModelManage.getInstance().getId();
					// Three cases: no download running starts UpdateService with the APK name and
					// URL; a download of another APK opens the URL with ACTION_VIEW instead; a
					// download of this same APK only clears isDownloadBg.
					if(!UpdateService.isDowning){
						 UpdateService.isDownloadBg = false;
						 Intent in = new Intent(UpgradeActivity.this, UpdateService.class);
						 in.putExtra("apk_name", "SingleTing2.0");
			             in.putExtra("download_url", url);
			             UpgradeActivity.this.startService(in);
			        }else if(!"SingleTing2.0".equals(UpdateService.apk_name)){
			        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url )));
					} else{
						UpdateService.isDownloadBg = false;
					}
					
			    }
		    	
			}
		});
	}
}
