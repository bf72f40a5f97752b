/*
 * Gets an image from the camera or a gallery picker, optionally crops it square, and returns its
 * Uri to the caller. onCreate reads the options from the intent and, on a fresh start only, posts
 * a runnable after 100 ms; openCamera and openAlbum launch their source for a result.
 * onActivityResult routes each result: a camera or album image either goes to startCrop or
 * straight back, and a finished crop returns outputUri. outputPath and outputUri are kept across
 * recreation because the camera and crop results are resolved through them.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.velnevia.community.R;

import java.io.File;

public class ImageOriginCutActivity extends Activity {
	
	int imageOrigin;	// 图片获取方式
	String tempPath, outputPath;	// 临时路径 & 图片路径
	int maxWidth, maxHeight;	// 最大剪切宽&高
	boolean cutEnabled;		// 是否需要剪切
	Uri outputUri;
	
	final int requestCodeUnused = 0x11;
	final int requestCodeCamera = 0x02;
	final int requestCodeAlbum = 0x01;

	/**
	 * Also fills in tempPath when none was given, pointing it at a temp folder under the external
	 * storage root; a clock reading t gives <root>/temp/img<t>.png.
	 */
	private String buildCropOutputPath() {
		if (tempPath == null || tempPath.equals("")) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/temp";
		}
		return tempPath + "/img" + System.currentTimeMillis() + ".png";

	}

	void openCamera() {
		if (tempPath == null || tempPath.equals("")) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/temp";
		}
		// Kept in a field so onActivityResult can build the file Uri from it; the camera app is
		// asked to write to this file through EXTRA_OUTPUT.
		outputPath = tempPath + "/img" + System.currentTimeMillis() + ".jpg";
		File file = new File(outputPath);
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(file));
		startActivityForResult(intentFromCapture, requestCodeCamera);
	}
	
	void finishWithResult(int resultCode, Uri data) {
		Intent result = new Intent();
		result.setData(data);
		setResult(resultCode, result);
		finish();
	}

	void startCrop(Uri uri) {
		final float density = getResources().getDisplayMetrics().density;
		final int side = (int) (80 * density);
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The crop is fixed at 1:1, and the maximum size comes from the cut_width and cut_height
		// extras, 100 by 100 when they are absent.
		intent.putExtra("aspect_x", 1);
		intent.putExtra("aspect_y", 1);
		intent.putExtra("max_x", maxWidth);
		intent.putExtra("max_y", maxHeight);
		// Each crop gets a new timestamped PNG path, held in outputUri for the crop result.
		outputUri = Uri.fromFile(new File(buildCropOutputPath()));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		// REQUEST_CROP marks the crop result, which is answered with outputUri.
		startActivityForResult(intent, Crop.REQUEST_CROP);
	}

	void openAlbum() {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		intentFromGallery.setType("image/*");
		startActivityForResult(
				Intent.createChooser(intentFromGallery, "选择图片"), requestCodeAlbum);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than OK and CANCELED are ignored and leave this activity open; an OK
		// result with an unrecognized request code is ignored too.
		if (resultCode == Activity.RESULT_OK)
	    {
			if (requestCode == Crop.REQUEST_CROP) {
				finishWithResult(RESULT_OK, outputUri);
			} else if (requestCode == requestCodeAlbum) {
					if (cutEnabled) {
						// The picked image's Uri is cropped or returned as is, depending on
						// cut_enable.
						startCrop(data.getData());
					} else {
						finishWithResult(RESULT_OK, data.getData());
					}
			} else if (requestCode == requestCodeCamera) {
				// The image is read back from outputPath, so this relies on the path set in
				// openCamera or restored from saved state.
				File file = new File(outputPath);
				Uri uri = Uri.fromFile(file);

				if (cutEnabled) {
					startCrop(uri);
				} else {
					finishWithResult(RESULT_OK, uri);
				}

			}
	     } else if (resultCode == RESULT_CANCELED) {
	        // Cancelling any step, including the crop, ends this activity with no data.
	        finishWithResult(RESULT_CANCELED, null);
	     }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 这个Activity不需要使用布局文件，直接设置一个占位view
		View v = new TextView(this);
		// A plain view colored with the title color fills the screen instead of a layout.
		v.setBackgroundColor(getResources().getColor(R.color.title_black));
		setContentView(v);
		
		Intent intent = getIntent();
		imageOrigin = intent.getIntExtra("image_origin", 2);		
		tempPath = intent.getStringExtra("temp_path");
		cutEnabled = intent.getBooleanExtra("cut_enable", false);
		maxWidth = intent.getIntExtra("cut_width", 100);
		maxHeight = intent.getIntExtra("cut_height", 100);
		
		if (savedInstanceState != null) {
			// Recreated while the camera, album or cropper was open: only its result is awaited.
			outputPath = savedInstanceState.getString("output_path");
			outputUri = savedInstanceState.getParcelable("output_uri");
		} else {
			// Only a fresh start schedules the runnable, 100 ms after creation.
			new Handler().postDelayed(new ImageCutRunnable(this), 100);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that camera and crop results can still be resolved after the activity is
		// recreated.
		outState.putString("output_path", outputPath);
		outState.putParcelable("output_uri", outputUri);
	}
}
