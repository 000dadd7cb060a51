/*
 * Base Activity for the game's screens, holding the dialogs they share: a network wait dialog, an
 * operation tip dialog whose OK finishes the screen, a pop tip dialog, a web page dialog and one
 * reused toast. Each dialog field is built on its first show and reused while it is non-null, and
 * the cancel methods, dismiss listeners and onDestroy dismiss or clear them. The timeout and
 * send-failure handlers first drop the wait dialog. They then show their message only when this
 * activity, or its parent when hosted as a child, is the top activity of the front task, and they
 * return whether they did. onCreate, onPause and onResume report this instance to LifecycleHub.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.game.GameContext;
import com.evnomex.resource.Scheduler;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis.ePersonnelChange;
import com.evnomex.uc.R;

import tracker.LifecycleHub;

/**
 * 功能：所有Activity的基类
 * */
public class BaseActivity extends Activity
{
	/* 功能：成员变量 */
	protected Dialog				mNetTipDlg;
	/**
	 * Text view inside the wait dialog built by showNetDialog2 or onCreateDialog; showNetDialog
	 * never sets it, because its layout is not searched for a text view.
	 */
	protected TextView				mNetTextView;
	/**
	 * Operation tip dialog; cancelOperationTipDialog dismisses it but keeps the field, so later
	 * calls reuse it with a new message.
	 */
	protected AlertDialog			mOperationTipDlg;
	/**
	 * Pop tip dialog; its close, OK and dismiss listeners set this back to null, so the next
	 * showPopDialog builds a fresh one.
	 */
	protected	Dialog				mPopTipDlg;
	/**
	 * Package-private so PopNetCloseListener and PopNetDismissListener can dismiss and clear it.
	 */
	Dialog mPopNetWindow;
	/**
	 * One toast shared by both showToast overloads, so repeated calls reuse it with new text.
	 */
	private Toast							mToast;

	/**
	 * Read by onCreateDialog when it builds either dialog, so it must hold the wanted text before
	 * that dialog is first created.
	 */
	protected String mTipText = "";

	/* 功能：constants */
	public static final int	DIALOG_NETTIP		    = 1;
	/**
	 * Ids handled by onCreateDialog; any other id yields a null dialog.
	 */
	public static final int	DIALOG_OPTIONTIP	    = 2;

	/* 功能：取消网络提示对话框 */
	public void cancelNetDialog()
	{
		// Dismissing and dropping the reference makes the next showNetDialog or showNetDialog2
		// build a new dialog.
		if (mNetTipDlg != null)
		{
			mNetTipDlg.dismiss();
			mNetTipDlg = null;
		}
	}

	/* 功能：取消操作提示对话框 */
	public void cancelOperationTipDialog()
	{
		// Does nothing when no dialog exists yet.
		if ( mOperationTipDlg == null ) return;
		// The field is kept after dismissal, so showOperationDialog later reuses the same dialog.
		mOperationTipDlg.dismiss();
	}

	/* 功能：取消toast框 */
	public void cancelShowToast()
	{
		// Does nothing before the first showToast call has created the toast.
		if ( mToast != null )
			mToast.cancel();
	}

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		// Every subclass instance is registered here; onPause and onResume report to the same hub.
		LifecycleHub.register((Object) this);
	}
	
	/* 功能：连接服务器超时网络提示对话框 */
	public boolean netTimeout()
	{
		// Any wait dialog is removed first, whether or not the timeout message is then shown.
		cancelNetDialog();

		String currentClassName = "";
		ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks(1) yields the front task, whose top activity is compared with this
		// screen below.
		ComponentName name = activityMgr.getRunningTasks(1).get(0).topActivity;
		currentClassName = name.getClassName();
		String viewClass = this.getClass().getName();
		// A child activity is matched by its parent's class, because the parent is what the task
		// reports as its top activity.
		if ( this.isChild() )
		{
			viewClass = this.getParent().getClass().getName();

		}
		// When the class names differ, no dialog is shown and false is returned, so the caller
		// knows this screen did not handle the timeout.
		if ( currentClassName.equals(viewClass) )
		{
			String tipText = getString( R.string.nettimeout );
			showOperationDialog(tipText);
			return true;
		}
		else
		{
			return false;
		}
	}

	/* 功能：连接服务器超时网络提示对话框 */
	public boolean connectTimeout(String socketID)
	{
		// Uses the same top-activity check as netTimeout; only the message text depends on
		// socketID.
		cancelNetDialog();

		String currentClassName = "";
		ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		ComponentName name = activityMgr.getRunningTasks(1).get(0).topActivity;
		currentClassName = name.getClassName();
		String viewClass = this.getClass().getName();
		if ( this.isChild() )
		{
			viewClass = this.getParent().getClass().getName();

		}
		if ( currentClassName.equals(viewClass) )
		{
			// The plain text stays when socketID matches none of the three ids; equals is called
			// on the constants, so a null id falls back without throwing.
			String tipText = "TimeOut";
			if ( "SOCKETID_GAMEWORLD".equals(socketID) )
			{
				tipText = getString( R.string.gameServerConnectTimeOut );
			}
			else if ( "SOCKETID_LOGIN".equals(socketID) )
			{
				tipText = getString( R.string.loginServerConnectTimeOut );
			}
			else if ( "SOCKETID_VERSION_VERIFY".equals(socketID) )
			{
				tipText = getString( R.string.versionServerConnectTimeOut );
			}

			showOperationDialog(tipText);
			return true;
		}
		else
		{
			return false;
		}
	}

	/* 功能：网络发送失败对话框 */
	public boolean netSendFail()
	{
		// Uses the same top-activity check as netTimeout, but offers a reconnect choice instead of
		// an OK that closes the screen.
		cancelNetDialog();

		String currentClassName = "";
		ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		ComponentName name = activityMgr.getRunningTasks(1).get(0).topActivity;
		currentClassName = name.getClassName();
		String viewClass = this.getClass().getName();
		if ( this.isChild() )
		{
			viewClass = this.getParent().getClass().getName();
		}

		if ( currentClassName.equals(viewClass) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.tips);
			builder.setMessage(getString(R.string.netSendFail));
			// Reconnect asks the shared scheduler to reconnect, passing this activity's parent
			// cast to BaseActivity.
			builder.setPositiveButton(R.string.netReconnect, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					Scheduler nState = GameContext.getInstance().getScheduler();
					nState.reconnect((BaseActivity)BaseActivity.this.getParent());
				}
			});
			// Cancel only closes the dialog.
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
			// A new dialog is built and shown on each call and is not kept in any field.
			builder.show();
			return true;
		}
		else
		{
			return false;
		}
	}

	/* 功能：显示网络发送信息提示对话框 */
	public void showNetDialog(String msg)
	{
		// The first call builds the dialog, and later calls only reshow it if it is hidden; this
		// layout gets no text from msg.
		if ( mNetTipDlg == null )
		{
			Dialog dia = new Dialog(this, R.style.comdialog);
			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(R.layout.layout_nettipdialog2, null);
			dia.setContentView(layout);

			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.progress_1);
			ProgressBar progressbar = (ProgressBar)layout.findViewById(R.id.progressBar1);
			// Sizes the progress bar to the pixel width and height of the progress_1 bitmap.
			progressbar.getLayoutParams().height = bitmap.getHeight();
			progressbar.getLayoutParams().width = bitmap.getWidth();
			progressbar.invalidate();
			try
			{
				// The field is set before show(), so if show throws and is logged, later calls
				// reuse this dialog instead of building another.
				mNetTipDlg = dia;
				mNetTipDlg.show();
			}
			catch ( Exception e )
			{
				Log.i("netdebug","---showNetDialog: msg:"+e.getMessage());
			}
		}
		else
		{
			if ( mNetTipDlg.isShowing() == false )
			{
				try
				{
					mNetTipDlg.show();
				}
				catch ( Exception e )
				{
					Log.i("netdebug","---showNetDialog: msg:"+e.getMessage());
				}
			}
		}
	}

	/**
	 * Like showNetDialog, but its layout has a text view that takes msg when the dialog is built
	 * and on each later call, whether or not it is showing.
	 */
	public void showNetDialog2(String msg)
	{
		if ( mNetTipDlg == null )
		{
			Dialog dia = new Dialog(this, R.style.comdialog);
			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(R.layout.layout_nettipdialog, null);

			dia.setContentView(layout);
			mNetTextView = (TextView)layout.findViewById(R.id.tv_nettips);
			mNetTextView.setText(msg);

			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.progress_1);
			ProgressBar progressbar = (ProgressBar)layout.findViewById(R.id.progressBar1);
			progressbar.getLayoutParams().height = bitmap.getHeight();
			progressbar.getLayoutParams().width = bitmap.getWidth();
			progressbar.invalidate();
			try
			{
				mNetTipDlg = dia;
				mNetTipDlg.show();
			}
			catch ( Exception e )
			{
				Log.i("netdebug","---showNetDialog: msg:"+e.getMessage());
			}
		}
		else
		{
			if ( mNetTipDlg.isShowing() == false )
			{
				if ( mNetTextView != null ) mNetTextView.setText(msg);
				try
				{
					mNetTipDlg.show();
				}
				catch ( Exception e )
				{
					Log.i("netdebug","---showNetDialog: msg:"+e.getMessage());
				}
			}
			else
			{
				if ( mNetTextView != null ) mNetTextView.setText(msg);
			}
		}
	}

	/* 功能：显示操作提示对话框 */
	public void showOperationDialog(String msg)
	{
		// Builds the dialog once; after that, each call only replaces its message and reshows it
		// if it is hidden.
		if ( mOperationTipDlg == null )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.tips);
			builder.setMessage(msg);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// OK calls RequestSender.cancel() and then finishes this activity.
					RequestSender.cancel();
					BaseActivity.this.finish();
				}
			});

			try
			{
				// The field is assigned before show(), so a failed show still leaves a dialog for
				// later calls to reuse.
				mOperationTipDlg = builder.create();
				mOperationTipDlg.show();
			}
			catch ( Exception e )
			{
				Log.i("netdebug","---showOperationDialog: msg:"+e.getMessage());
			}
		}
		else
		{
			if ( mOperationTipDlg.isShowing() == false )
			{
				mOperationTipDlg.setMessage(msg);
				try
				{
					mOperationTipDlg.show();
				}
				catch ( Exception e )
				{
					Log.i("netdebug","---showOperationDialog: msg:"+e.getMessage());
				}
			}
			else
			{
				mOperationTipDlg.setMessage(msg);
			}
		}
	}

	/**
	 * 显示带有关闭和确定的弹出框
	 */
	public void showPopDialog(String tips_info) {
		// A new dialog with tips_info is built only when none is held; a held dialog is reshown
		// with the text it already has.
		if (mPopTipDlg == null) {
			mPopTipDlg = new Dialog(this, R.style.comdialog);
			LayoutInflater inflater = this.getLayoutInflater();
			View popLay = inflater.inflate(R.layout.poptipdialog, null);
			final Button colse = (Button) popLay
					.findViewById(R.id.btn_closeDialog);
			final Button ok = (Button) popLay
					.findViewById(R.id.btn_tipOk);
			colse.setOnClickListener(new PopTipCloseListener(this));
			ok.setOnClickListener(new PopTipOkListener(this));
			TextView tips = (TextView) popLay
					.findViewById(R.id.TipsInfo);
			tips.setText(tips_info);

			// The dismiss listener clears the field however the dialog closes, not only through
			// its buttons.
			mPopTipDlg.setOnDismissListener(new PopTipDismissListener(this));
			mPopTipDlg.setContentView(popLay);
			mPopTipDlg.show();
		} else {
			if (mPopTipDlg.isShowing() == false) {
				mPopTipDlg.show();
			}
		}
	}

	/**
	 * 显示有网页的窗体
	 */
	public void showPopNetWindow(String url) {
		// The url is loaded only when the window is first built; while one is held, a later call
		// reshows it without loading the new url.
		if (mPopNetWindow == null) {
			mPopNetWindow = new Dialog(this, R.style.comdialog);
			LayoutInflater inflater = this.getLayoutInflater();
			View popLay = inflater.inflate(R.layout.activities, null);
			TextView popTitle = (TextView) popLay
					.findViewById(R.id.tv_noticetitle);
			popTitle.setText(getString(R.string.noticeLabel));
			final Button colse = (Button) popLay
					.findViewById(R.id.btn_closeDialog);
			colse.setOnClickListener(new PopNetCloseListener(this));
			mPopNetWindow.setOnDismissListener(new PopNetDismissListener(this));
			WebView webView = (WebView) popLay
					.findViewById(R.id.gmActivities_webView);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setHorizontalScrollBarEnabled(false);// 水平不显示
			webView.setVerticalScrollBarEnabled(false); // 垂直不显示
			webView.loadUrl(url);// 载入网页
			webView.getSettings().setJavaScriptEnabled(true); // 可用JS
			// Links followed inside the page load in this same WebView; returning true tells
			// WebView that the load is handled here.
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					view.loadUrl(url);
					return true;
				}
			});
			mPopNetWindow.setContentView(popLay);
			mPopNetWindow.show();
		} else {
			if (mPopNetWindow.isShowing() == false) {
				mPopNetWindow.show();
			}
		}
	}

	/* 功能：轻量级toast框显示信息 
	 * */
	public void showToast(int msgId)
	{
		// Created once with empty text; each call then sets the text and shows it again.
		if ( mToast == null )
		{
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(msgId);
		mToast.show();
	}

	public void showToast(String msg)
	{
		if ( mToast == null )
		{
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}

	/*
	 * 功能：退出同盟提示
	 */

	public void unionActivityExit(Message msg)
	{
		// Codes 2506 and 2504 close this screen: a toast appears only if this activity is on top,
		// then the dialogs are dropped, the activity stops observing RequestSender and it
		// finishes. The cast needs the subclass to implement MessageHandler.
		if ( 2506 == msg.arg1 )
		{
			ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			ComponentName activity = activityMgr.getRunningTasks(1).get(0).topActivity;
			String currentClassName = activity.getClassName();
			String viewClass = this.getClass().getName();

			if ( currentClassName.equals(viewClass) )
				Toast.makeText(this, getString(R.string.toastUnionDismiss), Toast.LENGTH_SHORT).show();
			cancelNetDialog();
			cancelOperationTipDialog();
			RequestSender.removeObserver((MessageHandler)BaseActivity.this);
			this.finish();
		}
		else if ( 2504 == msg.arg1 )
		{

			ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			ComponentName activity = activityMgr.getRunningTasks(1).get(0).topActivity;
			String currentClassName = activity.getClassName();
			String viewClass = this.getClass().getName();

			if ( currentClassName.equals(viewClass) ) Toast.makeText(this, getString(R.string.toastBeDismissed), Toast.LENGTH_SHORT).show();
			cancelNetDialog();
			cancelOperationTipDialog();
			RequestSender.removeObserver((MessageHandler)BaseActivity.this);

			this.finish();
		}
		else if ( 2501 == msg.arg1 )
		{
			ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			ComponentName activity = activityMgr.getRunningTasks(1).get(0).topActivity;
			String currentClassName = activity.getClassName();
			String viewClass = this.getClass().getName();
			if ( currentClassName.equals(viewClass) )
			{
				// For this code msg.obj must be a PushPersonnelChange; change kinds other than the
				// three below show nothing.
				ProtoAlliance.PushPersonnelChange info = (ProtoAlliance.PushPersonnelChange)msg.obj;
				if ( info.getChange() == ePersonnelChange.PC_APPOINT )
				{
					Toast.makeText(this, getString(R.string.tHavePromotion), Toast.LENGTH_SHORT).show();
				}
				else if ( info.getChange() == ePersonnelChange.PC_DISMISS )
				{
					Toast.makeText(this, getString(R.string.tHaveDemotion), Toast.LENGTH_SHORT).show();
				}
				else if ( info.getChange() == ePersonnelChange.PC_DEMISE )
				{
					Toast.makeText(this, getString(R.string.tHaveDemise), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Pairs with the register call in onCreate and the resume call below.
		LifecycleHub.pause(this);	
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LifecycleHub.resume(this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds the dialog for id from mTipText and stores it in the matching field, so
		// cancelNetDialog and cancelOperationTipDialog can reach it.
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id)
		{
		case DIALOG_NETTIP:
		{
			builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(R.layout.layout_nettipdialog, null);
			builder.setView(layout);
			mNetTextView = (TextView)layout.findViewById(R.id.tv_nettips);
			mNetTextView.setText(mTipText);
			mNetTipDlg = builder.create();
			dialog = mNetTipDlg;
		}
			break;
		case DIALOG_OPTIONTIP:
		{
			builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.tips);
			builder.setMessage(mTipText);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// This OK only finishes the activity; it does not call RequestSender.cancel()
					// as showOperationDialog's OK does.
					BaseActivity.this.finish();
				}
			});

			mOperationTipDlg = builder.create();
			dialog = mOperationTipDlg;
		}
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses all four dialogs, so none stays attached to the window of the destroyed
		// activity.
		this.cancelNetDialog();
		this.cancelOperationTipDialog();
		if ( mPopTipDlg != null ) mPopTipDlg.dismiss();
		if ( mPopNetWindow != null ) mPopNetWindow.dismiss();

		System.gc();
	}

	public void showErrorDialog(int errorCode)
	{
		// An error code found in the error config shows its configured text, and an unknown code
		// shows the generic netfailed text; both go through showOperationDialog, so OK finishes
		// the screen.
		ConfigItem einfo = ConfigManager.getInstance().getErrorConfig(false).getItem(errorCode);
		if ( einfo != null )
		{
			this.showOperationDialog(einfo.value);
		}
		else
		{
			this.showOperationDialog(this.getString(R.string.netfailed));
		}
	}

	/**
	 * @param imageView
	 * @param resId
	 *            1 权，2 义，3 智，4 忠
	 */
	public void showHeroFace(ImageView imageView,int resId){		
		// Values outside 1 to 4 leave the image view's background unchanged.
		switch (resId) {
			case 1:imageView.setBackgroundResource(R.drawable.hero_power);break;
			case 2:imageView.setBackgroundResource(R.drawable.hero_yyah);break;
			case 3:imageView.setBackgroundResource(R.drawable.hero_wisdom);break;
			case 4:imageView.setBackgroundResource(R.drawable.hero_purity);break;
		}
	}
}
