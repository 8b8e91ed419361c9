/*
 * Base activity for fragment-based screens: it wires the shared top bar (back, home and play
 * buttons), refreshes the play-state animation and analytics on resume, and tracks itself as the
 * top activity in MyApplication. It also manages one ad banner whose provider is chosen by the
 * configured ads type and rebuilt when that type changes. initCommon should run after the layout
 * is set and before onResume, because onResume passes nextButton and playAnimation to PlayTools
 * and initAds looks up the container in the current layout.
 */
package com.wellaza.apzone.singleting.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdViewListener;
import com.wellaza.apzone.singleting.MyApplication;
import com.wellaza.apzone.singleting.R;
import com.wellaza.apzone.singleting.model.personal_info.LoginInfoModel;
import com.wellaza.apzone.singleting.modelmanage.AppDataModelManage;
import com.wellaza.apzone.singleting.service.play.PlayTools;
import com.wellaza.apzone.singleting.util.Logger;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {

	public ImageView retButton;
	
	public TextView topTextView;
	
	public ImageView nextButton;
	public AnimationDrawable playAnimation;
	public LoginInfoModel loginInfoModel;
	
	public View top_bar;
	
	public ImageView homeButton;
	
	private View adView;
	
	private RelativeLayout adviewContainer;//adview容器
	
	/**
	 * Provider of the banner currently held in adView: 0 none, 1 Google, 2 Baidu; compared with
	 * the configured type on every resume.
	 */
	private int adsType=0;
	
	

	
	 /**
	  * Every top-bar view is optional: a missing view leaves its field null and no listener is
	  * set. Back goes through onBackPressed, so it finishes the activity.
	  */
	 public void initCommon(){
		 retButton=(ImageView)findViewById(R.id.back_img);
		 if(retButton!=null){
			 retButton.setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View view) {
						
						onBackPressed();
						
					}
				 
			 });
		 }
		 topTextView=(TextView)findViewById(R.id.top_tv);
		 
		 nextButton=(ImageView)findViewById(R.id.next_img);
		 // The animation drawable is stopped again in finish().
		 playAnimation=(AnimationDrawable)getResources().getDrawable(R.anim.play_anim);
		 top_bar=findViewById(R.id.rl_top_bar);
	 // The home button is wired only when the layout contains it; otherwise homeButton stays null.
	 if(findViewById(R.id.home_img)!=null){
	    	homeButton=(ImageView)findViewById(R.id.home_img);
	    	homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BaseFragmentActivity.this, MainTabActivity.class);
					startActivity(intent);
					
				}
			});
	    }
		 
		 

		 
		 if(nextButton!=null){
			 nextButton.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View view) {
					
					PlayTools.startPlay(BaseFragmentActivity.this);
				}
				 
			 });
		 }

	 }

	 /**
	  * Runs on every onResume. Trace: type 1 then 2 removes the Google view, clears adView and
	  * builds a Baidu banner; the same type again leaves the existing banner alone. Type 0 removes
	  * the view but keeps the adView reference, so a later 0 to 2 change removes it once more,
	  * clears it and rebuilds.
	  */
	 public void initAds(){
		 
		 int at = AppDataModelManage.getInstance().getAdsType();
		 
		 if(at==0){//不展示
			
			 if(adView!=null&&adviewContainer!=null){
				 adviewContainer.removeView(adView);
			 }
			 adsType=at;
			 return;
		 }
		 if(at!=adsType){
			 if(adView!=null&&adviewContainer!=null){
				 adviewContainer.removeView(adView);
			 }
			 adView=null;
			 adsType=at;
		 }
		 // The container is found once and reused; if the layout has none, no banner is made and
		 // adView stays null, so the lookup is retried on the next resume.
		 if(adView==null){
			 if(adviewContainer==null){
				 adviewContainer=(RelativeLayout) findViewById(R.id.adview_container);
			 }
			 if(adviewContainer!=null){
				 if(adsType==1){
					 initGoogleAds();
				 }
				 else if(adsType==2){
					 initBaiduAds();
				 }
			 }
		 }
		 
	 }
	 
	 

	 public void setTitleText(String text){
		 if(topTextView!=null){
			 topTextView.setText(text);
		 }
	 }
	public void showToast(String str){
		// Skips the toast once the activity is finishing.
		if(this!=null&&!this.isFinishing())
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	/**
	 * MainTabActivity uses its own play-state variant; this activity then registers itself as the
	 * top activity after ads are refreshed.
	 */
	@Override 
	protected  void onResume() {
		super.onResume();
		if(this instanceof MainTabActivity){
			PlayTools.showPlayStateAtMain(nextButton, playAnimation,this);
		}else{
			PlayTools.showPlayState(nextButton, playAnimation,this);
		}
		 MobclickAgent.onResume(this); 
		initAds();

		 MyApplication.mTopActivity=this;
	}

	@Override 
	protected  void onPause() {
		super.onPause();
		  MobclickAgent.onPause(this); 
		// Clears the shared reference only while it still points here, so another activity's
		// registration is never erased.
		if(MyApplication.mTopActivity==this)
			MyApplication.mTopActivity=null;
	}
	

	
	/**
	 * Adds rather than replaces, so earlier fragments in the container stay underneath.
	 * commitAllowingStateLoss lets the commit run after state is saved, but the transaction can be
	 * lost if the activity is restored.
	 */
	public void pushFragments(Fragment fragment,int id){
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(id,fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	
	}
	
	/**
	 * Finishes directly without calling super, so fragments pushed onto the back stack are not
	 * popped by the back key.
	 */
	@Override
	public void onBackPressed() {
		finish();
	
	}
	
	public void finish() {
		if(playAnimation!=null)
		playAnimation.stop();
		super.finish();
	}
	

	
	/**
	 * Lets the container wrap the banner height, creates a standard banner with the configured
	 * key, centers it and requests an ad.
	 */
	private void initGoogleAds(){
    	RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) adviewContainer.getLayoutParams();
    	rlLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    	adviewContainer.setLayoutParams(rlLayoutParams);
    	adView = new AdView(this, AdSize.BANNER, AppDataModelManage.getInstance().getGoogleadKey());
    	adView.setBackgroundResource(R.color.ad_color);
    	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	adviewContainer.addView(adView, params);
      	((AdView)adView).loadAd(new AdRequest());

	}
	private void initBaiduAds(){
    	RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) adviewContainer.getLayoutParams();
    	// The container collapses to one pixel until onAdReady resets it to wrap content, keeping
    	// the area hidden until an ad has loaded.
    	rlLayoutParams.height = 1;
    	adviewContainer.setLayoutParams(rlLayoutParams);
    	com.baidu.mobads.AdView.setAppSid(this, AppDataModelManage.getInstance().getBaiduId());
    	com.baidu.mobads.AdView.setAppSec(this, AppDataModelManage.getInstance().getBaiduKey());
    	Logger.log("baidu key:"+AppDataModelManage.getInstance().getBaiduId());
		AdSettings.setKey(new String[]{"baidu", "\u4e2d"+" "+"\u56fd"+" "});
		// This local shadows the field; storing it in the field lets initAds remove it later.
		com.baidu.mobads.AdView adView=new com.baidu.mobads.AdView(this, com.baidu.mobads.AdSize.Banner, null);
		this.adView=adView;
    	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	adviewContainer.addView(adView, params);
    	adView.setListener(new AdViewListener(){
			@Override
			public void onAdClick(JSONObject object) {
				
			}

			@Override
			public void onAdFailed(String reason) {
				Logger.log("baidu onAdFailed:"+reason.toString());
			}

			@Override
			public void onAdReady(com.baidu.mobads.AdView view) {
		    	RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) adviewContainer.getLayoutParams();
		    	rlLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		    	adviewContainer.setLayoutParams(rlLayoutParams);
				Logger.log("baidu onAdReady:"+view.toString());
			}

			@Override
			public void onAdShow(JSONObject object) {

			    Logger.log("baidu onAdShow:"+object.toString());
			}

			@Override
			public void onAdSwitch() {

				
			}

			@Override
			public void onVideoClickAd() {
				

				
			}

			@Override
			public void onVideoClickClose() {
				

				
			}

			@Override
			public void onVideoClickReplay() {
				

				
			}

			@Override
			public void onVideoError() {
				

				
			}

			@Override
			public void onVideoFinish() {
				

				
			}

			@Override
			public void onVideoStart() {
				

				
			}
    		
    		
    	});
	} 
	 
}
