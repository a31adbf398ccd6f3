// Stand-in for Minecraft that lets this mod run: SoundCategory.
package net.minecraft;

public enum class_3419 {
	field_15248
}
