package com.braritia.seller.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtils {

    /**
     * 保存图片
     * <p>
     * Writes the bitmap as JPEG at the given quality (0-100), creating missing folders.
     *
     * @return true when the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return saved;
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return false;
        } finally {
            StreamUtils.close(out);
        }
    }

    /**
     * 保存图片到相册
     * <p>
     * Saves to the braritia folder of external storage under the current time and asks the media
     * scanner to add it to the gallery.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "braritia/" + System.currentTimeMillis() + ".jpg");
        boolean saved = saveBitmap(bitmap, 100, file);
        if (saved) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }

    /**
     * Null and already recycled bitmaps are ignored.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 按尺寸加载图片
     * <p>
     * Decodes the file scaled to fit within width x height, keeping its aspect ratio. A null config
     * decodes as ARGB_8888. Returns null if the file cannot be decoded.
     */
    public static Bitmap loadBitmapByPath(String path, int width, int height, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halves while both sides stay at least the requested size, then scales the rest.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * PNG bytes of the bitmap; the bitmap is left as it is.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 生成二维码
     * <p>
     * A black on white QR code of the text, 200dp square. Returns null if it cannot be encoded.
     */
    public static Bitmap getQrcodeImg(String text, Context context) {
        int size = DeviceUtils.dip2px(context, 200);
        try {
            Hashtable<EncodeHintType, Integer> hints = new Hashtable<EncodeHintType, Integer>();
            hints.put(EncodeHintType.MARGIN, 1);
            // Encoded at the final size, since scaling a code afterwards blurs it.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
