// Stand-in for Minecraft that lets this mod run: Entity, a kind, a position and a look.
package net.minecraft;

public class class_1297 {
	private final class_2960 type;
	protected final class_1937 world;
	/** Where a hanging entity faces, away from the block it hangs on; null for the others. */
	private final class_2350 facing;
	private double x, y, z;
	private float yaw, pitch;
	private boolean sneaking;
	private boolean removed;

	public class_1297(class_2960 type, class_1937 world, class_2350 facing) {
		this.type = type;
		this.world = world;
		this.facing = facing;
	}

	public class_2960 type() {
		return type;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_2338 method_24515() {
		return class_2338.method_49638(new class_243(x, y, z));
	}

	public int method_31478() {
		return (int) Math.floor(y);
	}

	public boolean method_5805() {
		return !removed;
	}

	/** Writes the id, and the facing of a hanging entity: what rebuilding it needs. */
	public boolean method_5662(class_2487 nbt) {
		if (removed) return false;
		nbt.method_10582("id", type.toString());
		if (facing != null) nbt.method_10582("facing", facing.toString());
		return true;
	}

	public void method_31472() {
		removed = true;
		world.remove(this);
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRotation(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public class_2350 method_5735() {
		return facing != null ? facing : class_2350.fromYaw(yaw);
	}

	public boolean hasFacing() {
		return facing != null;
	}

	public boolean method_5715() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	/** The eyes: 1.62 above the feet. */
	public class_243 method_5836(float tickDelta) {
		return new class_243(x, y + 1.62, z);
	}

	/** The look direction: yaw 0 looks south (+z), yaw 90 west (-x), pitch 90 straight down. */
	public class_243 method_5828(float tickDelta) {
		double pitchRad = Math.toRadians(pitch);
		double yawRad = Math.toRadians(-yaw);
		return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}
}
