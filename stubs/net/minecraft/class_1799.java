// Stand-in for Minecraft that lets this mod run: ItemStack, an item, a count and its components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Components start empty here, unlike Minecraft, where a stack starts with its item's default
 * components.
 */
public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);

	private final class_1792 item;
	private final int count;
	private final Map<class_9331<?>, Object> components = new HashMap<>();

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public class_1792 item() {
		return item;
	}

	public int count() {
		return count;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public boolean method_31574(class_1792 item) {
		return !isEmpty() && this.item == item;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9331<T> type) {
		return (T) components.get(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<T> type, T value) {
		return (T) components.put(type, value);
	}
}
