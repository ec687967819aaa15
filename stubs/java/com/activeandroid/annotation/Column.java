// Stand-in for ActiveAndroid (an Android ORM that isn't served): marks a Model field as a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** Table-level UNIQUE constraints this column takes part in, by group name. */
    String[] uniqueGroups() default {};

    /** The conflict action of each group in uniqueGroups, in the same order. */
    ConflictAction[] onUniqueConflicts() default {};

    boolean index() default false;
}
