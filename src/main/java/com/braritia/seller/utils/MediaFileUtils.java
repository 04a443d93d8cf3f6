package com.braritia.seller.utils;

import android.content.Intent;
import android.provider.MediaStore;

public class MediaFileUtils {

    /**
     * 从相册选择图片
     * <p>
     * The chosen image comes back as the result intent's data uri.
     */
    public static Intent getImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
