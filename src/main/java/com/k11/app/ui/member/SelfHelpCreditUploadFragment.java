/*
 * Lets a member take or pick a photo of a sales receipt, shrink it and save it as a JPEG on
 * external storage, preview it, and upload it with member and mall fields. Tapping the image opens
 * a context menu offering camera or gallery. The activity result is decoded at a reduced size in
 * onActivityResult, written by saveBitmapToSD, and the file name goes to setReceiptMemo, which
 * shows the preview and enables the upload button. uploadReceipt hands the file to FileUploadTask
 * and shows a loading dialog; onUploadComplete, called through UploadListener, dismisses it and on
 * success resets the screen. The camera's output URI links openCamera to the result handler and
 * survives recreation of the fragment.
 */
package com.k11.app.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.BaseFragment;
import com.k11.app.R;
import com.k11.app.upload.FileUploadTask;
import com.k11.app.upload.UploadListener;
import com.k11.app.model.ReceiptMemo;
import com.k11.app.utility.AppConfig;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.BitmapUtils;
import com.k11.app.utility.EventTracker;
import com.k11.app.utility.ExternalStorage;
import com.k11.app.utility.UserPrefs;
import com.k11.app.widget.ProgressDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfHelpCreditUploadFragment extends BaseFragment implements UploadListener {
	/**
	 * Target edge in pixels for getScaledBitmap; because it is nonzero, the 200-pixel defaults
	 * there are never used.
	 */
	private int THUMB_SIZE = 800;
	private SimpleDraweeView mImageView;
	private Button mUploadButton;
	private TextView mAgreementTextView;

	private ReceiptMemo mReceiptMemo;
	private Bitmap mBitmap;
	/**
	 * Request codes tell onActivityResult which of the two started activities has returned.
	 */
	public static final int TAKE_PHOTO_REQUEST = 101;
	public static final int PICK_PHOTO_REQUEST = 102;
	public static final String INITIAL_METHOD = "INITIAL_METHOD";
	/**
	 * File URI the camera writes into; set in openCamera, then read and cleared when the photo
	 * result arrives.
	 */
	private Uri mTempFileUri;
	private ProgressDialogFragment mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_self_help_credit_upload, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.label_upload_sales_receipt);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mImageView = (SimpleDraweeView) view.findViewById(R.id.imgView_image);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain tap opens the same menu that registerForContextMenu gives on a long
				// press.
				getActivity().openContextMenu(v);
			}
		});
		registerForContextMenu(mImageView);

		mUploadButton = (Button) view.findViewById(R.id.btn_Upload);
		mUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadReceipt();
			}
		});

		mAgreementTextView = (TextView) view.findViewById(R.id.txt_Agreement);
		mAgreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAgreement();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the history item never appears.
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
			mTempFileUri = savedInstanceState.getParcelable("mTempFileUri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept for the camera's result, which may come to a fragment made anew.
		outState.putParcelable("mTempFileUri", mTempFileUri);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item = menu.add(R.string.menu_sales_history);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				openHistory();
				// Returning false lets the menu's normal dispatch continue after the click.
				return false;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuItem cameraMenuItem = menu.add(R.string.label_camera);
		cameraMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				openCamera();
				return false;
			}
		});

		MenuItem galleryMenuItem = menu.add(R.string.label_from_gallery);
		galleryMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				openGallery();
				return false;
			}
		});
	}

	private File createCaptureTempFile(){
		// The timestamp gives each capture its own file name.
		return ExternalStorage.createTempFile(String.format("receipt_raw_%s.png", String.valueOf(System.currentTimeMillis())));
	}

	/**
	 * First reads only the image bounds, then decodes with an integer sample size equal to the
	 * smaller of width/800 and height/800, truncated, so neither edge falls much below 800 pixels.
	 * For a 3264x2448 photo the ratios are 4.08 and 3.06, so the sample size is 3. BitmapFactory
	 * rounds this down to a power of two, 2, giving about 1632x1224. An image under 800 pixels
	 * gives 0, which decodes at full size. The method returns null if the file cannot be decoded.
	 */
	private Bitmap getScaledBitmap(String filePath) {
		int targetW = 200;
		int targetH = 200;
		Point p = new Point(THUMB_SIZE, THUMB_SIZE);
		if (p.x != 0) {
			targetW = p.x;
		}

		if (p.y != 0) {
			targetH = p.y;
		}
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bmOptions);
		double scaleW = (double) bmOptions.outWidth / (double) targetW;
		double scaleH = (double) bmOptions.outHeight / (double) targetH;
		double scale = Math.min(scaleW, scaleH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = (int) scale;
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(filePath, bmOptions);
	}

	final void openAgreement() {
		AppUtils.openPage(getFragmentManager(), "vip_self_help_integral");
	}

	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The URI is kept in the field because the camera writes the full image to EXTRA_OUTPUT
		// rather than returning it in the result intent.
		mTempFileUri = Uri.fromFile(createCaptureTempFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempFileUri);
		startActivityForResult(intent, TAKE_PHOTO_REQUEST);
	}

	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO_REQUEST);
	}

	final void openHistory() {
		BaseFragment fragment = new SelfHelpCreditHistoryFragment();
		// Replaces this screen with the upload history.
		AppUtils.replaceFragmentAnimated(getFragmentManager(), fragment, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored, and any earlier receipt stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TAKE_PHOTO_REQUEST: {
					// mTempFileUri is set in openCamera and kept in the saved state, should the
					// fragment be made anew while the camera is open.
					mBitmap = getScaledBitmap(mTempFileUri.getPath());
					// The bitmap returned by adjustBitmap, not mBitmap itself, is what gets
					// compressed and saved.
					String filename = saveBitmapToSD(BitmapUtils.adjustBitmap(mBitmap));

					setReceiptMemo(filename == null ? null : new ReceiptMemo(filename));

					// Once the JPEG is written, the raw capture is removed and the URI is cleared,
					// so it is not saved again with the instance state.
					new File(mTempFileUri.getPath()).delete();
					mTempFileUri = null;

					mBitmap.recycle();
					break;
				}

				case PICK_PHOTO_REQUEST: {
					// The gallery returns a content URI, which is queried for the DATA column to
					// get a file path that BitmapFactory can read.
					Uri selectedImage = intent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					String picturePath;
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
					} else {
						// With no cursor, the URI's own path is taken as the file path, as for a
						// file URI.
						picturePath = selectedImage.getPath();
					}

					mBitmap = getScaledBitmap(picturePath);
					// No local file (a null path) gives no bitmap, and no receipt is set.
					if (mBitmap == null) {
						break;
					}

					String filename = saveBitmapToSD(BitmapUtils.adjustBitmap(mBitmap));

					setReceiptMemo(filename == null ? null : new ReceiptMemo(filename));

					break;
				}
			}
		}
	}

	private String saveBitmapToSD(Bitmap bitmap) {
		String imageName = null;

		try {
			// The name is the user code plus a timestamp. The same name is later sent as the
			// upload's file name.
			imageName = String.format("%s_%s.jpg", UserPrefs.getUserCode(), String.valueOf(System.currentTimeMillis()));

			FileOutputStream output = ExternalStorage.openOutputStream(imageName);
			// JPEG at quality 50 keeps the upload small. If an IOException occurs, no name is
			// returned, since the file may be incomplete.
			try {
				// The bitmap is written through the stream, and the finally block closes the
				// stream even if compress or flush throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
				output.flush();
			} finally {
				output.close();
			}
		} catch (IOException ex) {
			imageName = null;
		}

		// Null when the file could not be written; ReceiptMemo then has no file and the upload
		// stays disabled.
		return imageName;
	}

	private void save2DataBase() {
		mReceiptMemo.save();
	}

	/**
	 * Always stores the memo, but updates the views only while the view exists. The button text is
	 * reset here because a successful upload changes it to the uploaded label.
	 */
	public void setReceiptMemo(ReceiptMemo receiptMemo) {
		mReceiptMemo = receiptMemo;
		if (getView() != null) {
			if(mReceiptMemo != null && mReceiptMemo.file != null) {
				File file = ExternalStorage.getFile(mReceiptMemo.file);
				mImageView.setImageURI(Uri.parse(String.format("file://%s", file.getAbsolutePath())));

				mUploadButton.setText(R.string.label_upload);
				mUploadButton.setEnabled(true);
			}
			else {
				mUploadButton.setEnabled(false);
			}
		}
	}

	final void uploadReceipt() {
		// The endpoint is the receipt server's base address followed by this path.
		String uploadUrl = String.format("%s%s", AppConfig.getDefault().getCrmReceiptServer(), "/UploadSalesmemoPic");
		// Needs a non-null memo with a file. setReceiptMemo enables the button only in that case.
		FileUploadTask uploadTask = new FileUploadTask(uploadUrl, this, ExternalStorage.openInputStream(mReceiptMemo.file));
		uploadTask.fileField = "photo";
		uploadTask.fileName = mReceiptMemo.file;
		// Form fields sent with the photo. The request number comes from the memo, and the member
		// code matches the prefix of the file name.
		uploadTask.execute(new NameValuePair[]{
				new BasicNameValuePair("buildingId", UserPrefs.getMallCrmId()),
				new BasicNameValuePair("storeCode", "*"),
				new BasicNameValuePair("memberCode", UserPrefs.getUserCode()),
				new BasicNameValuePair("platform", "3"),
				new BasicNameValuePair("requestNo", mReceiptMemo.requestNo),
				new BasicNameValuePair("userName", "APP")});

		// The dialog is created after the task starts. onUploadComplete checks it for null before
		// dismissing.
		mLoadingDialog = new ProgressDialogFragment();
		mLoadingDialog.show(getFragmentManager(), "loading");
	}

	@Override
	public void onUploadComplete(Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		// On error the memo and the enabled button are left unchanged, so the same file can be
		// sent again.
		if (error != null) {
			AppUtils.handleError(error);
		} else {
			// On success, calls deleteFile on the memo, disables the button and clears the preview
			// until a new image is chosen.
			mReceiptMemo.deleteFile();
			AppUtils.showToastResource(R.string.label_receipt_uploaded);
			mUploadButton.setText(R.string.label_receipt_uploaded);
			mUploadButton.setEnabled(false);
			mImageView.setImageBitmap(null);
			EventTracker.trackEvent(getActivity(), "member_upload_receipt");
		}
	}
}
