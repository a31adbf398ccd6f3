// Stand-in for Minecraft that lets this mod run: World, which stores blocks, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_1937 {
	public final boolean field_9236;
	/** Where the world reports what a player would see or hear: messages, sounds, particles. */
	public Consumer<String> log = System.out::println;

	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	private final List<class_1297> entities = new ArrayList<>();
	private final class_7225.class_7874 registries = new class_7225.class_7874() {
	};

	public class_1937(boolean isClient) {
		this.field_9236 = isClient;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		return method_8652(pos, state, 3);
	}

	/**
	 * Sets one position, with no neighbour updates. A block with slots gets a block entity, which it
	 * keeps while the same block stays there; another block drops it.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2680 old = method_8320(pos);
		if (old.equals(state)) return false;
		if (state.method_26215()) blocks.remove(pos);
		else blocks.put(pos, state);
		class_2248 block = state.method_26204();
		if (old.method_26204() != block) {
			blockEntities.remove(pos);
			if (block.slots() > 0) {
				blockEntities.put(pos, new standin.ContainerBlockEntity(class_7923.field_41175.method_10221(block), pos, block.slots()));
			}
		}
		return true;
	}

	/** Sets air; nothing drops. */
	public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
		return !method_8320(pos).method_26215() && method_8501(pos, class_2246.field_10124.method_9564());
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (type.isInstance(entity) && entity.method_5805()
					&& box.contains(entity.method_23317(), entity.method_23318(), entity.method_23321())
					&& predicate.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public boolean method_8649(class_1297 entity) {
		entities.add(entity);
		return true;
	}

	void remove(class_1297 entity) {
		entities.remove(entity);
	}

	public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		log.accept("[sound] " + sound.id() + " at " + pos);
	}

	public class_7225.class_7874 method_30349() {
		return registries;
	}

	/**
	 * Walks the unit cubes from start to end, every non-air block a full cube, and answers the first
	 * block hit with the face the ray came in by, or a miss at the end point.
	 */
	public class_3965 method_17742(class_3959 context) {
		class_243 start = context.start();
		class_243 end = context.end();
		double[] from = {start.field_1352, start.field_1351, start.field_1350};
		double[] delta = {end.field_1352 - from[0], end.field_1351 - from[1], end.field_1350 - from[2]};
		int[] cell = new int[3];
		int[] step = new int[3];
		double[] next = new double[3];
		double[] stride = new double[3];
		for (int axis = 0; axis < 3; axis++) {
			cell[axis] = (int) Math.floor(from[axis]);
			step[axis] = delta[axis] > 0 ? 1 : -1;
			stride[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
			double boundary = delta[axis] > 0 ? cell[axis] + 1 : cell[axis];
			next[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY : (boundary - from[axis]) / delta[axis];
		}
		class_2350[][] entered = {{class_2350.EAST, class_2350.WEST}, {class_2350.UP, class_2350.DOWN}, {class_2350.SOUTH, class_2350.NORTH}};
		int major = Math.abs(delta[0]) >= Math.abs(delta[1]) && Math.abs(delta[0]) >= Math.abs(delta[2]) ? 0
				: Math.abs(delta[1]) >= Math.abs(delta[2]) ? 1 : 2;
		class_2350 side = entered[major][step[major] > 0 ? 1 : 0];
		double t = 0;
		while (true) {
			class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
			if (!method_8320(pos).method_26215()) {
				return new class_3965(class_239.class_240.field_1332, start.method_1019(new class_243(delta[0], delta[1], delta[2]).method_1021(t)), side, pos);
			}
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			t = next[axis];
			if (t > 1) break;
			cell[axis] += step[axis];
			next[axis] += stride[axis];
			side = entered[axis][step[axis] > 0 ? 1 : 0];
		}
		return new class_3965(class_239.class_240.field_1333, end, side, class_2338.method_49638(end));
	}
}
