/*
 * Produces JPEG bytes from a bitmap within a byte budget: full quality is used when it fits,
 * otherwise a binary search over quality finds the highest setting whose output fits, and the
 * bitmap can be recycled afterwards.
 */
package android.gira.shiyan.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 将位图压缩为不超过100字节的JPEG数据
     */

    public static byte[] compressBitmap(Bitmap bitmap) {
        // Caps output at 100 bytes and leaves the bitmap unrecycled.
        return compressBitmapToSize(bitmap, 100, false);
    }

    /**
     * 压缩位图到指定大小
     *
     * @param recycler 是否需要在压缩之后回收位图
     * @return 压缩之后数据
     */
    public static byte[] compressBitmapToSize(Bitmap bitmap, long maxSize, boolean recycler) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        int median = 0;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //判断如果图片大于指定大小,进行压缩
        if (baos.size() > maxSize) {
            baos.reset();//重置baos即清空baos.
            //第一次质量压缩到最低质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            //判断此时大小是否满足条件
            if (baos.size() < maxSize) {
                int low = 0;
                int high = options;
                while (low <= high) {
                    // Stops early on an exact size match. Otherwise low passes high, and baos
                    // holds the last trial.
                    median = (low + high) / 2;//每次获取中间值,进行压缩质量尝试
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, median, baos);
                    long size = baos.size();
                    if (size == maxSize) {
                        break;
                    } else if (size > maxSize) {
                        high = median - 1;
                    } else {
                        low = median + 1;
                    }
                }
                //最后一次尝试的质量过大时,以上限质量(满足大小的最高质量)重新压缩
                if (high == --median) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, high, baos);
                }
            }
        }
        byte[] ret = baos.toByteArray();
        // The bytes are copied out before recycling, so the result stays valid.
        if (recycler && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ret;
    }
}
