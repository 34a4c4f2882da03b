/*
 * Gives Mod Menu a factory that builds the config screen by calling its constructor with the
 * parent screen.
 */
package net.dorvotix.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Mod Menu integration. */
public final class TomsTreesModMenu implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TomsTreesConfigScreen::new;
    }
}
