/*
 * A single-field text input screen that switches to numeric entry when the launching Intent's
 * "numeral" extra is true and delegates key handling to EditorDoneKeyListener. It closes at once
 * if app state is not initialized.
 */
package com.evnomex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evnomex.game.AppState;
import com.evnomex.uc.R;

public class EditorActivity extends BaseActivity {
	EditText commandInput;
	String commandText;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!AppState.initialized)
			finish();
		else{
			setContentView(R.layout.layout_editor);
			
			Intent intent = getIntent();
			boolean isNumeral = intent.getBooleanExtra("numeral", false);

			commandInput = (EditText)findViewById(R.id.edit_cominput);
	
			// Without the extra the layout's own input type stays.
			if(isNumeral){
				commandInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			commandInput.setOnKeyListener(new EditorDoneKeyListener(this));
		}
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles rather than shows, so the keyboard's state after start depends on whether
		// it was already visible.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	

}
