// Stand-in for Minecraft and Fabric that lets this mod run: the host, which loads the mod from fabric.mod.json and plays the game's part by typed commands.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_10712;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Starts the game's registries and the mod's entrypoints once per process, then reads commands
 * line by line from standard input and plays them out on one world holding one player. Each
 * constructor runs that one-time start before it places the player and sets the client's player
 * and world fields, so commands can use the items and listeners the mod registered.
 */
public final class Game {
	/** The Tools group's entries, filled once the mod has loaded. */
	private static List<class_1799> toolsGroup;

	public final class_3218 world = new class_3218();
	public final class_1657 player = new class_1657(world);
	private final Consumer<String> out;

	/** A new world with a survival player in it, feet at 0.5 64 0.5; the game and the mod start once a process. */
	public Game(Consumer<String> out) {
		start();
		this.out = out;
		world.log = out;
		player.method_5814(0.5, 64, 0.5);
		world.method_8649(player);
		class_310 client = class_310.method_1551();
		client.field_1724 = player;
		client.field_1687 = world;
	}

	public static void main(String[] args) throws IOException {
		Game game = new Game(System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) game.run(line);
	}

	/** The game's blocks and items, then the mod's entrypoints as Fabric calls them, then the Tools group. */
	private static synchronized void start() {
		if (toolsGroup != null) return;
		Objects.requireNonNull(class_2246.field_10124, "blocks"); // loading Blocks registers every block
		class_5321<class_1792> diamond = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", "diamond"));
		// Only this one item is registered by hand, beside whatever loading the blocks registers,
		// while the game registers its whole item list before mods load.
		class_2378.method_39197(class_7923.field_41178, diamond, new class_1792(new class_1792.class_1793().method_63686(diamond)));

		JsonObject mod;
		try (Reader reader = new InputStreamReader(Objects.requireNonNull(Game.class.getResourceAsStream("/fabric.mod.json"),
				"fabric.mod.json"), StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Entries are read only as plain class names and built with their no-argument
		// constructors, while Fabric also accepts object entries naming a language adapter, which
		// this loop cannot read.
		for (Object main : create(entrypoints, "main")) ((ModInitializer) main).onInitialize();
		for (Object client : create(entrypoints, "client")) ((ClientModInitializer) client).onInitializeClient();

		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		// This Tools group starts empty, so it lists only what mod listeners add, while the game's
		// own group already holds its vanilla tools.
		for (ItemGroupEvents.ModifyEntries listener : ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).listeners()) {
			listener.modifyEntries(entries);
		}
		toolsGroup = entries.stacks;
	}

	private static List<Object> create(JsonObject entrypoints, String kind) {
		List<Object> created = new ArrayList<>();
		if (entrypoints == null || !entrypoints.has(kind)) return created;
		for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
			try {
				created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create entrypoint " + name, e);
			}
		}
		return created;
	}

	/** Runs one command; a line it cannot read gets one line starting "error:". */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty()) return;
		try {
			switch (w[0]) {
				case "setblock" -> world.method_8501(pos(w, 1), state(arg(w, 4)));
				case "fill" -> fill(pos(w, 1), pos(w, 4), state(arg(w, 7)));
				case "summon" -> summon(w);
				case "item" -> item(w);
				// The stack goes straight into a hand and replaces what is there, unlike the
				// game's /give, which targets a player and adds to the inventory.
				case "give" -> player.setStackInHand(w.length > 2 && w[2].equals("offhand") ? class_1268.OFF_HAND : class_1268.MAIN_HAND,
						arg(w, 1).equals("air") ? class_1799.field_8037 : new class_1799(item(arg(w, 1))));
				case "tp" -> {
					player.method_5814(number(w, 1), number(w, 2), number(w, 3));
					if (w.length > 4) player.setRotation((float) number(w, 4), (float) number(w, 5));
				}
				case "sneak" -> player.setSneaking(choice(w, "on", "off"));
				case "gamemode" -> player.setCreative(choice(w, "creative", "survival"));
				case "click" -> click(w);
				case "use" -> {
					class_1799 stack = player.method_6047();
					answer(stack.isEmpty() ? null : stack.item().method_7836(world, player, class_1268.MAIN_HAND));
				}
				case "tooltip" -> tooltip();
				case "render" -> render();
				case "data" -> {
					class_9279 data = player.method_6047().method_58694(class_9334.field_49628);
					out.accept(data == null ? "{}" : data.toString());
				}
				case "show" -> show(pos(w, 1), pos(w, 4));
				case "group" -> toolsGroup.forEach(stack -> out.accept(String.valueOf(class_7923.field_41178.method_10221(stack.item()))));
				default -> throw new IllegalArgumentException("unknown command " + w[0]);
			}
		} catch (IllegalArgumentException e) {
			out.accept("error: " + e.getMessage());
		}
	}

	private void fill(class_2338 a, class_2338 b, class_2680 state) {
		for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
			for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
				for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
					world.method_8501(new class_2338(x, y, z), state);
	}

	private void summon(String[] w) {
		class_2350 facing = w.length > 5 ? direction(w[5]) : class_2350.SOUTH;
		class_1297 entity = class_1299.create(id(arg(w, 1)), world, facing);
		entity.method_5814(number(w, 2), number(w, 3), number(w, 4));
		world.method_8649(entity);
	}

	private void item(String[] w) {
		class_2338 pos = pos(w, 1);
		if (!(world.method_8321(pos) instanceof class_1263 inventory)) throw new IllegalArgumentException("no block with slots at " + pos);
		int slot = (int) number(w, 4);
		if (slot < 0 || slot >= inventory.method_5439()) throw new IllegalArgumentException("no slot " + slot);
		inventory.method_5447(slot, new class_1799(item(arg(w, 5)), w.length > 6 ? (int) number(w, 6) : 1));
	}

	private void click(String[] w) {
		class_2338 pos = pos(w, 1);
		// The hit point is always the block's centre, while in the game it is where the player's
		// look ray meets the face.
		class_3965 hit = new class_3965(class_239.class_240.field_1332,
				new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5), direction(arg(w, 4)), pos);
		class_1799 stack = player.method_6047();
		answer(stack.isEmpty() ? null : stack.item().method_7884(new class_1838(world, player, class_1268.MAIN_HAND, stack, hit)));
	}

	/** An empty hand does nothing, as air's item answers PASS. */
	private void answer(Object result) {
		out.accept("-> " + (result == null ? "PASS" : result));
	}

	private void tooltip() {
		class_1799 stack = player.method_6047();
		if (stack.isEmpty()) {
			out.accept("glint: false");
			return;
		}
		List<class_2561> lines = new ArrayList<>();
		stack.item().method_67187(stack, new class_1792.class_9635() {
		}, new class_10712() {
		}, lines::add, new class_1836() {
		});
		lines.forEach(text -> out.accept(text.toString()));
		out.accept("glint: " + stack.item().method_7886(stack));
	}

	private void render() {
		class_4587 matrices = new class_4587();
		class_4597 consumers = new class_4597();
		WorldRenderContext context = new WorldRenderContext() {
			@Override
			public class_4587 matrixStack() {
				return matrices;
			}

			@Override
			public class_4597 consumers() {
				return consumers;
			}
		};
		for (WorldRenderEvents.Last listener : WorldRenderEvents.LAST.listeners()) listener.onLast(context);
		consumers.boxes.forEach(out);
	}

	private void show(class_2338 a, class_2338 b) {
		int minX = Math.min(a.method_10263(), b.method_10263()), maxX = Math.max(a.method_10263(), b.method_10263());
		int minY = Math.min(a.method_10264(), b.method_10264()), maxY = Math.max(a.method_10264(), b.method_10264());
		int minZ = Math.min(a.method_10260(), b.method_10260()), maxZ = Math.max(a.method_10260(), b.method_10260());
		for (int x = minX; x <= maxX; x++)
			for (int y = minY; y <= maxY; y++)
				for (int z = minZ; z <= maxZ; z++) {
					class_2338 pos = new class_2338(x, y, z);
					class_2680 state = world.method_8320(pos);
					if (state.method_26215()) continue;
					out.accept(pos + " " + state);
					class_2586 blockEntity = world.method_8321(pos);
					if (blockEntity instanceof class_1263 inventory) {
						for (int slot = 0; slot < inventory.method_5439(); slot++) {
							class_1799 stack = inventory.method_5438(slot);
							if (!stack.isEmpty()) {
								out.accept("  slot " + slot + ": " + stack.count() + " " + class_7923.field_41178.method_10221(stack.item()));
							}
						}
					}
				}
		for (class_1297 e : world.method_8390(class_1297.class, new class_238(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1), e -> true)) {
			out.accept("entity " + e.type() + " " + e.method_23317() + " " + e.method_23318() + " " + e.method_23321()
					+ (e.hasFacing() ? " facing " + e.method_5735() : ""));
		}
	}

	private static String arg(String[] w, int index) {
		if (index >= w.length) throw new IllegalArgumentException("missing argument " + index + " of " + w[0]);
		return w[index];
	}

	private static double number(String[] w, int index) {
		return Double.parseDouble(arg(w, index));
	}

	private static class_2338 pos(String[] w, int index) {
		try {
			return new class_2338(Integer.parseInt(arg(w, index)), Integer.parseInt(arg(w, index + 1)), Integer.parseInt(arg(w, index + 2)));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a block position: " + e.getMessage());
		}
	}

	private static boolean choice(String[] w, String yes, String no) {
		if (arg(w, 1).equals(yes)) return true;
		if (w[1].equals(no)) return false;
		throw new IllegalArgumentException("expected " + yes + " or " + no + ", got " + w[1]);
	}

	private static class_2350 direction(String name) {
		class_2350 direction = class_2350.byName(name);
		if (direction == null) throw new IllegalArgumentException("unknown side " + name);
		return direction;
	}

	private static class_2960 id(String text) {
		class_2960 id = class_2960.method_12829(text);
		if (id == null) throw new IllegalArgumentException("not an id: " + text);
		return id;
	}

	private static class_1792 item(String text) {
		class_1792 item = class_7923.field_41178.method_63535(id(text));
		if (item == null) throw new IllegalArgumentException("unknown item " + text);
		return item;
	}

	/** id[property=value,...], an id without a namespace meaning minecraft:. */
	private static class_2680 state(String text) {
		int bracket = text.indexOf('[');
		class_2960 id = id(bracket < 0 ? text : text.substring(0, bracket));
		class_2248 block = class_7923.field_41175.method_63535(id);
		if (!id.equals(class_7923.field_41175.method_10221(block))) throw new IllegalArgumentException("unknown block " + id);
		class_2680 state = block.method_9564();
		if (bracket < 0) return state;
		if (!text.endsWith("]")) throw new IllegalArgumentException("unclosed properties in " + text);
		for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			class_2769<?> property = state.method_28501().stream().filter(p -> p.method_11899().equals(kv[0])).findFirst()
					.orElseThrow(() -> new IllegalArgumentException(id + " has no property " + kv[0]));
			// A property named twice keeps its last value here, while the game's block-state
			// parser rejects the duplicate.
			state = with(state, property, kv.length > 1 ? kv[1] : "");
		}
		return state;
	}

	private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
		return state.method_11657(property, property.method_11900(value)
				.orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for " + property.method_11899())));
	}
}
