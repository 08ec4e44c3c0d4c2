/*
 * Marker annotation kept only in source code; the compiler discards it.
 */
package sstore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface SourceRetention {
}
