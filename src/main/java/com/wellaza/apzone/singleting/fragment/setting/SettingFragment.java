/*
 * Settings screen fragment. It fills three rounded lists (storage, alarm, about) from string-array
 * resources and opens a different activity for certain rows. It sets up a server switch that
 * rewrites the shared server address in AppConstants, but the switch row is hidden. Each time the
 * screen resumes, a one-shot timer adds up the bytes in the download, image-cache and audio
 * folders and shows the total in megabytes on the first storage row. onActivityCreated runs initUI
 * before initListener because the listeners attach to the views that initUI looks up.
 */
package com.wellaza.apzone.singleting.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.apzone.singleting.AppConstants;
import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.activity.setting.PlanTerminateActivity;
import com.wellaza.apzone.singleting.activity.setting.UsedSpaceSizeAct;
import com.wellaza.apzone.singleting.activity.setting.WakeUpSettingActivity;
import com.wellaza.apzone.singleting.activity.sound.AlbumIntroActivity;
import com.wellaza.apzone.singleting.adapter.setting.AboutSettingAdapter;
import com.wellaza.apzone.singleting.adapter.setting.AlarmAdapter;
import com.wellaza.apzone.singleting.adapter.setting.NetAdapter;
import com.wellaza.apzone.singleting.fragment.BaseFragment;
import com.wellaza.apzone.singleting.view.SlipSwitch;
import com.wellaza.apzone.singleting.view.SlipSwitch.OnSwitchListener;
import com.wellaza.apzone.singleting.view.setting.CornerListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

//设置程序的界面
public class SettingFragment extends BaseFragment {
	
	private AlarmAdapter alarmAdapter;
	private CornerListView alarmListView;//闹钟设置listview
	
	private AboutSettingAdapter aboutAdapter;
	private CornerListView aboutListView;//关于设置的listview
	private NetAdapter netAdapter;
	private CornerListView netListView;//网络设置的listview
	/**
	 * Request code passed with the intent that opens the used-space screen.
	 */
	private static final int GO_SPACESIZE = 0xA2;
	/**
	 * A new timer is made in onResume and cancelled in onPause.
	 */
	private Timer timer;
	private SlipSwitch radioSwitch;//测试版、正式版开关
	private TextView radioName;//当前测试版、正式版提示语
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent and stored in the inherited container field before
		// being returned.
		fragmentBaseContainerView = inflater.inflate(R.layout.setting_layout, null);
		
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initUI();
		initData();
		initListener();
	}
	
	/**
	 * 初始化UI
	 */
    private void initUI(){
    	// The back icon is GONE and takes no space, while the next icon is INVISIBLE and keeps its
    	// slot in the header.
    	retButton = (ImageView) findViewById(R.id.back_img);
    	retButton.setVisibility(View.GONE);
    	topTextView = (TextView) findViewById(R.id.top_tv);
    	nextButton = (ImageView) findViewById(R.id.next_img);
    	nextButton.setVisibility(View.INVISIBLE);
    	
    	topTextView.setText("设置");
    	
    	String netSetting[] = getResources().getStringArray(R.array.net_list);//网络设置数据
    	netListView = (CornerListView) findViewById(R.id.net_list);
    	netAdapter = new NetAdapter(getActivity(), netSetting);
		netListView.setAdapter(netAdapter);
    	
    	alarmListView = (CornerListView) findViewById(R.id.alarm_list);
    	String alarmSetting[] = getResources().getStringArray(R.array.alram_list);//闹钟设置数据
		alarmAdapter = new AlarmAdapter(getActivity(),alarmSetting);
		alarmListView.setAdapter(alarmAdapter);
		
		String aboutSetting[] = getResources().getStringArray(R.array.aboutour_list);//关于我们设置数据
		aboutListView = (CornerListView) findViewById(R.id.aboutsetting_list);
		aboutAdapter = new AboutSettingAdapter(getActivity(),aboutSetting);
		aboutListView.setAdapter(aboutAdapter);
		
		RelativeLayout httpRadioSwitchLayout = (RelativeLayout) findViewById(R.id.http_switch_layout);
		radioSwitch = (SlipSwitch) findViewById(R.id.radio_switch);
		radioName = (TextView) findViewById(R.id.radio_name);
		radioSwitch.setImageResource(R.drawable.switch__bg_02, R.drawable.switch__bg_01, R.drawable.slip_tn_02);
		radioSwitch.setStr(new String[]{"开","关"});
		// When the address contains "test", the label shows the offline text with version name and
		// code, and the switch is set off. Otherwise the label and switch keep their layout
		// defaults.
		if(AppConstants.SERVER_NET_ADDRESS.contains("test")){
			radioName.setText("线下::"+getString(R.string.version)+"::"+getString(R.integer.version_code));
			radioSwitch.setSwitchState(false);
		}
		// The whole switch row is hidden, so the listener below only runs if the row is shown.
		httpRadioSwitchLayout.setVisibility(View.GONE);
    }
    
	/**
	 * 初始化数据
	 */
    private void initData(){
    	
    }
    
	/**
	 * 初始化事件监听器
	 */
    private void initListener(){
    	// The switch writes the static AppConstants.SERVER_NET_ADDRESS, so any code that reads it
    	// later uses the production host when on and the test host when off.
    	radioSwitch.setOnSwitchListener(new OnSwitchListener() {
			
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if(isSwitchOn){
					radioName.setText("线上::"+getString(R.string.version)+"::"+getString(R.integer.version_code));
					AppConstants.SERVER_NET_ADDRESS = "http://mobile.audio-app.example/";
				}else{
					radioName.setText("线下::"+getString(R.string.version)+"::"+getString(R.integer.version_code));
					AppConstants.SERVER_NET_ADDRESS = "http://test.audio-app.example/";
				}
			}
		});
    	netListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only row 0 of the storage list reacts to a click. Other rows do nothing.
				if (position ==0) {
					Intent spaceIntent = new Intent(getActivity(),UsedSpaceSizeAct.class);
					startActivityForResult(spaceIntent, GO_SPACESIZE);
				} 
			}
		});
    	
    	alarmListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row 0 opens the wake-up screen and row 1 opens the plan-terminate screen. Other
				// rows are ignored.
				if (position ==0) {
					Intent intent = new Intent(getActivity(),WakeUpSettingActivity.class);
					startActivity(intent);
				}else if(position ==1){
					Intent intent = new Intent(getActivity(),PlanTerminateActivity.class);
					startActivity(intent);
				}
			}
		});
    	
    	aboutListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				 Intent intent;
		            // Only position 0 is handled.
		            switch (position) {
		                case 0://关于
		                	intent = new Intent(getActivity(), AlbumIntroActivity.class);
		                	// The about text and the title "关于" are passed as extras to the album
		                	// intro screen.
		                	intent.putExtra("intro", getString(R.string.about_us));
		                	intent.putExtra("name","关于");
		                    startActivity(intent);
		                    break;
		            }
			}
		});
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// A cancelled Timer cannot schedule again, so each resume makes a fresh one.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				// The task runs on the timer's thread, so the view update is posted to the UI
				// thread.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// getChildAt counts only views already laid out, so the update is skipped
						// if row 0 does not exist yet. The 500 ms delay gives the list time to lay
						// it out.
						if(netListView!=null && netListView.getChildAt(0)!=null){
							float mDownloadSize= getDownloadSize();
							float mCache =getCachesSize();
							TextView netSpaceTv = (TextView) netListView.getChildAt(0).findViewById(R.id.txt_spaceSize);
				           	// The float sum is rounded half-up to one decimal, e.g. 3.5 + 1.26 =
				           	// 4.76 gives "4.8M".
				           	netSpaceTv.setText(new BigDecimal(mDownloadSize+mCache).setScale(1, BigDecimal.ROUND_HALF_UP)+"M");//已用空间
						}
					}
				});
			}
		};
		// Scheduled once, 500 ms after resume. It does not repeat.
		timer.schedule(timerTask, 500);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancelling drops the pending task if the screen pauses within the 500 ms.
		if (timer!=null)
			timer.cancel();
	}
	
	/**
	 * 获取下载文件的大小
	 */
	private float getDownloadSize() {
		float mDownloadSize = 0;
		// If external storage is not mounted, 0 is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 检测SD卡是否可用
			File downloadDir = new File(
					AppConstants.DOWNLOAD_DIR);
			if(downloadDir!=null && downloadDir.isDirectory()){
				File[] listFiles = downloadDir.listFiles();
				// Only the direct entries of the folder are summed. Subfolders are not walked.
				for (File file : listFiles) {
					mDownloadSize += file.length();
				}
			}
			// Bytes to megabytes: 2,097,152 / 1024 / 1024 = 2.0.
			mDownloadSize = mDownloadSize / 1024 / 1024;// 换算为M
		}
		return mDownloadSize;
	}
	
	/**
	 * 获取缓存文件的大小
	 */
	private float getCachesSize() {
		float mCachesSize = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 检测SD卡是否可用
			// The cache path is the external storage root with CACHE_DIR appended, while
			// DOWNLOAD_DIR and the audio directory are used as given.
			File downloadDir = new File(Environment.getExternalStorageDirectory() + AppConstants.CACHE_DIR);//图片缓存目录
			if(downloadDir!=null && downloadDir.isDirectory()){
				File[] listFiles = downloadDir.listFiles();
				for (File file : listFiles) {
					mCachesSize += file.length();
				}
			}
			// The audio folder's sizes go into the same total as the image cache.
			downloadDir = new File(AppConstants.INCOM_AUDIO_FILE_DIRECTORY);//歌曲文件夹
			if(downloadDir!=null && downloadDir.isDirectory()){
				File[] listFiles = downloadDir.listFiles();
				for (File file : listFiles) {
					mCachesSize += file.length();
				}
			}
			// The combined bytes of both folders are converted to megabytes, just as in
			// getDownloadSize.
			mCachesSize =mCachesSize / 1024 / 1024;
		}
		return mCachesSize;
	}
	
}
