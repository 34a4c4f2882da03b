// Stand-in for Mixin's @At annotation.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
