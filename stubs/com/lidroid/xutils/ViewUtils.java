/*
 * Replacement for xUtils 2's ViewUtils (library not served by any registry): inject(Activity)
 * fills every @ViewInject field with activity.findViewById(id) and makes every @OnClick method the
 * click listener of the views it names, by reflection (the annotations of the activity's own
 * class).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(final Activity activity) {
        Class<?> type = activity.getClass();
        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, activity.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set field " + field.getName(), e);
            }
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(activity, v);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Cannot call " + method.getName(), e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            };
            for (int id : onClick.value()) {
                activity.findViewById(id).setOnClickListener(listener);
            }
        }
    }
}
