// Stands in for XAOP's @Permission (com.xuexiang.xaop.annotation), which no registry serves. Nothing
// weaves it here: the annotated method just runs.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Permission {
    String[] value();
}
