// Stand-in for Fabric that lets this mod run: the side a class is for.
package net.fabricmc.api;

public enum EnvType {
	CLIENT, SERVER
}
