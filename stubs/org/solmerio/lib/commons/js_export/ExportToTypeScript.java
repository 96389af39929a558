/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.js_export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a type that is exported to TypeScript. */
@Target(ElementType.TYPE)
public @interface ExportToTypeScript {
}
