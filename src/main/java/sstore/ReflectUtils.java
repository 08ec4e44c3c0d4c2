/*
 * Reflection helpers that read and write fields by name, dump an object's fields and look up
 * public methods. Field access lifts Java access checks for the call and then restores the
 * previous accessibility flag. The Safely variants wrap the throwing ones and swallow every
 * Throwable.
 */
package sstore;

import android.content.Context;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射相关工具函数
 * 
 */
public final class ReflectUtils {

	/**
	 * 通过反射获得field的值
	 * 
	 * @param cls
	 *            field 所在类
	 * @param obj
	 *            当field为非静态是，传入所在类的实例
	 * @param fieldName
	 *            field的名字
	 * @return 返回 field的值
	 * @throws IllegalAccessException
	 *             访问field不合法
	 * @throws NoSuchFieldException
	 *             不存在这个field
	 */
	public static Object getField(Class cls, Object obj, String fieldName)
			throws IllegalAccessException, NoSuchFieldException {
		Object ret = null;

		Field field = null;

		// getDeclaredField finds private fields of cls itself but not inherited ones; for a static
		// field obj is ignored and may be null.
		field = cls.getDeclaredField(fieldName);
		// The original flag is remembered so it can be switched back after the access, leaving the
		// Field as it was found.
		boolean bFiledAccessiable = field.isAccessible();
		if (!bFiledAccessiable) {
			field.setAccessible(true);
		}
		ret = field.get(obj);
		if (!bFiledAccessiable) {
			field.setAccessible(false);
		}

		return ret;
	}

	/**
	 * 通过反射获得field的值，无异常抛出
	 * 
	 * @param cls
	 *            field 所在类
	 * @param obj
	 *            当field为非静态是，传入所在类的实例
	 * @param fieldName
	 *            field的名字
	 * @return 返回 field的值
	 */
	public static Object getFieldSafely(Class cls, Object obj, String fieldName) {
		Object ret = null;

		// Any failure, such as a missing field or an obj of the wrong type, returns null, which
		// can't be told apart from a field whose value is null.
		try {
			ret = getField(cls, obj, fieldName);
		} catch (Throwable e) {
		}

		return ret;
	}

	/**
	 * 通过反射设置field的值
	 * 
	 * @param cls
	 *            field 所在类
	 * @param obj
	 *            当field为非静态是，传入所在类的实例
	 * @param fieldName
	 *            field的名字
	 * @param value
	 *            设置field的值
	 * @throws IllegalAccessException
	 *             访问field不合法
	 * @throws NoSuchFieldException
	 *             不存在这个field
	 */
	public static void setField(Class cls, Object obj, String fieldName,
			Object value) throws IllegalAccessException, NoSuchFieldException {

		Field field = null;

		field = cls.getDeclaredField(fieldName);
		boolean bFiledAccessiable = field.isAccessible();
		if (!bFiledAccessiable) {
			field.setAccessible(true);
		}
		// For a primitive field, value must be the matching wrapper; a mismatched type throws
		// IllegalArgumentException.
		field.set(obj, value);
		if (!bFiledAccessiable) {
			field.setAccessible(false);
		}

	}

	public static void setFieldSafely(Class cls, Object obj, String fieldName,
			Object value) {
		// Failures are discarded, so the caller can't tell whether the value was written.
		try {
			setField(cls, obj, fieldName, value);
		} catch (Throwable e) {

		}
	}

    /**
     * Writes a c=<class name> line, then name=value lines for each declared field, static ones
     * included, for obj's class and each superclass in turn; a null value prints as "null".
     */
    public static void dumpFields(Object obj, FileDescriptor fd,
            PrintWriter writer, String[] args) {

        try {
            Field fields[];
            Class c = obj.getClass();
            while(true) {

                writer.println("c=" + c.getName());
                fields = c.getDeclaredFields();
                for(Field field : fields) {
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }
                    Object fieldObj = field.get(obj);
                    writer.print(field.getName());
                    writer.print("=");
                    if (fieldObj != null) {
                        writer.println(fieldObj.toString());
                    } else {
                        writer.println("null");
                    }
                    if (!accessible) {
                        field.setAccessible(false);
                    }
                }

                c = c.getSuperclass();
                // The walk stops on reaching Object or Context, so neither class's own fields are
                // printed; for an Activity, classes between it and Context are still dumped.
                if (c == null || c.equals(Object.class) || c.equals(Context.class)) {
                    return;
                }
            }
        } catch (Throwable e) {
            // Any exception ends the dump where it stopped and is logged; lines already written
            // stay.
            Log.e("ReflectUtils", e.getMessage(),e);
        }

    }

	/**
	 * 获得method
	 * 
	 * @param cls
	 *            method 所在类
	 * @param methodName
	 *            methodName的名字
	 * @param paramClasses
	 *            参数类型
	 * @return 返回method
	 * @throws NoSuchMethodException 
	 *             不存在这个method, 或者这参数列表不匹配任何一个现有的的 method
	 */
	public static Method getMethod(Class cls, String methodName,
			Class... paramClasses) throws NoSuchMethodException {

		// Class.getMethod finds only public methods, inherited ones included, unlike the
		// declared-only lookup used for fields.
		return cls.getMethod(methodName, paramClasses);
	}
}
