/*
 * Opens the default camera only once a preview surface exists, feeds each preview frame to a ZXing
 * QR reader, and finishes on the first successful decode. hasSurface ties the surface callbacks to
 * the activity lifecycle. When the surface already exists, onResume starts the camera directly;
 * otherwise surfaceCreated starts it. onPause releases the camera whenever one is open, and the
 * next resume opens it again.
 */
package com.demo.selfqrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: decodes the phone camera's preview frames and returns the first code read as
 * "SCAN_RESULT" with RESULT_OK. Back cancels.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can start the
	 * camera at once or must wait for the callback.
	 */
	private boolean hasSurface;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_scanner_main);
		holder = ((SurfaceView) findViewById(R.id.mo_scanner_preview_view)).getHolder();
		findViewById(R.id.mo_scanner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			startCamera();
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Unhooks the frame callback before stopping, so frames stop reaching this activity
			// before the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (!hasSurface) {
			hasSurface = true;
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	private void startCamera() {
		try {
			// Camera.open throws a RuntimeException when the camera cannot be opened, and
			// setPreviewDisplay can throw IOException; either way any opened camera is released
			// and the screen stays without a preview.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		// Only the first width*height bytes, the luminance plane of the frame, are read; the crop
		// is the whole frame and it is not mirrored.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
				data, size.width, size.height, 0, 0, size.width, size.height, false)));
		try {
			Result result = reader.decode(bitmap);
			Intent intent = new Intent();
			intent.putExtra("SCAN_RESULT", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		} finally {
			// Clears the reader's state so each frame is decoded on its own, whether or not the
			// last one held a code.
			reader.reset();
		}
	}
}
