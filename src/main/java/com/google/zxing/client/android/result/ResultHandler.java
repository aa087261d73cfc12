/*
 * Holds the activity and the parsed result that subclasses act on. The package-private constructor
 * limits subclasses to this package. The raw Result is accepted but not kept.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the handlers for a decoded barcode: the scan screen shows getDisplayTitle() and one
 * button per getButtonCount(), labelled getButtonText(i), whose press calls handleButtonPress(i).
 * Titles and labels are string resource ids.
 */
public abstract class ResultHandler {
	private final Activity activity;
	private final ParsedResult result;

	ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final ParsedResult getResult() {
		return result;
	}

	/**
	 * handleButtonPress receives indices from 0 to getButtonCount() - 1, in the order
	 * CaptureActivity lists the buttons.
	 */
	public abstract int getButtonCount();

	public abstract int getButtonText(int index);

	public abstract void handleButtonPress(int index);

	public abstract int getDisplayTitle();
}
