/*
 * Mail compose screen: onCreate reads the mail type, id, recipient name and title from the intent
 * and wires the buttons to listeners that receive this activity. Then applyMailType presets and
 * locks the recipient field for types 5, 4 and 13. Answers for the three send commands come back
 * through socketHandleMsg. It closes the screen on success, shows an error dialog on failure, and
 * routes timeouts and send failures to base-class handlers.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.gameview.GamePopup;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.uc.R;

public class MailreplyActivity extends BaseActivity implements MessageHandler
{	
	EditText recipientEdit; // 收件人
	EditText contentEdit;  // 信件内容
	EditText captionEdit; // 信件标题
	private Button findFriendButton; // 查找好友
	private GamePopup dialog = null;
	
	long mailId  = 0;               // 邮件Id
	String recipientName  = ""; // 接收邮件人名
	private String mailTitle = ""; // 邮件标题
	int mailType = 0; // 邮件类型
	
	public void applyMailType()
	{
		if (5 == mailType)
		{
			// A type 5 mail locks the field only when a name came with the intent; otherwise the
			// recipient stays editable and the friend button visible.
			if (recipientName != null && recipientName.length() > 0)
			{
				recipientEdit.setText(recipientName);
				findFriendButton.setVisibility(View.INVISIBLE);
				recipientEdit.setFocusable(false);
				
				// The subject becomes "Re:" followed by the title, so a title "Hello" gives
				// "Re:Hello".
				if(mailTitle != null && mailTitle.length() > 0)
				    captionEdit.setText("Re:"+mailTitle);
			}
		}
		else if (4 == mailType)
		{
			findFriendButton.setVisibility(View.INVISIBLE);
			recipientEdit.setText(R.string.everyunionmember);
			recipientEdit.setFocusable(false);
		}
		else if (13 == mailType)	
		{
			findFriendButton.setVisibility(View.INVISIBLE);
			recipientEdit.setText(R.string.gameManager);
			recipientEdit.setFocusable(false);
			
			TextView title = (TextView) findViewById(R.id.tv_title);
	        title.setText(getString(R.string.feedback));
		}
	}

	
	protected boolean handleSendAnswer(CommonAnswer answer, int code)
	{
		// cancelNetDialog runs first on every outcome.
		cancelNetDialog();
		boolean result = true;
		if (answer != null && code == 0)
		{
			// On success it stops observing before finishing, so no later answer reaches a closing
			// screen.
			RequestSender.removeObserver(this);	
			finish();
			result = true;
		}
		else
		{
			showErrorDialog(code);
			result = false;
		}
		return result;
	}
	
	// 好友选择
	protected void showFriendPicker()
	{
		// The popup is built once with its listener attached; later calls reuse it through show,
		// keeping the same listener.
		if (null == dialog)
		{
			dialog = GamePopup.create(this, 5);
			dialog.setOnResultListener(new MailreplyPlayerPickListener(this));
		}
		else
		{
			dialog.show();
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
        
		this.setContentView(R.layout.layout_mailreply);
        Intent intent = getIntent();
        // Defaults to 5 when the extra is absent, so a launch without a type is handled as type 5.
        mailType = intent.getIntExtra("mailtype", 5);
        // Read as an int extra and widened to long; the sender must put it as an int, or the
        // default 0 is used.
        mailId = intent.getIntExtra("id", 0);
        // Either may be null; applyMailType checks both before use.
        recipientName = intent.getStringExtra("name");
        mailTitle = intent.getStringExtra("title");
		// 帮助
	    Button help = (Button) findViewById(R.id.btn_help);
	    help.setOnClickListener(new MailreplyHelpClickListener(this));
	    
		// 注册关闭按钮
		Button close = (Button)findViewById(R.id.btn_close);
		close.setOnClickListener(new MailreplyCloseClickListener(this));

		recipientEdit = (EditText)findViewById(R.id.edt_mailto);
		contentEdit = (EditText)findViewById(R.id.edit_mailcontent);
		captionEdit = (EditText)findViewById(R.id.edit_mailcaption);
		Button sendBtn = (Button)findViewById(R.id.btn_sendmail);
		sendBtn.setOnClickListener(new MailreplySendClickListener(this));
		
		findFriendButton = (Button)findViewById(R.id.btn_findfriend);
		findFriendButton.setOnClickListener(new MailreplyRefreshClickListener(this));

		// Runs after the edit fields and the friend button are looked up, since it writes to them.
		applyMailType();
		
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Sets the result and unregisters, but leaves closing to the default back handling in
			// super.onKeyDown.
			setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);	
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
	    boolean result = false;
	    // The same three commands appear in all three branches: what 61446 goes to netTimeout,
	    // what 61441 with a non-zero arg2 goes to netSendFail, and what 61442 goes to
	    // handleSendAnswer with arg2 as its result code.
	    switch(msg.what)
		{
			case 61446:
				switch(msg.arg1)
				{
					case 20:
					case 2032:
					case 92:				   
				       result = netTimeout();
				   break;
				}
			    break;
			case 61441:
				// A zero arg2 falls through here, and the message is reported as unhandled.
				if(msg.arg2 != 0)
				{
					switch(msg.arg1)
					{
					case 20:
					case 2032:
					case 92:		
				       return netSendFail();
					}
				}
			    break;
			case 61442:
				switch(msg.arg1)
				{
				   case 20:
				   case 2032:
				   case 92:
					   return this.handleSendAnswer((CommonAnswer) msg.obj, msg.arg2);
				}
				break;
		}
	    return result;
	}
}
