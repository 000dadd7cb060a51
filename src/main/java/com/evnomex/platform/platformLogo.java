/*
 * Runs the startup splash screen: it reads assets, registers with RequestSender, opens a socket to
 * the version server, and starts a one-second repeating timer. When the socket reports a
 * connection, it sends a version request. The response decides among three outcomes: prompt for a
 * package update, download newer config through ConfigManager, or mark the startup flow finished.
 * The timer counts ticks, swaps the logo after two, and once the flow is finished and at least
 * four ticks have passed, launches platformLogin and closes this activity. UI changes from timer
 * and socket events are posted as messages to MsgHandle, and state is shared through static fields
 * such as instance, ConfigManager.configReady, ConfigManager.resourceDir and GameConfig.
 */
package com.evnomex.platform;

import backend.AssetReader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.apn.ApnManager;
import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.HelpDocumentActivity;
import com.evnomex.data.table.ResourceVersion;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.LocationUtil;
import com.evnomex.game.TimerCallback;
import com.evnomex.util.DirectoryCleaner;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.io.File;

/**
 * timerCall is the TimerCallback hook and socketHandleMsg the MessageHandler hook; initData passes
 * this activity to CityTimerTask and to RequestSender.addObserver.
 */
public class platformLogo extends BaseActivity implements TimerCallback,MessageHandler{

	//static flags for msg type
	public static int OPT_TIPS_NO_NETWORK = 1;
	/**
	 * Codes 1 to 8 go through the second if-chain in MsgHandle; the timer and entry codes handled
	 * in the first chain are above 8000, so the two ranges never overlap.
	 */
	public static int OPT_TIPS_CONFIG_NETWORK = 2;
	/**
	 * Shown with the OPT_TIPS_CONFIG_NETWORK flag, so its OK button starts APN setup instead of
	 * shutting down.
	 */
	public static int OPT_TIPS_NO_MATCH_NETWORK = 3;
	public static int CONFIG_NETWORK_SUCCESS = 4;
	public static int SHUT_DOWN_LOGO = 5;
	public static int SHOW_NET_DIALOG = 6;
	public static int CHECK_NET_AVAILABLE = 7;
	public static int CHECK_NET_UNAVAILABLE = 8;
	/**
	 * Read in onResume: when true, the preferred APN is checked once and the flag is cleared if a
	 * reconfigure prompt is shown.
	 */
	public static boolean MANUAL_SET_APN = false;
	
	//APN Manager
	ApnManager mApnUtility;
	//Apn Tips
	AlertDialog mApnNetTipsDlg;
	//game logo
	LinearLayout ll_gamelogo;
	ImageView gamelogo;
	//Handler
	private MsgHandle mMsgHandle = new MsgHandle();
	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees null while no splash is alive.
	 */
	public static platformLogo instance = null;
	/**
	 * Shared scheduler from GameContext; the "commontimer" task is cancelled by name on every exit
	 * path.
	 */
	private Scheduler mTaskManager = GameContext.getInstance().getScheduler();
	/**
	 * Set once config is ready; timerCall posts the entry message only while this is true.
	 */
	boolean mflowFinsh = false;
	/**
	 * Minimum number of ticks, about one per second, before the game can be entered.
	 */
	private int mSojournLimit = 4;
	private int mSojournTime = 0;
	
	/**
	 * Filled from the version response; if true, cancelling the package update exits instead of
	 * entering the game.
	 */
	boolean mIsCompulsive = false;
	private String mUrl = null;
	private String mAppUrl = null;
	AlertDialog mTipDialog = null;
	/**
	 * Set by the update dialog's buttons and read by dlgDismiss to choose between download and
	 * cancel.
	 */
	boolean mSelectUpGamePkg = false;
	//防止多次进入游戏
	private boolean mEnterGame = false;
	
	/**
	 * Opened by socketHandleMsg when the connect result carries 500.
	 */
	private String mLoginNoticeUrl = "http://help.server.example:9803/help/ServerStopped.html";
	
	public class MsgHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Marks config as usable and closes the progress dialog; entry itself waits for the
			// timer.
			if (8195 == msg.what) {
				//通知游戏进入游戏配置文件
				ConfigManager.configReady = true;
				cancelNetDialog();
				//improve 标志准备进入下一状态
				mflowFinsh = true;
			} else if (8197 == msg.what) {
				EnterGame();
			} else if (8199 == msg.what) {
				// Reached from the second tick onward and replaces the initial uc_bg background
				// with the enterprise logo.
				ll_gamelogo.setBackgroundResource(R.drawable.logo_enterprise);
				gamelogo.setImageBitmap(null);
			} else if (8200 == msg.what) {
			}	
			// Separate chain from the one above; a code can match only one of them.
			if (OPT_TIPS_NO_NETWORK == msg.what) {
				showTipsDialog(getString(R.string.NetworkNotValid),OPT_TIPS_NO_NETWORK);
			} else if (OPT_TIPS_CONFIG_NETWORK == msg.what) {
				showTipsDialog(getString(R.string.NeedReconfigNetwork),OPT_TIPS_CONFIG_NETWORK);
			} else if (OPT_TIPS_NO_MATCH_NETWORK == msg.what) {
				showTipsDialog(getString(R.string.NetworkNotMatch),OPT_TIPS_CONFIG_NETWORK);
			} else if (CONFIG_NETWORK_SUCCESS == msg.what) {
				cancelNetDialog();
				initData();
			} else if (SHUT_DOWN_LOGO == msg.what) {
				shutDown();
			} else if (SHOW_NET_DIALOG == msg.what) {
				showNetDialog2(getString(R.string.NetworkIsSetting));
			} else if (CHECK_NET_AVAILABLE == msg.what) {
				// A reachable network does nothing here; only a missing one shows a toast.
				if (isNetworkAvailable()) {
					
				} else {
					Toast.makeText(platformLogo.this, getString(R.string.plsCheckNetSet), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Order matters: the asset reader is installed first, and the observer is added before
	 * sendRaw, so this activity is already registered when the connection result is reported.
	 */
	final void initData(){
		ActivityHolder.files = new AssetReader(this.getAssets());
		RequestSender.ensureListener();
		RequestSender.addObserver(this);
		RequestSender.sendRaw("SOCKETID_VERSION_VERIFY", "update.server.example", 9800);
		mTaskManager.start();
		CityTimerTask newTask = new CityTimerTask(this);
		// First tick after one second, then one per second.
		mTaskManager.schedule("commontimer", newTask, 1000, 1000);
		GameConfig.packageName = this.getPackageName();
		
		ll_gamelogo = (LinearLayout) findViewById(R.id.ll_gamelogo);
		gamelogo = (ImageView) findViewById(R.id.gamelogo);
		ll_gamelogo.setBackgroundResource(R.drawable.uc_bg);
		gamelogo.setImageBitmap(null);
		
		PackageManager manager = this.getPackageManager();  
		PackageInfo info = null;  
		try {  
		    info = manager.getPackageInfo(this.getPackageName(), 0);  
		} catch (PackageManager.NameNotFoundException e) {  
		    e.printStackTrace();
		}

		// versionCode is later compared with the server's major version in VersionVerifyResp.
		GameConfig.versionName = info.versionName;  
		GameConfig.versionCode = info.versionCode; 
	}
	
	/**
	 * Releases the APN helper, stops the timer, detaches from the socket layer, closes the version
	 * socket and finishes the activity.
	 */
	final void shutDown() {
		if (null != mApnUtility) {
			mApnUtility.release();
			mApnUtility = null;
		}
		mTaskManager.cancel("commontimer");
		RequestSender.removeObserver(this);
		RequestSender.closeSocket("SOCKETID_VERSION_VERIFY");
		this.finish();
	}
	
	/**
	 * The timer keeps posting the entry message on every tick past the limit, so this guard limits
	 * it to one login activity. Example: flow finished at tick 2 means entry at tick 4; finished
	 * at tick 6 means entry at tick 6.
	 */
	protected void EnterGame()
	{
		if(!mEnterGame)
		{
			Log.e("EnterTag", "EnterGame");
			Intent intent = new Intent();
			intent.setClass(this, platformLogin.class);
			startActivity(intent);
			shutDown();
			mEnterGame = true;
		}
	}
	protected void PlayerCancelUpGamePkg()
	{
		if(mIsCompulsive)
		{
			//退出游戏
			mTaskManager.cancel("commontimer");
			RequestSender.removeObserver(this);
			
			RequestSender.startSockets();
			
			shutDown();
		
		}
		else
		{
			/*不更新直接进入游戏*/
			EnterGame();
		} 
	}
	
	/**
	 * Hands mAppUrl to whatever app handles a VIEW intent, then closes the splash.
	 */
	protected void PlayerSelectUpGamePkg()
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(mAppUrl));
		startActivity(intent);
		//退出游戏
		mTaskManager.cancel("commontimer");
		RequestSender.removeObserver(this);
		
		RequestSender.startSockets();
		
		shutDown();
	}
	
	/**
	 * Both buttons delete the downloaded gmres directory when the update is compulsive; what
	 * happens next is decided by dlgDismiss from mSelectUpGamePkg.
	 */
	protected void ShowGamePkgUpdateTip(String msg)
	{
		//显示下载提示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.tips);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mTipDialog.dismiss();
				if(mIsCompulsive)
				{
					String spath = null;
					spath = LocationUtil.getBasePath() + "gmres";
					File tmpDir = new File(spath);
					if (!tmpDir.exists()) {
					} else {
						DirectoryCleaner.deleteDir(spath);
					}
				}
				mSelectUpGamePkg = true;
			}
		});
		
		builder.setNegativeButton(R.string.cancel,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					mTipDialog.dismiss();
					if(mIsCompulsive)
					{
						String spath = null;
						spath = LocationUtil.getBasePath() + "gmres";
						File tmpDir = new File(spath);
						if (!tmpDir.exists()) {
						} else {
							DirectoryCleaner.deleteDir(spath);
						}
					}
					mSelectUpGamePkg = false;
				}
			});
		
		try
		{
			mTipDialog = builder.create();
			mTipDialog.show();
		}catch(Exception ex)
		{
			Log.i("LogoTag", "---showOperationDialog: msg:" + ex.getMessage());
		}
		
		// The listener is attached after show(), so dismissing through either button, or any other
		// way, triggers dlgDismiss.
		dlgDismiss d = new dlgDismiss();
		mTipDialog.setOnDismissListener(d);
		
	}
	
	/**
	 * arg2 of zero on the version socket sends the version request; any non-zero arg2 shows a
	 * connection error. A zero result from another socket is ignored.
	 */
	protected void VersionVerifyReq(Message message)
	{
		String sockName = (String)message.obj;
		if(message.arg2 == 0 && "SOCKETID_VERSION_VERIFY".equals(sockName))
		{
			ProtoBasis.Instruction.Builder versionInsBuilder = ProtoBasis.Instruction.newBuilder();
			versionInsBuilder.setCmd(ProtoBasis.eCommand.GET_VERSION_INFO);
			versionInsBuilder.setId(10086);
			
			ProtoLogin.VersionInfo.Builder newBuilder = ProtoLogin.VersionInfo.newBuilder();
			newBuilder.setCmd(versionInsBuilder);
			newBuilder.setChannel("201215");
			newBuilder.setPlatformDesc("android");
			ProtoLogin.VersionInfo versionInfo = newBuilder.build();
			RequestSender.sendVersionInfo(versionInfo);
		}
		else if(message.arg2 != 0)
		{
			cancelNetDialog();
			showOperationDialog(getString(R.string.versionServerConnectFail));
		}
	}
	
	protected boolean VersionVerifyResp(ProtoLogin.VersionInfo info, int resultCode)
	{
		if(info != null && resultCode == 0)
		{
			Log.e("LogoTag", "VersionVerifyResp OK ......");
			ProtoLogin.VersionInfo vinfo = info;
			String platformDesc = vinfo.getPlatformDesc();

			int LoginMaxVer = vinfo.getMajorVer();
			int GameMaxVer = vinfo.getMinorVer();
			mUrl = vinfo.getPkgUrl();
			mAppUrl = vinfo.getAppUrl();
			
			mIsCompulsive = vinfo.getIsCompulsive();
			HelpDocumentActivity.helpUrl = vinfo.getHelpUrl();
			ChargeActivity.CHARGE_NOTIFY_URL = vinfo.getRechargeNotifyUrl();
			
			// If a downloaded Versioncfg.csv exists, the downloaded gmres under the base path and
			// the relative gmres path are both read. Whichever has the higher gameVersion stays
			// selected. Example: downloaded 12 against relative 10 keeps the downloaded copy; 10
			// against 10 falls back to the relative one.
			boolean bHasConfig = false;
			String spath = null;
			
			ConfigManager cm1 = ConfigManager.getInstance().getSharedInstance();
			
			spath = LocationUtil.getBasePath() + ConfigManager.resourceDir;
			File tmpDir = new File(spath);
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}
			spath = LocationUtil.getBasePath() + ConfigManager.resourceDir + "/Versioncfg.csv";
			tmpDir = new File(spath);
			if (tmpDir.exists()) {
				bHasConfig = true;
			}
			
			if (bHasConfig) {

				ConfigManager.configReady = true;
				ConfigManager.resourceDir = LocationUtil.getBasePath() + "gmres";
				ResourceVersion resVersionTmp = cm1.getVersionConfig(true).getByPlatform(platformDesc);
				int LoginVer = resVersionTmp.loginVersion;
				int GameVer = resVersionTmp.gameVersion;
								
				ConfigManager.configReady = false;
				ConfigManager.resourceDir = "gmres";
				ResourceVersion resVersionTmp2 = cm1.getVersionConfig(true).getByPlatform(platformDesc);
				int tempLoginVer = resVersionTmp2.loginVersion;
				int tempGameVer = resVersionTmp2.gameVersion;

				if(GameVer > tempGameVer)
				{
					ConfigManager.configReady = true;
					ConfigManager.resourceDir = LocationUtil.getBasePath() + "gmres";
				}
				else
				{
					ConfigManager.configReady = false;
					ConfigManager.resourceDir = "gmres";
				}	
			}
			
			// Example: with a local versionCode of 5 and a server major of 6, the package update
			// prompt is shown. Otherwise a local gameVersion below the server minor starts a
			// config download, and in all remaining cases the flow is finished at once.
			ResourceVersion resVersion = cm1.getVersionConfig(true).getByPlatform(platformDesc);			
			if (GameConfig.versionCode < LoginMaxVer) {
				cancelNetDialog();
				ShowGamePkgUpdateTip(getString(R.string.gamePkgUpdateTip));
			} else if (resVersion.gameVersion < GameMaxVer) {
				cm1.loadConfig(this.getApplicationContext(), mUrl);
				showNetDialog2(getString(R.string.gameConfigUpdating));
			} else if (bHasConfig) {
				cancelNetDialog();
				//直接进入游戏
				mflowFinsh = true;
			} else if(!bHasConfig)
			{
				//直接进入游戏
				cancelNetDialog();
				mflowFinsh = true;
			}
		}
		else
		{
			cancelNetDialog();
			showErrorDialog(resultCode);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Queries the connectivity service up to four times and returns true on the first active
	 * network that is both available and connected.
	 */
	public boolean isNetworkAvailable() {
		 for (int i=0;i<4;i++) {
		     ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		     if (cm != null) {
		         NetworkInfo info = cm.getActiveNetworkInfo();
		         if (info != null && info.isAvailable() && info.isConnected()) {
		             return true;
		         }
		     }
		 }
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		AppState.initialized = true;
		setContentView(R.layout.layout_gamelogo);

		instance = this;		
		initData();
		// Checks the network after initData has already opened the version socket, so a failing
		// check only adds a toast.
		postMessage(CHECK_NET_AVAILABLE, 0, 0, null);
	}

	/**
	 * Unlike shutDown, this leaves the APN helper and socket alone and only clears the timer, the
	 * observer and the static instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTaskManager.cancel("commontimer");
		RequestSender.removeObserver(this);
		instance = null;
	}

	/**
	 * Back stops the timer, detaches, starts then shuts down RequestSender's sockets, closes this
	 * screen, and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		mTaskManager.cancel("commontimer");
		RequestSender.removeObserver(this);
		
		RequestSender.startSockets();
		
		RequestSender.shutdown();
		
		shutDown();
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * If the preferred APN name contains "net", nothing happens; otherwise the user is asked to
	 * reconfigure.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MANUAL_SET_APN) {
			if (mApnUtility.queryPreferApn().getApn().indexOf("net") > -1) {
				
			} else {
				showTipsDialogWithCancel(getString(R.string.NeedReconfigNetwork),0);
				MANUAL_SET_APN = false;
			}
		}
	}

	/**
	 * Wraps the four fields into a Handler message so callers on any thread reach the handler's
	 * thread.
	 */
	public void postMessage(int msgtype,int arg1,int arg2, Object obj) {
		Message msg = mMsgHandle.obtainMessage();
		msg.what = msgtype;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mMsgHandle.sendMessage(msg);
	}
	
	/**
	 * One dialog is reused. Its OK action keeps the tipFlag it was built with, and later calls
	 * only replace the message and reshow it if hidden.
	 */
	public void showTipsDialog(String tip,final int tipFlag) {
		if (null == mApnNetTipsDlg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
	    	builder.setTitle(R.string.tips);
	    	builder.setMessage(tip);
	    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (tipFlag == OPT_TIPS_NO_NETWORK) {
						shutDown();
						mApnNetTipsDlg.cancel();
						mApnNetTipsDlg = null;
					} else if (tipFlag == OPT_TIPS_CONFIG_NETWORK) {
						showNetDialog2(getString(R.string.NetworkIsSetting));
						mApnUtility.ensureNetworkApn();
						mApnNetTipsDlg.cancel();
						mApnNetTipsDlg = null;
					} else if (tipFlag == OPT_TIPS_NO_MATCH_NETWORK) {
						shutDown();
						mApnNetTipsDlg.cancel();
						mApnNetTipsDlg = null;
					}
				}
			});
	    	try
			{
	    		mApnNetTipsDlg = builder.create();
	    		mApnNetTipsDlg.show();
			}catch(Exception ex)
			{
				Log.i("LogoTag", "---showOperationDialog: msg:" + ex.getMessage());
			}
		} else {
			if (!mApnNetTipsDlg.isShowing()) {
				mApnNetTipsDlg.setMessage(tip);
				try
				{
					mApnNetTipsDlg.show();
				}catch(Exception ex)
				{
					Log.i("LogoTag", "---showOperationDialog: msg:" + ex.getMessage());
				}
			} else {
				mApnNetTipsDlg.setMessage(tip);
			}
		}
	}
	
	/**
	 * Same reuse rule as showTipsDialog; OK starts APN setup, and Cancel only discards the dialog.
	 */
	public void showTipsDialogWithCancel(String tip,final int tipFlag) {
		if (null == mApnNetTipsDlg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
	    	builder.setTitle(R.string.tips);
	    	builder.setMessage(tip);
	    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showNetDialog2(getString(R.string.NetworkIsSetting));
					mApnUtility.ensureNetworkApn();
					mApnNetTipsDlg.cancel();
					mApnNetTipsDlg = null;
				}
			});
	    	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mApnNetTipsDlg.cancel();
					mApnNetTipsDlg = null;
				}
			});
	    	try
			{
	    		mApnNetTipsDlg = builder.create();
	    		mApnNetTipsDlg.show();
			}catch(Exception ex)
			{
				Log.i("LogoTag", "---showOperationDialog: msg:" + ex.getMessage());
			}
		} else {
			if (!mApnNetTipsDlg.isShowing()) {
				mApnNetTipsDlg.setMessage(tip);
				try
				{
					mApnNetTipsDlg.show();
				}catch(Exception ex)
				{
					Log.i("LogoTag", "---showOperationDialog: msg:" + ex.getMessage());
				}
			} else {
				mApnNetTipsDlg.setMessage(tip);
			}
		}
	}

	/**
	 * Returns VersionVerifyResp's result for a version reply, netTimeout's result for that event,
	 * and false for everything else.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch(msg.what)
		{
			// A connect result of 500 opens the notice page instead of sending the version
			// request.
			case 61440:
			{
				if(500 == msg.arg2)
				{
					//维护中
					cancelNetDialog();
					showPopNetWindow(mLoginNoticeUrl);
				}
				else
				{
					VersionVerifyReq(msg);
				}
				
				break;
			}
			// Only replies whose arg1 is 90 are treated as version responses; the rest fall
			// through to false.
			case 61442:
			{
				if(90 == msg.arg1)
				{
					Log.e("LogoTag", "VersionVerifyResp ......");
					return VersionVerifyResp((ProtoLogin.VersionInfo)msg.obj, msg.arg2);
				}
				break;
			}
			case 61449:
			{
				connectTimeout((String)msg.obj);
				break;
			}
			case 61446:
			{
				return netTimeout();
			}
			default:
				break;
		}
		return false;
	}
	
	/**
	 * Tick 1 posts 8200, which does nothing; every later tick posts 8199, so the logo swaps from
	 * tick 2.
	 */
	public void timerCall() {
		++mSojournTime;
		if (mSojournTime < 2) {
			postMessage(8200, 0, 0, null);
		}  else if (mSojournTime >= 2) {
			postMessage(8199, 0, 0, null);
		} 
		
		if (mflowFinsh) {
			if (mSojournTime >= mSojournLimit) {
				postMessage(8197, 0, 0, null);
			}
		}
	}
	
	/**
	 * Turns the update dialog's closing into the chosen action, using the flag its buttons set.
	 */
	protected class dlgDismiss implements DialogInterface.OnDismissListener {
		
		protected dlgDismiss(){
			
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			Log.i("LogoTag", "the dialog dismiss !");
			if(mSelectUpGamePkg)
			{
				PlayerSelectUpGamePkg();
			}
			else
			{
				PlayerCancelUpGamePkg();
			}
		}
	}
}
