// Stand-in for Minecraft that lets this mod run: BlockHitResult, the block a ray met and the face it came in by.
package net.minecraft;

public class class_3965 extends class_239 {
	private final class_239.class_240 type;
	private final class_2350 side;
	private final class_2338 blockPos;

	public class_3965(class_239.class_240 type, class_243 pos, class_2350 side, class_2338 blockPos) {
		super(pos);
		this.type = type;
		this.side = side;
		this.blockPos = blockPos;
	}

	@Override
	public class_239.class_240 method_17783() {
		return type;
	}

	public class_2338 method_17777() {
		return blockPos;
	}

	public class_2350 method_17780() {
		return side;
	}
}
