/*
 * Marks a field that ViewInjector fills by reflection with findViewById(viewId); runtime retention
 * lets it read the mark.
 */
package com.fenrolia.space.parallel.app.multi.account.util.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int viewId();
}
