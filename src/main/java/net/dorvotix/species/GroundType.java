/*
 * Classifies a block state as plantable ground, with each constant supplying its own matches test.
 * WET_SOIL widens SOIL's tag check with mud and clay, and ROCK_OR_SOIL adds overworld base stone
 * to that tag.
 */
package net.dorvotix.species;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** What kind of ground a tree plants into. */
public enum GroundType {
    NETHER {
        public boolean matches(BlockState s) {
            return s.is(Blocks.CRIMSON_NYLIUM) || s.is(Blocks.WARPED_NYLIUM)
                    || s.is(Blocks.NETHERRACK);
        }
    },
    /** Soil, mud, or clay. */
    WET_SOIL {
        public boolean matches(BlockState s) {
            // Reusing SOIL here works despite SOIL being declared later, because the reference
            // resolves only when matches runs, after all constants exist.
            return SOIL.matches(s) || s.is(Blocks.MUD) || s.is(Blocks.CLAY);
        }
    },
    SOIL {
        public boolean matches(BlockState s) {
            return s.is(BlockTags.SUBSTRATE_OVERWORLD);
        }
    },
    /** Soil plus bare overworld stone. */
    ROCK_OR_SOIL {
        public boolean matches(BlockState s) {
            return s.is(BlockTags.SUBSTRATE_OVERWORLD) || s.is(BlockTags.BASE_STONE_OVERWORLD);
        }
    };

    public abstract boolean matches(BlockState state);
}
