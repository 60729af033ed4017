/*
 * Keeps the last chart rows received so that later chart calls can reuse them.
 */
package com.pelvolix.mobo2.deman_mobo;

import org.json.JSONArray;

public class Constant {

    /**
     * 折线图数据
     */
    static JSONArray chartValue;
}
