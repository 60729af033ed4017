/*
 * Connects a Flutter screen to native Android features over one MethodChannel named media_channel.
 * Dart calls are matched in the handler set up in onCreate, which launches camera, video, scanner
 * or settings activities, reports GPS state, or starts watching SMS. Launched activities reply
 * through onActivityResult, which tells them apart by request code and pushes results to Dart with
 * invokeMethod on the same channel. Once READ_SMS is granted, listenSms registers a
 * ContentObserver on the SMS provider, so each change re-reads the newest message and sends it to
 * Dart as JSON. The channel, resolver and ContentValues fields are created in onCreate, so the
 * other methods rely on it having run first.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hms.ml.scan.HmsScan;
import com.pelvolix.mobo2.deman_mobo.chart.MyFlutterPluginHistoryChartView;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;
import com.pelvolix.mobo2.deman_mobo.hms_scan.HMSScanActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

import java.io.File;
import java.util.Objects;

public class MainActivity extends FlutterActivity {

    private static final String mediaChannel = "media_channel";
    // 以下字符串用于标识双向通信的事件名称
    private static final String METHOD_CHANNEL_TAKE_MEDIA = "take_media";
    private static final String METHOD_CHANNEL_TAKE_PICTURE = "take_picture";
    private static final String METHOD_CHANNEL_TAKE_VIDEO = "take_video";
    /**
     * Only refreshMedia, sms_read_result and hms_scan_result are sent from native code to Dart;
     * the other names are incoming calls matched in the onCreate switch.
     */
    private static final String METHOD_CHANNEL_REFRESH_MEDIA = "refreshMedia";
    private static final String METHOD_CHANNEL_HMS_SCAN = "hms_scan";
    private static final String METHOD_CHANNEL_SMS_VERIFY = "sms_verify";
    private static final String METHOD_CHANNEL_SMS_READ_RESULT = "sms_read_result";
    private static final String METHOD_CHANNEL_HMS_SCAN_RESULT  = "hms_scan_result";
    private static final String METHOD_CHANNEL_GPS_IF_OPEN = "gpsIfOpen";
    private static final String METHOD_CHANNEL_OPEN_GPS = "openGps";

    /**
     * These codes only let onActivityResult tell the launched activities apart, so they just need
     * to differ from each other.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    private static final int REQUEST_CODE_TAKE_VIDEO_CAMERA = 2000;
    private static final int REQUEST_CODE_TAKE_IMAGE = 1001;
    private static final int REQUEST_CODE_TAKE_VIDEO = 1002;
    private final Uri SMS_INBOX = Uri.parse("content://sms/");

    /**
     * Matched only in onRequestPermissionsResult, so it cannot clash with the activity request
     * codes.
     */
    private final int SMS_PERMISSION = 1000;

    MethodChannel methodChannel;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new MyFlutterPluginHistoryChartView(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets up the Flutter engine, so getFlutterEngine must not be called before
        // it or requireNonNull below would throw.
        super.onCreate(savedInstanceState);
        //获取执行加载数据请求的类
        resolver = getApplicationContext().getContentResolver();
        imageDetails = new ContentValues();

        // The handler answers through result only for gpsIfOpen and unknown names; the other calls
        // send their data to Dart later through invokeMethod.
        methodChannel = new MethodChannel(Objects.requireNonNull(getFlutterEngine()).getDartExecutor().getBinaryMessenger(), mediaChannel);
        methodChannel.setMethodCallHandler(
                (call, result) -> {
                    switch(call.method){
                        case METHOD_CHANNEL_TAKE_MEDIA:
                            takeMedia();
                            break;
                        case METHOD_CHANNEL_TAKE_PICTURE:
                            takePicture();
                            break;
                        case METHOD_CHANNEL_TAKE_VIDEO:
                            takeVideo();
                            break;
                        case METHOD_CHANNEL_HMS_SCAN:
                            // The scan call carries a language string, which is stored in a static
                            // config field before the scanner opens; an argument that is not a
                            // String would throw ClassCastException here.
                            ChartConfig.LOCALE_LANGUAGE = (String) call.arguments;
                            openHmsScan();
                            break;
                        case METHOD_CHANNEL_SMS_VERIFY:
                            smsVerify();
                            break;
                        case METHOD_CHANNEL_GPS_IF_OPEN:
                            gpsIfOpen(result);
                            break;
                        case METHOD_CHANNEL_OPEN_GPS:
                            openGps();
                            break;
                        default:
                            result.notImplemented();
                            break;
                    }
                }
        );
    }


    /**
     * myFilePath 为拍摄图片将要存储的路径（包含文件名），在 onActivityResult 中回传给 Flutter
     */
    private Uri imageContentUri;
    private ContentResolver resolver;

    private ContentValues imageDetails;
    private String myFilePath;

    /*
    * 判断GPS是否打开
    * */
    private void gpsIfOpen(@NonNull MethodChannel.Result result){
        LocationManager locationManager
                = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked, so this returns false even when network location is
        // on.
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        result.success(gpsProvider);
    }

    /*
    * 打开GPS设置页
    * */
    private void openGps(){
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Nothing comes back from the settings screen, so Dart has to call gpsIfOpen again to
        // learn the new state.
        startActivity(myIntent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture and video replies are sent only on RESULT_OK. The video-camera reply below is
        // sent whatever the result code. A video reply carries the Uri that the camera returns, or
        // null when it returns none.
        if (requestCode == REQUEST_CODE_TAKE_IMAGE && resultCode == RESULT_OK){
            methodChannel.invokeMethod(METHOD_CHANNEL_REFRESH_MEDIA, myFilePath);
        } else if (requestCode == REQUEST_CODE_TAKE_VIDEO && resultCode == RESULT_OK){
            methodChannel.invokeMethod(METHOD_CHANNEL_REFRESH_MEDIA, data == null ? null : data.getDataString());
        } else if (requestCode == REQUEST_CODE_TAKE_VIDEO_CAMERA){
            methodChannel.invokeMethod(METHOD_CHANNEL_REFRESH_MEDIA, data == null ? null : data.getDataString());
        } else if (requestCode == REQUEST_CODE_SCAN){//处理扫描结果（回传给 Flutter）
            // A scan screen closed without a result gives null data, and then nothing is sent to
            // Dart.
            if (null == data) {
                return;
            }
            // The scan activity is expected to put an HmsScan under the key scanResult; only its
            // original decoded text is forwarded.
            HmsScan obj = data.getParcelableExtra("scanResult");
            if(obj != null) {
                methodChannel.invokeMethod(METHOD_CHANNEL_HMS_SCAN_RESULT, obj.getOriginalValue());
            }
        }
    }

    void takeMedia(){
        // This opens the camera app in video mode under its own request code, and onActivityResult
        // forwards its reply whatever the result code.
        Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
        startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO_CAMERA);
    }
    void takePicture(){
        // The same ContentValues is reused on every call, so it is cleared first and each insert
        // carries only this photo's values.
        imageDetails.clear();
        File picDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        // The millisecond timestamp gives each photo its own name of the form IMG_<millis>.jpg.
        String imgName = "IMG_" + System.currentTimeMillis() + ".jpg";

        // This absolute path, not the content Uri, is what onActivityResult sends to Dart after a
        // successful capture.
        myFilePath = picDir.getAbsolutePath() + "/" + imgName;

        //根据系统版本选择存储位置
        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, imgName);

        // From Android 10 (Q), MediaStore places the file through RELATIVE_PATH; older versions
        // take the absolute path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        } else{
            imageDetails.put(MediaStore.Images.Media.DATA, myFilePath);
        }
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");

        // The MediaStore row is created before the capture so that the camera can write the full
        // image into it through EXTRA_OUTPUT.
        imageContentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageDetails);

        /**调用相机拍摄图像*/
        Intent take_image_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        take_image_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageContentUri);
        startActivityForResult(take_image_intent, REQUEST_CODE_TAKE_IMAGE);
    }

    void takeVideo(){
        // No EXTRA_OUTPUT is given, so the camera app chooses where the video goes and returns its
        // Uri in the result data.
        Intent take_video_intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(take_video_intent, REQUEST_CODE_TAKE_VIDEO);
    }

    private void openHmsScan(){
        //打开扫码页面
        Intent hmsScanIntent = new Intent(this, HMSScanActivity.class);
        startActivityForResult(hmsScanIntent, REQUEST_CODE_SCAN);
    }

    private void smsVerify(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED){
            // The permission request is asynchronous, so Dart is told at once that permission is
            // being asked for; listening starts later in onRequestPermissionsResult if it is
            // granted.
            requestSmsPermission();
            methodChannel.invokeMethod(METHOD_CHANNEL_SMS_READ_RESULT,"requestSmsPermission");
        } else {
            listenSms();
        }

    }

    /***
     * 请求短信读取权限
     */
    private void requestSmsPermission() {
        // READ_SMS是Manifest.permission中的常量
        // 第1个参数是一个字符串数组，里面是需要申请的权限 可以设置多个
        // 请求码在 onRequestPermissionsResult 中用于判断是否是自己申请的请求
        requestPermissions(new String[]{Manifest.permission.READ_SMS},
                SMS_PERMISSION);
    }
    /**
     * Sends the newest message to Dart as a JSON string with tel and body keys, for example
     * {"tel": "...", "body": "..."}; when the query has no rows, nothing is sent.
     */
    public void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { "body", "address" };
        // Sorting by date descending puts the latest message first, and only that first row is
        // read.
        Cursor cur = cr.query(SMS_INBOX, projection, null, null, "date desc");
        if (null == cur){
            return;
        }
        if (cur.moveToNext()) {
            // getColumnIndex returns -1 for a missing column; both columns are requested in the
            // projection above.
            int indexAddress = cur.getColumnIndex("address");
            int indexBody = cur.getColumnIndex("body");
            String strbody = cur.getString(indexBody);
            String strAddress = cur.getString(indexAddress);
            // 转义字段内容，保证生成合法的 JSON
            String jsonSms = "{\"tel\": " + JSONObject.quote(strAddress) +
                    ", \"body\": " + JSONObject.quote(strbody) +
                    "}";
            methodChannel.invokeMethod(METHOD_CHANNEL_SMS_READ_RESULT,jsonSms);
        }
        cur.close();
    }
    /**
     * The observer is given this main-looper handler, so onChange runs on the main thread, where
     * the channel calls are made; handleMessage adds nothing to the default.
     */
    public Handler smsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SMS_PERMISSION) { // 判断请求码是否是申请短信权限的请求码
            // An empty grantResults means the request was interrupted; in that case, and on
            // denial, nothing further is sent to Dart.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被允许
                listenSms();
            }
        }

    }

    private void listenSms() {
        // Unregistering first means that calling smsVerify again does not leave the one observer
        // registered twice.
        this.getContentResolver().unregisterContentObserver(smsObserver);
        // With notifyForDescendants set to true, changes under any sms/ sub-Uri, such as a new
        // inbox row, also trigger onChange.
        this.getContentResolver().registerContentObserver(SMS_INBOX,
                true, smsObserver);
        // Reads once right away, so Dart gets the current newest message without waiting for a
        // change.
        this.getSmsFromPhone();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops onChange from calling into the channel after the activity is
        // destroyed.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    /** One observer, registered at most once at a time. */
    private final SmsObserver smsObserver = new SmsObserver(smsHandler);

    /**
     * An inner class, so onChange can call the activity's getSmsFromPhone directly.
     */
    class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change under the SMS Uri, including edits or deletions, re-sends the newest
            // message, so Dart can receive the same message more than once.
            getSmsFromPhone();
        }
    }
}
