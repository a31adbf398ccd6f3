// Stand-in for Minecraft that lets this mod run: RegistryKey, an id within a named registry.
package net.minecraft;

public final class class_5321<T> {
	private final class_2960 registry;
	private final class_2960 id;

	private class_5321(class_2960 registry, class_2960 id) {
		this.registry = registry;
		this.id = id;
	}

	public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_5321<>(registry.id, id);
	}

	/** The key that names a registry itself. */
	public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
		return new class_5321<>(class_2960.method_60655("minecraft", "root"), id);
	}

	public class_2960 id() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5321<?> other && registry.equals(other.registry) && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return 31 * registry.hashCode() + id.hashCode();
	}
}
