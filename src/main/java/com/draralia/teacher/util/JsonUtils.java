package com.draralia.teacher.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public final class JsonUtils {

  /**
   * Gson can be shared across threads once built, so one instance serves every call.
   */
  private static final Gson gson = new Gson();

  /**
   * Strings that StringUtils2.isEmpty reports empty return false without parsing. Parsing is
   * lenient, so a bare word or number also counts as valid.
   */
  public static boolean isValidJson(String str) {
    if (StringUtils2.isEmpty(str)) {
      return false;
    }
    /** Parser得到的是JsonElement */
    JsonParser parser = new JsonParser();
    try {
      parser.parse(str);
      return true;
    } catch (JsonParseException e) {
      // Logs the rejected input in full.
      com.orhanobut.logger.Logger.e("bad json: " + str);
      return false;
    }
  }

  public static boolean isNotValidJson(String json) {
    return !isValidJson(json);
  }

  /**
   * 将对象转成json字符串
   *
   * @param object Object
   * @return json字符串
   */
  public static String toJson(Object object) {
    return gson.toJson(object);
  }

  /**
   * 将json element转成实体类
   *
   * @param jsonElement JsonElement
   * @param clzss Class<T>
   * @param <T> T extends xxxEntity
   * @return Entity
   */
  public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clzss) {
    return gson.fromJson(jsonElement, clzss);
  }

  public static <T> T fromJsonElementType(JsonElement jsonElement, Type type) {
    return gson.fromJson(jsonElement, type);
  }

  /**
   * json转实体类
   *
   * @param json json字符串
   * @param clzss Class<T>
   * @param <T> T extends XxxEntity
   * @return Entity
   */
  public static <T> T fromJsonString(String json, Class<T> clzss) {
    // Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
    return gson.fromJson(json, clzss);
  }

  /**
   * @param json json字符串
   * @param type 实体类
   * @param <T> T extends XxxEntity
   * @return Entity
   */
  public static <T> T fromJsonStringType(String json, Type type) {
    return gson.fromJson(json, type);
  }
}
