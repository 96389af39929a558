package com.melnevo.commons.lang;

import com.google.common.base.MoreObjects;
import com.google.common.base.MoreObjects.ToStringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Helpers for toString methods. */
public class ToStringHelpers {

	/**
	 * Returns a helper filled, by reflection, with every non-static field of the object's class and its superclasses.
	 */
	public static ToStringHelper toReflectiveStringHelper(Object object) {
		ToStringHelper helper = MoreObjects.toStringHelper(object);
		// Walks up to and including Object, so the class's own fields come first and inherited
		// ones follow.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// Lets private fields be read; the catch turns any remaining access failure
					// into an unchecked exception.
					field.setAccessible(true);
					try {
						helper.add(field.getName(), field.get(object));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return helper;
	}
}
