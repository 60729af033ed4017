package com.pelvolix.mobo2.deman_mobo.TimestampToDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳转日期
 */
public class TimestampToDate {

    /**
     * @param timestamp Unix 秒
     * @return 本机时区的 "MM-dd HH:mm:ss"
     */
    public static String convertTimestampToDate(long timestamp) {
        return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp * 1000));
    }
}
