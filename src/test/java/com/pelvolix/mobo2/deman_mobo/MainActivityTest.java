/*
 * Tests the media_channel handlers of MainActivity from Dart's side: the capture intents and which
 * activity results lead to a refreshMedia call, SMS reading with its permission prompt and inbox
 * observer, the GPS check and settings page, and an unknown method. Activity results are fed in
 * with receiveResult and permission answers with onRequestPermissionsResult. dart.received() lists
 * only the calls sent since the previous look.
 */
package com.pelvolix.mobo2.deman_mobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The media_channel jobs, called from Dart's side of the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");

    private Dart dart;

    @Before
    public void setUp() {
        dart = new Dart();
        // The messages list is static and would otherwise carry rows from an earlier test.
        SmsProvider.messages.clear();
    }

    @Test
    public void takePictureWritesIntoANewMediaStoreRowAndRefreshesOnlyOnOk() {
        // A null reply means the handler had not answered when the looper went idle.
        assertEquals(null, dart.call("media_channel", "take_picture", null));
        Intent capture = dart.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri row = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes into a row inserted under the external images URI, passed as
        // EXTRA_OUTPUT.
        assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        ContentValues inserted = shadowOf(dart.activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        String name = inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        assertTrue(name, name.matches("IMG_\\d+\\.jpg"));

        shadowOf(dart.activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), dart.received());
        shadowOf(dart.activity).receiveResult(capture, Activity.RESULT_OK, null);
        List<String> calls = dart.received();
        assertEquals(1, calls.size());
        // The refreshed path joins the external storage directory, the row's relative path and its
        // file name.
        assertEquals("media_channel refreshMedia " + Environment.getExternalStorageDirectory() + "/"
                + inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH) + "/" + name, calls.get(0));
    }

    @Test
    public void takeVideoRefreshesOnlyOnOk() {
        dart.call("media_channel", "take_video", null);
        Intent capture = dart.started();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(dart.activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), dart.received());
        shadowOf(dart.activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(VIDEO));
        // For video, the refreshed value is the URI returned in the result's data.
        assertEquals(List.of("media_channel refreshMedia " + VIDEO), dart.received());
    }

    @Test
    public void takeMediaRefreshesWhateverTheResult() {
        dart.call("media_channel", "take_media", null);
        Intent camera = dart.started();
        assertEquals(MediaStore.INTENT_ACTION_VIDEO_CAMERA, camera.getAction());
        shadowOf(dart.activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // take_media sends refreshMedia even on a cancelled result, with null as the argument.
        assertEquals(List.of("media_channel refreshMedia null"), dart.received());
        dart.call("media_channel", "take_media", null);
        // dart.started() returns the second camera intent, since the first was already taken.
        shadowOf(dart.activity).receiveResult(dart.started(), Activity.RESULT_OK, new Intent().setData(VIDEO));
        assertEquals(List.of("media_channel refreshMedia " + VIDEO), dart.received());
    }

    @Test
    public void smsVerifyWithoutPermissionAsksForItAndReadsOnceGranted() throws Exception {
        // Registers the test provider under the "sms" authority so the inbox queries reach it.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        SmsProvider.messages.add(new String[]{"100", "10086", "code 1234"});
        dart.call("media_channel", "sms_verify", null);
        assertEquals(Manifest.permission.READ_SMS,
                shadowOf(dart.activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, Dart is told requestSmsPermission instead of a message.
        assertEquals(List.of("media_channel sms_read_result requestSmsPermission"), dart.received());

        // The prompt is answered with request code 1000; a denial sends nothing, while a grant
        // reads the inbox.
        dart.activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.emptyList(), dart.received());
        dart.activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        List<String> calls = dart.received();
        assertEquals(1, calls.size());
        // The message goes to Dart as JSON, and its body field holds the text.
        assertEquals("code 1234", new JSONObject(calls.get(0).substring("media_channel sms_read_result ".length())).getString("body"));
    }

    @Test
    public void smsVerifyWithPermissionSendsTheNewestMessageAndAgainOnEachChange() throws Exception {
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        SmsProvider.messages.add(new String[]{"100", "10086", "old"});
        SmsProvider.messages.add(new String[]{"300", "95555", "he said \"1234\""});
        // Rows are {first field, tel, body}; the row whose first field is 300 is expected though
        // it was added second, so the newest is not simply the last one added.
        SmsProvider.messages.add(new String[]{"200", "10010", "middle"});

        dart.call("media_channel", "sms_verify", null);
        List<String> calls = dart.received();
        assertEquals(1, calls.size());
        JSONObject sms = new JSONObject(calls.get(0).substring("media_channel sms_read_result ".length()));
        assertEquals("95555", sms.getString("tel"));
        // Quotes in the body survive the JSON encoding.
        assertEquals("he said \"1234\"", sms.getString("body"));

        SmsProvider.messages.add(new String[]{"400", "10000", "newest"});
        // A change on the inbox URI makes the observer read again and send only the newest
        // message.
        dart.activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        calls = dart.received();
        assertEquals(1, calls.size());
        sms = new JSONObject(calls.get(0).substring("media_channel sms_read_result ".length()));
        assertEquals("10000", sms.getString("tel"));
        assertEquals("newest", sms.getString("body"));
    }

    @Test
    public void gpsIfOpenRepliesWhetherTheGpsProviderIsOn() {
        LocationManager locationManager = (LocationManager) dart.activity.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("success true", dart.call("media_channel", "gpsIfOpen", null));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The reply follows the provider state at each call.
        assertEquals("success false", dart.call("media_channel", "gpsIfOpen", null));
    }

    @Test
    public void openGpsOpensTheLocationSettings() {
        dart.call("media_channel", "openGps", null);
        Intent settings = dart.started();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void anUnknownMethodIsNotImplemented() {
        assertEquals("not implemented", dart.call("media_channel", "nosuch", null));
    }
}
