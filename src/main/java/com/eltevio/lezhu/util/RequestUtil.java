/*
 * Checks whether response text parses as a JSON object and carries errno and data keys.
 */
package com.eltevio.lezhu.util;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    public boolean Request(String content){
        JSONObject json = null;
        try {
            json = new JSONObject(content);
            // JSONObject.get throws for a missing key, so absence lands in the catch and yields
            // false.
            return json.get("errno")!=null && json.get("data")!=null;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isJson(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

}
