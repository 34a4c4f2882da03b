// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A kind of block: its id, tags and the properties of its states. */
public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final Identifier id;
    private final Set<TagKey<Block>> tags;
    private BlockState defaultState;

    public Block(Identifier id, Set<TagKey<Block>> tags, Property<?>... properties) {
        this.id = id;
        // Tags are fixed at construction here; in the game, block tags come from data and are
        // bound to the registry holder.
        this.tags = Set.copyOf(tags);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().getFirst());
        this.defaultState = new BlockState(this, values);
    }

    public Identifier id() { return id; }

    public Set<TagKey<Block>> tags() { return tags; }

    public BlockState defaultBlockState() { return defaultState; }

    protected void registerDefaultState(BlockState state) { this.defaultState = state; }

    @Override public String toString() { return id.toString(); }
}
