package com.evnomex.gameview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a count field. A number above the maximum is rewritten to the maximum, then
 * onInputChanged runs with the field holding the count to use; an empty field counts as 0.
 */
public abstract class CountInputTask implements TextWatcher {

	private final EditText editText;
	private int max;
	private boolean rewriting = false;

	public CountInputTask(EditText editText, int max) {
		this.editText = editText;
		this.max = max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public abstract void onInputChanged();

	/**
	 * The count in the field: 0 when it is empty or holds no whole number.
	 */
	protected int count() {
		try {
			return Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The rewrite below calls back into this method; that inner call is skipped so the hook
		// runs once per edit.
		if (rewriting) {
			return;
		}
		String text = s.toString();
		if (text.length() > 0 && TextUtils.isDigitsOnly(text)
				&& (text.length() > 18 || Long.parseLong(text) > max)) {
			rewriting = true;
			editText.setText(Integer.toString(max));
			editText.setSelection(editText.getText().length());
			rewriting = false;
		}
		onInputChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
