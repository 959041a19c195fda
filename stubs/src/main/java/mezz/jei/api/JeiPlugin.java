// Plain stand-in for mezz.jei.api.JeiPlugin (JEI 15).
package mezz.jei.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {}
