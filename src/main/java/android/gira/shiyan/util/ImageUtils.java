/*
 * Turns a picker uri into a file path by querying the DATA column through the content resolver,
 * and decodes a file into a bitmap sampled down in powers of two. getPathFromUri handles
 * media-document uris itself and passes every other uri to getPathFromUriLegacy; both end in
 * queryData.
 */
package android.gira.shiyan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Helpers of the photo pickers: the file path behind a picked uri, and a picture decoded at a
 * reduced size.
 */
public class ImageUtils {

    /**
     * Longest side, in pixels, that decodeSampledBitmap keeps at most.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The path of a file uri, else the DATA column that the content resolver gives for the uri;
     * null when there is none.
     */
    public static String getPathFromUriLegacy(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryData(context, uri, null, null);
    }

    /**
     * Like getPathFromUriLegacy, and also reads the document uris of the system's media picker
     * ("image:12", "video:7") from the media store.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // For "image:12" the split gives the type "image" and the id "12"; any type other than
            // video reads the images table.
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "video".equals(typeAndId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, table, MediaStore.MediaColumns._ID + "=?", new String[]{typeAndId[1]});
        }
        return getPathFromUriLegacy(uri, context);
    }

    /**
     * Returns the DATA value of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed after reading.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the file, halving its size until the longest side is at most MAX_SIDE; null when it
     * is no picture.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 4000 by 3000 picture goes 4000, 2000, then 1000 at a sample size of 4, decoding to
        // about 1000 by 750. When the file is no picture the bounds stay negative, the loop never
        // runs and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
