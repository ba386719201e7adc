/*
 * Converts JSON text to and from model objects with Gson. The target type always comes from the
 * runtime class of a sample instance t, not from the generic parameter. The array helpers parse a
 * JSON array, turn each element back into text and pass it to parseJsobj2Obj. The Rows and
 * named-node helpers first take that array out of a root object. Every method catches its
 * exceptions, logs them and returns null, or a list holding whatever was parsed so far.
 */
package com.valmevik.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;

public class GsonParser {

	// 多项
	public static <T> ArrayList<T> parseJsobj2Arr(String jsobj, T t) {
		ArrayList<T> arr = null;
		try {
			arr = new ArrayList<T>();

			// 解析jsobj
			JsonParser jp = new JsonParser();
			// A non-array input throws a ClassCastException here; it is caught, and the empty list
			// made just above is returned.
			JsonArray ja = (JsonArray) jp.parse(jsobj);
			Iterator<JsonElement> itr = ja.iterator();
			while (itr.hasNext()) {
				// A non-object element such as a number stops the loop and keeps the elements
				// already added.
				JsonObject je = (JsonObject) itr.next();
				// An element that Gson cannot map adds a null entry rather than stopping the loop.
				T obj = parseJsobj2Obj(je.toString(), t);
				arr.add(obj);
			}
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return arr;
	}

	// 单项
	public static <T> T parseJsobj2Obj(String jsobj, T t) {
		T obj = null;
		try {
			Gson g = new Gson();
			// A null sample makes getClass throw, so the result is null; a subclass sample maps
			// onto the subclass's fields.
			obj = (T) g.fromJson(jsobj, t.getClass());
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}

		return obj;
	}

	/********
	 * Bean 转化为 Json
	 *
	 * @param t
	 * @return
	 */
	public static <T> String parseObj2Jsobj(T t) {
		String result = null;
		try {
			Gson g = new Gson();
			result = g.toJson(t);
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}

		return result;
	}

	/****
	 * 解析 Rows 节点为 Model list
	 *
	 * @return
	 */
	public static <T> ArrayList<T> parseRows2ObjList(byte[] value, T t) {
		ArrayList<T> list = null;
		try {

			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(new String(value));
			JsonObject root = element.getAsJsonObject();

			JsonPrimitive total = root.getAsJsonPrimitive("Total");
			// A missing "Rows" gives null here, so toString throws and the method returns null,
			// unlike parseJsobj2Arr, which returns an empty list.
			JsonArray jarr = root.getAsJsonArray("Rows");
			list = parseJsobj2Arr(jarr.toString(), t);

		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return list;
	}

	/********
	 * 解析Json 返回指定的Model list
	 *
	 * @param value 源数据
	 * @param specifyNode 指定 从哪个节点开始解析
	 * @param t 泛型
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> parseSpecJsonArr2ObjList(byte[] value,
			String specifyNode, T t) {
		ArrayList<T> list = null;
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(new String(value));
			JsonObject root = element.getAsJsonObject();
			JsonPrimitive total = root.getAsJsonPrimitive("Total");
			// Works like parseRows2ObjList, with the caller choosing the array's field name.
			JsonArray jarr = root.getAsJsonArray(specifyNode);
			list = parseJsobj2Arr(jarr.toString(), t);

		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return list;
	}

	/*******
	 * 根据特定的目标 thar字段 获取Json 中相对应的其值
	 *
	 * @param source
	 * @param target
	 * @return
	 */
	public static String getJsonValue(String source, String target) {
		String result = null;
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(source);
			JsonObject root = element.getAsJsonObject();
			JsonPrimitive primitive = root.getAsJsonPrimitive(target);
			// Non-string primitives come back as text, e.g. {"n":5} gives "5"; a missing field
			// throws on null and returns null.
			result = primitive.getAsString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/********
	 * 特定的查找源字段 获取其里面的对象 转化为JsonObject
	 *
	 * @param source 源数据
	 * @param target 目标字段 必须保证不为null
	 * @return JsonObject 完成后的
	 */
	public static JsonObject getJsonObject(String source, String target) {
		JsonObject result = null;
		try {
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(source);
			JsonObject root = element.getAsJsonObject();
			// A missing field yields null without an exception.
			result = root.getAsJsonObject(target);
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return result;

	}

	/********
	 * 将得到的Json Items 解析为Model list
	 *
	 * @param value
	 * @param t
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> parseJsonArray2ObjList(String value, T t) {
		ArrayList<T> list = null;
		try {
			list = new ArrayList<T>();
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(value);
			// 这里的Json 可能是单个 也能是Items;
			if (element.isJsonArray()) {
				list = parseJsobj2Arr(value, t);
			} else {
				T t_result = parseJsobj2Obj(value, t);
				list.add(t_result);
			}
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return list;

	}


	/***********
	 *  根据该json 某个节点 key 获取对象
	 *
	 * @param json 传入的 json
	 * @param specifyJsonNode 指定json路径key
	 * @param t 对象
	 * @return
	 */
	public static <T> T getSpecify2Obj(String json, String specifyJsonNode,
			T t) {
		T t_res = null;
		try {
			JsonObject jsonObject = getJsonObject(json, specifyJsonNode);
			// A missing node makes getJsonObject return null, so toString throws and the result is
			// null.
			t_res = parseJsobj2Obj(jsonObject.toString(), t);
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return t_res;
	}

}
