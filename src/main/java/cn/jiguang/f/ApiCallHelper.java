/*
 * Static pass-through helpers that keep no state. Each method makes one platform or plugin-host
 * call with the arguments it is given and returns that call's result unchanged. The provider
 * methods forward to a PluginContentProvider, the factory methods construct platform objects, and
 * the rest apply a setting or request to the object passed in.
 */
package cn.jiguang.f;

import android.app.NotificationChannel;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.ArraySet;
import android.view.WindowManager;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.pangle.provider.PluginContentProvider;

public final class ApiCallHelper {

    public static int delete(PluginContentProvider provider, Uri uri, Bundle extras) {
        return provider.delete(uri, extras);
    }

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Cursor query(PluginContentProvider provider, Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        return provider.query(uri, projection, queryArgs, cancellationSignal);
    }

    public static Uri insert(PluginContentProvider provider, Uri uri, ContentValues values, Bundle extras) {
        return provider.insert(uri, values, extras);
    }

    /**
     * Arguments reach the provider in the same order they arrive: authority, method, arg, extras.
     */
    public static Bundle call(PluginContentProvider provider, String authority, String method, String arg, Bundle extras) {
        return provider.call(authority, method, arg, extras);
    }

    public static ArraySet createArraySet(int capacity) {
        return new ArraySet(capacity);
    }

    public static void doNothing() {
    }

    /**
     * Only the field on the passed params object is written; no window is updated here, so the
     * caller still has to apply the params.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static void requestPermissions(GenerateProxyActivity generateProxyActivity, String[] permissionArray, int requestCode) {
        generateProxyActivity.requestPermissions(permissionArray, requestCode);
    }
}
