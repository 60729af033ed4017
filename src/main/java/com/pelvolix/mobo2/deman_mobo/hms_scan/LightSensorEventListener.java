package com.pelvolix.mobo2.deman_mobo.hms_scan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows or hides lightLayout from ambient light readings, ignoring every sensor type other than
 * TYPE_LIGHT.
 */
class LightSensorEventListener implements SensorEventListener {

    private LinearLayout lightLayout;

    public LightSensorEventListener(LinearLayout lightLayout) {
        this.lightLayout = lightLayout;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            /*
             * 光线强度(lux) 描述
             * 0-10           夜晚
             * 10-50          室内
             * 50-700         黄昏
             * 700            上午
             * 1000-5000      多云
             * 1000-20000     晴天
             * 5000-50000     阳光直射
             * */
            float lux = event.values[0];
            // The hide threshold (above 300 lux) and show threshold (200 lux or below) are kept
            // apart so readings in between leave the layout as it is instead of flickering. Hiding
            // is also skipped while HMSScanActivity.isLightOpen is set.
            if (lightLayout.getVisibility() == View.VISIBLE && lux > 300 && !HMSScanActivity.isLightOpen){
                lightLayout.setVisibility(View.INVISIBLE);
            }else if (lightLayout.getVisibility() == View.INVISIBLE && lux <= 200){
                lightLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
