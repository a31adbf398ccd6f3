// Stand-in for Minecraft that lets this mod run: Property, a named block-state property and its values.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public final class class_2769<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	@SafeVarargs
	public class_2769(String name, T... values) {
		this.name = name;
		this.values = Arrays.asList(values);
	}

	public static class_2769<Integer> ofInts(String name, int min, int max) {
		Integer[] values = new Integer[max - min + 1];
		for (int i = 0; i < values.length; i++) values[i] = min + i;
		return new class_2769<>(name, values);
	}

	public String method_11899() {
		return name;
	}

	/** The value whose toString is the given text. */
	public Optional<T> method_11900(String text) {
		return values.stream().filter(v -> v.toString().equals(text)).findFirst();
	}
}
