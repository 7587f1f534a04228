/*
 * Static file helpers that choose a storage root, build the app's save directory, read text from
 * streams or private files, and copy files byte for byte. The readers return partial, empty or
 * null text instead of throwing, and I/O errors are only logged.
 */
package android.gira.shiyan.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public enum FileUtil {

    instance;

    /**
     * Uses external storage when its state is MEDIA_MOUNTED, else the app's private files
     * directory; both results end with a separator.
     */
    public static String getRootFilePath(Context context) {
        if (FileUtil.hasSDCard()) {// SD卡根目录
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {// 应用私有文件目录
            return context.getFilesDir().toString() + File.separator;
        }
    }

    public static String getSaveFilePath(Context context) {
        // Creates the directory chain on first use; the returned path ends with "/files/".
        File file = new File(FileUtil.getRootFilePath(context) + "com.shiyan.wudanglvyou" + "/files/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtil.getRootFilePath(context) + "com.shiyan.wudanglvyou" + "/files/";
    }

    public static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String readStringFromInputStream(Context context, InputStream inputStream) {
        String info = null;
        BufferedReader reader = null;
        // A null stream returns null rather than an empty string.
        if (inputStream != null) {
            StringBuffer sb = new StringBuffer();
            try {
                // Decodes with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String data = null;
                // readLine drops line terminators, so the lines are joined with no separator
                // between them: the lines a and b become "ab".
                while ((data = reader.readLine()) != null) {
                    sb.append(data);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Also closes the caller's stream, so it cannot be reused; after a read error the
                // text read so far is still returned.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            info = sb.toString();
        }

        return info;
    }

    public String readStringFromFile(Context context, String fileName) {
        try {
            // Existence is checked in getFilesDir, the same directory openFileInput reads from; a
            // missing file yields an empty string.
            File file = new File(context.getFilesDir() + "/" + fileName);

            if (file.exists()) {
                FileInputStream fis = context.openFileInput(fileName);
                return readStringFromInputStream(context, fis);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return "";
        }

        return "";
    }

    public static void copyFileByPath(String fromPath, String toPath) {
        // Copies the bytes of one file to another path; a failure is only logged.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(toPath);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the n
            // bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
