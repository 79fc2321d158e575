// Stand-in for the DDComponent router (router-annotation): marks an activity with the path that
// UIRouter.openUri finds it by.
package com.luojilab.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteNode {
    String path();

    String desc() default "";
}
