/*
 * Static helpers that turn objects into JSON and back with Gson, making a new default Gson on each
 * call so no instance is shared.
 */
package com.melmerix.programtool.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

public class GsonHelper {

    private static final String TAG = "GsonHelper";

    /**
     * 创建JSON字符串
     *
     * @param object object
     * @return result
     */
    public static String createJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 从json转换成java bean对象
     */
    public static <T> T createJsonBean(String jsonString, Class<T> cls) throws JsonSyntaxException {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, cls);
    }

    /**
     * 转成list<T>并返回
     * 泛型在编译期类型被擦除，所以传入数组类型
     */
    public static <T> List<T> createJsonToListBean(String jsonString, Class<T[]> clazz) throws JsonSyntaxException {
        Gson gson = new Gson();
        // Arrays.asList wraps the parsed array in a fixed-size list, so add or remove on the
        // result throws UnsupportedOperationException.
        return Arrays.asList(gson.fromJson(jsonString, clazz));
    }

}
