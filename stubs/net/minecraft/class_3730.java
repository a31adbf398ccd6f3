// Stand-in for Minecraft that lets this mod run: SpawnReason.
package net.minecraft;

public enum class_3730 {
	field_52444
}
