/*
 * Drives the scan feature under Robolectric. The hms_scan call sets the language and starts the
 * scan screen; a cancelled result sends nothing, while an OK result with an HmsScan extra goes
 * back to Dart. A synthetic preview frame holding a QR code finishes the screen with its text,
 * light readings and torch clicks drive the torch control, and the language picks the hint text.
 * scanScreen grants the camera and optionally adds a light sensor before building the activity,
 * because onCreate and onResume look them up.
 */
package com.pelvolix.mobo2.deman_mobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;
import com.pelvolix.mobo2.deman_mobo.hms_scan.HMSScanActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * hms_scan, the scan screen, its torch and the light sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSScanTest {

    @Test
    public void hmsScanOpensTheScreenAndSendsWhatItReadsBack() {
        Dart dart = new Dart();
        // The argument is the language code that the call stores in LOCALE_LANGUAGE.
        dart.call("media_channel", "hms_scan", "en");
        assertEquals("en", ChartConfig.LOCALE_LANGUAGE);
        Intent scan = dart.started();
        assertEquals(HMSScanActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(dart.activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), dart.received());
        shadowOf(dart.activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("scanResult", new HmsScan("https://example.com/a")));
        // Only the scanned text reaches Dart, as the argument of hms_scan_result.
        assertEquals(List.of("media_channel hms_scan_result https://example.com/a"), dart.received());
    }

    private HMSScanActivity scanScreen(boolean lightSensor) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so onCreate does not open the permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        if (lightSensor) {
            // The sensor must exist before onResume asks for the default light sensor, or no
            // listener is registered.
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        }
        return Robolectric.buildActivity(HMSScanActivity.class).setup().get();
    }

    @Test
    public void aPreviewFrameWithAQrCodeFinishesTheScreenWithItsText() throws Exception {
        HMSScanActivity screen = scanScreen(false);
        RemoteView remoteView = (RemoteView) ((FrameLayout) screen.findViewById(R.id.rim)).getChildAt(0);
        int width = 320;
        int height = 240;
        BitMatrix code = new QRCodeWriter().encode("hello scan", BarcodeFormat.QR_CODE, 200, 200);
        // A luma plane of width times height bytes followed by chroma half that size: 320 × 240
        // gives 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // A white background, so the dark modules set to 0 stand out.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // Offset by 60 columns and 20 rows, the 200 × 200 code spans columns 60 to 259
                    // and rows 20 to 219, inside the luma plane.
                    frame[(y + 20) * width + x + 60] = 0;
                }
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The frame above was sized for this preview size.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);

        // The frame is handed straight to the scanner's preview callback.
        remoteView.onPreviewFrame(frame, camera);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        HmsScan result = shadowOf(screen).getResultIntent().getParcelableExtra("scanResult");
        assertEquals("hello scan", result.getOriginalValue());
    }

    private void light(HMSScanActivity screen, float lux) {
        SensorManager sensorManager = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT))
                .setValues(new float[]{lux}).build());
    }

    @Test
    public void theTorchControlShowsInTheDarkAndHidesInBrightLightUnlessTheTorchIsOn() {
        HMSScanActivity screen = scanScreen(true);
        View torch = screen.findViewById(R.id.flash_light_layout);
        assertEquals(View.INVISIBLE, torch.getVisibility());
        light(screen, 250);
        assertEquals(View.INVISIBLE, torch.getVisibility());
        // 200 lux shows the control, but a return to 250 does not hide it, so hiding needs
        // brighter light than showing.
        light(screen, 200);
        assertEquals(View.VISIBLE, torch.getVisibility());
        light(screen, 250);
        assertEquals(View.VISIBLE, torch.getVisibility());

        torch.performClick();
        // With the torch on, even 5000 lux leaves the control shown.
        assertTrue(HMSScanActivity.isLightOpen);
        light(screen, 5000);
        assertEquals(View.VISIBLE, torch.getVisibility());

        torch.performClick();
        assertEquals(false, HMSScanActivity.isLightOpen);
        // Once the torch is off, bright light hides the control again.
        light(screen, 5000);
        assertEquals(View.INVISIBLE, torch.getVisibility());
    }

    @Test
    public void theScreenTextsFollowTheLanguageFromFlutter() {
        // Each screen reads LOCALE_LANGUAGE in its own onCreate, so setting it between builds
        // switches the hint.
        ChartConfig.LOCALE_LANGUAGE = "en";
        ActivityController<HMSScanActivity> english = Robolectric.buildActivity(HMSScanActivity.class).setup();
        assertEquals("Put the QR code or barcode in the frame to scan it",
                ((TextView) english.get().findViewById(R.id.scan_hint)).getText().toString());
        english.destroy();
        ChartConfig.LOCALE_LANGUAGE = "zh";
        HMSScanActivity chinese = Robolectric.buildActivity(HMSScanActivity.class).setup().get();
        assertEquals("将二维码/条码放入框内，即可自动扫描",
                ((TextView) chinese.findViewById(R.id.scan_hint)).getText().toString());
    }
}
