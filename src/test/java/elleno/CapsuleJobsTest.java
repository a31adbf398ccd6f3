/*
 * Plays each capsule job end to end through Session, which runs text commands against one world
 * and hands back the lines they printed. Every test builds a fresh Session, and several start with
 * captureStructure, so their coordinates follow from that 3x3x3 build at 2..4, 64..66, 2..4 with
 * its front at 3 64 2. Results are read as printed lines, as block states from the world, or as
 * the main-hand stack's custom data in NBT text.
 */
package elleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** One test a job, played as a person would through the host. */
class CapsuleJobsTest {
	@Test
	void startRegistersTheCapsulesTheSoundAndTheToolsEntries() {
		Session s = new Session();
		assertEquals(CapsuleArchitect.CAPSULE_LARGE_ITEM,
				class_7923.field_41178.method_63535(class_2960.method_60655(CapsuleArchitect.MOD_ID, "elleno")));
		assertEquals(CapsuleArchitect.CAPSULE_CASTLE_ITEM,
				class_7923.field_41178.method_63535(class_2960.method_60655(CapsuleArchitect.MOD_ID, "capsule_architect_castle")));
		assertNotNull(class_7923.field_41172.method_63535(CapsuleArchitect.STRUCTURE_CAPTURE_SOUND_ID));
		assertEquals(List.of(Session.SMALL, "capsule-architect-ghxxhviq:capsule_architect_medium",
				"capsule-architect-ghxxhviq:elleno", Session.CASTLE), s.run("group"));
	}

	@Test
	void captureStoresBlocksContentsAndEntitiesAndEmptiesTheRegion() {
		Session s = new Session();
		// The player stands inside the capture box at 3.5 65 3.5. The later show lists only the
		// player, so capture clears the blocks, the chest and the pig but not the player.
		s.run("tp 3.5 65 3.5");
		assertEquals("[action bar] Structure captured! (3x3x3)", s.captureStructure().get(0));
		String data = s.data().toString();
		// Positions are stored relative to the box's low corner 2 64 2. The upper door half at 2
		// 66 2 becomes 0,2,0, and the pig at 4.5 65 4.5 becomes 2.5,1.0,2.5.
		assertTrue(data.contains("{x:0,y:2,z:0,block:\"minecraft:spruce_door\",properties:{half:\"upper\",facing:\"east\""), data);
		assertTrue(data.contains("Items:[{Slot:0,id:\"minecraft:diamond\",count:5}]"), data);
		assertTrue(data.contains("Entities:[{x:2.5d,y:1.0d,z:2.5d,data:{id:\"minecraft:pig\"}}]"), data);
		assertEquals(List.of("entity minecraft:player 3.5 65.0 3.5"), s.run("show 2 64 2 4 66 4"));
	}

	@Test
	void deployByClickStandsOnTheClickedFaceAtThePlayersY() {
		Session s = new Session();
		s.captureStructure();
		// Grass at 11 64 11 and 10 66 12 lies inside the target box 10..12, 64..66. Deploy still
		// succeeds and the grass is gone, so such plants do not block it. The floor lands at y 64,
		// not on the clicked face at 60.
		s.run("setblock 11 64 11 short_grass", "setblock 10 66 12 tall_grass");
		assertTrue(s.run("click 10 59 10 up").containsAll(List.of("[action bar] Structure deployed!", "-> SUCCESS")));
		// Relative 1,1,1 puts the chest at 11 65 11 with its 5 diamonds, and the pig's 2.5,1,2.5
		// puts it at 12.5 65 12.5.
		assertEquals(List.of("10 64 10 minecraft:stone", "10 64 11 minecraft:stone", "10 64 12 minecraft:stone",
				"10 65 10 minecraft:spruce_door[half=lower,facing=east,open=false,hinge=left,powered=false]",
				"10 66 10 minecraft:spruce_door[half=upper,facing=east,open=false,hinge=left,powered=false]",
				"11 64 10 minecraft:stone", "11 64 11 minecraft:stone", "11 64 12 minecraft:stone",
				"11 65 11 minecraft:chest[facing=south,type=single]", "  slot 0: 5 minecraft:diamond",
				"12 64 10 minecraft:stone", "12 64 11 minecraft:stone", "12 64 12 minecraft:stone",
				"entity minecraft:pig 12.5 65.0 12.5"), s.run("show 10 59 10 12 66 12"));

		Session blocked = new Session();
		blocked.captureStructure();
		class_2487 before = blocked.data();
		// One stone at 22 66 22, inside the box 20..22, 64..66, makes the click fail. The world
		// keeps only that stone, and the capsule's data is unchanged.
		blocked.run("setblock 22 66 22 stone");
		assertEquals(List.of("[action bar] Cannot deploy here - area is not empty!", "-> FAIL"), blocked.run("click 20 63 20 up"));
		assertEquals(List.of("22 66 22 minecraft:stone"), blocked.run("show 20 64 20 22 66 22"));
		assertEquals(before.toString(), blocked.data().toString());
	}

	@Test
	void deployByUseLandsNextToTheAimedBlockOrAtTheRaysEnd() {
		Session s = new Session();
		s.run("setblock 5 64 5 crafting_table", "give " + Session.SMALL, "click 5 64 5 up", "click 5 64 5 up", "click 5 64 5 up");
		// With stone at 0 65 6 in the aim, the capsule lands just before it, at 0 64 5.
		s.run("setblock 0 65 6 stone", "use");
		assertEquals("minecraft:crafting_table", s.block(0, 64, 5));
		// The first use packs that copy up, which leaves air at 0 64 5. With the stone gone, the
		// next use lands at the ray's end, 0 64 14.
		s.run("use", "setblock 0 65 6 air", "use");
		assertEquals("minecraft:air", s.block(0, 64, 5));
		assertEquals("minecraft:crafting_table", s.block(0, 64, 14));
	}

	@Test
	void packUpRecordsChangesAndClearsTheAreaAndWhatHangsOnIt() {
		Session s = new Session();
		s.captureStructure();
		// The deploy box is 10..12, 64..66. Cobblestone replaces the stone at relative 0,0,0, and
		// a torch stands on top at y 67, outside the box. Pack-up records the cobblestone and
		// clears the torch too.
		s.run("click 10 63 10 up", "setblock 10 64 10 cobblestone", "setblock 11 67 11 torch");
		assertEquals("[action bar] Structure packed up and updated!", s.run("click 10 64 10 up").get(0));
		assertTrue(s.data().toString().contains("{x:0,y:0,z:0,block:\"minecraft:cobblestone\""));
		assertEquals(List.of(), s.run("show 10 64 10 12 67 12"));

		s.run("click 10 63 10 up");
		class_2487 nbt = s.data();
		// A DeployPos with two ints instead of three counts as no active deployment.
		nbt.method_10539("DeployPos", new int[]{10, 64});
		s.setData(nbt);
		assertEquals(List.of("[action bar] No active deployment to pack up.", "-> FAIL"), s.run("click 10 64 10 up"));
	}

	@Test
	void cottagePresetDeploysAndPacksUpWithoutRecording() {
		Session s = new Session();
		s.run("give " + Session.CASTLE, "tp 0.5 64 -5.5");
		assertEquals("[action bar] Structure deployed!", s.run("click 0 63 0 up").get(1));
		assertEquals("minecraft:spruce_door[half=lower,facing=south,open=false,hinge=left,powered=false]", s.block(4, 65, 6));
		assertEquals("minecraft:spruce_door[half=upper,facing=south,open=false,hinge=left,powered=false]", s.block(4, 66, 6));
		assertEquals("minecraft:red_bed[part=foot,facing=east,occupied=false]", s.block(5, 65, 4));
		assertEquals("minecraft:red_bed[part=head,facing=east,occupied=false]", s.block(6, 65, 4));
		assertEquals("minecraft:chest[facing=north,type=single]", s.block(6, 65, 2));
		assertEquals("minecraft:spruce_slab[type=top]", s.block(8, 69, 6));
		String blocks = s.data().method_10554("Blocks").orElseThrow().toString();

		// A stone added inside the cottage is cleared on pack-up, but the saved Blocks list stays
		// the same, so the preset records no changes.
		s.run("setblock 4 65 3 stone");
		assertEquals("[action bar] Cottage packed up!", s.run("click 4 65 3 up").get(0));
		assertEquals(List.of("entity minecraft:player 0.5 64.0 -5.5"), s.run("show 0 64 -6 8 70 6"));
		assertEquals(blocks, s.data().method_10554("Blocks").orElseThrow().toString());
	}

	@Test
	void sneakingUseReportsTheTier() {
		Session s = new Session();
		assertEquals(List.of("[action bar] This capsule is Large tier (max 17x17x17)", "-> SUCCESS"),
				s.run("give capsule-architect-ghxxhviq:elleno", "sneak on", "use"));
	}

	@Test
	void tooltipAndGlintFollowTheState() {
		Session s = new Session();
		// The tooltip moves from empty, to capture mode after the first pin, to the held
		// structure, to pack-up once deployed. Glint is on only while a captured structure is
		// held, never for the preset.
		assertEquals(List.of("Tier: Small (7x7x7)", "Empty Capsule", "Right-click block to start capture", "glint: false"),
				s.run("give " + Session.SMALL, "tooltip"));
		s.run("click 3 64 2 north");
		assertEquals(List.of("Tier: Small (7x7x7)", "CAPTURE MODE - Click corner 2", "glint: false"), s.run("tooltip"));
		s.captureStructure();
		assertEquals(List.of("Tier: Small (7x7x7)", "Contains Structure: 3x3x3",
				"Right-click to deploy at ghost position (block or air)", "glint: true"), s.run("tooltip"));
		s.run("click 10 63 10 up");
		assertEquals(List.of("Tier: Small (7x7x7)", "Contains Structure: 3x3x3", "Right-click to pack up and update", "glint: true"),
				s.run("tooltip"));
		assertEquals(List.of("Tier: Medium (11x11x11)", "Preset: Cottage (capture disabled)", "Contains a preset cottage",
				"Right-click to deploy", "glint: false"), s.run("give " + Session.CASTLE, "tooltip"));
	}

	@Test
	void previewDrawsTheOutlineTheFrontAndABoxABlock() {
		Session s = new Session();
		s.captureStructure();
		List<String> frame = s.run("render");
		// The ghost's outline spans 0 65 14..2 67 16. The front box sits at the front's offset
		// 1,0,0 from that corner, giving 1 65 14.
		assertEquals("box 0 65 14 2 67 16 rgba 0.20 0.90 0.90 0.90", frame.get(0));
		assertEquals("box 1 65 14 1 65 14 rgba 1.00 0.50 0.00 1.00", frame.get(1));
		// After the outline and the front comes one box per captured block: 9 floor stones, the
		// chest and two door halves make 12. The pig gets no box.
		assertEquals(2 + 12, frame.size());
		assertTrue(frame.get(2).startsWith("box 0 65 14 0 65 14 rgba "), frame.get(2));

		s.run("click 10 63 10 up");
		assertEquals("box 10 64 10 12 66 12 rgba 0.20 0.90 0.90 0.90", s.run("render").get(0));

		// The capsule copied to the off hand still draws while a diamond fills the main hand. An
		// empty capsule in the main hand draws nothing.
		s.game.player.setStackInHand(class_1268.OFF_HAND, s.game.player.method_6047());
		assertEquals("box 10 64 10 12 66 12 rgba 0.20 0.90 0.90 0.90", s.run("give diamond", "render").get(0));
		assertEquals(List.of(), s.run("give " + Session.SMALL, "render"));
	}
}
