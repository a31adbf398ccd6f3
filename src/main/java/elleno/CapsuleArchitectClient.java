/*
 * Draws a client-side preview of a structure saved on a held capsule item. A render callback that
 * runs last each frame looks for a capsule in the method_6047 stack, then in the method_6079
 * stack, reads its custom NBT, and stops unless HasStructure is set and all three sizes are
 * positive. The anchor is either the saved DeployPos or the block beside the one the player aims
 * at, within three times the base reach. From that anchor it outlines the bounding box, highlights
 * the FrontRel block, and draws a translucent box for each saved block, colored from a hash of the
 * block id. computeRotationSteps and rotateXZInt map x/z offsets by a number of quarter turns.
 */
package elleno;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_7923;
import net.minecraft.class_863;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class CapsuleArchitectClient implements ClientModInitializer {

	/**
	 * Counts quarter-turn steps forward through the order array from captured to target, and
	 * returns 0 if either direction fails method_10179. For example, captured at index 1 and
	 * target at index 0 give (0 - 1 + 4) % 4 = 3; the +4 keeps the value non-negative before the
	 * modulo.
	 */
	private static int computeRotationSteps(class_2350 captured, class_2350 target) {
		if (!captured.method_10166().method_10179() || !target.method_10166().method_10179()) return 0;
		class_2350[] order = new class_2350[]{class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};
		int ci = 0; int ti = 0;
		for (int i = 0; i < 4; i++) { if (order[i] == captured) ci = i; if (order[i] == target) ti = i; }
		return (ti - ci + 4) % 4;
	}
	/**
	 * Moves an offset inside a sizeX by sizeZ footprint to where it lands after the given number
	 * of quarter turns, keeping every result in range. Example with sizeX 4, sizeZ 2, x 1, z 0:
	 * one step gives (0, 2), two give (2, 1), three give (1, 1). After an odd number of steps the
	 * footprint is sizeZ by sizeX, and a negative steps value leaves a negative remainder that
	 * falls through to the unrotated default.
	 */
	private static int[] rotateXZInt(int x, int z, int sizeX, int sizeZ, int steps) {
		return switch (steps % 4) {
			case 1 -> new int[]{ z, sizeX - 1 - x };
			case 2 -> new int[]{ sizeX - 1 - x, sizeZ - 1 - z };
			case 3 -> new int[]{ sizeZ - 1 - z, x };
			default -> new int[]{ x, z };
		};
	}

	@Override
	public void onInitializeClient() {
		WorldRenderEvents.LAST.register((WorldRenderContext context) -> {
			class_310 client = class_310.method_1551();
			// The callback also fires when no player or world is loaded, and returning early here
			// keeps the code below from dereferencing them.
			if (client == null || client.field_1724 == null || client.field_1687 == null) return;

			class_1799 held = client.field_1724.method_6047();
			// The method_6079 stack is checked only when the method_6047 stack is none of the four
			// capsule items, so the first one wins when both qualify.
			if (!(held.method_31574(CapsuleArchitect.CAPSULE_SMALL_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_MEDIUM_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_LARGE_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_CASTLE_ITEM))) {
				held = client.field_1724.method_6079();
				if (!(held.method_31574(CapsuleArchitect.CAPSULE_SMALL_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_MEDIUM_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_LARGE_ITEM) || held.method_31574(CapsuleArchitect.CAPSULE_CASTLE_ITEM))) return;
			}

			// getOrCreateNbt never returns null, so a capsule with no saved data gives an empty
			// compound in which HasStructure reads as false.
			class_2487 nbt = getOrCreateNbt(held);
			boolean hasStructure = nbt.method_10577("HasStructure").orElse(false);
			if (!hasStructure) return;

			int sizeX = nbt.method_10550("SizeX").orElse(0);
			int sizeY = nbt.method_10550("SizeY").orElse(0);
			int sizeZ = nbt.method_10550("SizeZ").orElse(0);
			int rotationSteps = 0;
			// Missing size keys default to 0, and this check rejects them; a zero size would put
			// the box's max corner below its min corner.
			if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) return;

			boolean deployed = nbt.method_10577("Deployed").orElse(false);
			class_2338 origin;
			if (deployed) {
				// A missing or malformed DeployPos skips the whole preview and does not fall back
				// to the aim point.
				int[] arr = nbt.method_10561("DeployPos").orElse(new int[0]);
				if (arr.length != 3) return;
				origin = new class_2338(arr[0], arr[1], arr[2]);
			} else {
				class_243 start = client.field_1724.method_5836(1f);
				class_243 dir = client.field_1724.method_5828(1f);
				// The base reach is 5.0 or 4.5 depending on method_68878 and is then tripled,
				// giving 15 or 13.5 blocks.
				double baseReach = client.field_1724.method_68878() ? 5.0 : 4.5;
				double reach = baseReach * 3.0;
				class_243 end = start.method_1019(dir.method_1021(reach));
				class_3959 ctx = new class_3959(start, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, client.field_1724);
				class_3965 bhr = client.field_1687.method_17742(ctx);
				// On a hit, the origin is the block next to the hit block on the face that was
				// struck, so the preview sits against that surface; on a miss, it is the block
				// that contains the ray's far end.
				if (bhr.method_17783() == class_239.class_240.field_1332) origin = bhr.method_17777().method_10093(bhr.method_17780());
				else origin = class_2338.method_49638(end);
			}

			class_4587 matrices = context.matrixStack();
			// For an odd number of quarter turns the x and z extents swap, which matches the
			// output range of rotateXZInt. Example with steps 0 and sizes 4, 3, 2: max = origin +
			// (3, 2, 1).
			int boxX = (rotationSteps % 2 == 0) ? sizeX : sizeZ;
			int boxZ = (rotationSteps % 2 == 0) ? sizeZ : sizeX;
			class_2338 min = origin;
			class_2338 max = origin.method_10069(boxX - 1, sizeY - 1, boxZ - 1);
			class_863.method_23104(matrices, context.consumers(), min, max, 0.2f, 0.9f, 0.9f, 0.9f);

			int[] frontRel = nbt.method_10561("FrontRel").orElse(new int[0]);
			// FrontRel is applied as an offset from origin in x, y, z order like the block
			// entries; only x and z go through rotation, and y is added unchanged.
			if (frontRel.length == 3) {
				int[] rxz = rotateXZInt(frontRel[0], frontRel[2], sizeX, sizeZ, rotationSteps);
				class_2338 frontWorld = origin.method_10069(rxz[0], frontRel[1], rxz[1]);
				class_863.method_23104(matrices, context.consumers(), frontWorld, frontWorld, 1.0f, 0.5f, 0.0f, 1.0f);
			}

			class_2499 blocksList = nbt.method_10554("Blocks").orElse(new class_2499());
			for (int i = 0; i < blocksList.size(); i++) {
				class_2520 el = blocksList.get(i);
				// Elements that are not compounds are skipped rather than aborting the frame;
				// missing coordinates default to 0, and a missing block id defaults to
				// minecraft:air, which still draws a box.
				if (!(el instanceof class_2487 e)) continue;
				int bx = e.method_10550("x").orElse(0);
				int by = e.method_10550("y").orElse(0);
				int bz = e.method_10550("z").orElse(0);
				String idStr = e.method_10558("block").orElse("minecraft:air");
				class_2960 id = class_2960.method_12829(idStr);
				// Skip ids that fail to parse
				if (id == null) continue;
				class_2248 block = class_7923.field_41175.method_63535(id);
				// If the id fails to resolve to a block, that entry is skipped and only it goes
				// undrawn.
				if (block == null) continue;

				int[] r = rotateXZInt(bx, bz, sizeX, sizeZ, rotationSteps);
				class_2338 bp = origin.method_10069(r[0], by, r[1]);
				// Stable per-type color based on identifier hash
				int hash = idStr.hashCode();
				// String.hashCode is defined by the Java language, so the same id gets the same
				// color in every session; bits 16 to 23, 8 to 15 and 0 to 7 of the hash feed rf,
				// gf and bf.
				float rf = ((hash >> 16) & 0xFF) / 255f;
				float gf = ((hash >> 8) & 0xFF) / 255f;
				float bf = (hash & 0xFF) / 255f;
				// Mapping each channel through 0.4 + 0.6 * x keeps it in the range 0.4 to 1.0, so
				// a byte of 0x00 gives 0.4 and 0xFF gives 1.0, and no box is drawn near black.
				rf = 0.4f + 0.6f * rf;
				gf = 0.4f + 0.6f * gf;
				bf = 0.4f + 0.6f * bf;
				class_863.method_23104(matrices, context.consumers(), bp, bp, rf, gf, bf, 0.35f);
			}
		});

		CapsuleArchitect.LOGGER.info("Capsule Architect Mod Client Initializer loaded.");
	}

	/**
	 * Returns the compound from the stack's class_9334.field_49628 component, or a new empty
	 * compound when the stack has none; that new compound is never set on the stack.
	 */
	private static class_2487 getOrCreateNbt(class_1799 stack) {
		class_9279 comp = stack.method_58694(class_9334.field_49628);
		return comp != null ? comp.method_57461() : new class_2487();
	}
}
