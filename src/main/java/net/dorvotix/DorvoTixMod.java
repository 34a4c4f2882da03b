/*
 * Mod entry point: when the mod loader calls onInitialize, world generation is registered first,
 * then the commands, and a load message is logged.
 */
package net.dorvotix;

import net.fabricmc.api.ModInitializer;
import net.dorvotix.command.MangaTreeCommands;
import net.dorvotix.worldgen.MangaWorldgen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common bootstrap. Registers world generation and commands. */
public final class DorvoTixMod implements ModInitializer {
    public static final String MOD_ID = "dorvotix";
    /**
     * Shared logger named after the mod id, so its output can be traced to this mod.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        MangaWorldgen.register();
        MangaTreeCommands.register();
        LOGGER.info("Toms Trees loaded");
    }
}
