/*
 * Reads one QR code from a bitmap with ZXing. It copies the ARGB pixels, turns them into
 * luminance, binarizes them with HybridBinarizer and decodes with QRCodeReader.
 */
package com.lanvifen.flyparents.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码识别
 */
public class QRCodeUtils {

    /**
     * 识别图片中的二维码
     *
     * @return 识别结果，图片中没有二维码时为 null
     */
    public static Result getReult(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer holds every pixel, so a 1080×1920 bitmap needs 2,073,600 ints, about 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binaryBitmap);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // No code found, a failed checksum and an unreadable format all give the same null.
            return null;
        }
    }
}
