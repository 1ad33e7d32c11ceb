/* Stand-in for Realm Java's io.realm.annotations.RealmModule (Realm's native core can't run on a
 * JVM): marks the module object given to RealmConfiguration.Builder.modules. Only the element
 * this app uses. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    boolean allClasses() default false;
}
