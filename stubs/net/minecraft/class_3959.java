// Stand-in for Minecraft that lets this mod run: RaycastContext, a ray from start to end.
package net.minecraft;

public class class_3959 {
	private final class_243 start;
	private final class_243 end;

	public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) {
		this.start = start;
		this.end = end;
	}

	public class_243 start() {
		return start;
	}

	public class_243 end() {
		return end;
	}

	public enum class_3960 {
		field_17559
	}

	public enum class_242 {
		field_1348
	}
}
