// Stand-in for Minecraft that lets this mod run: Block, a kind of block with its properties and tags.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2248 {
	private final Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
	private Set<class_2960> tags = Set.of();
	private int slots;

	/** Adds a property with its default value. */
	public <T extends Comparable<T>> class_2248 property(class_2769<T> property, T defaultValue) {
		defaults.put(property, defaultValue);
		return this;
	}

	public class_2248 tags(class_2960... tags) {
		this.tags = Set.of(tags);
		return this;
	}

	/** A block with slots has a block entity holding that many stacks. */
	public class_2248 slots(int slots) {
		this.slots = slots;
		return this;
	}

	public int slots() {
		return slots;
	}

	public boolean isIn(class_2960 tag) {
		return tags.contains(tag);
	}

	public class_2680 method_9564() {
		return new class_2680(this, defaults);
	}
}
