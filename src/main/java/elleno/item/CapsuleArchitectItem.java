/*
 * Implements a capsule item that records a cuboid of blocks, block entity data and non-player
 * entities into the stack's custom data, empties that area in the world, and later rebuilds it
 * elsewhere and packs it up again. Use on a block drives a three-click capture (front pin, corner
 * 1, corner 2) and afterwards alternates between deploy and pack-up; use in the air deploys at a
 * raycast target or packs up. All capsule state sits in one compound read through getOrCreateNbt
 * and written back through setNbt under the KEY_ names, so every edit must end with setNbt.
 * Capture stores offsets from the box minimum after undoing any stored deploy rotation, and
 * pack-up strips attached and dependent blocks before filling the box with air. Castle-preset
 * variants fill the compound lazily with a fixed cottage and can only deploy and pack up without
 * re-recording.
 */
package elleno.item;

import elleno.CapsuleArchitect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2215;
import net.minecraft.class_2231;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2320;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2341;
import net.minecraft.class_2350;
import net.minecraft.class_2362;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_2399;
import net.minecraft.class_243;
import net.minecraft.class_2458;
import net.minecraft.class_2459;
import net.minecraft.class_2484;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2508;
import net.minecraft.class_2520;
import net.minecraft.class_2527;
import net.minecraft.class_2533;
import net.minecraft.class_2546;
import net.minecraft.class_2549;
import net.minecraft.class_2551;
import net.minecraft.class_2555;
import net.minecraft.class_2561;
import net.minecraft.class_2577;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3730;
import net.minecraft.class_3749;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5551;
import net.minecraft.class_5915;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Instances hold no per-stack state; the two final fields only tell item variants apart, and
 * everything about a capsule's contents lives in the stack's compound.
 */
public class CapsuleArchitectItem extends class_1792 {
    /**
     * Set to true once Blocks, sizes and a name have been written by a capture or by the preset;
     * most branches in both use handlers key off this flag.
     */
    private static final String KEY_HAS_STRUCTURE = "HasStructure";
    private static final String KEY_STRUCTURE_NAME = "StructureName";
    /**
     * Always read with defaultTier as the fallback; nothing in this class writes it, so the limit
     * comes from defaultTier unless the compound already carries a value.
     */
    private static final String KEY_SIZE_TIER = "SizeTier";
    /**
     * Each entry holds relative x, y, z, a block id string and a properties compound mapping
     * property names to value strings.
     */
    private static final String KEY_BLOCKS = "Blocks";
    /**
     * Entries carry relative x, y, z plus the saved data compound under data; entity entries use
     * doubles for their coordinates.
     */
    private static final String KEY_BLOCK_ENTITIES = "BlockEntities";
    private static final String KEY_ENTITIES = "Entities";
    /**
     * Sizes are stored in the canonical frame, so after a capture with an odd turn X and Z are
     * swapped relative to the box in the world.
     */
    private static final String KEY_SIZE_X = "SizeX";
    private static final String KEY_SIZE_Y = "SizeY";
    private static final String KEY_SIZE_Z = "SizeZ";
    /**
     * Corner1 and FrontPos are absolute world positions that exist only while a capture is in
     * progress; both are removed when a capture succeeds.
     */
    private static final String KEY_CORNER1 = "Corner1";
    private static final String KEY_CORNER2 = "Corner2";
    private static final String KEY_CAPTURE_MODE = "CaptureMode";
    private static final String KEY_DEPLOYED = "Deployed";
    /**
     * Absolute minimum corner of the deployed box, written by deployStructure and removed after
     * pack-up; pack-up requires it with length 3 to locate the box.
     */
    private static final String KEY_DEPLOY_POS = "DeployPos";
    private static final String KEY_CAPTURED_SIDE = "CapturedSide";
    /**
     * FrontRel is the front pin's offset from the capture box minimum, e.g. front (5,64,3) in a
     * box from (2,64,1) gives (3,0,2).
     */
    private static final String KEY_FRONT_POS = "FrontPos";
    private static final String KEY_FRONT_REL = "FrontRel";
    /**
     * Quarter turns applied at deploy; pack-up derives the inverse as (4 - rot % 4) % 4, so 1
     * gives 3 and 0 gives 0.
     */
    private static final String KEY_DEPLOY_ROT = "DeployRot";
    private static final String KEY_USER_ROT = "UserRot";
    
    /**
     * Tier names come from exact comparison with these constants; any other stored value is
     * labelled Large while its limit stays 2t+1, e.g. 4 gives 9.
     */
    public static final int TIER_SMALL = 3;  // 7x7x7
    public static final int TIER_MEDIUM = 5; // 11x11x11
    public static final int TIER_LARGE = 8;  // 17x17x17
    
    /**
     * Fallback tier used whenever the stack's compound has no SizeTier.
     */
    private final int defaultTier;
    /**
     * When true the item only carries the built-in cottage: capture is refused and pack-up
     * discards what is in the world instead of recording it.
     */
    private final boolean castlePreset;
    
    /**
     * Creates a regular capturing capsule with castlePreset off.
     */
    public CapsuleArchitectItem(class_1792.class_1793 settings, int defaultTier) {
        super(settings);
        this.defaultTier = defaultTier;
        this.castlePreset = false;
    }

    public CapsuleArchitectItem(class_1792.class_1793 settings, int defaultTier, boolean castlePreset) {
        super(settings);
        this.defaultTier = defaultTier;
        this.castlePreset = castlePreset;
    }
    
    /**
     * Handles use on a block. On the server it seeds the cottage preset if needed, then picks one
     * flow from the stack's flags: deploy next to the clicked face, pack up an existing
     * deployment, or advance the front and corner capture steps. On the client nothing is changed
     * and the method falls through to the final return.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();
        class_2338 clickedPos = context.method_8037();
        class_1268 hand = context.method_20287();
        class_1799 stack = context.method_8041();
        
        // A context without a player ends here, before any stack data is read.
        if (player == null) return class_1269.field_5811;
        
        // All world and stack changes happen on the server only; this flag is true on the client.
        if (!world.field_9236) {
            class_2487 nbt = getOrCreateNbt(stack);
            boolean hasStructure = nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
            boolean captureMode = nbt.method_10577(KEY_CAPTURE_MODE).orElse(false);
            
            // The preset is built on first use, and the compound is read again because
            // initializeCastlePreset wrote a new one to the stack.
            if (castlePreset && !hasStructure) {
                initializeCastlePreset(stack);
                nbt = getOrCreateNbt(stack);
                hasStructure = nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
            }
            
            boolean deployed = nbt.method_10577(KEY_DEPLOYED).orElse(false);
            
            if (hasStructure) {
                if (!deployed) {
                    // Target is the block next to the clicked face; deployStructure then replaces
                    // its Y with the player's level, so only X and Z of this position are used.
                    class_2338 deployPos = clickedPos.method_10093(context.method_8038());
                    if (deployStructure(world, deployPos, stack, player)) {
                        player.method_7353(class_2561.method_43470("Structure deployed!").method_27692(class_124.field_1060), true);
                        playSound(world, player.method_24515());
                        return class_1269.field_5812;
                    }
                    // deployStructure also returns false when no structure is stored, but this
                    // branch is reached only with HasStructure set, so here false means an
                    // occupied cell.
                    player.method_7353(class_2561.method_43470("Cannot deploy here - area is not empty!").method_27692(class_124.field_1061), true);
                    return class_1269.field_5814;
                } else {
                    // Sizes default to 0 so a missing entry fails the check below and the
                    // no-deployment message is shown instead.
                    int sizeX = nbt.method_10550(KEY_SIZE_X).orElse(0);
                    int sizeY = nbt.method_10550(KEY_SIZE_Y).orElse(0);
                    int sizeZ = nbt.method_10550(KEY_SIZE_Z).orElse(0);
                    
                    int[] deployArr = nbt.method_10561(KEY_DEPLOY_POS).orElse(new int[0]);
                    if (deployArr.length == 3 && sizeX > 0 && sizeY > 0 && sizeZ > 0) {
                        class_2338 pos1 = new class_2338(deployArr[0], deployArr[1], deployArr[2]);
                        // Inclusive far corner: a 9x7x7 box at (100,64,200) ends at (108,70,206).
                        // The stored canonical sizes match the world box while DeployRot is 0.
                        class_2338 pos2 = pos1.method_10069(sizeX - 1, sizeY - 1, sizeZ - 1);
                        int deployedRot = nbt.method_10550(KEY_DEPLOY_ROT).orElse(0);
                        // Inverse quarter turns that map the deployed layout back to the canonical
                        // one, e.g. DeployRot 1 gives 3.
                        int inverseSteps = (4 - (deployedRot % 4)) % 4;
                        
                        // Preset capsules keep their stored cottage unchanged: the box is cleared
                        // without recording anything.
                        if (castlePreset) {
                            if (undeployWithoutUpdate(world, pos1, sizeX, sizeY, sizeZ, player)) {
                                class_2487 nbt2 = getOrCreateNbt(stack);
                                nbt2.method_10556(KEY_DEPLOYED, false);
                                nbt2.method_10551(KEY_DEPLOY_POS);
                                setNbt(stack, nbt2);
                                player.method_7353(class_2561.method_43470("Cottage packed up!").method_27692(class_124.field_1075), true);
                                playSound(world, player.method_24515());
                                return class_1269.field_5812;
                            } else {
                                player.method_7353(class_2561.method_43470("Failed to pack up cottage!").method_27692(class_124.field_1061), true);
                                return class_1269.field_5814;
                            }
                        }

                        // Pack-up re-records the box, so changes made in the world since deploying
                        // are saved into the capsule.
                        if (captureStructureCanonicalized(world, pos1, pos2, stack, player, inverseSteps, true)) {
                            // Re-read after captureStructureCanonicalized wrote fresh Blocks and
                            // sizes; writing the older nbt back would discard them. Deployed is
                            // cleared only after the capture returns, so the capture still sees
                            // the deployment and strips attached blocks around the box.
                            class_2487 nbt2 = getOrCreateNbt(stack);
                            nbt2.method_10556(KEY_DEPLOYED, false);
                            nbt2.method_10551(KEY_DEPLOY_POS);
                            setNbt(stack, nbt2);
                            player.method_7353(class_2561.method_43470("Structure packed up and updated!").method_27692(class_124.field_1075), true);
                            playSound(world, player.method_24515());
                            return class_1269.field_5812;
                        } else {
                            player.method_7353(class_2561.method_43470("Failed to pack up structure!").method_27692(class_124.field_1061), true);
                            return class_1269.field_5814;
                        }
                    } else {
                        player.method_7353(class_2561.method_43470("No active deployment to pack up.").method_27692(class_124.field_1061), true);
                        return class_1269.field_5814;
                    }
                }
            } else {
                // No structure yet: preset items refuse capture but still return the success
                // result.
                if (castlePreset) {
                    player.method_7353(class_2561.method_43470("This capsule contains a preset cottage. Capturing new structures is disabled.").method_27692(class_124.field_1054), true);
                    return class_1269.field_5812;
                }
                // Which pins exist decides the step: no FrontPos means this is the front click,
                // FrontPos without Corner1 means corner 1, and both present means this click is
                // corner 2.
                boolean hasFront = nbt.method_10545(KEY_FRONT_POS);
                boolean hasCorner1 = nbt.method_10545(KEY_CORNER1);
                
                if (!hasFront) {
                    // Pierwsze kliknięcie ustawia FRONT i startuje capture mode
                    nbt.method_10539(KEY_FRONT_POS,
                            new int[]{clickedPos.method_10263(), clickedPos.method_10264(), clickedPos.method_10260()});
                    // The clicked face's name is stored with the pin, and capture mode is switched
                    // on so the tooltip reports a capture in progress.
                    nbt.method_10582(KEY_CAPTURED_SIDE, context.method_8038().name());
                    nbt.method_10556(KEY_CAPTURE_MODE, true);
                    setNbt(stack, nbt);
                    player.method_7353(class_2561.method_43470("Front set! Now click the first corner of the structure.").method_27692(class_124.field_1054), true);
                    // Particles need the server world instance; the pin is saved either way.
                    if (world instanceof class_3218 serverWorld) {
                        serverWorld.method_65096(class_2398.field_11207,
                                clickedPos.method_10263() + 0.5, clickedPos.method_10264() + 1, clickedPos.method_10260() + 0.5,
                                12, 0.25, 0.25, 0.25, 0.03);
                    }
                    return class_1269.field_5812;
                }

                // Corner 1 stays stored until a capture succeeds, so a rejected corner 2 can be
                // retried without clicking corner 1 again.
                if (!hasCorner1) {
                    nbt.method_10539(KEY_CORNER1, 
                        new int[]{clickedPos.method_10263(), clickedPos.method_10264(), clickedPos.method_10260()});
                    setNbt(stack, nbt);
                    player.method_7353(class_2561.method_43470("Corner 1 set! Click another block to set corner 2.").method_27692(class_124.field_1054), true);
                    if (world instanceof class_3218 serverWorld) {
                        serverWorld.method_65096(class_2398.field_11207,
                                clickedPos.method_10263() + 0.5, clickedPos.method_10264() + 1, clickedPos.method_10260() + 0.5,
                                10, 0.2, 0.2, 0.2, 0.02);
                    }
                    return class_1269.field_5812;
                }

                // Second corner
                int[] corner1Arr = nbt.method_10561(KEY_CORNER1).orElse(new int[0]);
                int[] frontArr = nbt.method_10561(KEY_FRONT_POS).orElse(new int[0]);
                // If either stored pin array has the wrong length, the method falls through to the
                // final success return without changing anything.
                if (corner1Arr.length == 3 && frontArr.length == 3) {
                    class_2338 pos1 = new class_2338(corner1Arr[0], corner1Arr[1], corner1Arr[2]);
                    class_2338 pos2 = clickedPos;

                    int tier = nbt.method_10550(KEY_SIZE_TIER).orElse(defaultTier);
                    // Per-axis limit is 2*tier+1; with tier 5, corner 1 at (0,64,0) and a click at
                    // (10,70,3) give 11x7x4, which fits, while tier 3 (limit 7) rejects it on X.
                    int maxSize = (tier * 2) + 1;
                    int sizeX = Math.abs(pos2.method_10263() - pos1.method_10263()) + 1;
                    int sizeY = Math.abs(pos2.method_10264() - pos1.method_10264()) + 1;
                    int sizeZ = Math.abs(pos2.method_10260() - pos1.method_10260()) + 1;

                    // Rejection leaves both pins stored, so the next click on a block is treated
                    // as corner 2 again.
                    if (sizeX > maxSize || sizeY > maxSize || sizeZ > maxSize) {
                        player.method_7353(class_2561.method_43470("Area too large for this capsule tier! Max: " +
                                maxSize + "x" + maxSize + "x" + maxSize).method_27692(class_124.field_1061), true);
                        return class_1269.field_5814;
                    }

                    // Wyznacz bounding box i sprawdź, czy FRONT jest w tym prostopadłościanie
                    class_2338 minPos = new class_2338(
                            Math.min(pos1.method_10263(), pos2.method_10263()),
                            Math.min(pos1.method_10264(), pos2.method_10264()),
                            Math.min(pos1.method_10260(), pos2.method_10260())
                    );
                    class_2338 maxPos = new class_2338(
                            Math.max(pos1.method_10263(), pos2.method_10263()),
                            Math.max(pos1.method_10264(), pos2.method_10264()),
                            Math.max(pos1.method_10260(), pos2.method_10260())
                    );
                    class_2338 frontPos = new class_2338(frontArr[0], frontArr[1], frontArr[2]);
                    // Inclusive containment on all three axes; a front pin on the surface of the
                    // box counts as inside.
                    boolean frontInside = frontPos.method_10263() >= minPos.method_10263() && frontPos.method_10263() <= maxPos.method_10263()
                            && frontPos.method_10264() >= minPos.method_10264() && frontPos.method_10264() <= maxPos.method_10264()
                            && frontPos.method_10260() >= minPos.method_10260() && frontPos.method_10260() <= maxPos.method_10260();
                    if (!frontInside) {
                        player.method_7353(class_2561.method_43470("Front must be inside the captured area!").method_27692(class_124.field_1061), true);
                        return class_1269.field_5814;
                    }

                    // Zapis w układzie kanonicznym (odwrócenie zapisanej rotacji)
                    int deployedRot = nbt.method_10550(KEY_DEPLOY_ROT).orElse(0);
                    int inverseSteps = (4 - (deployedRot % 4)) % 4;
                    // The box is recorded and then emptied in the world; on success the front
                    // offset is saved and the capture pins are cleared.
                    if (captureStructureCanonicalized(world, pos1, pos2, stack, player, inverseSteps, true)) {
                        // Zapisz FrontRel po walidacji
                        class_2338 frontRel = new class_2338(
                                frontPos.method_10263() - minPos.method_10263(),
                                frontPos.method_10264() - minPos.method_10264(),
                                frontPos.method_10260() - minPos.method_10260()
                        );
                        class_2487 nbt2 = getOrCreateNbt(stack);
                        nbt2.method_10539(KEY_FRONT_REL, new int[]{frontRel.method_10263(), frontRel.method_10264(), frontRel.method_10260()});
                        // Zamknij capture mode i wyczyść piny
                        nbt2.method_10556(KEY_CAPTURE_MODE, false);
                        nbt2.method_10551(KEY_CORNER1);
                        nbt2.method_10551(KEY_FRONT_POS);
                        setNbt(stack, nbt2);
                        player.method_7353(class_2561.method_43470("Structure captured! (" + sizeX + "x" + sizeY + "x" + sizeZ + ")")
                                .method_27692(class_124.field_1060), true);
                        playSound(world, player.method_24515());
                    } else {
                        player.method_7353(class_2561.method_43470("Failed to capture structure!").method_27692(class_124.field_1061), true);
                    }
                    // Both outcomes return the success result; a failed capture keeps the pins for
                    // another attempt.
                    return class_1269.field_5812;
                }
            }
        }
        
        // Reached on the client, and on the server when a stored pin array has the wrong length.
        return class_1269.field_5812;
    }
    
    /**
     * Handles use without a block target. Sneaking only reports the tier; otherwise a stored
     * structure is deployed at a raycast target or an existing deployment is packed up, mirroring
     * the block-use branches. With no structure nothing happens here, so capture can only start
     * from a click on a block.
     */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            class_2487 nbt = getOrCreateNbt(stack);
            boolean hasStructure = nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
            if (castlePreset && !hasStructure) {
                initializeCastlePreset(stack);
                nbt = getOrCreateNbt(stack);
                hasStructure = nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
            }
            // Sneaking is checked before deploy and pack-up, so a sneaking player gets the tier
            // message and no world change beyond the preset being seeded.
            if (user.method_5715()) {
                int tier = nbt.method_10550(KEY_SIZE_TIER).orElse(defaultTier);
                String tierName = tier == TIER_SMALL ? "Small" : (tier == TIER_MEDIUM ? "Medium" : "Large");
                int maxSize = (tier * 2) + 1;
                user.method_7353(class_2561.method_43470("This capsule is " + tierName + " tier (max " + maxSize + "x" + maxSize + "x" + maxSize + ")")
                        .method_27692(class_124.field_1075), true);
                return class_1269.field_5812;
            }
            if (hasStructure) {
                boolean deployed = nbt.method_10577(KEY_DEPLOYED).orElse(false);
                if (!deployed) {
                    class_243 start = user.method_5836(1.0F);
                    class_243 dir = user.method_5828(1.0F);
                    // Reach is three times the base distance, e.g. 4.5 gives 13.5 blocks along the
                    // look vector from the eye position.
                    double baseReach = user.method_68878() ? 5.0D : 4.5D;
                    double reach = baseReach * 3.0D;
                    class_243 end = start.method_1031(dir.field_1352 * reach, dir.field_1351 * reach, dir.field_1350 * reach);
                    class_3959 ctx = new class_3959(
                            start, end,
                            class_3959.class_3960.field_17559,
                            class_3959.class_242.field_1348,
                            user
                    );
                    class_3965 hit = world.method_17742(ctx);
                    class_2338 deployPos;
                    // On a block hit the target is the block next to the hit face; otherwise it is
                    // the block containing the reported hit position. Either way deployStructure
                    // replaces Y with the player's level.
                    if (hit.method_17783() == class_239.class_240.field_1332) {
                        deployPos = hit.method_17777().method_10093(hit.method_17780());
                    } else {
                        deployPos = class_2338.method_49638(hit.method_17784());
                    }
                    if (deployStructure(world, deployPos, stack, user)) {
                        user.method_7353(class_2561.method_43470("Structure deployed!").method_27692(class_124.field_1060), true);
                        playSound(world, user.method_24515());
                        return class_1269.field_5812;
                    }
                    user.method_7353(class_2561.method_43470("Cannot deploy here - area is not empty!").method_27692(class_124.field_1061), true);
                    return class_1269.field_5814;
                } else {
                    // Same pack-up logic as in the block-use handler, so a change to one usually
                    // needs the same change in the other.
                    int sizeX = nbt.method_10550(KEY_SIZE_X).orElse(0);
                    int sizeY = nbt.method_10550(KEY_SIZE_Y).orElse(0);
                    int sizeZ = nbt.method_10550(KEY_SIZE_Z).orElse(0);
                    int[] deployArr = nbt.method_10561(KEY_DEPLOY_POS).orElse(new int[0]);
                    if (deployArr.length == 3 && sizeX > 0 && sizeY > 0 && sizeZ > 0) {
                        class_2338 pos1 = new class_2338(deployArr[0], deployArr[1], deployArr[2]);
                        class_2338 pos2 = pos1.method_10069(sizeX - 1, sizeY - 1, sizeZ - 1);
                        int deployedRot = nbt.method_10550(KEY_DEPLOY_ROT).orElse(0);
                        int inverseSteps = (4 - (deployedRot % 4)) % 4;
                        if (castlePreset) {
                            if (undeployWithoutUpdate(world, pos1, sizeX, sizeY, sizeZ, user)) {
                                class_2487 nbt2 = getOrCreateNbt(stack);
                                nbt2.method_10556(KEY_DEPLOYED, false);
                                nbt2.method_10551(KEY_DEPLOY_POS);
                                setNbt(stack, nbt2);
                                user.method_7353(class_2561.method_43470("Cottage packed up!").method_27692(class_124.field_1075), true);
                                playSound(world, user.method_24515());
                                return class_1269.field_5812;
                            } else {
                                user.method_7353(class_2561.method_43470("Failed to pack up cottage!").method_27692(class_124.field_1061), true);
                                return class_1269.field_5814;
                            }
                        }
                        if (captureStructureCanonicalized(world, pos1, pos2, stack, user, inverseSteps, true)) {
                            class_2487 nbt2 = getOrCreateNbt(stack);
                            nbt2.method_10556(KEY_DEPLOYED, false);
                            nbt2.method_10551(KEY_DEPLOY_POS);
                            setNbt(stack, nbt2);
                            user.method_7353(class_2561.method_43470("Structure packed up and updated!").method_27692(class_124.field_1075), true);
                            playSound(world, user.method_24515());
                            return class_1269.field_5812;
                        } else {
                            user.method_7353(class_2561.method_43470("Failed to pack up structure!").method_27692(class_124.field_1061), true);
                            return class_1269.field_5814;
                        }
                    } else {
                        user.method_7353(class_2561.method_43470("No active deployment to pack up.").method_27692(class_124.field_1061), true);
                        return class_1269.field_5814;
                    }
                }
            }
        }
        // Client side, or a server call with no structure and no sneaking, ends with the same
        // result as the null-player case of the block handler.
        return class_1269.field_5811;
    }
    
    /**
     * Records the box in world orientation with no rotation and writes sizes as measured, then
     * empties it. Unlike captureStructureCanonicalized it does no attached-block, hanging-entity
     * or dependent-block removal before the air fill. Returns false only on the client.
     */
    private boolean captureStructure(class_1937 world, class_2338 corner1, class_2338 corner2, class_1799 stack, class_1657 player) {
        if (world.field_9236) return false;
        
        class_2338 minPos = new class_2338(
            Math.min(corner1.method_10263(), corner2.method_10263()),
            Math.min(corner1.method_10264(), corner2.method_10264()),
            Math.min(corner1.method_10260(), corner2.method_10260())
        );
        
        class_2338 maxPos = new class_2338(
            Math.max(corner1.method_10263(), corner2.method_10263()),
            Math.max(corner1.method_10264(), corner2.method_10264()),
            Math.max(corner1.method_10260(), corner2.method_10260())
        );
        
        // Inclusive sizes: corners at x 3 and x 7 give sizeX 5.
        int sizeX = maxPos.method_10263() - minPos.method_10263() + 1;
        int sizeY = maxPos.method_10264() - minPos.method_10264() + 1;
        int sizeZ = maxPos.method_10260() - minPos.method_10260() + 1;
        
        class_2487 nbt = getOrCreateNbt(stack);
        
        class_2499 blocksList = new class_2499();
        class_2499 blockEntitiesList = new class_2499();
        class_2499 entitiesList = new class_2499();
        
        class_7225.class_7874 registryLookup = world.method_30349();
        
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    
                    // Air is skipped, so the list holds only non-air cells; deploy leaves the
                    // others as they were after its emptiness check.
                    if (!state.method_26215()) {
                        class_2487 blockNbt = new class_2487();
                        blockNbt.method_10569("x", x - minPos.method_10263());
                        blockNbt.method_10569("y", y - minPos.method_10264());
                        blockNbt.method_10569("z", z - minPos.method_10260());
                        
                        // Blocks are saved as a registry id plus every property name and value as
                        // strings, which deploy parses back through applyProperty.
                        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
                        blockNbt.method_10582("block", blockId.toString());
                        
                        class_2487 propertiesNbt = new class_2487();
                        state.method_11656().forEach((property, value) -> {
                            propertiesNbt.method_10582(property.method_11899(), value.toString());
                        });
                        blockNbt.method_10566("properties", propertiesNbt);
                        
                        blocksList.add(blockNbt);
                        
                        // A block entity is looked up only for non-air cells and saved with the
                        // same relative offsets as its block.
                        class_2586 blockEntity = world.method_8321(pos);
                        if (blockEntity != null) {
                            class_2487 beNbt = new class_2487();
                            beNbt.method_10569("x", x - minPos.method_10263());
                            beNbt.method_10569("y", y - minPos.method_10264());
                            beNbt.method_10569("z", z - minPos.method_10260());
                            class_2487 beData = blockEntity.method_38243(registryLookup);
                            beNbt.method_10566("data", beData);
                            blockEntitiesList.add(beNbt);
                        }
                    }
                }
            }
        }
        
        // The entity box covers whole blocks, so the max side is extended by one to include the
        // far layer.
        class_238 captureBox = new class_238(
            minPos.method_10263(), minPos.method_10264(), minPos.method_10260(),
            maxPos.method_10263() + 1, maxPos.method_10264() + 1, maxPos.method_10260() + 1
        );
        // Players and entities that are not alive are excluded from both saving and removal.
        List<class_1297> entities = world.method_8390(class_1297.class, captureBox, entity -> 
            !(entity instanceof class_1657) && entity.method_5805()
        );
        
        for (class_1297 entity : entities) {
            class_2487 entityNbt = new class_2487();
            entityNbt.method_10549("x", entity.method_23317() - minPos.method_10263());
            entityNbt.method_10549("y", entity.method_23318() - minPos.method_10264());
            entityNbt.method_10549("z", entity.method_23321() - minPos.method_10260());
            class_2487 entityData = new class_2487();
            // Entities whose save call returns false are left out of the list but are still
            // removed with the others below.
            if (entity.method_5662(entityData)) {
                entityNbt.method_10566("data", entityData);
                entitiesList.add(entityNbt);
            }
        }
        
        // Adjust chest halves (left/right) to match real neighbors
        adjustChestPairs(blocksList);

        nbt.method_10566(KEY_BLOCKS, blocksList);
        nbt.method_10566(KEY_BLOCK_ENTITIES, blockEntitiesList);
        nbt.method_10566(KEY_ENTITIES, entitiesList);
        nbt.method_10569(KEY_SIZE_X, sizeX);
        nbt.method_10569(KEY_SIZE_Y, sizeY);
        nbt.method_10569(KEY_SIZE_Z, sizeZ);
        nbt.method_10556(KEY_HAS_STRUCTURE, true);
        nbt.method_10582(KEY_STRUCTURE_NAME, "Captured Structure");
        
        // The stack is written before the world is cleared, so the recorded data is in place
        // before any block is removed.
        setNbt(stack, nbt);
        
        // Inventories are emptied before each block is set to air, so contents already recorded in
        // the block entity data are not also kept in the world.
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2586 be = world.method_8321(pos);
                    if (be instanceof class_1263 inv) {
                        for (int i = 0; i < inv.method_5439(); i++) {
                            inv.method_5447(i, class_1799.field_8037);
                        }
                    }
                    world.method_8501(pos, class_2246.field_10124.method_9564());
                }
            }
        }
        
        // Entity inventories are emptied the same way before each entity is removed.
        for (class_1297 entity : entities) {
            if (entity instanceof class_1263 inv) {
                for (int i = 0; i < inv.method_5439(); i++) {
                    inv.method_5447(i, class_1799.field_8037);
                }
            }
            entity.method_31472();
        }
        
        return true;
    }
    
    // Rotuje pozycje i kierunki do stanu kanonicznego
    // rotateBackSteps: o ile kroków zastosować rotację odwrotną
    private boolean captureStructureCanonicalized(class_1937 world, class_2338 corner1, class_2338 corner2, class_1799 stack,
                                                  class_1657 player, int rotateBackSteps, boolean preserveExistingFront) {
        // Runs only on the server; it returns false on the client and true otherwise, since no
        // step below reports failure.
        if (world.field_9236) return false;

        class_2338 minPos = new class_2338(
            Math.min(corner1.method_10263(), corner2.method_10263()),
            Math.min(corner1.method_10264(), corner2.method_10264()),
            Math.min(corner1.method_10260(), corner2.method_10260())
        );
        class_2338 maxPos = new class_2338(
            Math.max(corner1.method_10263(), corner2.method_10263()),
            Math.max(corner1.method_10264(), corner2.method_10264()),
            Math.max(corner1.method_10260(), corner2.method_10260())
        );

        // Sizes are measured from the world box; the canonical sizes swap X and Z for odd turns,
        // e.g. a 9 by 7 footprint with s=1 is stored as sizeX 7 and sizeZ 9.
        int sizeXDeployed = maxPos.method_10263() - minPos.method_10263() + 1;
        int sizeY = maxPos.method_10264() - minPos.method_10264() + 1;
        int sizeZDeployed = maxPos.method_10260() - minPos.method_10260() + 1;
        
        // floorMod keeps s within 0 to 3 even for negative input, e.g. -1 gives 3.
        int s = Math.floorMod(rotateBackSteps, 4);
        int sizeXCanon = (s % 2 == 0) ? sizeXDeployed : sizeZDeployed;
        int sizeZCanon = (s % 2 == 0) ? sizeZDeployed : sizeXDeployed;

        class_2487 nbt = getOrCreateNbt(stack);

        class_2499 blocksList = new class_2499();
        class_2499 blockEntitiesList = new class_2499();
        class_2499 entitiesList = new class_2499();
        class_7225.class_7874 registryLookup = world.method_30349();

        // bloki
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    if (!state.method_26215()) {
                        int xr = x - minPos.method_10263();
                        int yr = y - minPos.method_10264();
                        int zr = z - minPos.method_10260();
                        // Maps the world offset to the canonical frame. Canonical (2,3) in a 9 by
                        // 7 box deploys with one turn to (3,6); rotating (3,6) by s=3 with the
                        // deployed sizes 7 and 9 gives back (2,3).
                        int[] canon = rotateXZInt(xr, zr, sizeXDeployed, sizeZDeployed, s);

                        class_2487 blockNbt = new class_2487();
                        blockNbt.method_10569("x", canon[0]);
                        blockNbt.method_10569("y", yr);
                        blockNbt.method_10569("z", canon[1]);

                        class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
                        blockNbt.method_10582("block", blockId.toString());

                        class_2487 propertiesNbt = new class_2487();
                        state.method_11656().forEach((property, value) -> {
                            propertiesNbt.method_10582(property.method_11899(), value.toString());
                        });
                        // Orientation values are turned by the same s, so facings and shapes match
                        // the canonical placement of their block.
                        rotateProperties(propertiesNbt, s);
                        blockNbt.method_10566("properties", propertiesNbt);

                        blocksList.add(blockNbt);

                        // Block entity entries reuse the canonical offsets so deploy finds them at
                        // the same cell as their block.
                        class_2586 blockEntity = world.method_8321(pos);
                        if (blockEntity != null) {
                            class_2487 beNbt = new class_2487();
                            beNbt.method_10569("x", canon[0]);
                            beNbt.method_10569("y", yr);
                            beNbt.method_10569("z", canon[1]);
                            class_2487 beData = blockEntity.method_38243(registryLookup);
                            beNbt.method_10566("data", beData);
                            blockEntitiesList.add(beNbt);
                        }
                    }
                }
            }
        }

        // encje
        class_238 captureBox = new class_238(
            minPos.method_10263(), minPos.method_10264(), minPos.method_10260(),
            maxPos.method_10263() + 1, maxPos.method_10264() + 1, maxPos.method_10260() + 1
        );
        List<class_1297> entities = world.method_8390(class_1297.class, captureBox, entity ->
            !(entity instanceof class_1657) && entity.method_5805()
        );
        for (class_1297 entity : entities) {
            double xr = entity.method_23317() - minPos.method_10263();
            double yr = entity.method_23318() - minPos.method_10264();
            double zr = entity.method_23321() - minPos.method_10260();
            // Entity positions use the same integer-size formula as blocks, applied to fractional
            // coordinates.
            double[] canon = rotateXZDouble(xr, zr, sizeXDeployed, sizeZDeployed, s);

            class_2487 entityNbt = new class_2487();
            entityNbt.method_10549("x", canon[0]);
            entityNbt.method_10549("y", yr);
            entityNbt.method_10549("z", canon[1]);
            class_2487 entityData = new class_2487();
            if (entity.method_5662(entityData)) {
                entityNbt.method_10566("data", entityData);
                entitiesList.add(entityNbt);
            }
        }
        
        // Adjust chest halves (left/right) to match real neighbors (canonicalized)
        adjustChestPairs(blocksList);

        // Sizes are written in canonical form, and the three lists replace any earlier ones.
        nbt.method_10566(KEY_BLOCKS, blocksList);
        nbt.method_10566(KEY_BLOCK_ENTITIES, blockEntitiesList);
        nbt.method_10566(KEY_ENTITIES, entitiesList);
        nbt.method_10569(KEY_SIZE_X, sizeXCanon);
        nbt.method_10569(KEY_SIZE_Y, sizeY);
        nbt.method_10569(KEY_SIZE_Z, sizeZCanon);
        nbt.method_10556(KEY_HAS_STRUCTURE, true);
        nbt.method_10582(KEY_STRUCTURE_NAME, "Captured Structure");

        setNbt(stack, nbt);

        // Usuń bloki przyłączone do WNĘTRZA deployed BBox-a:
        // - Jeśli była deployed, usuń także przyłączone bloki/hangingi w dilate(1) BBox-a
        // - Potem wyczyść inventory i ustaw powietrze oraz usuń encje
        var storedNbt = getOrCreateNbt(stack);
        boolean deployed = storedNbt.method_10577(KEY_DEPLOYED).orElse(false);
        int[] deployArr = storedNbt.method_10561(KEY_DEPLOY_POS).orElse(new int[0]);
        
        // Sprawdź czy to pack-up (deployed) - usuń attached rzeczy z dilate(1)
        if (deployed && deployArr.length == 3) {
            class_2338 deployPos = new class_2338(deployArr[0], deployArr[1], deployArr[2]);
            
            // Jeśli to deployment area (pack-up), usuń attached blocks/hangings w dilate(1)
            if (deployPos.equals(minPos)) {
                removeAttachedBlocksAroundBox(world, minPos, maxPos, player);
                removeHangingEntitiesAttachedToBox(world, minPos, maxPos);
            }
        }
        
        // Usuń zależne bloki wewnątrz BBox-a przed czyszczeniem
        removeDependentBlocksInsideBox(world, minPos, maxPos, player);
        
        // Clear inventories and set air
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++) {
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++) {
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2586 be = world.method_8321(pos);
                    if (be instanceof class_1263 inv) {
                        for (int i = 0; i < inv.method_5439(); i++) {
                            inv.method_5447(i, class_1799.field_8037);
                        }
                    }
                    world.method_8501(pos, class_2246.field_10124.method_9564());
                }
            }
        }
        // The entity list was gathered before any removal, so exactly the entities found earlier
        // are emptied and removed here.
        for (class_1297 entity : entities) {
            if (entity instanceof class_1263 inv) {
                for (int i = 0; i < inv.method_5439(); i++) {
                    inv.method_5447(i, class_1799.field_8037);
                }
            }
            entity.method_31472();
        }

        return true;
    }
    
    /**
     * Places the stored structure with its minimum corner at deployPos, taking X and Z from the
     * argument and Y from the player. It refuses without changing anything if any cell of the box
     * holds a block other than air or the two accepted types; accepted ones are broken first.
     * Blocks, then block entity data, then entities are placed, chest halves are fixed, and
     * DeployPos and DeployRot are stored.
     */
    private boolean deployStructure(class_1937 world, class_2338 deployPos, class_1799 stack, class_1657 player) {
        if (world.field_9236) return false;
        
        class_2487 nbt = getOrCreateNbt(stack);
        if (!nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false)) return false;
        
        // rotationSteps is fixed at 0, so each rotation call below returns its input, DeployRot is
        // stored as 0, and checkX and checkZ equal sizeX and sizeZ.
        int rotationSteps = 0;
        
        int sizeX = nbt.method_10550(KEY_SIZE_X).orElse(0);
        int sizeY = nbt.method_10550(KEY_SIZE_Y).orElse(0);
        int sizeZ = nbt.method_10550(KEY_SIZE_Z).orElse(0);
        
        int checkX = (rotationSteps % 2 == 0) ? sizeX : sizeZ;
        int checkZ = (rotationSteps % 2 == 0) ? sizeZ : sizeX;
        
        // Ustaw deployment anchor na Y gracza (pod stopami)
        int playerBaseY = player.method_31478();
        // The passed Y is replaced by the player's base Y, so in both callers the floor layer
        // lands at the level returned for the player.
        deployPos = new class_2338(deployPos.method_10263(), playerBaseY, deployPos.method_10260());
        
        // Sprawdź zajęte miejsca: dozwolone tylko powietrze i rośliny (rośliny zostaną usunięte)
        List<class_2338> toClear = new ArrayList<>();
        // The whole check finishes before anything is broken, so a refusal leaves the world
        // untouched.
        for (int x = 0; x < checkX; x++) {
            for (int y = 0; y < sizeY; y++) {
                for (int z = 0; z < checkZ; z++) {
                    class_2338 checkPos = deployPos.method_10069(x, y, z);
                    var st = world.method_8320(checkPos);
                    if (!st.method_26215()) {
                        class_2248 b = st.method_26204();
                        boolean isPlant = (b instanceof class_2261) || (b instanceof class_2320);
                        if (!isPlant) {
                            return false;
                        }
                        toClear.add(checkPos);
                    }
                }
            }
        }
        // Cells that passed as accepted types are broken through the world with the player passed
        // along.
        for (class_2338 p : toClear) {
            world.method_8651(p, false, player);
        }

        class_7225.class_7874 registryLookup = world.method_30349();
        
        // Place basic blocks (rotacja XZ + properties)
        class_2499 blocksList = nbt.method_10554(KEY_BLOCKS).orElse(new class_2499());
        for (int i = 0; i < blocksList.size(); i++) {
            class_2520 element = blocksList.get(i);
            if (element instanceof class_2487 blockNbt) {
                int x = blockNbt.method_10550("x").orElse(0);
                int y = blockNbt.method_10550("y").orElse(0);
                int z = blockNbt.method_10550("z").orElse(0);
                String blockIdStr = blockNbt.method_10558("block").orElse("minecraft:air");
                
                class_2960 blockId = class_2960.method_12829(blockIdStr);
                if (blockId != null) {
                    // The state starts from the block's default and each saved property is applied
                    // by name; names or values that do not fit are ignored by applyProperty.
                    class_2248 block = class_7923.field_41175.method_63535(blockId);
                    class_2680 state = block.method_9564();
                    
                    if (blockNbt.method_10545("properties")) {
                        class_2487 propsNbt = blockNbt.method_10562("properties").orElse(new class_2487());
                        // Obróć nazwy kierunków przed aplikowaniem
                        rotateProperties(propsNbt, rotationSteps);
                        for (String key : propsNbt.method_10541()) {
                            String value = propsNbt.method_10558(key).orElse("");
                            state = applyProperty(state, key, value);
                        }
                    }
                    
                    // Obróć lokalizację
                    int[] rotated = rotateXZInt(x, z, sizeX, sizeZ, rotationSteps);
                    class_2338 placePos = deployPos.method_10069(rotated[0], y, rotated[1]);
                    // Blocks are placed in list order, so a later entry for the same cell replaces
                    // an earlier one; the preset's windows depend on this.
                    world.method_8652(placePos, state, 3);
                }
            }
        }
        
        // Block entities (obrót pozycji)
        class_2499 beList = nbt.method_10554(KEY_BLOCK_ENTITIES).orElse(new class_2499());
        for (int i = 0; i < beList.size(); i++) {
            class_2520 element = beList.get(i);
            if (element instanceof class_2487 beNbt) {
                int x = beNbt.method_10550("x").orElse(0);
                int y = beNbt.method_10550("y").orElse(0);
                int z = beNbt.method_10550("z").orElse(0);
                int[] rotated = rotateXZInt(x, z, sizeX, sizeZ, rotationSteps);
                class_2338 bePos = deployPos.method_10069(rotated[0], y, rotated[1]);
                class_2586 blockEntity = world.method_8321(bePos);
                if (blockEntity != null && beNbt.method_10545("data")) {
                    class_2487 beData = beNbt.method_10562("data").orElse(new class_2487());
                    beData.method_10569("x", bePos.method_10263());
                    beData.method_10569("y", bePos.method_10264());
                    beData.method_10569("z", bePos.method_10260());
                    blockEntity.method_58690(beData, registryLookup);
                }
            }
        }
        
        // Entities
        if (world instanceof class_3218 serverWorld) {
            final int baseX = deployPos.method_10263();
            final int baseY = deployPos.method_10264();
            final int baseZ = deployPos.method_10260();

            class_2499 entitiesList = nbt.method_10554(KEY_ENTITIES).orElse(new class_2499());
            for (int i = 0; i < entitiesList.size(); i++) {
                class_2520 element = entitiesList.get(i);
                if (element instanceof class_2487 entityNbt) {
                    double x = entityNbt.method_10574("x").orElse(0.0);
                    double y = entityNbt.method_10574("y").orElse(0.0);
                    double z = entityNbt.method_10574("z").orElse(0.0);
                    if (entityNbt.method_10545("data")) {
                        class_2487 entityData = entityNbt.method_10562("data").orElse(new class_2487());
                        // The stored UUID key is removed before loading so the spawned entity does
                        // not carry the saved one.
                        entityData.method_10551("UUID");
                        Optional<class_1297> optEntity = class_1299.method_5892(entityData, serverWorld, class_3730.field_52444);
                        optEntity.ifPresent(entity -> {
                            double[] r = rotateXZDouble(x, z, sizeX, sizeZ, rotationSteps);
                            // Position is the deploy corner plus the rotated stored offset, e.g.
                            // offset (1.5, 0, 2.5) at corner (100,64,200) gives (101.5, 64,
                            // 202.5).
                            entity.method_5814(baseX + r[0], baseY + y, baseZ + r[1]);
                            serverWorld.method_8649(entity);
                        });
                    }
                }
            }
            
            // Particles spread around the box centre, e.g. a 9x7x7 box at (100,64,200) centres at
            // (104.5, 67.5, 203.5).
            serverWorld.method_65096(class_2398.field_11211, 
                deployPos.method_10263() + sizeX / 2.0,
                deployPos.method_10264() + sizeY / 2.0,
                deployPos.method_10260() + sizeZ / 2.0,
                30, sizeX / 2.0, sizeY / 2.0, sizeZ / 2.0, 0.05);
        }
        
        // Finalny fix połówek skrzyń po properties
        fixChestPairsAfterPlacement(world, deployPos, blocksList, rotationSteps, sizeX, sizeZ);

        // The compound read at the start is written back; nothing in this method writes the stack
        // in between.
        nbt.method_10556(KEY_DEPLOYED, true);
        nbt.method_10539(KEY_DEPLOY_POS, new int[]{deployPos.method_10263(), deployPos.method_10264(), deployPos.method_10260()});
        nbt.method_10569(KEY_DEPLOY_ROT, rotationSteps);
        setNbt(stack, nbt);
        
        return true;
    }
    
    // Aplikuje właściwość do BlockState przez porównanie nazwy i sparsowanie wartości
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class_2680 applyProperty(class_2680 state, String propertyName, String value) {
        // Raw casts let one string pair set a property of any value type. The input state is
        // returned unchanged when no property has that name or its value does not parse.
        for (class_2769<?> property : state.method_28501()) {
            if (property.method_11899().equals(propertyName)) {
                Optional<?> parsed = property.method_11900(value);
                if (parsed.isPresent()) {
                    return (class_2680) state.method_11657((class_2769) property, (Comparable) parsed.get());
                }
            }
        }
        return state;
    }

    // Ile kroków obrócić (w prawo) z kierunku "capturedSide" do targetSide
    private int computeRotationSteps(class_2350 captured, class_2350 target) {
        // Returns 0 unless both directions are horizontal. Indices follow the array order north,
        // east, south, west, so captured north and target west give (3 - 0 + 4) % 4 = 3.
        if (!captured.method_10166().method_10179() || !target.method_10166().method_10179()) return 0;
        class_2350[] horizontalDirs = new class_2350[]{class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};
        int fi = 0, ti = 0;
        for (int i = 0; i < 4; i++) {
            if (horizontalDirs[i] == captured) fi = i;
            if (horizontalDirs[i] == target) ti = i;
        }
        return (ti - fi + 4) % 4;
    }

    // Obrót współrzędnych lokalnych o wielokrotność 90° wokół osi Y
    private int[] rotateXZInt(int x, int z, int sizeX, int sizeZ, int steps) {
        // Maps an offset inside a sizeX by sizeZ footprint; odd steps yield offsets inside a sizeZ
        // by sizeX footprint. With sizes 9 and 7, (2,3) becomes (3,6) for one step, (6,3) for two
        // and (3,2) for three. A negative remainder falls to default and is left as given.
        switch (steps % 4) {
            case 0: return new int[]{x, z};
            case 1: return new int[]{z, sizeX - 1 - x}; // 90°
            case 2: return new int[]{sizeX - 1 - x, sizeZ - 1 - z}; // 180°
            case 3: return new int[]{sizeZ - 1 - z, x}; // 270°
            default: return new int[]{x, z};
        }
    }
    /**
     * Same mapping on doubles; the sizes still subtract one, so x 0.5 in a 9-wide box maps to 7.5
     * under two steps.
     */
    private double[] rotateXZDouble(double x, double z, int sizeX, int sizeZ, int steps) {
        switch (steps % 4) {
            case 0: return new double[]{x, z};
            case 1: return new double[]{z, sizeX - 1 - x};
            case 2: return new double[]{sizeX - 1 - x, sizeZ - 1 - z};
            case 3: return new double[]{sizeZ - 1 - z, x};
            default: return new double[]{x, z};
        }
    }

    // Obróć stringowe właściwości orientacji bloków
    private void rotateProperties(class_2487 props, int steps) {
        // Zero quarter turns leave the compound untouched; otherwise each recognised key is
        // rewritten in place.
        int s = steps % 4;
        if (s == 0) return;
        
        // facing / horizontal_facing
        for (String key : new String[]{"facing", "horizontal_facing"}) {
            if (props.method_10545(key)) {
                String v = props.method_10558(key).orElse("");
                props.method_10582(key, rotateHorizontalFacing(v, s));
            }
        }
        // axis: y nie zmienia, x <-> z dla 90/270
        if (props.method_10545("axis")) {
            String v = props.method_10558("axis").orElse("");
            props.method_10582("axis", rotateAxis(v, s));
        }
        // rotation (sign 0..15)
        if (props.method_10545("rotation")) {
            // Values that are not integers are left as they are.
            String v = props.method_10558("rotation").orElse("0");
            try {
                int rot = Integer.parseInt(v);
                // Sixteen rotation values cover a full turn, so one quarter turn adds 4: 14 with
                // s=1 becomes 2.
                rot = (rot + (s * 4)) % 16;
                if (rot < 0) rot += 16;
                props.method_10582("rotation", Integer.toString(rot));
            } catch (NumberFormatException ignored) {}
        }
        // shape dla torów
        if (props.method_10545("shape")) {
            String v = props.method_10558("shape").orElse("");
            String vr = rotateRailShape(v, s);
            // Only written when the mapped value differs, so shapes outside the table keep their
            // original spelling.
            if (!vr.equals(v)) props.method_10582("shape", vr);
        }
        // właściwości north/east/south/west
        rotateNESWProperties(props, s);
    }

    /**
     * Adds steps to the index in north, east, south, west order: east with one step gives south.
     * Values outside the four, such as up, are returned as given.
     */
    private String rotateHorizontalFacing(String value, int steps) {
        String v = value.toLowerCase();
        String[] horizontalDirs = new String[]{"north", "east", "south", "west"};
        int idx = -1;
        for (int i = 0; i < 4; i++) if (horizontalDirs[i].equals(v)) { idx = i; break; }
        if (idx == -1) return value;
        int ni = (idx + (steps % 4)) % 4;
        return horizontalDirs[ni];
    }

    /**
     * Only x and z swap, and only for odd turns; y and any other value pass through.
     */
    private String rotateAxis(String value, int steps) {
        String v = value.toLowerCase();
        if (steps % 4 == 0 || v.equals("y")) return value;
        // X <-> Z przy odd steps
        if (steps % 4 == 2) return v; // bez zmiany dla 180°
        if (v.equals("x")) return "z";
        if (v.equals("z")) return "x";
        return value;
    }

    /**
     * Moves each side's value to the side one quarter turn further on. Only keys that were already
     * present are written back, so the key set never grows; a present key whose source side is
     * absent is written as an empty string.
     */
    private void rotateNESWProperties(class_2487 props, int steps) {
        String[] dirs = new String[]{"north", "east", "south", "west"};
        boolean present = false;
        String[] values = new String[4];
        for (int i = 0; i < 4; i++) {
            if (props.method_10545(dirs[i])) {
                present = true;
                values[i] = props.method_10558(dirs[i]).orElse("");
            } else {
                values[i] = null;
            }
        }
        if (!present) return;
        String[] out = new String[4];
        switch (steps % 4) {
            case 1: // 90°, kierunki obracają się: N->E->S->W->N
                out[0] = values[3]; // north <- west
                out[1] = values[0]; // east  <- north
                out[2] = values[1]; // south <- east
                out[3] = values[2]; // west  <- south
                break;
            case 2: // 180°
                out[0] = values[2]; // north <- south
                out[1] = values[3]; // east  <- west
                out[2] = values[0]; // south <- north
                out[3] = values[1]; // west  <- east
                break;
            case 3: // 270°
                out[0] = values[1]; // north <- east
                out[1] = values[2]; // east  <- south
                out[2] = values[3]; // south <- west
                out[3] = values[0]; // west  <- north
                break;
            case 0:
            default:
                return;
        }
        for (int i = 0; i < 4; i++) if (values[i] != null) props.method_10582(dirs[i], out[i] == null ? "" : out[i]);
    }

    /**
     * Applies the one-step table s times, e.g. north_east with s=2 goes to south_east and then
     * south_west. Input is lowercased; values outside the table come back unchanged apart from
     * case.
     */
    private String rotateRailShape(String shape, int steps) {
        int s = steps % 4;
        if (s == 0) return shape;
        String v = shape.toLowerCase();
        // reguły: north_south <-> east_west, ascending i zakręty
        for (int i = 0; i < s; i++) {
            switch (v) {
                case "north_south" -> v = "east_west";
                case "east_west" -> v = "north_south";
                // wariacje przy schodkach (ascending)
                case "ascending_north" -> v = "ascending_east";
                case "ascending_east" -> v = "ascending_south";
                case "ascending_south" -> v = "ascending_west";
                case "ascending_west" -> v = "ascending_north";
                // wariacje korner
                case "north_east" -> v = "south_east";
                case "south_east" -> v = "south_west";
                case "south_west" -> v = "north_west";
                case "north_west" -> v = "north_east";
                default -> { }
            }
        }
        return v;
    }
	// Normalizuj pary skrzyń: gdy skrzynia jest "single", a sąsiad po lewej/prawej ma ten sam facing,
	// utwórz parę: jedna "right", druga "left".
    private void adjustChestPairs(class_2499 blocksList) {
        // Chests are indexed by an "x,y,z" string of their stored offsets; a later entry at the
        // same offset replaces the earlier one in the map. Only chests whose type is single start
        // a pairing, and their neighbour's type is overwritten whatever it was.
        Map<String, class_2487> chestMap = new HashMap<>();
        List<class_2487> chests = new ArrayList<>();
        for (int i = 0; i < blocksList.size(); i++) {
            class_2520 el = blocksList.get(i);
            if (el instanceof class_2487 b) {
                String id = b.method_10558("block").orElse("");
                if (isChestBlockId(id)) {
                    chests.add(b);
                    String key = b.method_10550("x").orElse(0) + "," + b.method_10550("y").orElse(0) + "," + b.method_10550("z").orElse(0);
                    chestMap.put(key, b);
                }
            }
        }
        for (class_2487 chest : chests) {
            class_2487 props = chest.method_10562("properties").orElse(new class_2487());
            String type = props.method_10558("type").orElse("single");
            String facingStr = props.method_10558("facing").orElse("north");
            class_2350 facing = parseHorizontalFacing(facingStr);
            if (facing == null) facing = class_2350.field_11043;
            if (type.equalsIgnoreCase("single")) {
                // sąsiad po lewej i prawej względem facing
                class_2350 left = facing.method_10160();
                class_2350 right = facing.method_10170();
                int cx = chest.method_10550("x").orElse(0);
                int cy = chest.method_10550("y").orElse(0);
                int cz = chest.method_10550("z").orElse(0);
                // Neighbour keys add the direction's X and Z offsets, e.g. a chest at (3,1,2) with
                // an offset of (1,0) looks up "4,1,2".
                String leftKey = (cx + left.method_10148()) + "," + cy + "," + (cz + left.method_10165());
                String rightKey = (cx + right.method_10148()) + "," + cy + "," + (cz + right.method_10165());
                class_2487 leftChest = chestMap.get(leftKey);
                class_2487 rightChest = chestMap.get(rightKey);
                // obie skrzynie muszą mieć ten sam facing
                if (leftChest != null) {
                    class_2487 lp = leftChest.method_10562("properties").orElse(new class_2487());
                    String lfacing = lp.method_10558("facing").orElse(facingStr);
                    if (lfacing.equalsIgnoreCase(facingStr)) {
                        // ustaw obecną na right, lewą na left
                        props.method_10582("type", "right");
                        lp.method_10582("type", "left");
                        chest.method_10566("properties", props);
                        leftChest.method_10566("properties", lp);
                    }
                } else if (rightChest != null) {
                    class_2487 rp = rightChest.method_10562("properties").orElse(new class_2487());
                    String rfacing = rp.method_10558("facing").orElse(facingStr);
                    if (rfacing.equalsIgnoreCase(facingStr)) {
                        props.method_10582("type", "left");
                        rp.method_10582("type", "right");
                        chest.method_10566("properties", props);
                        rightChest.method_10566("properties", rp);
                    }
                }
            }
        }
    }

    /**
     * Both ids are matched exactly, including the namespace.
     */
    private boolean isChestBlockId(String id) {
        return "minecraft:chest".equals(id) || "minecraft:trapped_chest".equals(id);
    }

    /**
     * Null and unknown values fall back to north, so the result is never null.
     */
    private class_2350 parseHorizontalFacing(String v) {
        String s = v == null ? "north" : v.toLowerCase();
        return switch (s) {
            case "north" -> class_2350.field_11043;
            case "south" -> class_2350.field_11035;
            case "east" -> class_2350.field_11034;
            case "west" -> class_2350.field_11039;
            default -> class_2350.field_11043;
        };
    }

	// Po wstawieniu wszystkich bloków skoryguj pary skrzyń na podstawie faktycznego stanu świata (nie tylko NBT)
	private void fixChestPairsAfterPlacement(class_1937 world, class_2338 basePos, class_2499 blocksList, int rotationSteps, int sizeX, int sizeZ) {
		// Walks the stored chest entries, maps each to its world cell with the rotation used for
		// placement, and pairs it with a neighbour of the same block and facing in the world. The
		// left neighbour is tried first; the right only when no left pairing was made. Pairing
		// happens only when at least one of the two still reads single, so existing pairs are
		// kept.
		for (int i = 0; i < blocksList.size(); i++) {
			class_2520 el = blocksList.get(i);
			if (el instanceof class_2487 b) {
                String id = b.method_10558("block").orElse("");
                if (!isChestBlockId(id)) continue;
                int lx = b.method_10550("x").orElse(0);
                int ly = b.method_10550("y").orElse(0);
                int lz = b.method_10550("z").orElse(0);
                int[] rot = rotateXZInt(lx, lz, sizeX, sizeZ, rotationSteps);
                class_2338 chestPos = basePos.method_10069(rot[0], ly, rot[1]);
                class_2680 st = world.method_8320(chestPos);
                class_2248 block = st.method_26204();
                // Cells where placement did not leave one of the two chest blocks are skipped.
                if (block != class_2246.field_10034 && block != class_2246.field_10380) continue;
                // facing
                class_2350 facing = st.method_28498(class_2741.field_12481)
                        ? st.method_11654(class_2741.field_12481) : class_2350.field_11043;
                class_2350 left = facing.method_10160();
                class_2350 right = facing.method_10170();
                class_2338 leftPos = chestPos.method_10093(left);
                class_2338 rightPos = chestPos.method_10093(right);
                class_2680 leftState = world.method_8320(leftPos);
                class_2680 rightState = world.method_8320(rightPos);

                // Returns the value of the type property when the state has one, otherwise single.
                Function<class_2680, String> getTypeStr = s -> {
                    if (s.method_28501().stream().anyMatch(p -> p.method_11899().equals("type"))) {
                        Object val = s.method_11656().get(class_2741.field_12506);
                        if (val != null) return val.toString();
                    }
                    return "single";
                };

                boolean paired = false;
                // Jeśli lewy sąsiad jest tego samego typu i ma ten sam facing -> current=right, left=left
                if (leftState.method_26204() == block && leftState.method_28498(class_2741.field_12481)
                        && leftState.method_11654(class_2741.field_12481) == facing) {
                    String ctype = getTypeStr.apply(st);
                    String ltype = getTypeStr.apply(leftState);
                    if (ctype.equals("single") || ltype.equals("single")) {
                        class_2680 newChest = applyProperty(st, "type", "right");
                        class_2680 newLeft = applyProperty(leftState, "type", "left");
                        world.method_8652(chestPos, newChest, 3);
                        world.method_8652(leftPos, newLeft, 3);
                        paired = true;
                    }
                }
                if (!paired && rightState.method_26204() == block && rightState.method_28498(class_2741.field_12481)
                        && rightState.method_11654(class_2741.field_12481) == facing) {
                    String ctype = getTypeStr.apply(st);
                    String rtype = getTypeStr.apply(rightState);
                    if (ctype.equals("single") || rtype.equals("single")) {
                        class_2680 newChest = applyProperty(st, "type", "left");
                        class_2680 newRight = applyProperty(rightState, "type", "right");
                        world.method_8652(chestPos, newChest, 3);
                        world.method_8652(rightPos, newRight, 3);
                    }
                }
            }
		}
	}

    // Usuń bloki PRZYMOCOWANE do ścian boxa: warstwa nad i pod boxem oraz pasy wzdłuż boków.
    // Gdy taki blok ma oparcie we WNĘTRZU boxa — usuń go bez dropu.
    private void removeAttachedBlocksAroundBox(class_1937 world, class_2338 minPos, class_2338 maxPos, class_1657 player) {
        // Scans a one-block shell around the box (the layer above, the layer below and the four
        // side strips) and breaks blocks whose support cell lies inside the box. Diagonal edge and
        // corner cells of the shell are not visited. The layer below only handles the two-part
        // type whose other half is inside.
        int minX = minPos.method_10263(), minY = minPos.method_10264(), minZ = minPos.method_10260();
        int maxX = maxPos.method_10263(), maxY = maxPos.method_10264(), maxZ = maxPos.method_10260();

        // Top: blok w płaszczyźnie y=maxY+1 z PODSTAWĄ w (x,maxY,z)
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++) {
                class_2338 p = new class_2338(x, maxY + 1, z);
                var st = world.method_8320(p);
                class_2248 b = st.method_26204();
                // && binds before ||, so this reads (first type and not second) or third type; the
                // same grouping appears in tryBreakIfAttachedToInside.
                if (b instanceof class_2527 && !(b instanceof class_2555) || b instanceof class_2459) {
                    class_2338 support = p.method_10074();
                    if (isInsideBox(support, minPos, maxPos)) world.method_8651(p, false, player);
                }
                if (b instanceof class_2508 && !(b instanceof class_2551)) {
                    class_2338 support = p.method_10074();
                    if (isInsideBox(support, minPos, maxPos)) world.method_8651(p, false, player);
                }
                if (b instanceof class_2362) {
                    class_2338 support = p.method_10074();
                    if (isInsideBox(support, minPos, maxPos)) world.method_8651(p, false, player);
                }
                // wariant wiszący ma oparcie nad sobą, stojący pod sobą
                if (b instanceof class_3749) {
                    // A state without the hanging property counts as standing and is checked
                    // against the cell below.
                    boolean hanging = st.method_28498(class_2741.field_16561) && st.method_11654(class_2741.field_16561);
                    class_2338 support = hanging ? p.method_10084() : p.method_10074();
                    if (isInsideBox(support, minPos, maxPos)) world.method_8651(p, false, player);
                }
                if (b instanceof class_2577 || b instanceof class_2231) {
                    class_2338 support = p.method_10074();
                    if (isInsideBox(support, minPos, maxPos)) world.method_8651(p, false, player);
                }
                // górna część dwuczęściowego bloku, którego dolna część jest w boxie
                if (b instanceof class_2323) {
                    class_2338 below = p.method_10074();
                    // Only breaks when the block below is of the same type, so an unrelated block
                    // of that type resting on the roof stays.
                    if (isInsideBox(below, minPos, maxPos) && world.method_8320(below).method_26204() instanceof class_2323) {
                        world.method_8651(p, false, player);
                    }
                }
            }

        // Bottom: dolna część dwuczęściowego bloku, którego górna część jest w boxie
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++) {
                class_2338 p = new class_2338(x, minY - 1, z);
                var st = world.method_8320(p);
                class_2248 b = st.method_26204();
                if (b instanceof class_2323) {
                    class_2338 up = p.method_10084();
                    if (isInsideBox(up, minPos, maxPos) && world.method_8320(up).method_26204() instanceof class_2323) {
                        world.method_8651(p, false, player);
                    }
                }
            }

        // Sides West/East: pasy x=minX-1 i x=maxX+1
        for (int y = minY; y <= maxY; y++)
            for (int z = minZ; z <= maxZ; z++) {
                // Each side cell goes to tryBreakIfAttachedToInside, which decides from the
                // block's type and facing.
                class_2338 west = new class_2338(minX - 1, y, z);
                tryBreakIfAttachedToInside(world, west, minPos, maxPos, player);
                class_2338 east = new class_2338(maxX + 1, y, z);
                tryBreakIfAttachedToInside(world, east, minPos, maxPos, player);
            }

        // Sides North/South: Z kierunek
        for (int y = minY; y <= maxY; y++)
            for (int x = minX; x <= maxX; x++) {
                class_2338 north = new class_2338(x, y, minZ - 1);
                tryBreakIfAttachedToInside(world, north, minPos, maxPos, player);
                class_2338 south = new class_2338(x, y, maxZ + 1);
                tryBreakIfAttachedToInside(world, south, minPos, maxPos, player);
            }
    }

    // Usuń blok z pasa wokół boxa, jeśli jest przyłączony do bloku wewnątrz boxa
    private void tryBreakIfAttachedToInside(class_1937 world, class_2338 p, class_2338 minPos, class_2338 maxPos, class_1657 player) {
        // Checks run in a fixed order and the first one that breaks the block returns; air returns
        // at once. A block is broken when the cell it rests on or hangs from, as judged for its
        // type, lies inside the box.
        var st = world.method_8320(p);
        class_2248 b = st.method_26204();
        if (st.method_26215()) return;
        
        // Dwuczęściowy blok, którego druga część jest w boxie
        if (b instanceof class_2323) {
            class_2338 up = p.method_10084();
            class_2338 down = p.method_10074();
            if ((isInsideBox(up, minPos, maxPos) && world.method_8320(up).method_26204() instanceof class_2323) ||
                (isInsideBox(down, minPos, maxPos) && world.method_8320(down).method_26204() instanceof class_2323)) {
                world.method_8651(p, false, player);
                return;
            }
        }
        
        // Bloki z kierunkiem (HORIZONTAL_FACING/FACING): oparcie po stronie facing lub przeciwnej — sprawdzenie obu
        if (st.method_28498(class_2741.field_12481) || st.method_28498(class_2741.field_12525)) {
            // One facing property is preferred over the other; both the cell behind and the cell
            // in front are tested, since the listed types attach on different sides.
            class_2350 f = st.method_28498(class_2741.field_12481) ? st.method_11654(class_2741.field_12481)
                    : st.method_11654(class_2741.field_12525);
            class_2338 supportOpp = p.method_10093(f.method_10153());
            class_2338 supportDir = p.method_10093(f);
            if (isInsideBox(supportOpp, minPos, maxPos) || isInsideBox(supportDir, minPos, maxPos)) {
                if (b instanceof class_2399 || b instanceof class_2555 ||
                    b instanceof class_2341 || b instanceof class_2551 ||
                    b instanceof class_2546 || b instanceof class_2549 ||
                    st.method_26164(class_3481.field_15493) || b instanceof class_2458 ||
                    b instanceof class_2533) {
                    world.method_8651(p, false, player);
                    return;
                }
            }
        }
        
        // Oparcie w dół
        if (b instanceof class_2527 && !(b instanceof class_2555) || b instanceof class_2459) {
            class_2338 support = p.method_10074();
            if (isInsideBox(support, minPos, maxPos)) {
                world.method_8651(p, false, player);
                return;
            }
        }
        
        // Wariant wiszący ma oparcie w górę, stojący w dół
        if (b instanceof class_3749) {
            boolean hanging = st.method_28498(class_2741.field_16561) && st.method_11654(class_2741.field_16561);
            class_2338 support = hanging ? p.method_10084() : p.method_10074();
            if (isInsideBox(support, minPos, maxPos)) {
                world.method_8651(p, false, player);
                return;
            }
        }
        
        if (b instanceof class_2508 && !(b instanceof class_2551)) {
            class_2338 support = p.method_10074();
            if (isInsideBox(support, minPos, maxPos)) {
                world.method_8651(p, false, player);
                return;
            }
        }
        
        if (b instanceof class_2362) {
            class_2338 support = p.method_10074();
            if (isInsideBox(support, minPos, maxPos)) {
                world.method_8651(p, false, player);
                return;
            }
        }
        
        // Bloki z tagu: oparcie ścianowe, w dół lub w górę
        if (st.method_26164(class_3481.field_15493)) {
            class_2350 f = st.method_28498(class_2741.field_12481) ? st.method_11654(class_2741.field_12481)
                    : st.method_28498(class_2741.field_12525) ? st.method_11654(class_2741.field_12525) : class_2350.field_11043;
            class_2338 suppWall = p.method_10093(f.method_10153());
            class_2338 suppDown = p.method_10074();
            class_2338 suppUp = p.method_10084();
            // Tagged blocks are broken if the wall-side cell, the cell below or the cell above
            // lies inside the box.
            if (isInsideBox(suppWall, minPos, maxPos) || isInsideBox(suppDown, minPos, maxPos) || isInsideBox(suppUp, minPos, maxPos)) {
                world.method_8651(p, false, player);
                return;
            }
        }
    }

    /**
     * Inclusive on all axes, matching how the loops treat max as part of the box.
     */
    private boolean isInsideBox(class_2338 p, class_2338 min, class_2338 max) {
        return p.method_10263() >= min.method_10263() && p.method_10263() <= max.method_10263()
                && p.method_10264() >= min.method_10264() && p.method_10264() <= max.method_10264()
                && p.method_10260() >= min.method_10260() && p.method_10260() <= max.method_10260();
    }

    // Dilate(1) po AABB: usuń painting/item_frame/glow_item_frame, których powierzchnia przyłączenia jest w boxie
    private void removeHangingEntitiesAttachedToBox(class_1937 world, class_2338 minPos, class_2338 maxPos) {
        // The search box grows by one block on each side; max gets +2 because block max is
        // inclusive, e.g. x from 10 to 18 searches 9 to 20, covering blocks 9 through 19.
        class_238 box = new class_238(minPos.method_10263() - 1, minPos.method_10264() - 1, minPos.method_10260() - 1,
                maxPos.method_10263() + 2, maxPos.method_10264() + 2, maxPos.method_10260() + 2);
        List<class_1297> near = world.method_8390(class_1297.class, box, e -> e.method_5805());
        for (class_1297 e : near) {
            class_2350 facing = null;
            class_2338 anchor = null;
            if (e instanceof class_1533 frame) {
                // The anchor is one step from the entity's block position against its facing; only
                // the three listed entity types are checked, and each is removed when its anchor
                // is inside the box.
                facing = frame.method_5735();
                anchor = frame.method_24515().method_10093(facing.method_10153());
            } else if (e instanceof class_5915 gframe) {
                facing = gframe.method_5735();
                anchor = gframe.method_24515().method_10093(facing.method_10153());
            } else if (e instanceof class_1534 painting) {
                facing = painting.method_5735();
                anchor = painting.method_24515().method_10093(facing.method_10153());
            }
            if (anchor == null) continue;
            if (isInsideBox(anchor, minPos, maxPos)) e.method_31472();
        }
    }

    // Usuń bloki zależne WEWNĄTRZ AABB przed czyszczeniem
    private void removeDependentBlocksInsideBox(class_1937 world, class_2338 minPos, class_2338 maxPos, class_1657 player) {
        // Breaks every non-air block of the listed types or tag inside the box, visiting cells
        // once in x, y, z order; a cell changed by an earlier break is judged by whatever it holds
        // when reached.
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++)
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++)
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 p = new class_2338(x, y, z);
                    var st = world.method_8320(p);
                    var b = st.method_26204();
                    if (st.method_26215()) continue;
                    if (b instanceof class_2527
                            || b instanceof class_2555
                            || b instanceof class_2459
                            || b instanceof class_2341
                            || b instanceof class_2551
                            || b instanceof class_2508
                            || b instanceof class_2399
                            || b instanceof class_2533
                            || st.method_26164(class_3481.field_15493)
                            || b instanceof class_2231
                            || b instanceof class_2577
                            || b instanceof class_2362
                            || b instanceof class_3749
                            || b instanceof class_2546
                            || b instanceof class_2549
                            || b instanceof class_2215
                            || b instanceof class_2484
                            || b instanceof class_5551
                            || b instanceof class_2323
                            || b instanceof class_2244) {
                        world.method_8651(p, false, player);
                    }
                }
    }

    /**
     * Drops the recorded structure and deployment keys but leaves FrontRel, DeployRot, SizeTier
     * and any capture pins in place.
     */
    private void clearStructure(class_1799 stack) {
        class_2487 nbt = getOrCreateNbt(stack);
        nbt.method_10556(KEY_HAS_STRUCTURE, false);
        nbt.method_10551(KEY_BLOCKS);
        nbt.method_10551(KEY_BLOCK_ENTITIES);
        nbt.method_10551(KEY_ENTITIES);
        nbt.method_10551(KEY_SIZE_X);
        nbt.method_10551(KEY_SIZE_Y);
        nbt.method_10551(KEY_SIZE_Z);
        nbt.method_10551(KEY_STRUCTURE_NAME);
        nbt.method_10556(KEY_DEPLOYED, false);
        nbt.method_10551(KEY_DEPLOY_POS);
        setNbt(stack, nbt);
    }


    private void playSound(class_1937 world, class_2338 pos) {
        // Plays the sound held in CapsuleArchitect at the given position, with both float
        // arguments at 1.
        world.method_8396(null, pos, CapsuleArchitect.STRUCTURE_CAPTURE_SOUND, class_3419.field_15248, 1.0f, 1.0f);
    }

    /**
     * Writes a fixed 9x7x7 cottage into the compound unless a structure is already present: a
     * cobblestone floor at y 0, plank walls at y 1 to 4 with a door gap, window panes, a two-layer
     * slab roof and furniture. Entries without a properties compound deploy in their default
     * state.
     */
    private void initializeCastlePreset(class_1799 stack) {
        class_2487 nbt = getOrCreateNbt(stack);
        if (nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false)) return;

        int sizeX = 9, sizeY = 7, sizeZ = 7;
        class_2499 blocksList = new class_2499();
        class_2499 beList = new class_2499();
        class_2499 entitiesList = new class_2499();

        BiConsumer<int[], String> addBlock = (pos, blockId) -> {
            class_2487 b = new class_2487();
            b.method_10569("x", pos[0]); b.method_10569("y", pos[1]); b.method_10569("z", pos[2]);
            b.method_10582("block", blockId);
            blocksList.add(b);
        };

        // The floor covers all 63 cells at y 0.
        for (int x = 0; x < sizeX; x++)
            for (int z = 0; z < sizeZ; z++)
                addBlock.accept(new int[]{x, 0, z}, "minecraft:cobblestone");

        int midX = sizeX / 2;
        for (int y = 1; y <= 4; y++) {
            for (int x = 0; x < sizeX; x++) {
                // midX is 4 for sizeX = 9. The gap leaves x = 4 at y = 1 and 2 out of the z = 6
                // wall, which the door fills; the z = 0 wall stays whole.
                boolean doorGapSouth = (x == midX) && (y == 1 || y == 2);
                addBlock.accept(new int[]{x, y, 0}, "minecraft:spruce_planks");
                if (!doorGapSouth) {
                    addBlock.accept(new int[]{x, y, sizeZ - 1}, "minecraft:spruce_planks");
                }
            }
            // Side walls skip z 0 and z 6, which the rows above already fill, so each corner is
            // listed once.
            for (int z = 1; z < sizeZ - 1; z++) {
                addBlock.accept(new int[]{0, y, z}, "minecraft:spruce_planks");
                addBlock.accept(new int[]{sizeX - 1, y, z}, "minecraft:spruce_planks");
            }
        }

        // Panes at y 2 are extra entries for cells that already hold planks: z 2 and 4 on both x
        // walls, and x 2, 4 and 6 on the z 0 wall. Deploy places in list order, so each pane
        // replaces its plank.
        for (int z = 2; z <= sizeZ - 3; z += 2) {
            addBlock.accept(new int[]{0, 2, z}, "minecraft:glass_pane");
            addBlock.accept(new int[]{sizeX - 1, 2, z}, "minecraft:glass_pane");
        }
        for (int x = 2; x <= sizeX - 3; x += 2) {
            addBlock.accept(new int[]{x, 2, 0}, "minecraft:glass_pane");
        }

        // The door halves fill the gap at (4,1,6) and (4,2,6) and are listed after the walls.
        class_2487 db = new class_2487();
        db.method_10569("x", midX); db.method_10569("y", 1); db.method_10569("z", sizeZ - 1);
        db.method_10582("block", "minecraft:spruce_door");
        class_2487 dp = new class_2487();
        dp.method_10582("half", "lower"); dp.method_10582("facing", "south"); dp.method_10582("open", "false"); dp.method_10582("hinge", "left"); dp.method_10582("powered", "false");
        db.method_10566("properties", dp);
        blocksList.add(db);
        class_2487 dt = new class_2487();
        dt.method_10569("x", midX); dt.method_10569("y", 2); dt.method_10569("z", sizeZ - 1);
        dt.method_10582("block", "minecraft:spruce_door");
        class_2487 dpt = new class_2487();
        dpt.method_10582("half", "upper"); dpt.method_10582("facing", "south"); dpt.method_10582("open", "false"); dpt.method_10582("hinge", "left"); dpt.method_10582("powered", "false");
        dt.method_10566("properties", dpt);
        blocksList.add(dt);

        // Dach: pełna warstwa y=5 + wnętrze y=6
        for (int x = 0; x < sizeX; x++)
            for (int z = 0; z < sizeZ; z++) {
                class_2487 props = new class_2487();
                props.method_10582("type", "top");
                class_2487 slab = new class_2487();
                slab.method_10569("x", x); slab.method_10569("y", 5); slab.method_10569("z", z);
                slab.method_10582("block", "minecraft:spruce_slab");
                slab.method_10566("properties", props);
                blocksList.add(slab);
            }
        for (int x = 1; x <= sizeX - 2; x++)
            for (int z = 1; z <= sizeZ - 2; z++) {
                class_2487 props = new class_2487();
                props.method_10582("type", "top");
                class_2487 slab = new class_2487();
                slab.method_10569("x", x); slab.method_10569("y", 6); slab.method_10569("z", z);
                slab.method_10582("block", "minecraft:spruce_slab");
                slab.method_10566("properties", props);
                blocksList.add(slab);
            }

        // Furniture uses default states except the bed, whose foot at (5,1,4) and head at (6,1,4)
        // both face east.
        addBlock.accept(new int[]{2, 1, 2}, "minecraft:crafting_table");
        addBlock.accept(new int[]{2, 1, 3}, "minecraft:furnace");
        addBlock.accept(new int[]{6, 1, 2}, "minecraft:chest");
        class_2487 bf = new class_2487();
        bf.method_10569("x", 5); bf.method_10569("y", 1); bf.method_10569("z", 4);
        bf.method_10582("block", "minecraft:red_bed");
        class_2487 bp = new class_2487();
        bp.method_10582("part", "foot"); bp.method_10582("facing", "east"); bp.method_10582("occupied", "false");
        bf.method_10566("properties", bp); blocksList.add(bf);
        class_2487 bh = new class_2487();
        bh.method_10569("x", 6); bh.method_10569("y", 1); bh.method_10569("z", 4);
        bh.method_10582("block", "minecraft:red_bed");
        class_2487 bph = new class_2487();
        bph.method_10582("part", "head"); bph.method_10582("facing", "east"); bph.method_10582("occupied", "false");
        bh.method_10566("properties", bph); blocksList.add(bh);

        nbt.method_10566(KEY_BLOCKS, blocksList);
        nbt.method_10566(KEY_BLOCK_ENTITIES, beList);
        nbt.method_10566(KEY_ENTITIES, entitiesList);
        nbt.method_10569(KEY_SIZE_X, sizeX);
        nbt.method_10569(KEY_SIZE_Y, sizeY);
        nbt.method_10569(KEY_SIZE_Z, sizeZ);
        nbt.method_10556(KEY_HAS_STRUCTURE, true);
        nbt.method_10582(KEY_STRUCTURE_NAME, "Cozy Cottage");
        // FrontRel points at the lower door cell, (4,1,6).
        nbt.method_10539(KEY_FRONT_REL, new int[]{midX, 1, sizeZ - 1});
        nbt.method_10556(KEY_CAPTURE_MODE, false);
        setNbt(stack, nbt);
    }

    /**
     * Clears the deployed box as pack-up does (outer shell, hanging entities, dependent blocks,
     * inventories, then air) but records nothing, so the stored preset stays as it was. Other
     * entities inside the box are not removed. Returns false only on the client.
     */
    private boolean undeployWithoutUpdate(class_1937 world, class_2338 deployMinPos, int sizeX, int sizeY, int sizeZ, class_1657 player) {
        if (world.field_9236) return false;
        class_2338 minPos = deployMinPos;
        // The far corner uses the stored sizes without an X/Z swap, which matches the deployed box
        // while DeployRot is 0.
        class_2338 maxPos = deployMinPos.method_10069(sizeX - 1, sizeY - 1, sizeZ - 1);
        removeAttachedBlocksAroundBox(world, minPos, maxPos, player);
        removeHangingEntitiesAttachedToBox(world, minPos, maxPos);
        removeDependentBlocksInsideBox(world, minPos, maxPos, player);
        for (int x = minPos.method_10263(); x <= maxPos.method_10263(); x++)
            for (int y = minPos.method_10264(); y <= maxPos.method_10264(); y++)
                for (int z = minPos.method_10260(); z <= maxPos.method_10260(); z++) {
                    class_2338 p = new class_2338(x, y, z);
                    class_2586 be = world.method_8321(p);
                    if (be instanceof class_1263 inv) for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
                    world.method_8501(p, class_2246.field_10124.method_9564());
                }
        return true;
    }
    
    /**
     * Reads the compound from the stack's data component, or returns a new empty compound that is
     * not attached to the stack; callers therefore pass every edit to setNbt.
     */
    private class_2487 getOrCreateNbt(class_1799 stack) {
		class_9279 component = stack.method_58694(class_9334.field_49628);
		if (component != null) {
			return component.method_57461();
		}
		return new class_2487();
    }
    
    /**
     * Replaces the whole component with one built from the given compound.
     */
    private void setNbt(class_1799 stack, class_2487 nbt) {
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
    
    /**
     * True exactly when HasStructure is set; a stack without the component yields false.
     */
    @Override
    public boolean method_7886(class_1799 stack) {
        class_2487 nbt = getOrCreateNbt(stack);
        return nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
    }

    /**
     * Emits text lines in order: the tier, a preset notice, then lines for the current state: a
     * stored structure (deployed or not), a capture in progress, or an empty capsule. The sizes
     * shown are the stored canonical sizes.
     */
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent,
                             Consumer<class_2561> textConsumer, class_1836 type) {
        class_2487 nbt = getOrCreateNbt(stack);
        boolean hasStructure = nbt.method_10577(KEY_HAS_STRUCTURE).orElse(false);
        int tier = nbt.method_10550(KEY_SIZE_TIER).orElse(defaultTier);
        boolean captureMode = nbt.method_10577(KEY_CAPTURE_MODE).orElse(false);
        
        // Same tier naming and limit as the sneaking message in the air-use handler.
        String tierName = tier == TIER_SMALL ? "Small" : (tier == TIER_MEDIUM ? "Medium" : "Large");
        int maxSize = (tier * 2) + 1;
        
        textConsumer.accept(class_2561.method_43470("Tier: " + tierName + " (" + maxSize + "x" + maxSize + "x" + maxSize + ")")
            .method_27692(class_124.field_1075));
        if (castlePreset) {
            textConsumer.accept(class_2561.method_43470("Preset: Cottage (capture disabled)").method_27692(class_124.field_1054));
        }
        
        if (hasStructure) {
            int sizeX = nbt.method_10550(KEY_SIZE_X).orElse(0);
            int sizeY = nbt.method_10550(KEY_SIZE_Y).orElse(0);
            int sizeZ = nbt.method_10550(KEY_SIZE_Z).orElse(0);
            boolean deployed = nbt.method_10577(KEY_DEPLOYED).orElse(false);
            
            textConsumer.accept(class_2561.method_43470("Contains Structure: " + sizeX + "x" + sizeY + "x" + sizeZ)
                .method_27692(class_124.field_1060));
            
            if (!deployed) {
                textConsumer.accept(class_2561.method_43470("Right-click to deploy at ghost position (block or air)").method_27692(class_124.field_1080));
            } else {
                textConsumer.accept(class_2561.method_43470(castlePreset ? "Right-click to pack up (no update)" : "Right-click to pack up and update").method_27692(class_124.field_1080));
            }
        } else if (captureMode) {
            textConsumer.accept(class_2561.method_43470("CAPTURE MODE - Click corner 2")
                .method_27692(class_124.field_1054));
        } else {
            if (castlePreset) {
                textConsumer.accept(class_2561.method_43470("Contains a preset cottage").method_27692(class_124.field_1080));
                textConsumer.accept(class_2561.method_43470("Right-click to deploy").method_27692(class_124.field_1080));
            } else {
                textConsumer.accept(class_2561.method_43470("Empty Capsule").method_27692(class_124.field_1080));
                textConsumer.accept(class_2561.method_43470("Right-click block to start capture").method_27692(class_124.field_1080));
            }
        }
    }
}
