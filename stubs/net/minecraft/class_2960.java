// Stand-in for Minecraft that lets this mod run: Identifier, a namespace and a path.
package net.minecraft;

public final class class_2960 {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static class_2960 method_60655(String namespace, String path) {
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
		}
		return new class_2960(namespace, path);
	}

	/** Null when the text is not a valid id; the namespace defaults to minecraft. */
	public static class_2960 method_12829(String id) {
		int colon = id.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
		try {
			return method_60655(namespace, id.substring(colon + 1));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
