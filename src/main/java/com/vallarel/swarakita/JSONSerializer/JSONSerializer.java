/*
 * Converts between plain objects and org.json values by reflection over fields carrying Element,
 * using each annotation's name as the JSON key. serialize walks the declared fields and recurses
 * into nested objects and lists through the static getJSONArray helpers. deserialize builds an
 * instance with the no-argument constructor, fills each annotated field whose key has a value, and
 * recurses into nested objects and list elements. deserializeArray and the String and Base64
 * overloads parse text first and then delegate to the JSONObject forms. Failures on single fields
 * are printed and skipped, so a result can be partly filled.
 */
package com.vallarel.swarakita.JSONSerializer;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONSerialization helper
 * helping include:
 * JSON to Object, Object to JSON.
 */
public class JSONSerializer {

    /**
     * serialize any object into JSON
     * @param input object to be serialized
     * @return JSONObject
     */
    public <T> JSONObject serialize(T input){
        JSONObject jo_inner = new JSONObject();

        // getDeclaredFields returns only fields declared on the runtime class, not inherited ones;
        // without setAccessible, reading a non-public field throws IllegalAccessException, which
        // the outer catch prints before moving on.
        Field[] fields = input.getClass().getDeclaredFields();
        for (Field f : fields) {
            Element anno_elem = f.getAnnotation(Element.class);
            if (anno_elem != null) {
                String str_fieldName = anno_elem.name();
                Class<?> fieldType = f.getType();
                try {
                    // The inner catch silences NullPointerException, e.g. from a null List, array
                    // or nested object, so that key is left out; a null String or boxed value
                    // passed to put removes the key instead of writing JSON null.
                    try{
                        if (fieldType == boolean.class || fieldType == Boolean.class) {
                            jo_inner.put(str_fieldName, f.get(input));
                        } else if (fieldType == byte.class || fieldType == Byte.class) {
                            jo_inner.put(str_fieldName, f.get(input));
                        } else if (fieldType == int.class || fieldType == Integer.class) {
                            jo_inner.put(str_fieldName, f.get(input));
                        } else if (fieldType == double.class || fieldType == Double.class) {
                            jo_inner.put(str_fieldName, f.get(input));
                        } else if (fieldType.equals(String.class)) {
                            String text = (String) f.get(input);
                            jo_inner.put(str_fieldName, text);
                        } else if (fieldType.equals(List.class)) {
                            JSONArray ja = getJSONArray(f.get(input));
                            jo_inner.put(str_fieldName, ja);
                        } else if(fieldType.equals(String[].class)) {
                            String[] strings = (String[]) f.get(input);
                            JSONArray ja = getJSONArray(strings);
                            jo_inner.put(str_fieldName, ja);

                        } else if(fieldType.equals(Integer[].class)){
                            JSONArray ja = getJSONArray(Arrays.asList((Integer[]) f.get(input)));
                            jo_inner.put(str_fieldName, ja);
                        } else if(fieldType.equals(int[].class)){
                            int[] numbers = (int[]) f.get(input);
                            JSONArray ja = getJSONArray(numbers);
                            jo_inner.put(str_fieldName, ja);
                        }else{
                            // Any other type, such as RequestData inside RegisterData, is
                            // serialized recursively into an inner JSON object.
                            jo_inner.put(str_fieldName, serialize(f.get(input)));
                        }
                    }catch (NullPointerException e){}

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jo_inner;
    }

    /**
     * Takes Object so a List field value can be passed without a cast; any other input throws
     * ClassCastException. The five scalar wrapper types are stored directly and every other
     * element becomes a JSON object through a fresh serializer. A null element throws
     * NullPointerException on getClass, which serialize's inner catch turns into an omitted key.
     */
    public static JSONArray getJSONArray(Object obj){
        JSONArray array = new JSONArray();

        List<?> list = (List<?>) obj;
        for(Object item : list) {
            if(item.getClass()==Boolean.class){
                array.put((Boolean) item);
            }else if(item.getClass()==Byte.class){
                array.put((Byte) item);
            }else if(item.getClass()==Integer.class){
                array.put((Integer) item);
            }else if(item.getClass()==Double.class){
                array.put((Double) item);
            }else if(item.getClass()==String.class){
                array.put((String) item);
            }else{
                // if object
                array.put(new JSONSerializer().serialize(item));
            }
        }

        return array;
    }

    /**
     * Copies the strings in order; a null array throws NullPointerException, which serialize
     * catches.
     */
    public static JSONArray getJSONArray(String[] obj){
        JSONArray array = new JSONArray();
        for(String item : obj) array.put(item);
        return array;
    }

    public static JSONArray getJSONArray(int[] obj){
        JSONArray array = new JSONArray();
        for(int item : obj) array.put(Integer.valueOf(item));
        return array;
    }

    /**
     * deserialize string to object
     * where inS is a JSONObject String
     * @param type object type
     * @param inS JSONObject String
     * @return T return type
     * @throws JSONException JSONException
     */
    public <T> T deserialize(Class<T> type, String inS) throws JSONException{
        // Malformed text throws JSONException to the caller here, unlike field-level errors below,
        // which are caught.
        return deserialize(type, new JSONObject(inS));
    }

    /**
     * deserialize to object by class type
     * @param type class type
     * @param jo JSONObject
     * @return object
     * @throws JSONException JSONException
     */
    public <T> T deserialize(Class<T> type, JSONObject jo) throws JSONException{
        T instance = null;

        try {
            // Needs an accessible no-argument constructor; if construction fails, instance stays
            // null, each field set below throws and is printed, and null is returned.
            instance = type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A String target yields the object's whole JSON text, e.g. {"a":1} comes back as that
        // string.
        if (type == String.class){
            instance = type.cast(jo.toString());
        }else {
            // JSONObject
            JSONObject innerJSON = jo;
            Field[] fields = type.getDeclaredFields();
            for (Field f : fields) {
                Element anno_elem = f.getAnnotation(Element.class);
                if (anno_elem != null) {
                    String str_fieldName = anno_elem.name();
                    Class<?> fieldType = f.getType();
                    try {

                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // the field keeps its constructor default: 0, false or null.
                        if (!innerJSON.isNull(str_fieldName)) {

                            if (fieldType == boolean.class || fieldType == Boolean.class) {
                                boolean value = innerJSON.getBoolean(str_fieldName);
                                f.set(instance, value);

                            } else if (fieldType == byte.class || fieldType == Byte.class) {
                                // Read as a string and parsed, so "12" and 12 both become 12;
                                // values outside -128 to 127 throw NumberFormatException, caught
                                // below.
                                byte value = Byte.parseByte(innerJSON.getString(str_fieldName));
                                f.set(instance, value);

                            } else if (fieldType == short.class) {
                                // getInt then narrows to 16 bits, e.g. 70000 becomes 4464.
                                f.setShort(instance, (short) innerJSON.getInt(str_fieldName));

                            } else if (fieldType == int.class || fieldType == Integer.class) {
                                // getInt accepts numeric strings and truncates fractions, e.g. 3.9
                                // becomes 3; a non-numeric value throws JSONException and the
                                // field is skipped.
                                int value = innerJSON.getInt(str_fieldName);
                                f.set(instance, value);

                            } else if (fieldType == double.class || fieldType == Double.class) {
                                double value = innerJSON.getDouble(str_fieldName);
                                f.set(instance, value);

                            } else if (fieldType.equals(List.class)) {
                                // The element class comes from the field's declared generic type,
                                // so a raw List field fails the ParameterizedType cast and is
                                // skipped.
                                Type genericType = f.getGenericType();
                                ParameterizedType stringListType = (ParameterizedType) genericType;
                                Class<?> stringListClass = (Class<?>) stringListType.getActualTypeArguments()[0];

                                JSONArray jsa = innerJSON.getJSONArray(str_fieldName);
                                ArrayList<Object> list = new ArrayList<>();

                                for (int i = 0; i < jsa.length(); i++) {
                                    Object element = null;
                                    // Strings use toString, so 5 becomes "5"; Integers use getInt;
                                    // any other element must be a JSON object and is deserialized
                                    // recursively, and one mismatched element drops the whole
                                    // list.
                                    if (stringListClass == String.class) {
                                        element = jsa.get(i).toString();
                                    } else if (stringListClass == Integer.class) {
                                        element = jsa.getInt(i);
                                    } else {
                                        JSONObject each = (JSONObject) jsa.get(i);
                                        element = deserialize(stringListClass, each);
                                    }
                                    list.add(element);
                                }
                                f.set(instance, list);

                            } else if (fieldType.equals(String.class)) {
                                // A direct cast rather than getString, so a JSON number here
                                // throws ClassCastException and the field stays unset instead of
                                // being converted.
                                String value = (String) innerJSON.get(str_fieldName);
                                f.set(instance, value);

                            } else if (fieldType.equals(String[].class)) {
                                JSONArray jsa = innerJSON.getJSONArray(str_fieldName);
                                String[] strings = new String[jsa.length()];
                                for (int i = 0; i < jsa.length(); i++) {
                                    // toString turns non-string items into text, e.g. true becomes
                                    // "true".
                                    String obj = jsa.get(i).toString();
                                    strings[i] = obj;
                                }
                                f.set(instance, strings);
                            } else if (fieldType.equals(Integer[].class)) {
                                JSONArray jsa = innerJSON.getJSONArray(str_fieldName);
                                Integer[] value = new Integer[jsa.length()];
                                for (int i = 0; i < jsa.length(); i++) value[i] = jsa.getInt(i);
                                f.set(instance, value);
                            } else {
                                // Remaining types, such as RequestData inside RegisterData, are
                                // read as nested JSON objects and filled recursively.
                                JSONObject value = innerJSON.getJSONObject(str_fieldName);
                                f.set(instance, deserialize(f.getType(), value));
                            }
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returned even when some fields failed, so callers may get a partly filled object.
        return instance;
    }

    /**
     * deserialize string return ArrayList
     * @param type class type
     * @param inS JSONArray as String
     * @throws JSONException JSONException
     * @return ArrayList
     */
    public <T> ArrayList<T> deserializeArray(Class<? extends T> type, String inS) throws JSONException{
        // Parses the text first; malformed input throws JSONException to the caller.
        return deserializeArray(type, new JSONArray(inS));
    }

    /**
     * deserialize JSONArray to ArrayList
     * @param type class type
     * @param ja JSONArray
     * @return ArrayList
     * @throws JSONException JSONException
     */
    public <T> ArrayList<T> deserializeArray(Class<? extends T> type, JSONArray ja) throws JSONException{
        ArrayList<T> result = new ArrayList<>();

        // Items that are not JSON objects, such as numbers, strings or JSON null, fail the cast
        // and are skipped, so [{...}, 5] yields a one-item list.
        for(int i = 0; i<ja.length(); i++){
            try{
                JSONObject each = (JSONObject) ja.get(i);
                if(each!=null) result.add(deserialize(type, each));
            }catch (ClassCastException e){}
        }

        return result;
    }

    /**
     * check if it's JSONArray by the String patter
     * @param inS JSON String
     * @return true if it matches the pattern
     */
    public boolean isJSONArray(String inS){
        // Checks only the first and last characters, without trimming or parsing: " [1]" with a
        // leading space is false and "[oops]" is true.
        return inS.startsWith("[") && inS.endsWith("]");
    }

    /**
     * deserialize from Base64 String
     * @param type class type
     * @param inS base64 string
     * @return object
     * @throws JSONException JSONException
     */
    public <T> T deserialize64(Class<T> type, String inS) throws JSONException{
        // Flag 0 is Base64.DEFAULT; the bytes become text in the platform default charset, UTF-8
        // on Android, and then go through the String overload.
        byte[] decoded = Base64.decode(inS, 0);
        String content = new String(decoded);

        return deserialize(type, content);
    }

}
