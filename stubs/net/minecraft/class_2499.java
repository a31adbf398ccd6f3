// Stand-in for Minecraft that lets this mod run: NbtList, a list of NBT elements.
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
	@Override
	public class_2499 copy() {
		class_2499 copy = new class_2499();
		for (class_2520 element : this) copy.add(element.copy());
		return copy;
	}

	@Override
	public String toString() {
		return stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]"));
	}
}
