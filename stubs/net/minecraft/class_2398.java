// Stand-in for Minecraft that lets this mod run: ParticleTypes, by id.
package net.minecraft;

public final class class_2398 {
	public static final class_2960 field_11207 = class_2960.method_60655("minecraft", "end_rod");
	public static final class_2960 field_11211 = class_2960.method_60655("minecraft", "happy_villager");

	private class_2398() {
	}
}
