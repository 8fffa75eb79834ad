/*
 * Runs subclass loading off the UI thread with an optional blocking progress dialog. start stores
 * the Bundle and dialog flag and executes the task. onPreExecute shows the dialog and calls
 * onPrepare, and doInBackground passes the Bundle to loadInBackground. onPostExecute closes the
 * dialog before handing the result to onResult.
 */
package com.dorvalix.callservice.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvalix.callservice.ui.R;

/**
 * UI加载数据后台服务的抽象类,子类需要实现loadInBackground(Bundle extras)方法,
 * 数据通过start(boolean showDialog)或者start(Bundle extra, boolean showDialog)方法传递进来, 通过onResult()返回参数<Result>
 * 
 */
public abstract class LoadTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	boolean showDialog = false;
	private Dialog loadingDialog;
	Context context;
	LayoutInflater inflater;
	Bundle extras;

	public LoadTask(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * An AsyncTask executes only once, so each load needs a new LoadTask.
	 */
	public void start(Bundle extra, boolean showDialog) {
		this.extras = extra;
		this.showDialog = showDialog;
		execute();
	}

	/**
	 * 没有要传递的参数时
	 * 
	 * @param showDialog
	 */
	public void start(boolean showDialog) {
		// extras stays null here, so loadInBackground receives null.
		this.showDialog = showDialog;
		execute();
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			View view = inflater.inflate(R.layout.layout_loadinit_data, null);
			loadingDialog = new Dialog(context, R.style.ThemeCustomDialog);

			// Not cancelable, so the user cannot dismiss it while loading runs.
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(view);
			loadingDialog.show();

		}
		onPrepare();
	}

	protected void onPrepare() {

	}

	@Override
	public final Result doInBackground(Params... params) {
		Result result = null;
		// An exception from loadInBackground is logged and becomes a null result, so onResult must
		// accept null.
		try {
			result = loadInBackground(extras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected abstract Result loadInBackground(Bundle extra);

	@Override
	public final void onPostExecute(Result result) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		onResult(result);
	}

	protected abstract void onResult(Result result);

}
