/*
 * Runs ApiCallHelper's static wrappers on Robolectric's Android and checks that each one passes
 * its arguments through and returns what it is given back. The first test walks one row of a
 * PluginContentProvider through insert, query, delete and call. The second covers a notification
 * channel, an ArraySet, the display cutout mode and a permission request.
 */
package cn.jiguang.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArraySet;
import android.view.WindowManager;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.pangle.provider.PluginContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ApiCallHelperTest {

    @Test
    public void providerCallsReachThePluginProvider() {
        PluginContentProvider provider = new PluginContentProvider();
        Uri items = Uri.parse("content://com.britevel.game.plugin/items");
        ContentValues values = new ContentValues();
        values.put("name", "sword");

        // A fresh provider starts empty, so the test expects the first insert to return the table
        // URI with id 1 appended.
        assertEquals(Uri.parse("content://com.britevel.game.plugin/items/1"),
                ApiCallHelper.insert(provider, items, values, null));
        // The cursor is expected to hold the single row, with its columns in the order of the
        // projection.
        try (Cursor cursor = ApiCallHelper.query(provider, items, new String[]{"_id", "name"}, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getLong(0));
            assertEquals("sword", cursor.getString(1));
            assertEquals(1, cursor.getCount());
        }
        // Delete with no selection is expected to remove every row and return the count, so the
        // following query is empty.
        assertEquals(1, ApiCallHelper.delete(provider, items, null));
        assertEquals(0, ApiCallHelper.query(provider, items, null, null, null).getCount());

        Bundle extras = new Bundle();
        extras.putString("level", "3");
        // call is expected to echo the method, the arg and each extra into the returned Bundle.
        Bundle answer = ApiCallHelper.call(provider, "com.britevel.game.plugin", "getVersion", "v1", extras);
        assertEquals("getVersion", answer.getString("method"));
        assertEquals("v1", answer.getString("arg"));
        assertEquals("3", answer.getString("level"));
    }

    @Test
    public void platformHelpersMakeWhatTheyAreGiven() {
        NotificationChannel channel = ApiCallHelper.createNotificationChannel("game", "Game",
                NotificationManager.IMPORTANCE_LOW);
        assertEquals("game", channel.getId());
        assertEquals("Game", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());

        // The 4 is a capacity, not a size, so the set starts empty.
        ArraySet set = ApiCallHelper.createArraySet(4);
        assertTrue(set.isEmpty());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        ApiCallHelper.setLayoutInDisplayCutoutMode(params,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                params.layoutInDisplayCutoutMode);

        // setup() takes the activity through create, start and resume, so it is live when it
        // requests permissions.
        GenerateProxyActivity activity = Robolectric.buildActivity(GenerateProxyActivity.class).setup().get();
        String[] permissions = {"android.permission.CAMERA"};
        ApiCallHelper.requestPermissions(activity, permissions, 7);
        // Robolectric grants nothing here; its shadow only records the last request, which is then
        // checked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        // Passes as long as doNothing returns without throwing.
        ApiCallHelper.doNothing();
    }
}
