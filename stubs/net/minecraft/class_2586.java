// Stand-in for Minecraft that lets this mod run: BlockEntity, the data a block keeps beside its state.
package net.minecraft;

public class class_2586 {
	private final class_2960 id;
	private final class_2338 pos;

	public class_2586(class_2960 id, class_2338 pos) {
		this.id = id;
		this.pos = pos;
	}

	/** The id, the position and the contents. */
	public class_2487 method_38243(class_7225.class_7874 registries) {
		class_2487 nbt = new class_2487();
		nbt.method_10582("id", id.toString());
		nbt.method_10569("x", pos.method_10263());
		nbt.method_10569("y", pos.method_10264());
		nbt.method_10569("z", pos.method_10260());
		writeNbt(nbt);
		return nbt;
	}

	/** Loads the contents. */
	public void method_58690(class_2487 nbt, class_7225.class_7874 registries) {
		readNbt(nbt);
	}

	protected void writeNbt(class_2487 nbt) {
	}

	protected void readNbt(class_2487 nbt) {
	}
}
