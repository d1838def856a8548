/*
 * Converts a map into an instance of the given class by rendering it as JSON and parsing that with
 * Gson; a null map yields null.
 */
package com.netease.nimflutter.services;

import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;

public class MapModelConvertUtils<T> {
    T toModel(Map map, Class<T> tClass){
        if(map == null){
            return null;
        }
        JSONObject object = new JSONObject(map);
        Gson build = new Gson();
        T caseRef =  build.fromJson(object.toString(), tClass);
        return caseRef;
    }
}
