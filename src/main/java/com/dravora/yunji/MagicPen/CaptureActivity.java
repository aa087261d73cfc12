/*
 * Scans QR codes with the legacy Camera API. The camera opens in onResume and is released in
 * onPause. The preview needs both an open camera and a live surface, so whichever of onResume and
 * surfaceCreated comes second calls startPreview, and hasSurface tracks the surface. Each preview
 * frame goes through the one QRCodeReader on the preview callback. A hit unhooks the callback
 * until the result dialog is dismissed.
 */
package com.dravora.yunji.MagicPen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.DefaultResultHandler;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * QR scanner: shows the camera preview in preview_view and decodes each preview frame until one
 * holds a QR code. The result goes to DefaultResultHandler, whose title and buttons show in a
 * dialog; closing the dialog scans again.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Context context = this;
	private Activity activity;
	private Camera camera;
	private SurfaceView previewView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether it may
	 * start the preview itself.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		String channel = ChannelUtils.getChannel(context);
		Log.d("channel", "channel:" + channel);
		ChannelUtils.onSetAndroidAllActivityChannel(context, activity, channel);
		setContentView(R.layout.capture);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		previewView.getHolder().addCallback(this);
		findViewById(R.id.back_image12).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	/** Opens the camera and starts scanning; the preview starts once the surface exists. */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// Camera.open returns null when there is no back-facing camera and throws when the
			// camera can't be opened. Both cases leave camera null and end in the toast below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (camera == null) {
			// The toast says the camera cannot be opened. The screen closes because nothing can be
			// scanned.
			Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Re-armed on every resume, which also covers a pause that came while a result dialog had
		// the callback removed.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(previewView.getHolder());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (camera != null) {
			// The callback is removed before release so no frame arrives for a released camera.
			// Nulling camera lets the dismiss listener and surfaceCreated see that it is gone.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// An IOException from the surface is only logged, and the screen then stays without a
			// preview.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** A frame is NV21: its first width * height bytes are the luminance the decoder reads. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop rectangle is the whole frame, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result rawResult;
		try {
			rawResult = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Most frames hold no code, so returning simply waits for the next frame.
			return;
		} finally {
			// Runs on success and failure alike, so each frame is decoded by a clean reader.
			reader.reset();
		}
		Log.d("CaptureActivity", "decoded:" + rawResult.getText());
		// Unhooked before the dialog, so the same code is not decoded again on every following
		// frame.
		camera.setPreviewCallback(null);
		handleDecode(rawResult);
	}

	private void handleDecode(Result rawResult) {
		final ResultHandler resultHandler = new DefaultResultHandler(this,
				ResultParser.parseResult(rawResult), rawResult);
		String[] buttons = new String[resultHandler.getButtonCount()];
		for (int i = 0; i < buttons.length; i++) {
			// getButtonText gives a string resource id, which is turned into text here.
			buttons[i] = getString(resultHandler.getButtonText(i));
		}
		new AlertDialog.Builder(this)
				.setTitle(resultHandler.getDisplayTitle())
				.setItems(buttons, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resultHandler.handleButtonPress(which);
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// onPause may have released the camera while the dialog was open. In that
						// case onResume re-arms the callback instead.
						if (camera != null) {
							camera.setPreviewCallback(CaptureActivity.this);
						}
					}
				})
				.show();
	}
}
