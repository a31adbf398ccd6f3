/*
 * Sets up the mod's shared objects at startup: a sound event in the mod's namespace, four item
 * keys built from identifiers in that namespace, and four CapsuleArchitectItem instances that
 * differ by tier constant and, for the castle one, an extra true argument. onInitialize builds
 * each item through registerItem and stores the result in the static CAPSULE_* fields, then adds
 * stacks of all four to one item group through ItemGroupEvents. The client renderer reads those
 * static fields, so they stay null until onInitialize has run.
 */
package elleno;

import elleno.item.CapsuleArchitectItem;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapsuleArchitect implements ModInitializer {
	/**
	 * MOD_ID is the namespace of every identifier below and also the logger name, so changing it
	 * changes the registered ids of the sound and all four items.
	 */
	public static final String MOD_ID = "capsule-architect-ghxxhviq";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final class_2960 STRUCTURE_CAPTURE_SOUND_ID = class_2960.method_60655(MOD_ID, "structure_capture");
	/**
	 * Registered in a static initializer, so it exists as soon as the class loads, before
	 * onInitialize runs; the registry entry and the sound value share STRUCTURE_CAPTURE_SOUND_ID.
	 */
	public static final class_3414 STRUCTURE_CAPTURE_SOUND =
			class_2378.method_10230(class_7923.field_41172, STRUCTURE_CAPTURE_SOUND_ID,
					class_3414.method_47908(STRUCTURE_CAPTURE_SOUND_ID));

	public static final class_2960 SMALL_ITEM_ID = class_2960.method_60655(MOD_ID, "capsule_architect_small");
	public static final class_2960 MEDIUM_ITEM_ID = class_2960.method_60655(MOD_ID, "capsule_architect_medium");
	public static final class_2960 LARGE_ITEM_ID = class_2960.method_60655(MOD_ID, "elleno");
	public static final class_5321<class_1792> SMALL_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, SMALL_ITEM_ID);
	public static final class_5321<class_1792> MEDIUM_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, MEDIUM_ITEM_ID);
	public static final class_5321<class_1792> LARGE_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, LARGE_ITEM_ID);

	public static final class_2960 CASTLE_ITEM_ID = class_2960.method_60655(MOD_ID, "capsule_architect_castle");
	public static final class_5321<class_1792> CASTLE_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, CASTLE_ITEM_ID);

	/**
	 * These fields are assigned only in onInitialize, so they are null until then, and any code
	 * that compares stacks against them depends on that method having run first.
	 */
	public static class_1792 CAPSULE_SMALL_ITEM;
	public static class_1792 CAPSULE_MEDIUM_ITEM;
	public static class_1792 CAPSULE_LARGE_ITEM;
	public static class_1792 CAPSULE_CASTLE_ITEM;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Capsule Architect Mod!");

		// The settings already carry the key from method_63686; registerItem applies method_63686
		// with the same key again before calling the factory.
		CAPSULE_SMALL_ITEM = registerItem(SMALL_ITEM_KEY,
				(class_1792.class_1793 settings) -> new CapsuleArchitectItem(settings, CapsuleArchitectItem.TIER_SMALL),
				new class_1792.class_1793().method_63686(SMALL_ITEM_KEY).method_7889(1));

		CAPSULE_MEDIUM_ITEM = registerItem(MEDIUM_ITEM_KEY,
				(class_1792.class_1793 settings) -> new CapsuleArchitectItem(settings, CapsuleArchitectItem.TIER_MEDIUM),
				new class_1792.class_1793().method_63686(MEDIUM_ITEM_KEY).method_7889(1));

		CAPSULE_LARGE_ITEM = registerItem(LARGE_ITEM_KEY,
				(class_1792.class_1793 settings) -> new CapsuleArchitectItem(settings, CapsuleArchitectItem.TIER_LARGE),
				new class_1792.class_1793().method_63686(LARGE_ITEM_KEY).method_7889(1));

		// The castle variant takes the medium tier like the medium one and differs only by the
		// extra true argument.
		CAPSULE_CASTLE_ITEM = registerItem(CASTLE_ITEM_KEY,
				(class_1792.class_1793 settings) -> new CapsuleArchitectItem(settings, CapsuleArchitectItem.TIER_MEDIUM, true),
				new class_1792.class_1793().method_63686(CASTLE_ITEM_KEY).method_7889(1));

		// The listener runs when that item group's entries are collected, which happens after
		// onInitialize has filled the fields, so it never builds stacks from null items; the four
		// entries are added in the order shown.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			entries.method_45420(new class_1799(CAPSULE_SMALL_ITEM));
			entries.method_45420(new class_1799(CAPSULE_MEDIUM_ITEM));
			entries.method_45420(new class_1799(CAPSULE_LARGE_ITEM));
			entries.method_45420(new class_1799(CAPSULE_CASTLE_ITEM));
		});

		LOGGER.info("Capsule Architect Mod initialized!");
	}

	/**
	 * Generic so that each call returns the concrete item type; the factory receives the settings
	 * with the key applied, and the item it builds is registered under that same key in
	 * class_7923.field_41178 and then returned, so the static field holds the registered instance.
	 */
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key,
												   Function<class_1792.class_1793, T> itemFactory,
												   class_1792.class_1793 settings) {
		T item = itemFactory.apply(settings.method_63686(key));
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}
}
