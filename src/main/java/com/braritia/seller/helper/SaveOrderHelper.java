/*
 * Keeps one cached order-input record as JSON in a fixed file under the app's files directory.
 * getCacheInputInfo reads it back, saveCacheInputInfo writes it and clearCache removes it.
 */
package com.braritia.seller.helper;

import com.alibaba.fastjson.JSON;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.info.OrderCacheInfo;
import com.braritia.seller.utils.FileUtils;

import java.io.File;

public class SaveOrderHelper {

    private static File getCacheFile() {
        return new File(MerchantApplication.getInstance().getFilesDir(), "order_input_cache");
    }

    public static OrderCacheInfo getCacheInputInfo() {
        byte[] data = FileUtils.getFileData(getCacheFile());
        // Null file data gives null, so callers must handle having no cached record.
        if (data == null) {
            return null;
        }

        String dataStr = new String(data, GlobalConstant.CHARSET);

        return JSON.parseObject(dataStr, OrderCacheInfo.class);
    }

    public static boolean saveCacheInputInfo(OrderCacheInfo cacheInfo) {
        String cache = JSON.toJSONString(cacheInfo);

        // Uses the same charset as the read path, so the stored JSON decodes back to the same
        // text.
        return FileUtils.save2file(getCacheFile(), cache.getBytes(GlobalConstant.CHARSET), false);
    }

	public static void clearCache(){
		FileUtils.deleteFile(getCacheFile());
	}
}
