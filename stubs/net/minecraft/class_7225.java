// Stand-in for Minecraft that lets this mod run: RegistryWrapper, a type the world hands to block-entity NBT calls.
package net.minecraft;

public interface class_7225 {
	interface class_7874 {
	}
}
