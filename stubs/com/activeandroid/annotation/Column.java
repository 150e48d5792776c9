package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ActiveAndroid's Column annotation: marks a Model field that is stored as a column
 * of its class's table. The column takes the field's name unless name is given.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * SQLite's conflict clause for a unique column; ABORT is SQLite's own default.
     */
    enum ConflictAction {
        ABORT, REPLACE
    }

    String name() default "";

    boolean unique() default false;

    boolean notNull() default false;

    /**
     * Adds an index on this column when the table is created.
     */
    boolean index() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;
}
