/*
 * Lets the user crop a picture into an avatar and hands back the path of the saved file. setupData
 * reads the path extra and an optional uri extra, decodes the image at half size, rotates it by
 * its EXIF orientation and loads it into the clip layout. The confirm button takes the clipped
 * bitmap and writes it as avatar.jpg in the image directory. It then returns that path under
 * result_path with RESULT_OK. Cancel, back, or a failed save close the screen without a result.
 */
package com.lanvifen.flyparents.activity.usercenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseActivity
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.ui.ClipImageLayout
import com.lanvifen.flyparents.utils.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class UserClippingImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        initEvents()
        setupData()

    }

    override fun setLayoutId(): Int = R.layout.activity_user_clippingimg_layout


    private fun initEvents() {
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.clip_cancel_tv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.clip_confirm_tv).setOnClickListener {
            val mClipImageLayout: ClipImageLayout = findViewById(R.id.user_clippimglayout)
            val mBitmap = mClipImageLayout.clipBitmap
            val outpath = StoragePaths.imageDir
            // saveBitmap deletes the file when the write fails; then the screen closes with no
            // result.
            saveBitmap(mBitmap, outpath);
            if (!File(outpath, "avatar.jpg").exists()) {
                finish()
                return@setOnClickListener
            }
            val intent = Intent()
            // The path is joined by plain concatenation, so it names the saved file only when
            // imageDir ends with a path separator.
            intent.putExtra("result_path", outpath + "avatar.jpg")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    private fun setupData() {

        setTitle()

        try {
            val path=intent.getStringExtra("path")
            // The uri extra is optional; when present it is the decode source, while path is still
            // needed to enter the branch below and to read the EXIF rotation.
            var uri: Uri? = intent.extras?.get("uri") as Uri?
            findViewById<ClipImageLayout>(R.id.user_clippimglayout).setHorizontalPadding(20)
            Logger.e("avatar","path-----------1------------->$path")

            // With no path, nothing is loaded and the screen stays open.
            if (!path.isNullOrEmpty()) {
                val degree = readBitmapDegree(path!!)
                var bitmap :Bitmap? =if (uri==null){
                   createBitmap(path)
                }else{
                    createBitmapByUri(uri)
                }
                Logger.e("avatar","bitmap----------1-------------->$bitmap")

                if (bitmap != null) {
                   if (degree==0){
                       findViewById<ClipImageLayout>(R.id.user_clippimglayout).setImageBitmap(bitmap)
                   }else{
                       findViewById<ClipImageLayout>(R.id.user_clippimglayout).setImageBitmap(rotateBitmap(degree, bitmap))
                   }
                } else {
                    // A decode that yields null, such as an unreadable file or a null stream from
                    // the resolver, closes the screen with no result.
                    finish()
                }
            }
        } catch (e: Exception) {
            // Any exception that is not handled inside the decode helpers, such as one that is not
            // an IOException, is only logged here and the screen stays open.
            Logger.e("avatar", "get uri error --------$e")
        }

    }


    private fun saveBitmap(mBitmap: Bitmap, path: String) {
        val f = File(path)
        // The image directory is created on first use, and any old avatar is deleted so that
        // createNewFile starts an empty file.
        if (!f.exists()) {
            f.mkdirs()
        }
        val file = File(path, "avatar.jpg")
        if (file.exists()) {
            file.delete()
        }
        var out: FileOutputStream?=null
        try {
            file.createNewFile()
            out = FileOutputStream(file)
            // The clip is stretched to a fixed 130 by 130 pixels whatever its size; for example, a
            // 600 by 400 crop is squeezed to a square. It is then stored as JPEG at quality 100.
            Bitmap.createScaledBitmap(mBitmap, 130, 130, true)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the file at half width and half height, so a 4000 by 3000 photo yields a 2000 by
     * 1500 bitmap with a quarter of the pixels. An IOException, such as a missing file, is logged
     * and gives null.
     */
    private fun createBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        options.inJustDecodeBounds = false
        options.inPurgeable = true       //同时设置才会有效
        options.inInputShareable = true     //当系统内存不够时候图片自动被回收
        options.inDither = false
        options.inPurgeable = true
        var bitmap: Bitmap? = null
        var fis: FileInputStream?=null
        try {
            Logger.e("avatar",  "createBitmap path-----------1------------->$path")
            fis = FileInputStream(path)
            bitmap = BitmapFactory.decodeFileDescriptor(fis.fd, null, options);
            options.inJustDecodeBounds = true
            Logger.e("avatar", "createBitmap bitmap-----------1------------->$bitmap")
        } catch (e: IOException) {
            Logger.e("avatar", "createBitmap -----exception-------->$e")
            e.printStackTrace()
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return bitmap
    }

    /**
     * Uses the same half-size decode as createBitmap but reads through the content resolver; use
     * closes the stream, and a null stream or a failed decode gives null.
     */
    private fun createBitmapByUri(uri: Uri): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        options.inJustDecodeBounds = false
        options.inPurgeable = true       //同时设置才会有效
        options.inInputShareable = true     //当系统内存不够时候图片自动被回收
        options.inDither = false
        options.inPurgeable = true
        var bitmap: Bitmap? = null
        try {
            Logger.e("avatar",  "createBitmap uri-----------1------------->$uri")
            bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            options.inJustDecodeBounds = true
            Logger.e("avatar", "createBitmap bitmap-----------1------------->$bitmap")
        } catch (e: IOException) {
            Logger.e("avatar", "createBitmap -----exception-------->$e")
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle in degrees. Normal, mirrored and missing
     * orientations, and an unreadable file, all give 0, so no rotation is applied.
     */
    private fun readBitmapDegree(filepath: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(filepath);
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param degree 旋转角度
     * @param bm     需要旋转的图片
     * @return 旋转后的图片
     */
    private fun rotateBitmap(degree: Int, bm: Bitmap): Bitmap {
        // 根据旋转角度，生成旋转矩阵
        val matrix = Matrix()
        // Bitmap.createBitmap shifts the rotated result into positive bounds, so a 90 or 270
        // degree turn swaps the sides; for example, 2000 by 1500 becomes 1500 by 2000.
        matrix.postRotate(degree.toFloat())
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, false)
    }

    /**
     * Init title View
     */
    private fun setTitle() {

        // Only the back icon is set here; its click handler in initEvents finishes the activity.
        setLeftIC(true, R.drawable.goback_selector)
    }
}
