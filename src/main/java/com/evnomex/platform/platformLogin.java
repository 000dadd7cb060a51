/*
 * Logs a player in through the UCGameSDK and then into the game servers. After SDK init and login,
 * the session id is checked over HTTP, a login-server socket is opened, and the returned ucid
 * authenticates a game account. socketHandleMsg receives socket events and routes each response by
 * its code to an onXxxResp method, which sends the next request and shows its step out of
 * TOTAL_STEP. A server list dialog opens the game-world socket for the chosen server. Local data
 * loading runs in parallel, and platformLogin$MsgHandle starts MainActivity only when both the
 * loading and the network chain are done.
 */
package com.evnomex.platform;

import backend.AssetReader;
import backend.DefaultService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import engine.ActivityHolder;
import engine.Application;
import engine.ApplicationType;
import engine.GameAppListener;
import engine.Preferences;
import engine.audio.Audio;
import engine.files.Files;
import engine.graphics.Graphics;
import engine.graphics.TextureCropper;
import engine.input.Input;
import engine.loader.LoadCallback;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCGameSDKStatusCode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import com.evnomex.AccountInfo;
import com.evnomex.LoginManager;
import com.evnomex.ServerManager;
import com.evnomex.TaskRunner;
import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.data.DataManager;
import com.evnomex.game.GameContext;
import com.evnomex.game.GameServerList;
import com.evnomex.game.LocationUtil;
import com.evnomex.game.AppState;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.TechData;
import com.evnomex.game.TechNode;
import com.evnomex.game.GameConfig;
import com.evnomex.game.Notice;
import com.evnomex.game.SyncTimerB;
import com.evnomex.gameguider.GameDramaGuider;
import com.evnomex.gameguider.GuideParam;
import com.evnomex.gameguider.GuideController;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.util.PasswordEncoder;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class platformLogin extends BaseActivity implements Application, MessageHandler{
	
	/**
	 * Posted after the SDK login stores a sid. The handler answers by starting
	 * platformLogin$HttpThread to check that sid.
	 */
	public static final int MESSAGE_GET_SID = 100;
	/**
	 * Posted by platformLogin$HttpThread once sidInfo has stored a ucid. The handler then calls
	 * connectLoginServer on its own thread.
	 */
	public static final int MESSAGE_GET_UCID = 101;
	
	/**
	 * Editor for the private "autologin" preference file. Its PtmUserAutologin flag is set after a
	 * successful account login and cleared by logoutAccount.
	 */
	private SharedPreferences.Editor				mAutoLogin;
	
	/**
	 * Total shown in the progress text as "n/12". The response handlers show steps 1 to 11, and
	 * onGetActorResp passes this value to GuideController when the account has no actor.
	 */
	public static final int TOTAL_STEP = 12;
	/**
	 * Server buttons per row in the selection dialog. The row count is the item count divided by 3
	 * and rounded up, so 7 servers give rows of 3, 3 and 1.
	 */
	private static final int SERVER_CNT_LINE = 3;
	
	/**
	 * Set in initData. Static code and the handler use it to reach the live activity.
	 */
	public static platformLogin instance;
	/**
	 * Name of the last server button pressed, read back from the button's tag and then used to
	 * look the server up.
	 */
	public static String mSelServername = "";
	
	private Context ctx;
	
	/**
	 * Built together with the activity, so the handler binds to the looper of the thread that
	 * constructs it, which is the main thread. Every postMessage is handled there, in order.
	 */
	private platformLogin$MsgHandle				mMsgHandle = new platformLogin$MsgHandle(this);
	/**
	 * Packs the four values into a pooled Message and queues it. SDK callbacks and the background
	 * HTTP thread use this to hand work back to the handler's thread.
	 */
	public void postMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mMsgHandle.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mMsgHandle.sendMessage(msg);
	}
	
	/**
	 * This member and the Application members after it, up to getNativeHeap, do nothing or return
	 * null or zero. Only the static SystemExit among them has an effect.
	 */
	@Override
	public void postRunnable(Runnable runnable) {
		
	}
	
	public ApplicationType getType() {
		return null;
	}

	public int getVersion() {
		return 0;
	}

	@Override
	public void log(String tag, String message) {
	}

	public void log(String tag, String message, Exception exception) {
	}

	public void error(String tag, String message) {
	}

	public void error(String tag, String message, Exception exception) {
	}

	public void setLogLevel(int logLevel) {
	}
	
	public void exit() {
	}
	
	/**
	 * Finishes the instance that initData stored, if there is one. For an activity created
	 * normally, mIsNotSystemCommonExit is false, so onDestroy then ends the process.
	 */
	public static void SystemExit() {
		if(instance != null)
		instance.finish();
	}

	public Input getInput() {
		return null;
	}
	
	public TextureCropper getTextureFactory(){
		return null;
	}

	public Files getFiles() {
		return null;
	}

	public Graphics getGraphics() {
		return null;
	}

	public Audio getAudio() {
		return null;
	}

	public Preferences getPreferences(
		String name) {
		return null;
	}

	@Override
	public GameAppListener getAppListener() {
		return null;
	}

	public long getJavaHeap() {
		return 0;
	}

	public long getNativeHeap() {
		return 0;
	}
	
	/**
	 * Registers this activity for socket callbacks before opening the login socket. The connect
	 * result then reaches socketHandleMsg as 61440 with SOCKETID_LOGIN, and from there goes to
	 * ptmLoginRequest.
	 */
	final void connectLoginServer() {
		RequestSender.ensureListener();
		RequestSender.addObserver(this);
		RequestSender.sendRaw("SOCKETID_LOGIN", "login.server.example", 9800);
		showNetDialog2(getString(R.string.loginServerConnecting));
	}
	
	/**
	 * Builds the login screen and the shared engine holders. It runs from onCreate, from onResume
	 * when GameConfig.needReinit is set, and from the OK button of the fail tip dialog.
	 */
	final void initData() {
		
		Log.e("loginDev", "init platform data ----");
		
		GameContext.getInstance().setTypeface(Typeface.createFromAsset(getAssets(),"fonts/time.ttf"));
		setContentView(R.layout.layout_platformlogin);
		instance = this;
		ctx = this;
		
		final LinearLayout ll_ptmLogin = (LinearLayout) findViewById(R.id.ll_ptmLogin);
		Button btn_ptmLogin = (Button) findViewById(R.id.btn_ptmLogin);
		btn_ptmLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountLogin();
			}
		});
		
		
		// Engine-wide holders are pointed at this activity, and files are read from the APK
		// assets.
		ActivityHolder.service = new DefaultService();
		ActivityHolder.activity = this;
		ActivityHolder.files = new AssetReader(getAssets());
		
		// The editor and the reader use the same private preference file, so the flag that
		// onLoginResp writes is what the next launch reads here.
		mAutoLogin = getSharedPreferences("autologin", MODE_PRIVATE).edit();
		GameConfig.autoLogin = getSharedPreferences("autologin", MODE_PRIVATE).getBoolean("PtmUserAutologin", false);	
		
		// The platform login button is hidden, so login goes through the SDK instead.
		ll_ptmLogin.setVisibility(View.GONE);
		
		// On the first run mSdkInited is still false here, so login starts from the ucSdkInit
		// callback. When initData runs again after a successful init, it starts the SDK login
		// directly.
		if(mSdkInited){
			accountLogin();
		}
	}
	
	final void accountLogin() {
		ucSdkLogin();
	}
	
	/**
	 * Reached through message 65547 after MainActivity is started. It has no body.
	 */
	final void initJpush(){
	}
	
	/**
	 * Stores the longer screen side as the width and the shorter side as the height. For example,
	 * a 720x1280 portrait reading becomes 1280x720, matching the landscape orientation set on the
	 * SDK.
	 */
	private void initDisplayInfo() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Log.i("loginDev  getDefaultDisplay","screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		Log.i("loginDev  DisplayMetrics","xdpi=" + dm.xdpi + "; ydpi=" + dm.ydpi);
		Log.i("loginDev  DisplayMetrics","density=" + density + "; densityDPI=" + densityDPI);
		
		// The getDefaultDisplay sizes are only logged; the metrics sizes replace them.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.i("loginDev  DisplayMetrics(111)","screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
		GameConfig.screenWidth = (screenWidth > screenHeight) ? screenWidth : screenHeight;
		GameConfig.screenHeight = (screenWidth > screenHeight) ? screenHeight : screenWidth;
	}

	/**
	 * Runs on the login socket's connect result, where an arg2 of 0 means connected. The game
	 * account name is "PTMUC" followed by the ucid that sidInfo stored, so ucid 12345 gives
	 * PTMUC12345. The credentials are also kept in GameConfig so that PtmLoginVerifyResp can log
	 * in with the same ones.
	 */
	public void ptmLoginRequest(Message msg) {
		if(msg.arg2 == 0) {		
			GameConfig.account = "PTMUC" + GameConfig.ucid;
			Log.e("loginDev", "game account -----> " + GameConfig.account);
			GameConfig.password = PasswordEncoder.encode("PTMUC000000");
			AccountInfo info = LoginManager.getInstance().initAccountInfo(getApplicationContext());
			info.account = GameConfig.account;
			info.password = GameConfig.password;
			info.nickName = "";
			info.extInfo = "";
			ProtoLogin.Account account = LoginManager.getInstance().buildAccount(info);
		
			RequestSender.sendAuthenticate("", GameConfig.ucid, account);
			Log.i("loginDev", "-----> login Verify Req");
			
		} else {
			// Any nonzero arg2 is a failed connect. The progress dialog is closed before the
			// failure is shown.
			if(msg.arg2 != 0) {
				cancelNetDialog();
				showOperationDialog(getString(R.string.loginServerConnectFail));
			}
		}
	}
	
	/**
	 * Handles response code 1. On success it stores the user id and session key, then either shows
	 * the server list or connects directly to the cached selected server. It connects directly
	 * only if that server appears in the answer and is not at busy degree 3.
	 */
	protected void onLoginResp(ProtoLogin.AccountAnswer answer, int error) {
		cancelNetDialog();
		
		if(answer!=null && error == 0){			
			GameConfig.userId = answer.getUserId();
			GameConfig.sessionKey = answer.getSessionKey();
			
			GameServerList tgsl = ServerManager.getInstance().getServerList();
			GameConfig.autoLogin = false;
			if(tgsl.getCachedCount()<=0 || !GameConfig.autoLogin){
				Log.i("loginDev", "account auto login is false -----");
				// The servers from the answer go into the list and its cache only when the answer
				// holds at least one server. An empty answer leaves the cache as it was.
				if(answer.getServersCount()>0){
					tgsl.loadFromGameServers(answer.getServersList());
					tgsl.refreshCached();
				}
				this.showSelectServerDialog();
			}else{
				// Finds the remembered server in the answer by id, and also takes that server's
				// activity URL for MainActivity.
				Notice ms = tgsl.getSelected();
				if(ms!=null){	 			
					Iterator<ProtoLogin.GameServer> it = answer.getServersList().iterator();
					ProtoLogin.GameServer gsrv = null;
					while(it.hasNext()){
						ProtoLogin.GameServer gsrv2 = it.next();
						if(gsrv2.getId()==ms.id){
							gsrv = gsrv2;
							MainActivity.activityUrl = gsrv2.getActivityUrl();
			    			break;
			    		}
					}
					// If the server is missing from the answer or is at busy degree 3, the full
					// selection dialog is shown instead. The return also skips the autologin
					// update below.
					if(gsrv == null || gsrv.getBusyDegree()==3){
						if(answer.getServersCount()>0){
							tgsl.loadFromGameServers(answer.getServersList());
							tgsl.refreshCached();
						}
						this.showSelectServerDialog();
						return;
					}
					// The domain name is preferred, and an empty one falls back to the IPv4
					// address. The dialog click handlers use the same rule.
					if(!ms.domainName.equals("")){
	    			    GameConfig.serverHost = ms.domainName;
					}else{
						GameConfig.serverHost = ms.ipv4;
					}
		    		GameConfig.serverPort = ms.port;
		    		GameConfig.serverId = ms.id;
		    		
		    		// The login socket is closed before the game-world socket opens, and
		    		// GmServerConnectResp handles the connect result.
		    		RequestSender.closeSocket("SOCKETID_LOGIN");
		    		RequestSender.sendRaw("SOCKETID_GAMEWORLD", GameConfig.serverHost, GameConfig.serverPort);
		    	    showNetDialog2(getString(R.string.gmserverConnecting));
				} else {
					if(answer.getServersCount()>0){
						tgsl.loadFromGameServers(answer.getServersList());
						tgsl.refreshCached();
					}
					showSelectServerDialog();
				}
			} 			
			// Reached on every success path except the early return above. It marks the account
			// for auto login on later launches and clears needReinit, so onResume does not rebuild
			// the screen.
			mAutoLogin.putBoolean("PtmUserAutologin", true);
			mAutoLogin.commit();
			GameConfig.autoLogin = true;
			GameConfig.needReinit = false;
		}else{
			showErrorDialog(error);
		}
	}
	
	/**
	 * Handles response code 93. On success it logs in with the account that ptmLoginRequest stored
	 * and returns true. On failure it clears auto login through instance, then shows the error.
	 */
	protected boolean PtmLoginVerifyResp(ProtoBasis.CommonAnswer answer, int error) {
		Log.e("loginDev", "error code -----> " + (answer != null ? answer.getErrCode() : error));
		boolean result = false;
		if(answer != null && error == 0) {
			Log.i("loginDev", "platform login Success (^_^) -----");
			
			AccountInfo info = LoginManager.getInstance().initAccountInfo(getApplicationContext());
			info.account = GameConfig.account;
			info.password = GameConfig.password;
			
			info.nickName = "";
			info.extInfo = "";
			
			ProtoLogin.Account account = LoginManager.getInstance().buildAccount(info);
			
			RequestSender.sendLogin(account);
			showNetDialog2(getString(R.string.LoginGaming));
			result = true;
			Log.i("loginDev", "game user login --->");
		} else {
			instance.logoutAccount();
			cancelNetDialog();
			showErrorDialog(error);
		}
		return result;
	}
	
	/**
	 * Handles response code 2. After a registration it logs in with the stored account name,
	 * password and login parameters; on failure it shows the error.
	 */
	protected boolean onUserRegisterResp(ProtoLogin.AccountAnswer answer, int error) {
		boolean result = false;
		if(answer != null && error == 0) {		
			Log.i("loginDev", "register success -----> login");
			RequestSender.sendAccountLogin(GameConfig.account, GameConfig.password, GameConfig.loginParam);
			result = true;
		} else {
			Log.i("loginDev", "register fail -----> error:" + error);
			cancelNetDialog();
			showErrorDialog(error);
		}
		return result;
	}
	
	/**
	 * Handles response code 39. It fills the shared PlayerInfo from the first actor only, rebuilds
	 * the studied-tech list, starts game data loading once, and sends the join request as step 3.
	 * With no actor, the join request is never sent.
	 */
	protected boolean onGetActorResp(ProtoPlayer.ActorListAnswer answer, int error) {
		boolean result = false;
		if(answer != null && error == 0) {
			if(answer.getActorListCount()>0) {		
			    ProtoPlayer.Actor actor = answer.getActorList(0);
			    
			    PlayerInfo pi = GameContext.getInstance().getPlayerInfo();		
			    TechNode tn = GameContext.getInstance().getPlayerTechs();
			    // The techs are cleared first so that a repeated answer does not add the same
			    // techs a second time.
			    tn.clear();
			    
			    pi.id = actor.getId();	
			    pi.name = actor.getName();
			    pi.avatarId = actor.getAvatarId();	
			    
			    pi.name = actor.getName();
			    pi.allianceName = actor.getAllianceName();
			    pi.allyAuth = actor.getAllyAuth().getNumber();
			    pi.contribValue = actor.getContribValue();
			    pi.allianceId = actor.getAllianceId();
			    
			    pi.cityId = actor.getCityId();	
			    pi.cityNum = actor.getCityNum();
			    pi.wildernessNum = actor.getWildernessNum();
			    pi.mountainFortNum = actor.getMoutainFortNum();
			    pi.cityName = actor.getCityName();
			    
			    pi.peerage = actor.getPeerage();
			    pi.guideFinished = actor.getIsNewcomerGuideFinished();
			    
			 
			    if(actor.getVipRemainTime()>0){
				    SyncTimerB ti = new SyncTimerB();
				    ti.ownerId = actor.getId();   
				    // The start time is in whole seconds of System.nanoTime, which is not
				    // wall-clock time; 5,300,000,000 ns gives 5. The duration is the actor's
				    // remaining VIP time.
				    ti.startTime = (System.nanoTime()/1000000000);
				    ti.duration = actor.getVipRemainTime();
				    ti.state = 185;
				    GameContext.getInstance().getMilitaryTaskManager().updateTimerB(ti);
				    pi.isVip = true;
			    }else{
			    	pi.isVip = false;
			    }
			    
			    if(actor.getAvoidWarRemainTime()>0){
				    com.evnomex.game.SyncTimerA ti = new com.evnomex.game.SyncTimerA();
				    ti.ownerId = actor.getId();   
				    ti.startTime = (System.nanoTime()/1000000000);
				    ti.duration = actor.getAvoidWarRemainTime();
				    ti.state = 184;
				    GameContext.getInstance().getMilitaryTaskManager().updateTimerA(ti);
				    pi.isAvoidWar = true;

			    }else{
			    	pi.isAvoidWar = false;
			    }
			    
			    // Each studied tech from the answer becomes a TechData added to the player's tech
			    // node.
			    for(int i=0;i<actor.getStudiedTechCount();i++) {
			    	ProtoPlayer.Tech pt = actor.getStudiedTech(i);
			    	TechData data = new TechData();
			    	data.loadFrom(pt);
			    	tn.addTech(data);
			    }
				// A state of 0 means no load has begun. It becomes 10 here, and becomes 11 when
				// the callback's message 1 reaches the handler. This guard keeps a second actor
				// answer from starting a second load.
				if(mLoadedComplete == 0){
					DataManager.getInstance().setLoadListener(new LoadCallback(){
						
						@Override
						public void complete() {
							postMessage(1,0,0,null);
						}
						
					});
			    	DataManager.getInstance().startLoading();
			    	DataManager.getInstance().loadAvatar(actor.getAvatarId());
			    	mLoadedComplete = 10;
				}

			    RequestSender.sendJoinGame(pi.id);
			    showNetDialog2(getString(R.string.loadGameing) +"3/" + TOTAL_STEP);
			} else {
				// No join is sent here; GuideController receives TOTAL_STEP as its first argument.
				GuideController.getInstance().sendMessage(TOTAL_STEP,0,0,null);			
			}
			// A server picked in the dialog is saved as the selected server only once the actor
			// list arrives. On failure the pick is dropped without being saved.
			if(mIsSelServer){
				ServerManager.getInstance().getServerList().setSelected(mSelectServer);
				ServerManager.getInstance().save();
				mIsSelServer = false;
			}
			result = true;
		} else {
			cancelNetDialog();
			showErrorDialog(error);		
			mIsSelServer = false;
		}
		return result;
	}
	
	/**
	 * Handles response code 41 by requesting the actor list for GameConfig.userId as step 2.
	 */
	protected boolean onPlayerIdentityResp(ProtoBasis.CommonAnswer answer, int error) {
		boolean result = false;
		if(answer != null && error == 0) {
			RequestSender.sendGetActors(GameConfig.userId);
			showNetDialog2(getString(R.string.loadGameing) +"2/" + TOTAL_STEP);
			result = true;
		} else {
			cancelNetDialog();
			showErrorDialog(error);		
		}
		return result;
	}

	/**
	 * Handles response code 44, the last step of the network chain. On success the activity stops
	 * observing sockets, posts message 2 so the handler can start MainActivity once loading is
	 * also done, and requests the mail list from 0.
	 */
	protected boolean onGetCityInfoResp(ProtoPlayer.CityInfoAnswer answer, int error) {
		boolean result = false;
		cancelNetDialog();
		if(answer != null && error == 0) {	
			cancelNetDialog();
			
			RequestSender.removeObserver(this);
			
			postMessage(2,0,0,null);
			
			RequestSender.sendGetMaillist(0L);
			result = true;
		} else {
			showErrorDialog(error);
		}

		return result;
	}

	/**
	 * Handles response code 7 by requesting the city's queue with 31 and 1 as step 5. The queue
	 * answers continue in onQueueResp.
	 */
	protected boolean onPlayerInfoResp(ProtoPlayer.PlayerInfoAnswer answer, int error) {
		boolean result = true;
		if(answer != null && error == 0) {
			RequestSender.sendQueue(GameContext.getInstance().getPlayerInfo().cityId, 31, 1);
			showNetDialog2(getString(R.string.loadGameing) +"5/" + TOTAL_STEP);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
			result = false;
		}
		return result;
	}
	
	/**
	 * Handles response code 67 by requesting the knapsack for the player id as step 8. Unlike
	 * onJoinGameResp, this returns true even on failure.
	 */
	protected boolean onFriendsResp(ProtoPlayer.ActorListAnswer answer, int error) {
		boolean ret = true;
        if((answer != null) && (error == 0)){    	     	        
        	RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);
            showNetDialog2(getString(R.string.loadGameing) +"8/" + TOTAL_STEP);
        }else{
        	cancelNetDialog();
            showErrorDialog(error);        
        }
        return ret;
	}
	
	/**
	 * Handles response code 63. It stores all jobs, sets hasAchievedJob if any mainline, daily or
	 * hidden job is achieved, and then requests city info as step 11.
	 */
	protected boolean onGetJobsResp(ProtoPlayer.Jobs jobs, int error) {
		boolean ret = true;
		if ((jobs != null) && (error == 0)) {

			
			List<ProtoPlayer.Job> jobsList = jobs.getJobsList();
			GameContext.getInstance().getJobManager().setJobs(jobsList);
			// The loop stops at the first achieved job of those types. hasAchievedJob is never set
			// to false here, so a true value from earlier stays.
			for(int i=0;i<jobsList.size();i++){
				ProtoPlayer.Job jjob = jobsList.get(i);
				if (jjob.getType() == ProtoBasis.eJobType.JT_MAINLINE 
						|| jjob.getType() == ProtoBasis.eJobType.JT_DAILY 
						|| jjob.getType() == ProtoBasis.eJobType.JT_HIDDEN){
					if (jjob.getStatus() == ProtoBasis.eJobStatus.JS_ACHIEVED){
				    	GameConfig.hasAchievedJob = true;
				    	break;
					}
				}
			}
			
			RequestSender.sendCityInfo(GameContext.getInstance().getPlayerInfo().cityId, null);
		    showNetDialog2(getString(R.string.loadGameing) +"11/" + TOTAL_STEP);

		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}
		return true;
	}

	/**
	 * Handles response code 17. The answer's content is not read; the handler requests the tile at
	 * position (1,1) as step 9.
	 */
	protected boolean onKnapsackResp(ProtoPlayer.PlayerInfoAnswer answer, int error) {
		if((answer != null) && (error == 0)){    	      
			ArrayList<ProtoPlayer.Position> positionList = new ArrayList<ProtoPlayer.Position>();
			ProtoPlayer.Position.Builder position = ProtoPlayer.Position.newBuilder();
			position.setX(1);
			position.setY(1);
			positionList.add(position.build());
			RequestSender.sendGetTiles(positionList);
		    showNetDialog2(getString(R.string.loadGameing) +"9/" + TOTAL_STEP);
        }else{
        	cancelNetDialog();
            showErrorDialog(error);        
        }
        return true;
	}
	
	/**
	 * Handles response code 37. It passes the answer's min corner to addOrigin and its max corner
	 * to addOffset, then requests jobs of every type as step 10.
	 */
	protected boolean onTileDataResp(ProtoPlayer.TilesAnswer answer, int error) {
		if((answer != null) && (error == 0)){     			
			GameContext gameContext = GameContext.getInstance();		
			gameContext.addOrigin(answer.getMin().getX(), answer.getMin().getY());
			gameContext.addOffset(answer.getMax().getX(), answer.getMax().getY());
			
			RequestSender.sendGetEnabledJobsByType(ProtoBasis.eJobType.JT_ANY);
		    showNetDialog2(getString(R.string.loadGameing) +"10/" + TOTAL_STEP);
		}else{
			cancelNetDialog();
			showErrorDialog(error);        
		}		
        return true;
	}
	
	/**
	 * Handles response code 4 by requesting player info for the joined actor as step 4.
	 */
	protected boolean onJoinGameResp(ProtoBasis.CommonAnswer answer, int error) {
		boolean result = false;
		if(answer != null && error == 0) {
			RequestSender.sendGetPlayerInfo(GameContext.getInstance().getPlayerInfo().id);
		    showNetDialog2(getString(R.string.loadGameing) +"4/" + TOTAL_STEP);
			result = true;
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}		
		return result;
	}
	
	/**
	 * Handles response code 31 and dispatches on the queue type. Any other type sends nothing
	 * further and returns true, as does a failure after the error dialog.
	 */
	protected boolean onQueueResp(ProtoPlayer.Queue queue, int error) {
		
		if(queue != null && error == 0) {
			Log.i("queueDev", "---onQueueResp: ----queuetype:"+queue.getType().getNumber());
			
			if(queue.getType() == ProtoBasis.eQueueType.Q_UPGRADE) {
				return onUpgradeQueueResp(queue,error);
			} else if(queue.getType() == ProtoBasis.eQueueType.Q_TRAINING) {
				return onTrainCorpsQueueResp(queue,error);
			} else if(queue.getType() == ProtoBasis.eQueueType.Q_MILITARY) {
				return onAttackQueueResp(queue,error);
			}	
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}	
		return true;
	}
	
	/**
	 * Handles an upgrade queue answer by requesting the same city's queue again, this time with 2.
	 */
	protected boolean onUpgradeQueueResp(ProtoPlayer.Queue queue, int error) {
		if(queue != null && error == 0) {
			RequestSender.sendQueue(GameContext.getInstance().getPlayerInfo().cityId, 31, 2);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}	
		return true;
	}
	
	/**
	 * Handles a training queue answer by requesting with city 0L and 3; pi is not read.
	 */
	protected boolean onTrainCorpsQueueResp(ProtoPlayer.Queue queue, int error) {
		if(queue != null && error == 0) {
			PlayerInfo pi = GameContext.getInstance().getPlayerInfo();
			RequestSender.sendQueue(0L, 31, 3);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}		
		return true;
	}
	
	/**
	 * Handles a military queue answer by sending 87 as step 6. The case 87 branch of
	 * onRedAlertMsgsResp continues the chain from there.
	 */
	protected boolean onAttackQueueResp(ProtoPlayer.Queue queue, int error) {
        if(queue != null && error == 0) {
        	RequestSender.sendCommonByTypeAlt(87);
        	showNetDialog2(getString(R.string.loadGameing) +"6/" + TOTAL_STEP);
        } else {
        	cancelNetDialog();
            showErrorDialog(error);        
        }		
		return true;
	}
	
	/**
	 * Handles codes 87 and 2045, telling them apart by the command inside the answer. After 87, a
	 * player in an alliance (allianceId not 0) enters the alliance queue chain with 2042 and 1,
	 * and any other player goes straight to the friend list. After 2045, it requests the alliance
	 * info. Any other command sends nothing.
	 */
	protected boolean onRedAlertMsgsResp(ProtoPlayer.GetRedAlertMsgsAnswer answer, int error) {
		
		if((answer != null) && (error == 0)){    	       	        	
			PlayerInfo pi = GameContext.getInstance().getPlayerInfo();
			switch(answer.getCmd().getCmd().getNumber()) {
			case 87: {	
				if (pi.allianceId != 0) {
					RequestSender.sendAllianceQueue(2042, 1);
				} else {
					RequestSender.sendGetFriends();
				}
				showNetDialog2(getString(R.string.loadGameing)+"7/" + TOTAL_STEP);
				break;
			} case 2045: {      
				ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
				cmdBuilder.setCmd(ProtoBasis.eCommand.AL_GET_ALLIANCE_INFO);
				
				ProtoAlliance.GetAllianceInfo.Builder getAllianceInfoBuilder = ProtoAlliance.GetAllianceInfo.newBuilder();
				getAllianceInfoBuilder.setCmd(cmdBuilder);		
				getAllianceInfoBuilder.setAllyId(pi.allianceId);
			
				RequestSender.sendGetAllianceInfo(getAllianceInfoBuilder.build());
				break;
			} default:
				break;
			}
		}else{
			cancelNetDialog();
			showErrorDialog(error);  
		}
		return true;
	}
	
	/**
	 * Handles response code 2021. The answer is not read, and the chain rejoins the non-alliance
	 * path at the friend list.
	 */
	protected boolean onGetAllianceInfoResp(ProtoAlliance.AllianceAnswer answer, int error) {
		boolean result = false;
		
		if((answer != null) && (error == 0)) {
			RequestSender.sendGetFriends();
			
			result = true;
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}
		
		return result;
	}
	
	/**
	 * Handles response code 2042, mirroring onQueueResp for alliance queues. It steps
	 * sendAllianceQueue from 1 to 2 and 3, then sends 2045. Unlike onQueueResp, every path here
	 * returns false.
	 */
	protected boolean onUnionQueueResp(ProtoAlliance.AllianceQueue queue, int error) {
		if(queue != null && error == 0) {
			if(queue.getType() == ProtoBasis.eQueueType.Q_UPGRADE) {
				return onUnionUpgradeQueueResp(queue,error);
			} else if(queue.getType() == ProtoBasis.eQueueType.Q_TRAINING) {
				return onUnionTrainCorpsQueueResp(queue,error);
			} else if(queue.getType() == ProtoBasis.eQueueType.Q_MILITARY) {
				return onUnionAttackQueueResp(queue,error);
			}	
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}	
		return false;
	}

	
	
	private boolean onUnionUpgradeQueueResp(ProtoAlliance.AllianceQueue queue, int error) {
		if(queue != null && error == 0) {
			RequestSender.sendAllianceQueue(2042, 2);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}	
		return false;
	}
	
	private boolean onUnionTrainCorpsQueueResp(ProtoAlliance.AllianceQueue queue, int error) {
		if(queue != null && error == 0) {
			RequestSender.sendAllianceQueue(2042, 3);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}		
		return false;
	}
	
	private boolean onUnionAttackQueueResp(ProtoAlliance.AllianceQueue queue, int error) {
		if(queue != null && error == 0) {
			RequestSender.sendCommonByTypeAlt(2045);
		} else {
			cancelNetDialog();
			showErrorDialog(error);
		}		
		return false;
	}
	
	/**
	 * Entry point for socket messages from RequestSender. For 61440, obj holds the socket id and
	 * arg2 the connect status. For 61442, arg1 holds the response code, obj the decoded answer and
	 * arg2 the error. A handler's boolean result is returned; code 1 and unknown codes return
	 * false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {		
		switch(msg.what) {
		
		case 61440:
		{	
			String socketid = (String)msg.obj;			
			if("SOCKETID_LOGIN".equals(socketid)) {
				ptmLoginRequest(msg);
			} else if("SOCKETID_GAMEWORLD".equals(socketid)) {
				GmServerConnectResp(msg);
			}
		} break;
		
		// Each case casts obj to the answer type for its code, so an answer of a different type
		// throws ClassCastException.
		case 61442:
			switch(msg.arg1) {
			case 93:
				return PtmLoginVerifyResp((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 1:
				onLoginResp((ProtoLogin.AccountAnswer) msg.obj, msg.arg2);
				break;
			case 39:
				return onGetActorResp((ProtoPlayer.ActorListAnswer) msg.obj, msg.arg2);
			case 41:
				return onPlayerIdentityResp((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 44:
				return onGetCityInfoResp((ProtoPlayer.CityInfoAnswer) msg.obj, msg.arg2);
			case 4:
				return onJoinGameResp((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 7:
				return onPlayerInfoResp((ProtoPlayer.PlayerInfoAnswer) msg.obj, msg.arg2);
			case 2:
				return onUserRegisterResp((ProtoLogin.AccountAnswer) msg.obj, msg.arg2);
			case 31:
				return onQueueResp((ProtoPlayer.Queue) msg.obj, msg.arg2);
			case 2042:
				return onUnionQueueResp((ProtoAlliance.AllianceQueue) msg.obj, msg.arg2);
			case 2021:
				return onGetAllianceInfoResp((ProtoAlliance.AllianceAnswer) msg.obj, msg.arg2);
			case 67:
				return onFriendsResp((ProtoPlayer.ActorListAnswer) msg.obj, msg.arg2);
			case 17:
				return onKnapsackResp((ProtoPlayer.PlayerInfoAnswer) msg.obj, msg.arg2);
			case 37:
				return onTileDataResp((ProtoPlayer.TilesAnswer) msg.obj, msg.arg2);
			case 63:
				return onGetJobsResp((ProtoPlayer.Jobs) msg.obj, msg.arg2);
			case 87:
			case 2045:
				return onRedAlertMsgsResp((ProtoPlayer.GetRedAlertMsgsAnswer) msg.obj, msg.arg2);
			default:
				break;
			}
			break;
			
		// 61446 returns the result of netTimeout, and 61449 passes the socket id in obj to
		// connectTimeout.
		case 61446:
			return netTimeout();
			
		case 61449:
			connectTimeout((String)msg.obj);
			break;
			
		default:
			break;
		}
		return false;
	}

	/**
	 * Handles the game-world connect result. Success only updates the dialog to step 1, and a
	 * failure offers to reopen the server list.
	 */
	private void GmServerConnectResp(Message msg){
		if(msg.arg2 == 0) {		
			showNetDialog2(getString(R.string.loadGameing) +"1/" + TOTAL_STEP);
		} else {
			if(msg.arg2 != 0) {
				showGmServerConnTipDialog(getString(R.string.GmServerConnFailTip));
			}
		}
	}
	
	/**
	 * Clears auto login both in the stored preference and in GameConfig. commit writes to storage
	 * synchronously.
	 */
	public void logoutAccount() {
		mAutoLogin.putBoolean("PtmUserAutologin", false);
		mAutoLogin.commit();
		GameConfig.autoLogin = false;
	}

	
	/**
	 * Reuses one dialog across calls. It is built on first use, shown again with the new text when
	 * hidden, or has only its message replaced when already visible. OK dismisses it and reopens
	 * the server list; Cancel only dismisses it.
	 */
	public void showGmServerConnTipDialog(String msg){
		if (mRegisterTipDlg == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.tips);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRegisterTipDlg.dismiss();
					showSelectServerDialog();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRegisterTipDlg.dismiss();
				}
			});
			// Showing the dialog can throw, for example once the activity's window is gone. Such a
			// failure is only logged.
			try {
				mRegisterTipDlg = builder.create();
				mRegisterTipDlg.show();
			} catch (Exception e) {
				Log.i("loginDev", "---showOperationDialog: msg:" + e.getMessage());
			}

		} else {
			if (!mRegisterTipDlg.isShowing()) {
				mRegisterTipDlg.setMessage(msg);
				try {
					mRegisterTipDlg.show();
				} catch (Exception e) {
					Log.i("loginDev", "---showOperationDialog: msg:" + e.getMessage());
				}

			} else {
				mRegisterTipDlg.setMessage(msg);
			}
		}
		
	}
	
	/**
	 * Shows a tip whose OK button reruns initData, which rebuilds the login screen.
	 */
	public void showFailTipDialog(String msg) {
		mFailTipDlg = null;
		if (mFailTipDlg == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.tips);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							initData();
						}
					});
			try {
				mFailTipDlg = builder.create();
				mFailTipDlg.show();
			
			} catch (Exception e) {
				Log.i("loginDev", "---showOperationDialog: msg:" + e.getMessage());
			}
		} else {
			if (!mFailTipDlg.isShowing()) {
				mFailTipDlg.setMessage(msg);
				try {
					mFailTipDlg.show();
				} catch (Exception e) {
					Log.i("loginDev", "---showOperationDialog: msg:" + e.getMessage());
				}

			} else {
				mFailTipDlg.setMessage(msg);
			}
		}
	}
	
	/**
	 * The dialog is built only when none exists. Its dismiss listener clears the field, so the
	 * next call rebuilds it with the current server lists. A dialog that still exists but is
	 * hidden is shown again with its old lists.
	 */
	public void showSelectServerDialog(){

		if(mSelectServerDialog==null){
			mSelectServerDialog = new Dialog(platformLogin.this, R.style.comdialog);
			View view = this.getLayoutInflater().inflate(R.layout.selectserver, null);		
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.sv_ServerList);
			this.putHistoricalServers(ll);
			this.putAllServers(ll);		
			mSelectServerDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(mSelectServerDialog != null)
						mSelectServerDialog=null;
				}
			});			
		    mSelectServerDialog.setContentView(view);
		    mSelectServerDialog.show();
		}else{
			if(!mSelectServerDialog.isShowing()){
				mSelectServerDialog.show();
			}
		}
	}

	/**
	 * Resets the two flags the handler joins on, so a later login again waits for both data
	 * loading and the network chain.
	 */
	public void reInitVariable(){
		mLoadedComplete = 0;
		mNetComplete = false;
	}
	
	/**
	 * Adds the cached servers under a label, three per row. A click clears TaskRunner and finds
	 * the server by the button's name tag. A server at busy degree 3 opens its URL; any other
	 * server is set in GameConfig, the login socket is closed, and the game-world socket is
	 * opened.
	 */
	public void putHistoricalServers(LinearLayout ll){
		GameServerList tgsl = ServerManager.getInstance().getServerList();
		if(tgsl.getCachedCount()<=0){
			return;
		}
		LinearLayout ll2 = new LinearLayout(this);	
	    ImageView iv = new ImageView(this);
	    iv.setImageResource(R.drawable.histoserver_label);
	    ll2.addView(iv);
	    ll.addView(ll2);
	    ArrayList<Notice> gsl = tgsl.getCachedServers();
	    int rows = gsl.size()/SERVER_CNT_LINE ;
	    if(gsl.size()%SERVER_CNT_LINE != 0){
	    	rows++;
	    }
	    for (int i=0;i<rows;i++){
	    	ll2 = new LinearLayout(this);
	    	ll2.setOrientation(LinearLayout.HORIZONTAL);
	    	// The index i*3+j walks the list row by row, and on the last row the size test stops
	    	// early. With 7 servers, the 7th sits alone at i=2, j=0.
	    	for(int j=0;j<SERVER_CNT_LINE && i*SERVER_CNT_LINE+j<gsl.size();j++){
	    		final Notice gs = gsl.get(i*SERVER_CNT_LINE+j);
	    		View v = this.getLayoutInflater().inflate(R.layout.gmserver_item, null);
	    		ImageView ivNew = (ImageView)v.findViewById(R.id.iv_newServerIcon);
	    		if(gs.isNew == false){
	    			ivNew.setVisibility(View.INVISIBLE);
	    		}
				Button bt = (Button)v.findViewById(R.id.btn_server);
				bt.setText(gs.name);
				// The name stored as the tag is what the click handler uses for the lookup, so
				// servers that share a name resolve to whichever one findCachedByName returns.
				bt.setTag(gs.name);
				bt.setOnClickListener(new View.OnClickListener(){
			    		@Override
			    		public void onClick(View v) {
			    			TaskRunner.getInstance().clearInstance();
		    				mSelServername = (String)v.getTag();
							GameServerList tgsl = ServerManager.getInstance().getServerList();
						    mSelectServer = tgsl.findCachedByName(mSelServername);
				    		// Busy degree 3, which putAllServers draws with the halt icon, opens
				    		// the server's URL instead of connecting, and the dialog stays open on
				    		// this path.
				    		if(mSelectServer.busyDegree == 3){
				    			showPopNetWindow(mSelectServer.url);
				    		}else{
				    			if(!mSelectServer.domainName.equals("")){
				        		    GameConfig.serverHost = mSelectServer.domainName;
				    			}else{
				    				GameConfig.serverHost = mSelectServer.ipv4;
				    			}
					    		GameConfig.serverPort = mSelectServer.port;
					    		GameConfig.serverId = mSelectServer.id;
					    		Log.e("loginDev", "server domian 1 -----> " + mSelectServer.domainName + " server port 1 -----> " + mSelectServer.port);
					    		RequestSender.closeSocket("SOCKETID_LOGIN");
					    		RequestSender.sendRaw("SOCKETID_GAMEWORLD", GameConfig.serverHost, GameConfig.serverPort);
					    	    showNetDialog2(platformLogin.this.getString(R.string.serverConnecting));
					    	    // mIsSelServer makes onGetActorResp save this server as the
					    	    // selected one once the actor list arrives.
					    	    mIsSelServer = true;
					    	    
				    			MainActivity.activityUrl =  mSelectServer.activityUrl;
				    	    
					    	    // This dialog closes only after a connect starts, whereas
					    	    // putAllServers dismisses it before the lookup, even for busy
					    	    // degree 3.
					    	    mSelectServerDialog.dismiss();
				    		}
			    		}
		    		});
		    		ll2.addView(v);
	    	}
            ll.addView(ll2);
	    } 
	}
	
	/**
	 * Uses the same layout for the full server list, with a top margin of 20 on the label. Busy
	 * degree 0, 2, 1 and 3 get the well, busy, full and halt icons; any other value keeps the
	 * layout's default icon.
	 */
	public void putAllServers(LinearLayout ll){
		GameServerList tgsl = ServerManager.getInstance().getServerList();
		if(tgsl.getListedCount()<=0){
			return;
		}
		LinearLayout ll2 = new LinearLayout(this);	
	    ImageView iv = new ImageView(this);
	    iv.setImageResource(R.drawable.allserver_label);
	    ll2.addView(iv);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 0);
		iv.setLayoutParams(params);
	    ll.addView(ll2);
	    ArrayList<Notice> gsl = tgsl.getListedServers();
	    int rows = gsl.size()/SERVER_CNT_LINE ;
	    if(gsl.size()%SERVER_CNT_LINE != 0){
	    	rows++;
	    }
	    for (int i=0;i<rows;i++){
	    	ll2 = new LinearLayout(this);
	    	ll2.setOrientation(LinearLayout.HORIZONTAL);
	    	for(int j=0;j<SERVER_CNT_LINE && i*SERVER_CNT_LINE+j<gsl.size();j++){
	    		final Notice gs = gsl.get(i*SERVER_CNT_LINE+j);
	    		View v = this.getLayoutInflater().inflate(R.layout.gmserver_item, null);
	    		ImageView serverbusy = (ImageView)v.findViewById(R.id.iv_busyDegree);
	    		if(gs.busyDegree==0){
	    			serverbusy.setImageResource(R.drawable.gmserver_well);
	    		}else if( gs.busyDegree == 2){
	    			serverbusy.setImageResource(R.drawable.gmserver_busy);
	    		}else if( gs.busyDegree == 1){
	    			serverbusy.setImageResource(R.drawable.gmserver_full);
	    		}else if( gs.busyDegree == 3){
	    			serverbusy.setImageResource(R.drawable.gmserver_halt);
	    		}
	    		ImageView ivNew = (ImageView)v.findViewById(R.id.iv_newServerIcon);
	    		if(gs.isNew == false){
	    			ivNew.setVisibility(View.INVISIBLE);
	    		}
				Button bt = (Button)v.findViewById(R.id.btn_server);
				bt.setBackgroundResource(R.drawable.btnpress_allserver);
				bt.setText(gs.name);
				bt.setTag(gs.name);
				bt.setOnClickListener(new View.OnClickListener(){
			    		@Override
			    		public void onClick(View v) {
			    			TaskRunner.getInstance().clearInstance();
			    			// Dismissed before the lookup, so a pick at busy degree 3 closes the
			    			// list while its URL popup shows.
			    			mSelectServerDialog.dismiss();
		    				mSelServername = (String)v.getTag();
							GameServerList gsl2 = ServerManager.getInstance().getServerList();
						    mSelectServer = gsl2.findListedByName(mSelServername);
				    		if(mSelectServer.busyDegree == 3){
				    			showPopNetWindow(mSelectServer.url);
				    		}else{
				    			if(!mSelectServer.domainName.equals("")){
				        		    GameConfig.serverHost = mSelectServer.domainName;
				    			}else{
				    				GameConfig.serverHost = mSelectServer.ipv4;
				    			}
					    		GameConfig.serverPort = mSelectServer.port;
					    		GameConfig.serverId = mSelectServer.id;
					    		Log.e("loginDev", "server domian 2 -----> " + mSelectServer.domainName + " server port 2 -----> " + mSelectServer.port);
					    		RequestSender.closeSocket("SOCKETID_LOGIN");
					    		RequestSender.sendRaw("SOCKETID_GAMEWORLD", GameConfig.serverHost, GameConfig.serverPort);
					    	    showNetDialog2(platformLogin.this.getString(R.string.serverConnecting));
					    	    mIsSelServer = true;
				    			MainActivity.activityUrl =  mSelectServer.activityUrl;
					    	    
				    		}
			    		}
		    		});
		    		ll2.addView(v);
	    	}
            ll.addView(ll2);
	    } 
	}
	
	public void shutSelectServerDialog(){
		if(mSelectServerDialog!=null){
			mSelectServerDialog.dismiss();
		}
	}
	
	
	
	/**
	 * Stores the guide type and parameter in GuideController. Only type 24 opens GameDramaGuider,
	 * with the parameter as a Serializable extra. msg must be a GuideParam or null, or the cast
	 * throws.
	 */
	protected void openGuideWindow(int type, int arg2, Object msg) {
		GuideController.getInstance().setGuideType(type);
		GuideParam tdp = (GuideParam)msg;		
		GuideController.getInstance().setGuideParam(tdp);
		if(type == 24) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("StartGuideParam", tdp);
			intent.putExtras(bundle);
			intent.setClass(this, GameDramaGuider.class);
			startActivityForResult(intent, 0);
		}	
	}
	
	/**
	 * The load state is 0 before loading, 10 while DataManager loads, and 11 once its callback has
	 * reached the handler.
	 */
	int					mLoadedComplete = 0;
	/**
	 * Set by message 2 when the last network step succeeds. Together with a load state of 11, it
	 * starts MainActivity.
	 */
	boolean				mNetComplete = false;
	Dialog				mSelectServerDialog = null;
	boolean          	mIsSelServer = false;
	/**
	 * The server chosen in the dialog. onGetActorResp saves it to ServerManager while mIsSelServer
	 * is true.
	 */
	Notice			mSelectServer = null;
	private String mSessionID = "";
	AlertDialog			mRegisterTipDlg = null;
	protected AlertDialog		mFailTipDlg = null;
	/**
	 * Parsed from the bundled battle.data asset by message 3. Only its id and destination type
	 * number are passed to MainActivity.
	 */
	public ProtoPlayer.Report                 mBattleReport = null;
	public boolean				mIsDramaBattle = false; 
	/**
	 * True only when onCreate redirected to platformLogo, which keeps onDestroy from calling
	 * System.exit on that path.
	 */
	private boolean mIsNotSystemCommonExit=false;
	/**
	 * Set by the SDK init callback on success, so that a later initData starts the SDK login
	 * directly.
	 */
	private boolean mSdkInited = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without AppState.initialized, the activity finishes and starts platformLogo instead.
		// Otherwise initData runs first, so instance and mAutoLogin exist before the SDK callbacks
		// lead into the responses that use them.
		if(AppState.initialized==false){
			finish();
			Intent it=new Intent();
			it.setClass(platformLogin.this, platformLogo.class);
			startActivity(it);
			mIsNotSystemCommonExit=true;
		}else{
			initData();
			initDisplayInfo();
			ucSdkInit();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onStop(){
		super.onStop();	
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// onLoginResp clears this flag. When it has been set since then, returning to this
		// activity rebuilds the screen once.
		if(GameConfig.needReinit){
			initData();
			GameConfig.needReinit = false;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onDestroy() {
		
		PlayerInfo info = GameContext.getInstance().getPlayerInfo();
		// When a player was loaded (id not 0), the four mailboxes are saved to slots 0 to 3 of
		// that player's path before the game context is released.
		if(info.id != 0){
			
			GameContext.getInstance().getBattleReportMailbox().save(LocationUtil.mailboxPath(info.id,0));
			GameContext.getInstance().getTradeMailbox().save(LocationUtil.mailboxPath(info.id,1));
			GameContext.getInstance().getPlayerMailbox().save(LocationUtil.mailboxPath(info.id,2));
			GameContext.getInstance().getSystemMailbox().save(LocationUtil.mailboxPath(info.id,3));
			
		}
		GameContext.getInstance().release();
		
		super.onDestroy();
		// Unless this activity was only the redirect to platformLogo, the process ends with exit
		// code 0.
		if(mIsNotSystemCommonExit==false){
			System.exit(0);
		}

	}
	
	/**
	 * Shows a non-cancelable progress dialog, then initializes the SDK in landscape with the
	 * configured ids. The callback closes the dialog for every status, but only SUCCESS sets
	 * mSdkInited and starts ucSdkLogin.
	 */
	private void ucSdkInit(){
		//提示
        final ProgressDialog dialog = ProgressDialog.show(this,"","正在初始化", true);
        dialog.setCancelable(false);
        
		GameParamInfo gameParamInfo = new GameParamInfo();
		gameParamInfo.setCpId(UCSdkConfig.cpId);
		gameParamInfo.setGameId(UCSdkConfig.gameId);
		gameParamInfo.setServerId(UCSdkConfig.serverId);
		
		try{
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().initSDK(getApplicationContext(),
					UCLogLevel.DEBUG,
					UCSdkConfig.debugMode,
					gameParamInfo,
					new UCCallbackListener<String>() {
						public void callback(int statuscode,
								String msg) {
							dialog.dismiss();
							Log.e("UCGameSDK",
									"UCGameSDK初始化接口返回数据 msg:" + msg + ",code:"
											+ statuscode + ",debug:"
											+ UCSdkConfig.debugMode + "\n");
							switch(statuscode){
								case UCGameSDKStatusCode.SUCCESS:
									mSdkInited = true;
									ucSdkLogin();
									break;
								default:
									break;
							}
						}
					});
		}catch(UCCallbackListenerNullException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * On SUCCESS it stores the SDK sid and posts MESSAGE_GET_SID, handing the sid check to the
	 * handler and platformLogin$HttpThread. Any other status is only logged.
	 */
	final void ucSdkLogin(){
		try{		
			String rcName = getString(R.string.app_name);
			
			UCCallbackListener<String> logout = new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String msg) {
					Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:"+"code="+statuscode+",msg="+msg);
					switch(statuscode){
					case UCGameSDKStatusCode.SUCCESS:
						UCSdkConfig.sid = UCGameSDK.defaultSDK().getSid();
						Log.e("sdkDev", "sid " + UCSdkConfig.sid);
						
						postMessage(MESSAGE_GET_SID, 0, 0, null);
						
						break;
					default:
						break;
					}
				}
			};
			UCGameSDK.defaultSDK().login(this, logout);
			
			
		}catch(UCCallbackListenerNullException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the sid to the configured server with the service ucid.user.sidInfo. It returns true
	 * only when state.code is 1 and data holds an integer ucid, which it then stores in
	 * GameConfig.ucid as a decimal string. It runs on platformLogin$HttpThread, not on the
	 * handler's thread.
	 */
	static boolean sidInfo(String sid) {

		String testUrl = UCSdkConfig.serverUrl;
		int cpId = UCSdkConfig.cpId;
		int gameId = UCSdkConfig.gameId;
		String channelId = UCSdkConfig.channelId;
		int serverId = UCSdkConfig.serverId;
		String apiKey = UCSdkConfig.apiKey;

		Log.i("", "开始调用sidInfo接口");
		Map<String, Object> jsonRequest = new HashMap<String, Object>();
		// The current time in milliseconds serves as the request id.
		jsonRequest.put("id", System.currentTimeMillis());
		jsonRequest.put("service", "ucid.user.sidInfo");

		Game gameObj = new Game();
		gameObj.setCpId(cpId);
		gameObj.setGameId(gameId);
		gameObj.setChannelId(channelId);
		gameObj.setServerId(serverId);
		jsonRequest.put("game", gameObj);

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sid", sid);

		jsonRequest.put("data", data);

		jsonRequest.put("encrypt", "md5");

		StringBuilder sb = new StringBuilder();
		// The MD5 signature covers cpId, then "sid=", the sid and the api key, joined with no
		// separators. For cpId 20 and sid abc, the text is "20sid=abc" followed by the key.
		sb.append(cpId).append("sid=").append(sid).append(apiKey);
		String sign = UUtil.getMD5Str(sb.toString());

		// the signing text holds the api key, so it is not logged in full
		Log.i("", "[签名原文]" + cpId + "sid=" + sid);
		Log.i("", "[签名结果]" + sign);
		jsonRequest.put("sign", sign);

		String reqStr = UUtil.encodeJson(jsonRequest);
		Log.i("", "[请求参数]" + reqStr);

		String encrpyInfo = UUtil.doPost(testUrl, reqStr);
		Log.i("", "[响应结果]" + encrpyInfo);
		JSONObject jsonObject = null;
		try {
			// A null response throws inside the try and ends as false. The state and data values
			// are parsed again from their string form before code and ucid are read.
			String str = new String(encrpyInfo.getBytes(), "UTF-8");
			jsonObject = new JSONObject(str);

			String state = jsonObject.getString("state");
			JSONObject stateobj = new JSONObject(state);
			int result = stateobj.getInt("code");
			if (result == 1) {
				String datastr = jsonObject.getString("data");
				JSONObject tempobj = new JSONObject(datastr);
				// A missing or non-numeric ucid makes getInt throw; the exception is caught and
				// the method returns false.
				GameConfig.ucid = Integer.toString(tempobj.getInt("ucid"));
				Log.e("sdkDev", "uin " + GameConfig.ucid);
				
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("sdkDev", "onActivityResult");
	}
}
