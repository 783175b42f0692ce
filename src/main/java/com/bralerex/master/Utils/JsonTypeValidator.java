/*
 * Walks a type, and recursively the declared fields of the classes it reaches, and throws a
 * RuntimeException for a raw container or a class that is neither Serializable, Parcelable nor
 * JsonInterface. validateType starts checkType with an empty set of visited types. checkType
 * handles classes, arrays and generic arrays, and passes parameterized types to
 * checkParameterizedType, which checks the raw type and each type argument. The shared set stops
 * endless recursion on classes that refer to themselves, and owner and name are used only in error
 * messages.
 */
package com.bralerex.master.Utils;

import android.os.Build;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Json类型检查<br>
 * 目前检查项如下：<br>
 * 1、修饰为 transient/static 的字段及基本类型不做检查<br>
 * 2、容器类型的字段必须参数化，不能为原始类型<br>
 * 3、非 Serializable/Parcelable 的类必须实现 JsonInterface<br>
 */
public class JsonTypeValidator {
	
	/**
	 * For List<Foo>, the raw List is a container and is skipped while Foo is checked; for
	 * Map<String, List<Bar>>, String passes as Serializable and List<Bar> is checked recursively.
	 */
	private static void checkParameterizedType(ParameterizedType pt, String owner, String name, Set<Type> checked) {
		Type rt = pt.getRawType();
		if (!isContainerType(rt) && !checked.contains(rt)) {
			checkType(rt, owner, name, 0, checked);
		}
		for (Type t : pt.getActualTypeArguments()) {
			if (!checked.contains(t)) {
				if (t instanceof ParameterizedType) {
					checkParameterizedType((ParameterizedType)t, owner, name, checked);
				} else {
					checkType(t, owner, name, 0, checked);					
				}
			}
		}
	}
	
	public static void validateType(Type type) {
		checkType(type, type.toString(), "", 0, new HashSet<Type>());
	}
	
	/**
	 * 检查类型正确性，同时递归检查类的成员变量
	 * @param type
	 * @param owner
	 * @param name
	 * @param modifier
	 * @param checked
	 */
	private static void checkType(Type type, String owner, String name, int modifier, Set<Type> checked) {
		if (type instanceof Class<?>) {
			Class<?> c = (Class<?>) type;
			// 修饰为 transient/static 或基本类型，不做检查
			if (Modifier.isTransient(modifier) || Modifier.isStatic(modifier) || c.isPrimitive()) {
				// do nothing
			} else {
				// 数组类型，尝试获取元素类型继续检查
				if (c.isArray()) {
					// Checks the element type first; the array class itself then passes as
					// Serializable, since every Java array implements it.
					checkType(c.getComponentType(), owner, name, 0, checked);
				}
				if (isContainerType(c))
					// 容器类型未参数化，为原始类型
					throw new RuntimeException(String.format(
							"%s （类：%s，属性：%s） 必须参数化，不能为原始类型!", c, owner, name));
				else if (Serializable.class.isAssignableFrom(c)) {
					// 可序列化对象，不再继续检查
				} else if (Parcelable.class.isAssignableFrom(c)) {
					// 可序列化对象，不再继续检查
				} else if (JsonInterface.class.isAssignableFrom(c)) {
					// 实现 JsonInterface 的类，继续向下检查成员变量
					checked.add(type);
					// The class is marked visited before its fields are walked, so a field of the
					// same class type is not checked again.
					for (Field f : c.getDeclaredFields()) {
						if (!checked.contains(f.getGenericType()))
							checkType(f.getGenericType(), type.toString(), f.getName(), f.getModifiers(), checked);
					}
				} else {
					throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!",
							c, owner, name));
				}
			}
		} else if (type instanceof ParameterizedType) {
			checkParameterizedType((ParameterizedType) type, owner, name, checked);
		} else if (type instanceof GenericArrayType) {
			// Field的getGenericType方法可能返回GenericArrayType类型，检查其元素类型
			GenericArrayType gactype = (GenericArrayType) type;
			checkType(gactype.getGenericComponentType(), owner, name, 0, checked);
		} else {
			// Type variables and wildcard types, such as a field of type T, end here and are
			// rejected.
			throw new RuntimeException(String.format("%s （类：%s，属性：%s） 没有实现 JsonInterface!",
					type, owner, name));
		}
	}
	
	private static boolean isSparseLongArraySupported(Class<?> cls) {
		// SparseLongArray exists only from JELLY_BEAN_MR2 on, so the class is referenced only
		// after the version check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		} else {
			return SparseLongArray.class.isAssignableFrom(cls);
		}
	}
	
	private static boolean isContainerType(Type type) {
		if (type instanceof Class<?>) {
			Class<?> cls = (Class<?>) type;
			return Collection.class.isAssignableFrom(cls)
					|| Map.class.isAssignableFrom(cls)
					|| SparseArray.class.isAssignableFrom(cls)
					|| SparseBooleanArray.class.isAssignableFrom(cls)
					|| SparseIntArray.class.isAssignableFrom(cls)
					|| isSparseLongArraySupported(cls)
					|| android.support.v4.util.SimpleArrayMap.class.isAssignableFrom(cls);
		}
		return false;
	}
	
}
