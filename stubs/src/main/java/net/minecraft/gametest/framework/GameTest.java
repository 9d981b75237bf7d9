// Stand-in for Minecraft's @GameTest: marks a static method taking a GameTestHelper as a game test, with its template, batch, timeout, setup ticks and whether it must pass.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    int timeoutTicks() default 100;

    String batch() default "defaultBatch";

    boolean required() default true;

    String template() default "";

    long setupTicks() default 0L;
}
