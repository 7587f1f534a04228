/*
 * Enum singleton that keeps app settings and the logged-in user in PreferenceUtils as strings. The
 * city and the numbers are stored as text and parsed back with fixed fallbacks, while whole
 * objects go through Java serialization and Base64 under the simple name of their runtime class.
 * An empty string marks a key as cleared, and getCacheData reads that as no object, so clearUser
 * and clearData make getUser return null and isLogin return false.
 */
package android.gira.shiyan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.gira.shiyan.model.User;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public enum CacheManager {

    instance;

    /**
     * 删除缓存
     * 清除某个指定的数据,并非完全的数据清理
     */
    public void clearData(final String key) {
        try {
            // Writes an empty string rather than removing the key; a failure is shown as a toast.
            PreferenceUtils.putValue(key, "");
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
        }
    }

    /**
     * 清除登录信息
     */
    public void clearUser() {
        PreferenceUtils.putValue(User.class.getSimpleName(), "");
    }

    /**
     * 获取缓存
     *
     * @param key 需要获取的键
     */
    public Object getCacheData(String key) {
        Object object = null;
        String result;
        // Any failure while decoding or deserializing, such as data written by an incompatible
        // class, is swallowed and null is returned.
        try {
            result = PreferenceUtils.getValue(key, "").toString();//将保存的字符串取出
            // An empty stored string, which is also the default for a missing key, yields null
            // without decoding.
            if (result.length() > 0) {
                byte[] base64Bytes = Base64.decode(result.toString().getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                object = ois.readObject();  // 返回缓存对象
                ois.close();
            }
        } catch (Exception e) {

        }

        return object;
    }

    /**
     * 获取城市
     */
    public String getCity() {
        return String.valueOf(PreferenceUtils.getValue("city", "十堰市"));
    }

    public double getLat() {
        // The stored text is parsed back; the default applies only when the key is absent, and
        // unparsable text throws NumberFormatException.
        return Double.valueOf(String.valueOf(PreferenceUtils.getValue("lat", "32.629052")));
    }

    public double getLng() {
        return Double.valueOf(String.valueOf(PreferenceUtils.getValue("lng", "110.798576")));
    }

    /**
     * 获取手机本地版本版本号
     */
    public int getLocalVersion(Context ctx) {
        // Stays 0 if the package lookup fails.
        int version = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本名称
     */
    public String getLocalVersionName(Context ctx) {
        // Stays "0.0" if the package lookup fails.
        String version = "0.0";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public float getRadius() {
        return Float.valueOf(String.valueOf(PreferenceUtils.getValue("radius", "2.0")));
    }


    /**
     * 获取登录信息
     */
    public User getUser() {
        return (User) getCacheData(User.class.getSimpleName());
    }

    /**
     * 首次进入
     */
    public boolean isFirst() {
        // True until setFirst stores "1", since the default "0" ends with 0.
        return PreferenceUtils.getValue("first", "0").endsWith("0");
    }

    /**
     * 检查是否登录
     */
    public boolean isLogin() {
        // Logged in means a User deserializes from the store; a cleared or unreadable entry counts
        // as logged out.
        User user = (User) getCacheData(User.class.getSimpleName());
        return user != null ? true : false;
    }

    /**
     * 保存城市
     */
    public void savaCity(String city) {
        PreferenceUtils.putValue("city", city);
    }

    public void savaLat(double lat) {
        PreferenceUtils.putValue("lat", lat + "");
    }

    public void savaLng(double lng) {
        PreferenceUtils.putValue("lng", lng + "");
    }

    public void savaRadius(float p) {
        PreferenceUtils.putValue("radius", p + "");
    }

    /**
     * 保存登录信息
     */
    public void savaUser(User user) {
        // The object lands under the key User only when its runtime class has that simple name,
        // which getUser relies on.
        saveCacheData(user);
    }

    /**
     * 保存缓存
     *
     * @param obj 需要缓存的数据
     */
    public void saveCacheData(Object obj) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String SerStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // The key is the runtime class simple name, so two objects of the same class share one
            // slot and the later save overwrites the earlier one.
            PreferenceUtils.putValue(obj.getClass().getSimpleName(), SerStr);
            // 关闭对象流
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFirst() {
        PreferenceUtils.putValue("first", "1");
    }
}
