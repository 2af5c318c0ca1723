/*
 * Runs the camera preview only while this screen is in front, and hands one frame at a time to a
 * background ZXing QR decode. On the first successful read, it opens WebActivity with the decoded
 * text and closes. The camera is opened in onResume and released in onPause. The decoding flag
 * links onPreviewFrame and DecodeTask: it is set when a decode starts and cleared only when that
 * decode fails, so frames arriving in between are dropped.
 */
package com.hj.daily;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zxing.executor.AsyncTaskExecInterface;
import com.zxing.executor.AsyncTaskExecManager;

import java.io.IOException;

/**
 * 扫一扫: decodes camera preview frames for a QR code and opens the link it holds.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
	private Camera camera;
	private SurfaceView preview;
	/**
	 * Stays true after a successful decode, so no further frame is decoded while the activity
	 * finishes.
	 */
	private boolean decoding;
	private final AsyncTaskExecInterface taskExec = new AsyncTaskExecManager().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		preview = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(preview.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is detached before release so no frame reaches this activity after the
			// camera is given up.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoding) {
			return;
		}
		decoding = true;
		Camera.Size size = camera.getParameters().getPreviewSize();
		taskExec.execute(new DecodeTask(size.width, size.height), data);
	}

	/** 在后台解码一帧 NV21 预览图 */
	private class DecodeTask extends AsyncTask<byte[], Void, String> {
		private final int width;
		private final int height;

		DecodeTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(byte[]... frames) {
			// Only the luminance plane is read, which is the first width*height bytes of the NV21
			// frame, and the crop is the whole frame.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frames[0], width, height, 0, 0,
					width, height, false);
			try {
				return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String text) {
			if (text == null) {
				decoding = false;
				return;
			}
			Intent intent = new Intent(CaptureActivity.this, WebActivity.class);
			intent.putExtra("abc", 2);
			intent.putExtra("result", text);
			startActivity(intent);
			finish();
		}
	}
}
