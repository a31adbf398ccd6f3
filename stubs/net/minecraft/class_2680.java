// Stand-in for Minecraft that lets this mod run: BlockState, a block with a value for each of its properties.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Pairs a block with a fixed map of property values; each set call builds a new state. It checks
 * only that the property exists, not that the value is allowed, which Minecraft rejects. Equality
 * compares contents, and only this air block counts as air.
 */
public final class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> entries;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
		this.block = block;
		this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
	}

	public class_2248 method_26204() {
		return block;
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public Map<class_2769<?>, Comparable<?>> method_11656() {
		return entries;
	}

	public Collection<class_2769<?>> method_28501() {
		return entries.keySet();
	}

	public boolean method_28498(class_2769<?> property) {
		return entries.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		if (!entries.containsKey(property)) {
			throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " as it does not exist in " + this);
		}
		return (T) entries.get(property);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		if (!entries.containsKey(property)) {
			throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " as it does not exist in " + this);
		}
		Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(entries);
		changed.put(property, value);
		return new class_2680(block, changed);
	}

	public boolean method_26164(class_2960 tag) {
		return block.isIn(tag);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2680 s && s.block == block && s.entries.equals(entries);
	}

	@Override
	public int hashCode() {
		return 31 * block.hashCode() + entries.hashCode();
	}

	/** The block's id, then its properties as name=value in brackets. */
	@Override
	public String toString() {
		String id = String.valueOf(class_7923.field_41175.method_10221(block));
		return entries.isEmpty() ? id : entries.entrySet().stream().map(e -> e.getKey().method_11899() + "=" + e.getValue())
				.collect(Collectors.joining(",", id + "[", "]"));
	}
}
