/*
 * Annotation kept at runtime, so reflection can read the class given in target.
 */
package sstore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TargetClassAnnotation {
	
	Class target();

}
