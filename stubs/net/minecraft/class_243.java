// Stand-in for Minecraft that lets this mod run: Vec3d, a point or a direction.
package net.minecraft;

public final class class_243 {
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public class_243 method_1019(class_243 other) {
		return method_1031(other.field_1352, other.field_1351, other.field_1350);
	}

	public class_243 method_1021(double factor) {
		return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
	}

	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}
}
