/*
 * Shows toasts through one shared Toast built on the App instance, so a new message replaces the
 * one on screen instead of queueing behind it.
 */
package android.gira.shiyan.util;

import android.gira.shiyan.App;
import android.widget.Toast;

/**
 * Toast显示信息工具类
 */
public class ToastUtil {

    /**
     * Created on the first call; later calls only change its text, so the duration from that first
     * call is kept.
     */
    private static Toast toast;

    /**
     * 显示Toast短信息内容
     */
    public static void showMessage(int content) {
        showMessage(content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast信息内容
     *
     * @param content 消息内容
     * @param time    显示的时长
     */
    public static void showMessage(int content, int time) {
        showMessage(App.getInstance().getString(content), time);
    }

    /**
     * 显示Toast信息内容
     *
     * @param message 消息内容
     * @param time    显示的时长
     */
    public static void showMessage(String message, int time) {
        // Messages that DateUtils.isEmpty treats as empty show nothing.
        if (DateUtils.isEmpty(message))
            return;

        // Any exception or OutOfMemoryError while showing is logged and dropped.
        try {
            if (toast == null) {
                toast = Toast.makeText(App.getInstance(), message, time);
            } else {
                toast.setText(message);
            }

            toast.show();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 显示Toast短信息内容
     */
    public static void showMessage(String content) {
        showMessage(content, Toast.LENGTH_SHORT);
    }
}
