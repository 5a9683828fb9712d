/*
 * Builds a debug text for any object by reading its fields through reflection. Null gives the text
 * null.
 */
package com.telvovex.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Describes an object as "ClassName{field=value, ...}" from its own instance fields.
 */
public class ObjectStringUtils {
    public static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        String sep = "";
        // getDeclaredFields covers only the object's own class, so inherited fields are left out
        // and static ones are skipped just below; an object Name with fields a=1 and b=null gives
        // Name{a=1, b=null}.
        for (Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            // Opens private fields before reading them.
            f.setAccessible(true);
            try {
                sb.append(sep).append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                // A field that still cannot be read is shown as name=? and the loop goes on to the
                // next one.
                sb.append(sep).append(f.getName()).append("=?");
            }
            sep = ", ";
        }
        return sb.append('}').toString();
    }
}
