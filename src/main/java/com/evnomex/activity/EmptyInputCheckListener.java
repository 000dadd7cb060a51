/*
 * Checks that a text box holds something other than whitespace when a button is clicked, and shows
 * a toast through the owning AccountBindListener's activity if it doesn't.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.evnomex.uc.R;

/**
 * 输入框对象以参数传入的点击监听器，主要检查输入框是否为空
 *
 */
class EmptyInputCheckListener implements OnClickListener
{
	final AccountBindListener owner;
	final EditText input;
	
	EmptyInputCheckListener(AccountBindListener owner,EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(View v)
	{
		// The text is trimmed first, so a box of only spaces counts as empty; a non-empty box does
		// nothing here.
		if(input.getText().toString().trim().length() <= 0)
		{
			owner.activity.showToast(R.string.account_pls_inputcode);
		}
	}
}
