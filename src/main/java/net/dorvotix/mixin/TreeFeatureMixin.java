/*
 * Gives VanillaTreeReplacement.tree first say over every tree feature placement, before vanilla
 * code runs.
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
import net.minecraft.world.level.levelgen.feature.TreeFeature;

/** Hands every vanilla tree to the manga replacement; trees it does not know keep the vanilla placement. */
@Mixin(TreeFeature.class)
public abstract class TreeFeatureMixin {
    /**
     * At HEAD and cancellable, so the replacement can end place before any vanilla block is set.
     */
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void dorvotix$replace(WorldGenLevel level, ChunkGenerator generator,
            RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> cir) {
        Boolean placed = VanillaTreeReplacement.tree((TreeFeature) (Object) this, level, random, origin);
        // A null answer lets the vanilla body run; true or false is returned as the placement
        // result instead.
        if (placed != null) cir.setReturnValue(placed);
    }
}
