/*
 * Stateless helpers that query the Context, PackageManager and system services for display
 * density, hardware features, identifiers, audio, storage and package details. The methods are
 * independent except the cache group, where getCacheSize and clearCache call getCacheDir to pick
 * the external or internal cache and leave the file work to FileUtils. The version and meta-data
 * lookups catch failures and return a fallback, while getSignSha1 passes its exceptions to the
 * caller.
 */
package com.braritia.seller.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.UUID;

public class DeviceUtils {

    /**
     * 从dip或dp转成为px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 从px转换成为dip或dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 7px at density 1.5 gives 4.67 + 0.5 = 5.17, so 5.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 是否为平板设备
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout; the size constants increase with size, so both
        // large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否有电话功能
     */
    public static boolean hasPhone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * 是否有照相机
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        // Tries ANDROID_ID, then Build.SERIAL, then a random UUID. Each candidate is rejected if
        // it is null, shorter than 15 characters after trimming, or equal to the hard-coded value.
        // The UUID is not stored, so that last fallback differs on every call.
        String did = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (did == null || did.trim().length() < 15 || "9774d56d682e549c".equals(did)) {
            did = Build.SERIAL;
            if (did == null || did.trim().length() < 15 || "9774d56d682e549c".equals(did)) {
                did = UUID.randomUUID().toString();
            }
        }
        return did;
    }

    /**
     * 设置音量（音量大小是上下文相关的，比如：播放音乐/闹铃/通话时等）
     */
    public static void setVolume(Context context, int streamType, float volume) {
        // Volume is a fraction of the stream maximum, clamped to 0..1. With a maximum of 15, 0.5
        // gives 7 after truncation. No flags are passed to setStreamVolume.
        if (volume > 1) volume = 1;
        if (volume < 0) volume = 0;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
        mAudioManager.setStreamVolume(streamType, (int) (maxVolume * volume), 0);
    }

    /**
     * 获取缓存目录（外部存储不可用时为内部缓存目录）
     */
    public static String getCacheDir(Context context) {
        String cachePath;
        // Uses external cache when storage is mounted or is not removable, and the directory is available.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取手机缓存文件大小
     */
    public static long getCacheSize(Context context) {
        long size = FileUtils.getFileSize(context.getCacheDir());
        String cacheDir = getCacheDir(context);
        // The comparison stops the internal cache being counted twice when getCacheDir fell back
        // to it.
        if (!TextUtils.isEmpty(cacheDir) && !cacheDir.equals(context.getCacheDir().getPath())) {
            size += FileUtils.getFileSize(new File(cacheDir));
        }
        return size;
    }

    /**
     * 清除手机缓存
     */
    public static void clearCache(Context context) {
        FileUtils.deleteFile(context.getCacheDir());
        String cacheDir = getCacheDir(context);
        if (!TextUtils.isEmpty(cacheDir)) {
            // When no external cache was chosen, this targets the same internal directory deleted
            // just above.
            FileUtils.deleteFile(new File(cacheDir));
        }
    }

    /**
     * 震动
     */
    public static Vibrator getVibrator(Context context, long milliseconds) {
        Vibrator mVibrator = null;
        try {
            // Any exception is swallowed, so the call still returns whatever was obtained, which
            // can be null.
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            mVibrator.vibrate(milliseconds);
        } catch (Exception e) {
            // ignored
        }
        return mVibrator;
    }

    /**
     * SD卡目录
     */
    public static String getSDCardDir() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // A null return means external storage is not mounted, and callers must handle it.
        return null;
    }

    /**
     * 获取签名的SHA1
     */
    public static String getSignSha1(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signs = packageinfo.signatures;
        // Only the first signature is hashed. The SHA1 digest covers the whole encoded X.509
        // certificate, and StringUtils formats it as hex.
        Signature sign = signs[0];
        ByteArrayInputStream bais = new ByteArrayInputStream(sign.toByteArray());
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        Certificate cert = certFactory.generateCertificate(bais);

        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] publicKey = md.digest(cert.getEncoded());
        return StringUtils.byte2HexFormatted(publicKey);
    }

    public static String getVersionName(Context context) {

        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // A result of -1 signals that the package lookup failed.
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppMetaData(Context ctx, String key) {
        // A null context or empty key yields an empty string without touching the PackageManager.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String resultData = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the key is missing or not a string,
                        // so this method can return null as well as empty.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (Exception e) {

        }
        return resultData;
    }


}
