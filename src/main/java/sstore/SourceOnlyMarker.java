package sstore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Strictly for source metadata -- not in the bytecode.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {

}
