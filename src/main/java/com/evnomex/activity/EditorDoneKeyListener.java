package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

//按键时返回输入的文本
class EditorDoneKeyListener implements View.OnKeyListener {
    final EditorActivity activity;

	EditorDoneKeyListener(EditorActivity a) {
		activity = a;
	}

	/**
	 * The enter key ends the editor with RESULT_OK and the text under "editortext"; other keys go
	 * on to the field. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		activity.commandText = activity.commandInput.getText().toString();
		Log.i("devuser", "EditorActivity text:" + activity.commandText);
		// 返回这个命令
		Intent intent = new Intent();
		intent.putExtra("editortext", activity.commandText);
		activity.setResult(Activity.RESULT_OK, intent);
		
		activity.finish();
		return false;
	}
}
