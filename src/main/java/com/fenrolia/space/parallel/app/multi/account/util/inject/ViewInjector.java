/*
 * Fills each @InjectView field of an object by calling that object's own public findViewById(int)
 * through reflection with the annotation's viewId. Fields that are already non-null are kept. Only
 * fields declared on the object's own class are scanned, not inherited ones. Any reflection
 * failure, including an object with no findViewById, is rethrown unchecked.
 */
package com.fenrolia.space.parallel.app.multi.account.util.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewInjector {
    public static void inject(Object object) {
        try {
            Method method = object.getClass().getMethod("findViewById", int.class);
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(InjectView.class) && field.get(object) == null) {
                    field.set(object, (View) method.invoke(object, field.getAnnotation(InjectView.class).viewId()));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
