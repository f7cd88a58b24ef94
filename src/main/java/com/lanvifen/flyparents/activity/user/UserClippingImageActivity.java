/*
 * Screen for cropping an avatar. It decodes the image named by the "path" extra at half size,
 * rotates it to match its EXIF orientation, and shows it in ClipImageLayout. On confirm, the
 * clipped area is scaled to 130x130 and written as a JPEG to avatar.jpg in the image directory,
 * replacing any earlier one. The result path is returned as "result_path" with RESULT_OK only if
 * that file exists afterwards. Cancel and back close the screen without setting a result, and a
 * failed decode closes it at once.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.StoragePaths;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.ui.ClipImageLayout;
import com.lanvifen.flyparents.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserClippingImageActivity extends BaseActivity {

    @BindView(R.id.user_clippimglayout)
    ClipImageLayout mClipImageLayout;
    @BindView(R.id.clip_cancel_tv)
    TextView clip_cancel_tv;
    @BindView(R.id.clip_confirm_tv)
    TextView clip_confirm_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_clippingimg_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    private void setupData() {
        setTitle();
        String path = getIntent().getStringExtra("path");
        mClipImageLayout.setHorizontalPadding(20);
        Logger.e("avalar", "path-----------1------------->" + path);
        // An empty or missing path leaves the screen open with nothing loaded. Only a path that
        // fails to decode closes it.
        if (!TextUtils.isEmpty(path)) {
            // The orientation is read from the file's EXIF data before decoding, because the
            // decoded bitmap does not carry it.
            int bitmapDegree = readBitmapDegree(path);
            Bitmap bitmap = createBitmap(path);
            Logger.e("avalar", "bitmap----------1-------------->" + bitmap);
            if (bitmap != null) {
                // Degree 0 uses the decoded bitmap as is and skips making a rotated copy.
                if (bitmapDegree == 0) {
                    mClipImageLayout.setImageBitmap(bitmap);
                } else {
                    mClipImageLayout.setImageBitmap(rotateBitmap(bitmapDegree, bitmap));
                }
            } else {
                this.finish();
            }
        }

    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        this.finish();
    }

    @OnClick(R.id.clip_cancel_tv)
    public void onCancel(View view) {
        this.finish();
    }

    @OnClick(R.id.clip_confirm_tv)
    public void onConfirm(View view) {
        Bitmap bitmap = mClipImageLayout.clip();
        // The file name is fixed, so each confirm overwrites the previous avatar.
        String savePath = StoragePaths.IMAGE_DIR + "avatar.jpg";
        saveBitmap(bitmap, savePath);
        // saveBitmap deletes the file when writing fails, so this check is how a failed save is
        // noticed. The activity then finishes with no result set, which the caller receives as a
        // cancel.
        if (new File(savePath).exists()) {
            Intent data = new Intent();
            data.putExtra("result_path", savePath);
            setResult(RESULT_OK, data);
        }
        this.finish();
    }


    private void saveBitmap(Bitmap resultBitmap, String path) {
        File mFile = new File(path);
        // Any older file is removed before a fresh one is created and written.
        if (mFile.exists()) {
            mFile.delete();
        }
        FileOutputStream fos = null;
        try {
            mFile.createNewFile();
            fos = new FileOutputStream(mFile);
            // The clip is forced to 130x130 whatever its shape, so a 400x300 clip would be
            // stretched. JPEG quality 100 keeps compression loss as low as the format allows.
            Bitmap target = Bitmap.createScaledBitmap(resultBitmap, 130, 130, true);
            target.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so that onConfirm's existence check treats the save as
            // failed.
            mFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Bitmap createBitmap(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension. For example, a 4000x3000 photo decodes as
        // 2000x1500, a quarter of the pixels.
        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inDither = false;
        opt.inPurgeable = true;
        try {
            Logger.e("avalar", "createBitmap path-----------1------------->" + path);
            fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, opt);
            opt.inJustDecodeBounds = true;
            Logger.e("avalar", "createBitmap bitmap-----------1------------->" + bitmap);
        } catch (IOException e) {
            Logger.e("avalar", "createBitmap -----exception-------->" + e.toString());
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Returns null if the file could not be opened or could not be decoded as an image.
        return bitmap;
    }

    private int readBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag falls back to ORIENTATION_NORMAL, which maps to 0 below.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                // Any other orientation value, including the mirrored ones, is treated as upright.
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix mMatrix = new Matrix();
        mMatrix.postRotate(degree);
        // The copy covers the whole bitmap, and a 90 or 270 degree turn swaps its sides. For
        // example, 2000x1500 becomes 1500x2000. Filtering is off.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
    }


    private void setTitle() {
        // Only the left back icon is configured on this screen's title bar.
        setLeftIC(true, R.drawable.goback_selector);
    }
}
