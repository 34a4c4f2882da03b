/*
 * Puts VanillaTreeReplacement.fungus in front of every huge fungus placement, letting it take over
 * or pass.
 */
package net.dorvotix.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.dorvotix.gen.VanillaTreeReplacement;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.HugeFungusFeature;

/** Hands every huge crimson and warped fungus to the manga replacement. */
@Mixin(HugeFungusFeature.class)
public abstract class HugeFungusFeatureMixin {
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void dorvotix$replace(WorldGenLevel level, ChunkGenerator generator,
            RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> cir) {
        // Casting through Object reaches the target instance, since the mixin class is not a
        // HugeFungusFeature when compiled.
        Boolean placed = VanillaTreeReplacement.fungus((HugeFungusFeature) (Object) this, level, random, origin);
        // Null passes to vanilla placement; any Boolean becomes place's result and skips the
        // vanilla body.
        if (placed != null) cir.setReturnValue(placed);
    }
}
