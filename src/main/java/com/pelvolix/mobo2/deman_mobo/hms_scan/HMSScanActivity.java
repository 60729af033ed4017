/*
 * Scan screen: onCreate applies the language, asks for the camera if needed, puts the scanner view
 * into the rim frame and wires its callback to return the first result and finish. The torch
 * control toggles the scanner's light and records the state in isLightOpen, which keeps the
 * control shown in bright light. The light listener is registered in onResume and removed in
 * onPause, and each lifecycle step is passed on to the scanner view.
 */
package com.pelvolix.mobo2.deman_mobo.hms_scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.hmsscankit.RemoteView;
import com.pelvolix.mobo2.deman_mobo.R;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;

import java.util.Locale;

/**
 * 扫码页面：读到的第一个码以 "scanResult" 回传；暗处显示手电筒开关
 */
public class HMSScanActivity extends Activity {

    private static final int REQUEST_CODE_CAMERA = 1;

    /**
     * 手电筒是否打开，亮处也不隐藏开关
     */
    public static boolean isLightOpen = false;

    private RemoteView remoteView;
    private SensorManager sensorManager;
    private LightSensorEventListener lightSensorEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 按 Flutter 端传入的语言显示文字
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // The locale must change before setContentView, or the layout's texts resolve in the old
        // language.
        configuration.setLocale(new Locale(ChartConfig.LOCALE_LANGUAGE));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setContentView(R.layout.activity_hms_scan);

        // Asks only when the camera is not granted; the prompt does not wait, and the scanner is
        // built below either way.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }

        // The flag is static and outlives a previous screen, so each new screen starts with the
        // torch off.
        isLightOpen = false;
        remoteView = new RemoteView.Builder().setContext(this).build();
        remoteView.setOnResultCallback(result -> {
            Intent intent = new Intent();
            intent.putExtra("scanResult", result[0]);
            setResult(RESULT_OK, intent);
            finish();
        });
        remoteView.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.rim);
        // Index 0 puts the preview beneath the rim's other children.
        frameLayout.addView(remoteView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout lightLayout = findViewById(R.id.flash_light_layout);
        lightLayout.setOnClickListener(v -> {
            remoteView.switchLight();
            // Reading the status back keeps the flag equal to the real torch state.
            isLightOpen = remoteView.getLightStatus();
        });
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensorEventListener = new LightSensorEventListener(lightLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Without a light sensor nothing is registered and the control keeps its layout
        // visibility.
        if (lightSensor != null) {
            sensorManager.registerListener(lightSensorEventListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
        sensorManager.unregisterListener(lightSensorEventListener);
    }
}
