// Stand-in for Fabric Loader's ModInitializer (host API stub; see README).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
