/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON key of a bean field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataBase {
    String value();
}
