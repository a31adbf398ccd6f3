// Stand-in for Fabric that lets this mod run: a client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
