// Stand-in for Fabric that lets this mod run: a main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
