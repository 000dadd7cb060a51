/*
 * Shows the mail inbox as a list backed by MailListAdapter, with four category tabs tagged 0 to 3,
 * a write button, a delete-all button and help and close buttons. Each button and the list get a
 * listener that receives this activity. mailType holds the current category and picks the text of
 * the delete confirmation. The list is redrawn from the adapter when a started activity returns
 * RESULT_OK or a listed network answer arrives, which is why onCreate registers the activity as a
 * RequestSender observer.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameConfig;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class MailActivity extends BaseActivity implements MessageHandler

{	
		
	private ListView mailList;
	MailListAdapter mailAdapter;
	
	// 邮件分类切换按钮
	Button battleReportButton; // 战报
	Button tradeButton;
	Button playerButton;
	Button systemButton;

	/**
	 * Starts at 3, matching the system tab that initTabs draws as selected.
	 */
	int mailType = 3;
	
	public void initTabs()
	{
		// 注册点击侦听器
		MailTabClickListener listener = new MailTabClickListener(this);

		battleReportButton = (Button)findViewById(R.id.btn_battleReport);
		// Each tab's tag is its category number, 0 to 3, so the one shared listener can tell the
		// tabs apart.
		battleReportButton.setTag(0);
		battleReportButton.setOnClickListener(listener);

		// 交易切换按钮
		tradeButton = (Button)findViewById(R.id.btn_trade);
		tradeButton.setTag(1);
		tradeButton.setOnClickListener(listener);

		
		playerButton = (Button)findViewById(R.id.btn_player);
		playerButton.setTag(2);
		playerButton.setOnClickListener(listener);
		
		// 系统切换按钮
		systemButton = (Button)findViewById(R.id.btn_system);
		systemButton.setTag(3);
		systemButton.setOnClickListener(listener);
		// Only the system tab gets the selected background at start, in line with the initial
		// mailType of 3.
		systemButton.setBackgroundResource(R.drawable.mail_system_f);
		
		// 写邮件 
		Button openExternalBtn = (Button)findViewById(R.id.createMail);
		openExternalBtn.setText(R.string.createMail);
		MailWriteClickListener openExternalClickListener = new MailWriteClickListener(this);
		openExternalBtn.setOnClickListener(openExternalClickListener);
		
		// 一键删除
		Button delAllMail = (Button)findViewById(R.id.deleteallMail);
		delAllMail.setText(R.string.deleteallMail);
		MailRefreshClickListener delAllClickListener = new MailRefreshClickListener(this);
		delAllMail.setOnClickListener(delAllClickListener);
	}

	
	public void showDeleteConfirm()
	{
		AlertDialog.Builder ownerDialog = new AlertDialog.Builder(this);
		ownerDialog.setIcon(R.drawable.icon);
		ownerDialog.setTitle(R.string.tips);
		String text = "";
		// Any mailType other than 0, 1 or 2 gets the system wording.
		if(0 == mailType)
		    text = getString(R.string.deleteMailBattle);
		else if(1 == mailType)
		     text = getString(R.string.deleteMailTrade);
		else if(2 == mailType)
            text = getString(R.string.deleteMailPlayer);
		else
	         text = getString(R.string.deleteMailSystem); 
		ownerDialog.setMessage(text);
		ownerDialog.setPositiveButton(R.string.ok, new MailDeleteConfirmListener(this));
		ownerDialog.setNegativeButton(R.string.cancel, new MailDialogCancelListener(this));

		ownerDialog.show();
	}
	
	
	protected boolean refreshList()
	{
		// Clears the inbox-changed flag before redrawing, and always reports the message as
		// handled.
		GameConfig.inboxChanged = false;
		mailAdapter.notifyDataSetChanged();
	    return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				// Any request code counts; only the result code decides the redraw.
				mailAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!AppState.initialized) {
            finish();
            return;
        }

        this.setContentView(R.layout.layout_mail);
		// 帮助按钮
	    Button help = (Button) findViewById(R.id.btn_help);
	    help.setOnClickListener(new MailHelpClickListener(this));
	    
		// 注册关闭按钮
	    Button close = (Button) findViewById(R.id.btn_close);
        close.setOnClickListener(new MailCloseClickListener(this));
        
		this.mailList = (ListView)this.findViewById(R.id.lv_maillist);
		this.mailAdapter = new MailListAdapter(this, getLayoutInflater());

		this.mailList.setAdapter(this.mailAdapter);
		this.mailList.setOnItemClickListener(new MailItemClickListener(this)); 
		
		GameConfig.inboxChanged = false;
		
		// 初始化切换按钮
		initTabs();
		// 注册网络接收句柄
		RequestSender.addObserver(this);
		
		// Static, so the flag is shared by every instance; it is cleared each time this screen is
		// created.
		MailActivity.refreshNeeded = false;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back unregisters from RequestSender before finishing.
			RequestSender.removeObserver(this);	
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean processed = false;
		switch (msg.what)
		{
			case 61442:
				switch (msg.arg1){
				// Each of these command values in a what 61442 message causes the same redraw; any
				// other value leaves the message unhandled.
				case 15:
				case 813:
				case 2610:
				case 817:
				case 2613:
				case 42:
				case 43:
				case 815:
				case 2505:
				case 819:
				case 804:
				case 807:
				case 823:
						processed =  this.refreshList();
					break;
				}
				break;
		}
		return processed;
	}
	

	// 是否需要刷新
	static public boolean refreshNeeded = false;
}
