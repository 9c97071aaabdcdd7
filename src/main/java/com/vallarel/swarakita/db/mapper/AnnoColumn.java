package com.vallarel.swarakita.db.mapper;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Field anotasi pada POJO model SQL Table
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoColumn {

  /**
   * Runtime retention is required because DBMapper and SQLWrapper read this through reflection.
   */
  String name();
  /**
   * When false, DBMapper never writes the field to ContentValues.
   */
  boolean isReal() default true;
  boolean isPK() default false;
  
}
