// Stand-in for Minecraft that lets this mod run: NbtCompound, named values whose getters answer Optional.
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps named values in insertion order, and its getters give an empty Optional when the key is
 * absent or holds another type. A boolean is kept and printed as true or false here, while
 * Minecraft stores it as a byte that prints as 1b.
 */
public class class_2487 implements class_2520 {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void method_10569(String key, int value) {
		values.put(key, value);
	}

	public void method_10556(String key, boolean value) {
		values.put(key, value);
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public void method_10539(String key, int[] value) {
		values.put(key, value);
	}

	public void method_10549(String key, double value) {
		values.put(key, value);
	}

	public void method_10566(String key, class_2520 value) {
		values.put(key, value);
	}

	public Optional<Integer> method_10550(String key) {
		return get(key, Integer.class);
	}

	public Optional<Boolean> method_10577(String key) {
		return get(key, Boolean.class);
	}

	public Optional<String> method_10558(String key) {
		return get(key, String.class);
	}

	public Optional<int[]> method_10561(String key) {
		return get(key, int[].class);
	}

	public Optional<Double> method_10574(String key) {
		return get(key, Double.class);
	}

	public Optional<class_2499> method_10554(String key) {
		return get(key, class_2499.class);
	}

	public Optional<class_2487> method_10562(String key) {
		return get(key, class_2487.class);
	}

	private <T> Optional<T> get(String key, Class<T> kind) {
		Object value = values.get(key);
		return kind.isInstance(value) ? Optional.of(kind.cast(value)) : Optional.empty();
	}

	public boolean method_10545(String key) {
		return values.containsKey(key);
	}

	public void method_10551(String key) {
		values.remove(key);
	}

	public Set<String> method_10541() {
		return values.keySet();
	}

	@Override
	public class_2487 copy() {
		class_2487 copy = new class_2487();
		values.forEach((key, value) -> copy.values.put(key, value instanceof class_2520 element ? element.copy()
				: value instanceof int[] array ? array.clone() : value));
		return copy;
	}

	@Override
	public String toString() {
		return values.entrySet().stream().map(e -> e.getKey() + ":" + text(e.getValue()))
				.collect(Collectors.joining(",", "{", "}"));
	}

	private static String text(Object value) {
		if (value instanceof String s) return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		if (value instanceof int[] array) return "[I;" + Arrays.stream(array).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]";
		if (value instanceof Double d) return d + "d";
		return String.valueOf(value);
	}
}
