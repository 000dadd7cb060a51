/*
 * Queues scrolling notice messages and shows them in a floating system-alert overlay above the
 * game. addNotice filters each incoming TipMessage by its type and the matching FunctionSwitches
 * flag, then adds it to pendingNotices. findNextNotice picks the queued notice with the lowest
 * priority number. showOverlay inflates the overlay and renders that notice the first time, and
 * showNextNotice re-renders the existing views for a later one. Shown notices stay queued until a
 * caller passes them to removeNotice; one shared instance owns the queue, the views and the
 * handler.
 */
package com.evnomex.newfunction;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.GameConfig;
import com.evnomex.game.MusicPlayer;
import com.evnomex.platform.platformLogin;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class NoticeManager {

	public static int MSG_SHOW = 1;
	public static int MSG_TICK = 2;

	public static int PLAYER_COLOR = 0xFFF000FF;
	public static int SYSTEM_COLOR = 0xFF00EAFF;
	public static int LEVEL3_COLOR = 0xFFFF9600;

	/**
	 * Creates the shared instance on the first call; the constructor reads the application context
	 * from platformLogin.instance, so that must already be set.
	 */
	public static NoticeManager getInstance()
	{
		if(instance == null)
		{
			instance = new NoticeManager();
		}
		
		return instance;
	}
	
	public NoticeHandler getHandler()
	{
		return handler;
	}
	
	/**
	 * Parses Notice.csv under ConfigManager.dataPath once and returns the cached result
	 * afterwards; passing true throws the cache away and parses the file again.
	 */
	public NoticeConfig getNoticeData(boolean forceReload)
	{
		if((noticeCache == null) || forceReload)
		{
			noticeCache = new NoticeConfig();
			
			noticeCache.load(ConfigManager.dataPath + "/Notice.csv" );
			
			noticeCache.parse();
		}
		
		return noticeCache;
	}
	
	public void addNotice( TipMessage notice )
	{
		// Notices are queued only while the app is initialized, in the foreground and
		// MusicPlayer.soundEnabled is false; otherwise they are dropped, not deferred. A level
		// whose switch is off, or any other type, is dropped too.
		if( ( AppState.initialized && MusicPlayer.isAppForeground() ) && !MusicPlayer.soundEnabled )
		{
			//	按通知级别及对应开关加入队列
			if( ( notice.type == TipType.P_Level_1 ) && FunctionSwitches.playerNoticeOn )
			{
				pendingNotices.add( notice );
			} else if( ( notice.type == TipType.P_Level_2 ) && FunctionSwitches.systemNoticeOn )
			{
				pendingNotices.add( notice );
			} else if( ( notice.type == TipType.P_Level_3 ) && FunctionSwitches.level3NoticeOn )
			{
				pendingNotices.add( notice );
			}
		}
	}
	
	public void removeNotice( TipMessage notice )
	{
		pendingNotices.remove( notice );
	}
	
	public void scheduleNextNotice()
	{
		// Posts MSG_SHOW with a 500 ms delay only when the queue is empty; with notices still
		// queued nothing is posted.
		if( !hasNotices() )
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHOW;
			handler.sendMessageDelayed( msg, 500 );
		}
	}
	
	public NoticeManager()
	{
		context = platformLogin.instance.getApplicationContext();
		pendingNotices = new ArrayList<TipMessage>();
		handler = new NoticeHandler( this );
	}
	
	public boolean hasNotices()
	{
		return pendingNotices.size() > 0;
	}
	
	/**
	 * Reuses the views inflated by showOverlay, so it must come after one; on an empty queue it
	 * returns false and changes nothing, and the chosen notice stays queued.
	 */
	public boolean showNextNotice()
	{
		final TipMessage notice = findNextNotice();
		if (notice != null)
		{
			//	显示面板
			noticeText.setText( notice.text );
			noticeText.startScroll();
			if( notice.type == TipType.P_Level_1 )
			{
				noticeText.setBackgroundResource( R.drawable.notice_player );
				noticeText.getPaint().setColor( PLAYER_COLOR );
				bugletIcon.setVisibility( View.VISIBLE );
			}else if( notice.type == TipType.P_Level_2 )
			{
				noticeText.setBackgroundResource(R.drawable.notice_system);
				noticeText.getPaint().setColor(SYSTEM_COLOR);
				bugletIcon.setVisibility(View.GONE);
			} else
			{
				
				noticeText.setBackgroundResource( R.drawable.notice_system );
				noticeText.getPaint().setColor( LEVEL3_COLOR );
				bugletIcon.setVisibility( View.GONE );
			}
	
	
			currentNotice = notice;
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * Linear scan for the smallest getPriority value; the strict less-than keeps the earliest of
	 * equal notices. Example: priorities 2, 1, 1 in queue order return the second notice.
	 */
	public TipMessage findNextNotice()
	{
		if( pendingNotices.size() == 0 )
		{
			return null;
		}else
		{
			TipMessage highest = pendingNotices.get( 0 );
			for( int i = 1; i < pendingNotices.size(); ++i )
			{
				final TipMessage m = pendingNotices.get(i);
				if (m.type.getPriority() < highest.type.getPriority()) {
					highest = m;
				}
			}
			return highest;
		}
	}
	
	
	/**
	 * Window parameters are built once and reused; the view is inflated and added only when none
	 * is attached and the queue is non-empty, so repeat calls while showing do nothing.
	 */
	public void showOverlay() {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService( Context.WINDOW_SERVICE );
		}

		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			// System alert window that takes neither focus nor touches, so input still reaches the
			// game underneath.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.TOP;
			layoutParams.x = 0;
			// Vertical offset scales with screen width up to 480 and is capped at 120: width 360
			// gives 0.75 × 120 = 90, width 720 gives 120.
			final float s = Math.min(1.0f, GameConfig.screenWidth / 480.f);
			layoutParams.y = (int) (s * 120.f);
		}

		if (noticeView == null && hasNotices()) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View view = inflater.inflate( R.layout.notice_info, null, false);
			
			bugletIcon = (ImageView)view.findViewById( R.id.iv_buglet );
			noticeText = (AutoMoveTextView)view.findViewById( R.id.tv_info );
			
			// Non-null here because hasNotices was checked above.
			currentNotice = findNextNotice();
			
			noticeText.setText(currentNotice.text);
			noticeText.startScroll();
			final Paint paint = noticeText.getPaint();
			if( currentNotice.type == TipType.P_Level_1 )
			{
				noticeText.setBackgroundResource( R.drawable.notice_player );
				paint.setColor( PLAYER_COLOR );
				bugletIcon.setVisibility( View.VISIBLE );
			}else if( currentNotice.type == TipType.P_Level_2 )
			{
				noticeText.setBackgroundResource(R.drawable.notice_system);
				paint.setColor(SYSTEM_COLOR);
				bugletIcon.setVisibility(View.GONE);
			} else
			{

				noticeText.setBackgroundResource( R.drawable.notice_system );
				paint.setColor( LEVEL3_COLOR );
				bugletIcon.setVisibility( View.GONE );
			}
			
			noticeView = view;
			windowManager.addView(noticeView, layoutParams);
		}
	}

	/**
	 * Clearing noticeView lets the next showOverlay inflate a fresh view; the window manager and
	 * parameters stay cached.
	 */
	public void hideOverlay() {
		if (windowManager != null && noticeView != null) {
			
			windowManager.removeView(noticeView);
			
			noticeView = null;
		}

	}

	TipMessage currentNotice;
	private Context context;
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	
	private View     noticeView;
	private AutoMoveTextView noticeText;
	private ImageView bugletIcon;
	
	private static NoticeManager instance = null;
	
	/**
	 * Built in the constructor around this manager.
	 */
	private NoticeHandler handler;
	private ArrayList<TipMessage> pendingNotices;
	private NoticeConfig noticeCache;
	
	
}
