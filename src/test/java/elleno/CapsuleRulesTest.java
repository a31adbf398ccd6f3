/*
 * Checks the rules under the capsule jobs: capture's size and front checks, double-chest pairing,
 * what pack-up clears around the box against what capture leaves, and pack-up of the preset by
 * use. Each test drives a fresh Session with commands and reads printed lines, block states and
 * the held stack's NBT.
 */
package elleno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, where a fault could hide. */
class CapsuleRulesTest {
	@Test
	void captureLimitsRefuseWithoutLosingThePins() {
		Session s = new Session();
		s.run("give " + Session.SMALL, "click 3 64 3 up", "click 0 64 0 up");
		// The first click pins the front at 3 64 3, and the second pins a corner at 0 64 0. A
		// corner at 7 makes the area 8 wide, over the limit of 7. A corner at 2 64 2 leaves the
		// front outside. Neither refusal drops the pins, so 6 64 6 then captures 7x1x7 with
		// FrontRel 3-0, 0, 3-0.
		assertEquals(List.of("[action bar] Area too large for this capsule tier! Max: 7x7x7", "-> FAIL"), s.run("click 7 64 0 up"));
		assertEquals(List.of("[action bar] Front must be inside the captured area!", "-> FAIL"), s.run("click 2 64 2 up"));
		assertEquals("[action bar] Structure captured! (7x1x7)", s.run("click 6 64 6 up").get(0));
		assertArrayEquals(new int[]{3, 0, 3}, s.data().method_10561("FrontRel").orElseThrow());
	}

	@Test
	void chestHalvesArePairedInTheStackAndAgainAfterPlacement() {
		Session s = new Session();
		s.run("setblock 2 64 2 chest", "setblock 3 64 2 chest", "give " + Session.SMALL,
				"click 2 64 2 up", "click 2 64 2 up", "click 3 64 2 up", "click 10 63 10 up");
		// Two single chests captured together come back as a left and right pair. A lone chest
		// deployed beside one already placed pairs with it as well.
		assertEquals("minecraft:chest[facing=north,type=left]", s.block(10, 64, 10));
		assertEquals("minecraft:chest[facing=north,type=right]", s.block(11, 64, 10));

		s.run("setblock 5 64 5 chest", "give " + Session.SMALL, "click 5 64 5 up", "click 5 64 5 up", "click 5 64 5 up",
				"setblock 20 64 20 chest", "click 21 63 20 up");
		assertEquals("minecraft:chest[facing=north,type=left]", s.block(20, 64, 20));
		assertEquals("minecraft:chest[facing=north,type=right]", s.block(21, 64, 20));
	}

	@Test
	void packUpRemovesWhatHangsOnTheBoxAndCaptureLeavesItAlone() {
		Session s = new Session();
		s.captureStructure();
		// The east wall torch, the ladder, the button, the door reaching into the box and the
		// frame at 13.03 facing east all face away from cells inside the box 10..12, 64..66, so
		// pack-up removes them. The north-facing torch, the stone at 13 64 10 and the frame at
		// 9.97 rest outside the box and stay.
		s.run("click 10 63 10 up", "setblock 13 65 11 wall_torch[facing=east]", "setblock 11 65 9 ladder[facing=north]",
				"setblock 9 65 11 oak_button[facing=west]", "setblock 11 63 11 spruce_door", "setblock 11 64 11 spruce_door[half=upper]",
				"setblock 13 65 12 wall_torch[facing=north]", "setblock 13 64 10 stone",
				"summon item_frame 13.03 65.5 11.5 east", "summon item_frame 9.97 65.5 11.5 east");
		assertEquals("[action bar] Structure packed up and updated!", s.run("click 10 64 10 up").get(0));
		assertEquals(List.of("13 64 10 minecraft:stone", "13 65 12 minecraft:wall_torch[facing=north]",
				"entity minecraft:item_frame 9.97 65.5 11.5 facing east"), s.run("show 9 63 9 13 67 13"));

		Session capture = new Session();
		// A wall torch just outside the capture box, facing away from it, is left in place by
		// capture.
		capture.run("setblock 5 65 3 wall_torch[facing=east]");
		capture.captureStructure();
		assertEquals("minecraft:wall_torch[facing=east]", capture.block(5, 65, 3));
	}

	@Test
	void presetPacksUpByUseToo() {
		Session s = new Session();
		s.run("give " + Session.CASTLE, "tp 0.5 64 -5.5", "click 0 63 0 up");
		assertTrue(s.run("use").contains("[action bar] Cottage packed up!"));
		assertEquals("minecraft:air", s.block(4, 65, 6));
	}
}
