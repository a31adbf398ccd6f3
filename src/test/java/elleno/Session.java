package elleno;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import standin.Game;

/** A world of the host's, with the mod loaded as the host loads it, played by the host's commands. */
class Session {
	static final String SMALL = "capsule-architect-ghxxhviq:capsule_architect_small";
	static final String CASTLE = "capsule-architect-ghxxhviq:capsule_architect_castle";

	final List<String> out = new ArrayList<>();
	final Game game = new Game(out::add);

	/** Runs the commands and answers what they printed. */
	List<String> run(String... commands) {
		int from = out.size();
		for (String command : commands) game.run(command);
		return List.copyOf(out.subList(from, out.size()));
	}

	String block(int x, int y, int z) {
		return game.world.method_8320(new class_2338(x, y, z)).toString();
	}

	/** The main-hand stack's custom data. */
	class_2487 data() {
		class_9279 data = game.player.method_6047().method_58694(class_9334.field_49628);
		return data == null ? new class_2487() : data.method_57461();
	}

	void setData(class_2487 nbt) {
		game.player.method_6047().method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/**
	 * Builds a 3x3x3 structure at 2..4, 64..66, 2..4 (a stone floor, a chest with 5 diamonds, a door and a
	 * pig) and captures it with a small capsule, front 3 64 2; answers the last click's lines.
	 */
	List<String> captureStructure() {
		run("fill 2 64 2 4 64 4 stone", "setblock 3 65 3 chest[facing=south]", "item 3 65 3 0 diamond 5",
				"setblock 2 65 2 spruce_door[facing=east]", "setblock 2 66 2 spruce_door[half=upper,facing=east]",
				"summon pig 4.5 65 4.5", "give " + SMALL, "click 3 64 2 north", "click 2 64 2 up");
		return run("click 4 66 4 up");
	}
}
