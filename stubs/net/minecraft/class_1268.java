// Stand-in for Minecraft that lets this mod run: Hand, the main and the off hand.
package net.minecraft;

public enum class_1268 {
	MAIN_HAND, OFF_HAND
}
