/*
 * Edits the alliance intro text. onCreate prefills an input from the cached AllianceData and
 * registers this screen with RequestSender. socketHandleMsg routes the answer for request 2034 to
 * handleModifyResult. On OK, that handler stores inputText as the intro, reports RESULT_OK,
 * unregisters and finishes; on an error it stays open to show the code. A dismiss push or the back
 * key also unregisters and closes with RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

/**
 * Edits the alliance intro, and the cached AllianceData changes only after the server answers OK.
 */
public class UnionManageModifyIntroActivity extends BaseActivity implements MessageHandler{
	
	private GameContext gameData = GameContext.getInstance();
	
	private Button confirmButton = null;

	/**
	 * inputEdit is found in initViews. On OK, handleModifyResult stores inputText rather than the
	 * box's current content, so inputText must hold the submitted text by the time the answer
	 * arrives.
	 */
	EditText inputEdit = null;  
	String inputText = null;
	
	/**
	 * Only a PC_DISMISS push with errCode 0 closes the screen, and every other push is ignored
	 * here.
	 */
	private void handlePersonnelChange( ProtoAlliance.PushPersonnelChange push,int errCode ) 
	{
		if( push == null || errCode != 0 ) return;
		if (push.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) 
		{
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
			return;
		}
	}
	
	/**
	 * Returns true only on OK. After an error answer, the screen stays open and registered, so
	 * another answer for 2034 is still handled. A null answer only cancels the waiting dialog.
	 */
	private boolean handleModifyResult( ProtoBasis.CommonAnswer msg )
	{
    	boolean succ = false;
		cancelNetDialog();
		if( msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode() )
		{
			gameData.getAllianceInfo().intro = inputText;
			this.setResult(RESULT_OK, null);
			RequestSender.removeObserver(UnionManageModifyIntroActivity.this);
			finish();
			succ = true;
		}
		else
		{
			if( msg != null )
			{
				showErrorDialog(msg.getErrCode().getNumber());
			}
		}
		return succ;
	}
	
	public void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.mngUnionIntro);
		
		TextView desc1 = (TextView) findViewById(R.id.tv_describe1);
		desc1.setText(R.string.introDescTop);
		
		TextView desc2 = (TextView) findViewById(R.id.tv_describe2);
		desc2.setText(R.string.introDescBottom);
		
		inputEdit = (EditText) findViewById(R.id.et_input);
		AllianceData cityinfo = gameData.getAllianceInfo();
		// A null cached intro leaves the box with its layout's default text.
		if(cityinfo.intro !=null)
		{
			inputEdit.setText(cityinfo.intro);
		}
        
        confirmButton = (Button) findViewById(R.id.btn_confirmModify);
    	UnionManageModifyIntroSaveListener listener = 
    			new UnionManageModifyIntroSaveListener(this);
    	confirmButton.setOnClickListener(listener);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!AppState.initialized)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.layout_unionmanagemodify);
			Button helpBtn = (Button) findViewById(R.id.btn_help);
			helpBtn.setOnClickListener(new UnionManageModifyIntroHelpListener(this));
			Button closeBtn = (Button) findViewById(R.id.btn_close);
			closeBtn.setOnClickListener(new UnionManageModifyIntroCloseListener(this));
			
			initViews();
			
			// No request is sent on open. The observer only waits for answers to request 2034 and
			// for personnel pushes.
			RequestSender.addObserver(this);
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			this.setResult(RESULT_CANCELED, null);	
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public boolean socketHandleMsg(Message msg) {		
		switch (msg.what) 
		{
		case 61441:{
			// Only request 2034 is claimed for send failure (nonzero arg2), answer and timeout;
			// other codes return false.
			if(msg.arg2!=0)
			{
				if( 2034 == msg.arg1)
				{
					return netSendFail();
				}
			}
		}

			break;
		case 61442:
			if( 2034 == msg.arg1 ) 
			{
				ProtoBasis.CommonAnswer answer = (ProtoBasis.CommonAnswer)msg.obj;
				handleModifyResult( answer );
				return true;
			}
			else if( 2501 == msg.arg1 ) 
			{
				// A 2501 push is handled but not claimed. It continues to unionActivityExit and
				// returns false.
				ProtoAlliance.PushPersonnelChange personnel = (ProtoAlliance.PushPersonnelChange)msg.obj;
				handlePersonnelChange( personnel,msg.arg2 );
			}
			unionActivityExit(msg);
			break;
			
		case 61446:
			if (2034 == msg.arg1) 
			{
				return netTimeout();
			}
			break;
		}
		return false;
	}
}
