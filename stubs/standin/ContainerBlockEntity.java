// Stand-in for Minecraft that lets this mod run: the block entity of a chest or furnace, numbered slots of stacks.
package standin;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ContainerBlockEntity extends class_2586 implements class_1263 {
	private final class_1799[] slots;

	public ContainerBlockEntity(class_2960 id, class_2338 pos, int size) {
		super(id, pos);
		this.slots = new class_1799[size];
		java.util.Arrays.fill(slots, class_1799.field_8037);
	}

	/** An Items list of the filled slots (Slot, id, count). */
	@Override
	protected void writeNbt(class_2487 nbt) {
		class_2499 items = new class_2499();
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot].isEmpty()) continue;
			class_2487 item = new class_2487();
			item.method_10569("Slot", slot);
			item.method_10582("id", class_7923.field_41178.method_10221(slots[slot].item()).toString());
			item.method_10569("count", slots[slot].count());
			items.add(item);
		}
		nbt.method_10566("Items", items);
	}

	/** Loads the Items list back into the slots; the slots it does not name become empty. */
	@Override
	protected void readNbt(class_2487 nbt) {
		java.util.Arrays.fill(slots, class_1799.field_8037);
		for (class_2520 element : nbt.method_10554("Items").orElse(new class_2499())) {
			if (!(element instanceof class_2487 item)) continue;
			int slot = item.method_10550("Slot").orElse(-1);
			class_2960 itemId = class_2960.method_12829(item.method_10558("id").orElse(""));
			class_1792 kind = itemId == null ? null : class_7923.field_41178.method_63535(itemId);
			if (slot >= 0 && slot < slots.length && kind != null) {
				slots[slot] = new class_1799(kind, item.method_10550("count").orElse(1));
			}
		}
	}

	@Override
	public int method_5439() {
		return slots.length;
	}

	@Override
	public class_1799 method_5438(int slot) {
		return slots[slot];
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		slots[slot] = stack;
	}
}
