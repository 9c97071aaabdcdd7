/*
 * Runtime-retained field marker naming the JSON key that JSONSerializer reads by reflection.
 */
package com.vallarel.swarakita.JSONSerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Element {
    String name();
    boolean required() default false;
}
