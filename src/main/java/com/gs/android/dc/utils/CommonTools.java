/*
 * Reflection helpers reached through one lazily created instance: they validate, serialize and
 * copy plain data objects by walking the fields their runtime class declares. checkIntegrity reads
 * the NeedField annotation to require values. catRequestParams and params2BodyMap read
 * RequestParamsField and call each selected field's public getter to build a URL-encoded query
 * string or a body map. copyParentObject moves values through matching getter and setter pairs. A
 * reflection failure on one field is printed and that field is skipped, and readAssets separately
 * returns the first line of an asset file.
 */
package com.gs.android.dc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.dc.domain.interfaces.NeedField;
import com.gs.android.dc.domain.interfaces.RequestParamsField;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonTools {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CommonTools instance;

    // 私有构造方法，禁止外部创建实例
    private CommonTools() {
    }

    // 获取单例对象
    public static CommonTools getInstance() {
        if (instance == null) {
            synchronized (CommonTools.class) {
                if (instance == null) {
                    instance = new CommonTools();
                }
            }
        }
        return instance;
    }

    /**
     * 检查对象完整性，主要检查有@NeedField注解的field是否有被设值
     * @param obj       需要检查完整性的对象
     * @return          如果有检查项未通过，则返回具体信息
     */
    public String checkIntegrity(Object obj) {
        if (obj == null) {
            throw new NullPointerException("The passed object is null");
        }

        Class<?> objectClass = obj.getClass();
        // getDeclaredFields covers only the runtime class's own fields, not inherited ones, and
        // its order is unspecified, so when several fields fail, which message comes back is not
        // fixed.
        Field[] declaredFields = objectClass.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(NeedField.class)) {
                Annotation annotation = field.getAnnotation(NeedField.class);
                try {
                    Method method = NeedField.class.getMethod("isNeed");
                    // isNeed 1 requires a non-null value; 2 also rejects a value whose toString is
                    // empty; any other value imposes no check.
                    int need = (int)method.invoke(annotation);
                    if (need == 1) {
                        if (field.get(obj) == null) {
                            return field.getName() + " field cannot be null";
                        }
                    }
                    else if (need == 2) {
                        if (field.get(obj) == null) {
                            return field.getName() + " field cannot be null";
                        }
                        if (TextUtils.isEmpty(field.get(obj).toString())) {
                            return field.getName() + " field cannot be empty";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string means every annotated field passed.
        return "";
    }


    public String catRequestParams(Object obj) {
        StringBuilder stringBuilder = new StringBuilder();

        if (obj == null) {
            throw new NullPointerException("The passed object is null");
        }

        Class<?> objectClass = obj.getClass();
        Field[] declaredFields = objectClass.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(RequestParamsField.class)) {
                Annotation annotation = field.getAnnotation(RequestParamsField.class);
                try {
                    Method method = RequestParamsField.class.getMethod("isParams");
                    boolean isParams = (boolean)method.invoke(annotation);
                    if (isParams) {
                        String fieldName = field.getName();
                        // The getter name is derived from the field name, so field userId calls
                        // getUserId(). A missing public getter throws inside the try, and the
                        // field is left out.
                        String methodName = "get" + fieldName.substring(0, 1).toUpperCase(Locale.ROOT) + fieldName.substring(1);
                        Method getMethod = obj.getClass().getMethod(methodName);
                        // A null getter result makes toString throw, so that field is dropped. The
                        // single-argument URLEncoder.encode uses the platform default encoding and
                        // turns a space into +.
                        String value = URLEncoder.encode(getMethod.invoke(obj).toString());
                        stringBuilder.append(fieldName).append('=')
                                .append(value)
                                .append('&');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (stringBuilder.length() > 0) {
            // Removes the trailing ampersand: fields a="x y" and b="1" give a=x+y&b=1, and with no
            // parameters the result is empty.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    public Map<String, String> params2BodyMap(Object obj) {
        if (obj == null) {
            throw new NullPointerException("The passed object is null");
        }

        Map<String, String> map = new HashMap<>();
        Class<?> objectClass = obj.getClass();
        Field[] declaredFields = objectClass.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(RequestParamsField.class)) {
                Annotation annotation = field.getAnnotation(RequestParamsField.class);
                try {
                    Method method = RequestParamsField.class.getMethod("isParams");
                    boolean isParams = (boolean)method.invoke(annotation);
                    if (isParams) {
                        String fieldName = field.getName();
                        String methodName = "get" + fieldName.substring(0, 1).toUpperCase(Locale.ROOT) + fieldName.substring(1);
                        Method getMethod = obj.getClass().getMethod(methodName);
                        // Values are not URL-encoded here, and String.valueOf turns a null getter
                        // result into the text "null" instead of skipping the field.
                        map.put(fieldName, String.valueOf(getMethod.invoke(obj)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 将父对象的值复制给子对象
     * @param subObj        子对象
     * @param parentObj     父对象
     */
    public void copyParentObject(Object subObj, Object parentObj) {
        if (subObj == null || parentObj == null) {
            throw new NullPointerException("The parameter cannot be empty");
        }

        // Fields come from the parent's runtime class only. Each is copied only when that class
        // has a public getter and the target class has a public setter taking exactly the field's
        // declared type.
        Field[] fields = parentObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Synthetic fields have no matching accessors and are skipped.
            if (field.isSynthetic()) {
                continue;
            }

            String fieldName = field.getName();
            String firstLetter = fieldName.substring(0, 1).toUpperCase(Locale.ROOT);
            String getMethodName = "get" + firstLetter + fieldName.substring(1);
            String setMethodName = "set" + firstLetter + fieldName.substring(1);

            try {
                Method getMethod = parentObj.getClass().getMethod(getMethodName);
                Object value = getMethod.invoke(parentObj);

                Method setMethod = subObj.getClass().getMethod(setMethodName, field.getType());
                setMethod.invoke(subObj, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取Android项目下Assets文件夹中的配置文件（只读取第一行）
     * @param context       context
     * @param path          文件相对路径
     */
    public String readAssets(Context context, String path) {
        String assetJson = "";
        try {
            InputStream stream = context.getAssets().open(path);
            Charset charset = Charset.defaultCharset();
            InputStreamReader isr = new InputStreamReader(stream, charset);
            BufferedReader reader = new BufferedReader(isr);
            // Only the first line is read, so anything after the first line break is ignored; an
            // empty or missing file yields the empty string.
            String line = reader.readLine();
            if (line != null) {
                assetJson = line;
            }
            isr.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return assetJson;
    }
}
