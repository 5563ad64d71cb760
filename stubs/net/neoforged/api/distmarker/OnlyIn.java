// Stand-in for NeoForge's OnlyIn, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnlyIn {
    Dist value();
}
