/*
 * Passes each change to a text field's content on to an ISearchTextChanged callback as the full
 * current text, so a listener can rerun a search after every edit. The before and after hooks only
 * log.
 */
package cn.bellavex.workplan.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class OnSearchTextWatcher implements TextWatcher {
	// 搜索框被改变时调用接口方法传递数据
	private ISearchTextChanged iSearchTextChanged;

	private final String TAG = "OnSearchTextWatcher";

	public OnSearchTextWatcher(ISearchTextChanged iSearchTextChanged) {
		this.iSearchTextChanged = iSearchTextChanged;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.i(TAG, "beforeTextChanged--在文本文字将要被替换时回调该方法");

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i(TAG, "onTextChanged--在文本部分文字被替换时回调该方法---" + s.toString());
		// Runs on every edit, so the whole current text is passed each time, including an empty
		// string after the field is cleared.
		iSearchTextChanged.beginSearch(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i(TAG, "afterTextChanged--在文本文字被替换后回调该方法");

	}

	/**
	 * 搜索框改变接口
	 * 
	 */
	public interface ISearchTextChanged {

		public void beginSearch(String keyword);
	}

}
