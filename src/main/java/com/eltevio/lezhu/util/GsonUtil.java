/*
 * Converts maps and beans to and from JSON with one shared Gson instance, and wraps map JSON as an
 * OkHttp request body.
 */
package com.eltevio.lezhu.util;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GsonUtil {
    private static Gson gson = new Gson();

    public static RequestBody mapToBody(Map<String, Object> map) {
        String gsonToJson = gson.toJson(map);
        // The body is tagged as UTF-8 JSON, so it can be posted as is.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonToJson);
    }

    public static String mapToStr(Map<String, Object> map) {
        return gson.toJson(map);
    }
    public static String mapToStr2(Map<String, String> map) {
        return gson.toJson(map);
    }
    public static Map jsonToMap(String str) {
        // Gson reads untyped JSON numbers as Double here, so {"n":1} yields n=1.0.
        return gson.fromJson(str,Map.class);
    }

    public static String mapToStrAndLog(Map<String, Object> map, String tag) {
        String gsonToJson = gson.toJson(map);
        return gsonToJson;
    }

    public static String beanToJson(Object bean,Class<?> clz){
        // A null bean yields null rather than the JSON text null.
        if (bean==null){
            return null;
        }
        return gson.toJson(bean,clz);
    }
    public static Object jsonToBean(String json,Class<?> clz){
        return gson.fromJson(json,clz);
    }

}
