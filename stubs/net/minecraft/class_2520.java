// Stand-in for Minecraft that lets this mod run: NbtElement, what compounds and lists hold.
package net.minecraft;

public interface class_2520 {
	/** A deep copy. */
	class_2520 copy();
}
