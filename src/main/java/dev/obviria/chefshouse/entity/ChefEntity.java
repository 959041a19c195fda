/*
 * Runs a villager-looking kitchen worker that carries out multi-step cooking jobs. beginCooking
 * copies a job into fields, and CookingWorkGoal then calls tickCookingWork each tick. That method
 * moves a state machine from the pantry to each step's workstation, back to the pantry when
 * needed, and finally to the cabinet, where ChefCookingEngine.finishCook delivers the dish. Work
 * state and current action are synced entity data so clients can read them, while positions, steps
 * and stacks live in fields that m_7380_ saves and m_7378_ restores. The server tick also polls
 * ChefWorldData for dismissal and tries to link the chef to a detected house and its station.
 * finishWork clears the job, and leftover inputs go back into the pantry or are dropped on the
 * ground.
 */
package dev.obviria.chefshouse.entity;

import dev.obviria.chefshouse.ChefRegistry;
import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ChefStorageBlockEntity;
import dev.obviria.chefshouse.building.ChefHouseDesign;
import dev.obviria.chefshouse.building.ChefHouseStructure;
import dev.obviria.chefshouse.cooking.ChefCookingEngine;
import dev.obviria.chefshouse.world.ChefWorldData;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Chef that physically operates the associated Chef's House. */
public final class ChefEntity extends PathfinderMob implements VillagerDataHolder {
    /**
     * NBT keys for the home and controller link; every other key is written as a literal in
     * m_7380_ and m_7378_.
     */
    private static final String TAG_HOME = "KitchenHome";
    private static final String TAG_CONTROLLER_ID = "ChefControllerId";
    private static final String TAG_CONTROLLER_POS = "ChefControllerPos";
    /**
     * Radii passed with kitchenHome to m_21446_: 4 while idle, widened to 7 while a job runs so
     * that pantry, workstation and cabinet fall inside the area.
     */
    private static final int IDLE_KITCHEN_RADIUS = 4;
    private static final int WORK_KITCHEN_RADIUS = 7;
    /**
     * Values of DATA_WORK_STATE, where 0 means idle (isWorking tests for non-zero). Loading clamps
     * the saved state to 0..AT_CABINET, so a new state must stay at or below AT_CABINET or the
     * clamp must change.
     */
    private static final int TO_PANTRY = 1;
    private static final int TO_WORKSTATION = 2;
    private static final int WORKING = 3;
    private static final int TO_CABINET = 4;
    private static final int AT_PANTRY = 5;
    private static final int AT_CABINET = 6;
    /**
     * A walk phase advances after 80 ticks even if the chef has not arrived. The pantry stop lasts
     * 24 ticks, and the first cabinet delivery attempt comes at tick 16.
     */
    private static final int MAX_WALK_TICKS = 80;
    private static final int PANTRY_TICKS = 24;
    private static final int CABINET_TICKS = 16;
    /**
     * Largest horizontal offset from a target block that findStandPosition tries when looking for
     * a place to stand.
     */
    private static final int INTERACTION_REACH = 2;
    /**
     * BASE_MOVE_SPEED is the movement attribute value, set in createAttributes and again on load;
     * WORK_MOVE_SPEED is the speed argument walkTo passes to navigation.
     */
    private static final double BASE_MOVE_SPEED = 0.32D;
    private static final double WORK_MOVE_SPEED = 1.20D;

    /**
     * Synced so the client can read the phase; it holds one of the state constants above.
     */
    private static final EntityDataAccessor<Integer> DATA_WORK_STATE =
            SynchedEntityData.m_135353_(ChefEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds a WorkAction ordinal; workAction clamps it into range when reading.
     */
    private static final EntityDataAccessor<Integer> DATA_WORK_ACTION =
            SynchedEntityData.m_135353_(ChefEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Appearance reported through VillagerDataHolder; m_34375_ replaces it, and it is not written
     * to NBT here.
     */
    private VillagerData appearance = new VillagerData(
            VillagerType.f_35821_,
            VillagerProfession.f_35587_,
            5);
    private BlockPos kitchenHome;
    /**
     * Ticks spent in the current phase; changeWorkState zeroes it and tickCookingWork increments
     * before use, so a phase's first tick sees 1.
     */
    private int phaseTicks;
    /**
     * Job positions copied from the job with m_7949_; all are null while idle.
     */
    private BlockPos boardPos;
    private BlockPos pantryPos;
    private BlockPos workstationPos;
    private BlockPos cabinetPos;
    /**
     * displayedIngredient is carried from the pantry and shown at the workstation, workHeldItem is
     * equipped while working, and pendingResult is the dish delivered at the cabinet;
     * loadCurrentStep trims the first two to a count of 1.
     */
    private ItemStack displayedIngredient = ItemStack.f_41583_;
    private ItemStack workHeldItem = ItemStack.f_41583_;
    private ItemStack pendingResult = ItemStack.f_41583_;
    private ResourceLocation pendingResultId;
    /**
     * Private copies of the job. reservedInputs go back to the pantry only if the job is
     * abandoned, and pantryReturns are stored only after a successful delivery.
     */
    private final List<ChefCookingEngine.CookingStep> cookingSteps = new ArrayList<>();
    private final List<ItemStack> reservedInputs = new ArrayList<>();
    private final List<ItemStack> pantryReturns = new ArrayList<>();
    /**
     * Index into cookingSteps; currentStep clamps it into range.
     */
    private int cookingStepIndex;
    /**
     * Id of the floating display item at the workstation, looked up by UUID so it can be removed
     * or respawned.
     */
    private UUID workstationVisualId;
    private UUID controllerId;
    private BlockPos controllerPos;
    /**
     * House link set by setHouseLink; controllerPos is saved and loaded but not read elsewhere
     * here.
     */
    private BlockPos houseAnchor;
    private Direction houseFacing;
    private ChefHouseDesign houseDesign;
    /**
     * Two-click demolition confirmation: which player armed it and the game time it stays valid
     * until; neither value is saved.
     */
    private UUID demolitionPlayer;
    private long demolitionConfirmUntil;
    private boolean structureChecked;

    /**
     * m_7378_ repeats the same two calls, so loaded chefs get them as well.
     */
    public ChefEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_20331_(true);
        m_21530_();
    }

    /**
     * Health 20 and the speed attribute here match the values m_7378_ reapplies on every load.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, BASE_MOVE_SPEED)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * A lower priority number runs first. CookingWorkGoal claims MOVE and LOOK, so while a job
     * runs it keeps the return, stroll and look-at goals from moving or turning the chef;
     * FloatGoal at 0 still runs.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new CookingWorkGoal());
        f_21345_.m_25352_(2, new ReturnToKitchenGoal());
        f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.72D, 100));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 5.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    /**
     * Stores a copy of the position and restricts the chef to the idle radius. A null argument
     * throws, because m_7949_ is called on it.
     */
    public void setKitchenHome(BlockPos home) {
        kitchenHome = home.m_7949_();
        m_21446_(kitchenHome, IDLE_KITCHEN_RADIUS);
    }

    public BlockPos kitchenHome() {
        return kitchenHome;
    }

    /**
     * detectedKitchenHome must be non-null, since it goes straight into setKitchenHome.
     */
    public void setControllerLink(UUID stationId, BlockPos stationPos, BlockPos detectedKitchenHome) {
        controllerId = stationId;
        controllerPos = stationPos.m_7949_();
        setKitchenHome(detectedKitchenHome);
    }

    /**
     * False when no controller is linked or the ids differ.
     */
    public boolean controlledBy(UUID stationId) {
        return controllerId != null && controllerId.equals(stationId);
    }

    public UUID controllerId() {
        return controllerId;
    }

    /**
     * Sets structureChecked, but m_8024_ keeps scanning every 40 ticks while controllerId is still
     * null.
     */
    public void setHouseLink(BlockPos anchor, Direction facing, ChefHouseDesign design) {
        houseAnchor = anchor.m_7949_();
        houseFacing = facing;
        houseDesign = design;
        structureChecked = true;
    }

    /**
     * Returns null unless anchor, facing and design are all known.
     */
    public ChefHouseStructure.HouseReference houseReference() {
        if (houseAnchor == null || houseFacing == null || houseDesign == null) return null;
        return new ChefHouseStructure.HouseReference(houseAnchor, houseFacing, houseDesign, Integer.MAX_VALUE);
    }

    public boolean isWorking() {
        return workState() != 0;
    }

    public boolean isCookingAtWorkstation() {
        return workState() == WORKING;
    }

    /**
     * Clamps the synced ordinal. With five actions, a stored 7 reads as the last action and -1
     * reads as the first, so a bad value cannot index out of bounds.
     */
    public ChefCookingEngine.WorkAction workAction() {
        ChefCookingEngine.WorkAction[] values = ChefCookingEngine.WorkAction.values();
        return values[Math.max(
                0,
                Math.min(values.length - 1, f_19804_.m_135370_(DATA_WORK_ACTION)))];
    }

    /**
     * Defaults are idle (0) and CRAFTING, the same values finishWork restores.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_WORK_STATE, 0);
        f_19804_.m_135372_(DATA_WORK_ACTION, ChefCookingEngine.WorkAction.CRAFTING.ordinal());
    }

    /**
     * Server tick hook that runs two periodic checks on top of the base behaviour.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Every 20 ticks, a chef whose controller is marked dismissed returns its reserved inputs
        // and resets through prepareForDemolition before it is removed, then stops this tick.
        if (controllerId != null && f_19797_ % 20 == 0 && m_9236_() instanceof ServerLevel dismissalLevel) {
            if (ChefWorldData.get(dismissalLevel).isDismissed(controllerId)) {
                prepareForDemolition();
                m_146870_();
                return;
            }
        }
        // Every 40 ticks, while unchecked or without a controller, it looks for a house around
        // kitchenHome. structureChecked becomes true even when nothing is found, so a chef that
        // already has a controller does not scan again.
        if ((!structureChecked || controllerId == null) && f_19797_ % 40 == 0 && kitchenHome != null
                && m_9236_() instanceof ServerLevel serverLevel) {
            ChefHouseStructure.HouseReference detected =
                    ChefHouseStructure.upgradeExistingHouse(serverLevel, kitchenHome);
            structureChecked = true;
            if (detected != null) {
                setHouseLink(detected.anchor(), detected.forward(), detected.design());
                // For an anchor at 0,64,0 facing north, right is east, so the station is looked up
                // at 5,65,-8.
                Direction right = detected.forward().m_122427_();
                // The station sits 5 blocks right and 8 blocks forward of the anchor, one block up.
                BlockPos stationPos = detected.anchor()
                        .m_5484_(right, 5)
                        .m_5484_(detected.forward(), 8)
                        .m_6630_(1);
                // A station that already has a chef keeps it; only an unlinked station adopts this
                // chef.
                if (serverLevel.m_7702_(stationPos) instanceof ChefStationBlockEntity station
                        && !station.hasLinkedChef()) {
                    station.linkExistingChef(this);
                }
            }
        }
    }

    /**
     * Ignored while a job is already running. Every stack and step is copied so the chef's state
     * stays independent of the job object, and the job's pantry and cabinet positions must be
     * non-null.
     */
    public void beginCooking(BlockPos board, ChefCookingEngine.CookingJob job) {
        if (isWorking()) return;
        boardPos = board.m_7949_();
        pantryPos = job.pantryPos().m_7949_();
        cabinetPos = job.cabinetPos().m_7949_();
        cookingSteps.clear();
        cookingSteps.addAll(copySteps(job.steps()));
        reservedInputs.clear();
        for (ItemStack stack : job.reservedInputs()) reservedInputs.add(stack.m_41777_());
        pantryReturns.clear();
        for (ItemStack stack : job.pantryReturns()) pantryReturns.add(stack.m_41777_());
        cookingStepIndex = 0;
        pendingResult = job.result().m_41777_();
        pendingResultId = job.resultId();
        // With no steps there is nothing to walk to, so reserved inputs go straight back to the
        // pantry and the chef returns to idle.
        if (cookingSteps.isEmpty()) {
            returnReservedInputs();
            finishWork();
            return;
        }
        // loadCurrentStep must run before the state change so that workstationPos and the action
        // are set before the first TO_PANTRY tick.
        loadCurrentStep();
        changeWorkState(TO_PANTRY);
        m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // Widens the home area to the work radius so the walk targets are not outside the
        // restriction.
        if (kitchenHome != null) m_21446_(kitchenHome, WORK_KITCHEN_RADIUS);
        m_21530_();
    }

    /**
     * Runs only from CookingWorkGoal on the server.
     */
    private void tickCookingWork() {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || !isWorking()) return;
        phaseTicks++;
        switch (workState()) {
            case TO_PANTRY -> {
                // Reaching the stand spot or using up the 80-tick walk budget both advance, so a
                // blocked path still lets the job continue from wherever the chef stands.
                if (walkTo(pantryPos) || phaseTicks >= MAX_WALK_TICKS) {
                    f_21344_.m_26573_();
                    lookAtBlock(pantryPos);
                    changeWorkState(AT_PANTRY);
                }
            }
            case TO_WORKSTATION -> {
                if (walkTo(workstationPos) || phaseTicks >= MAX_WALK_TICKS) {
                    f_21344_.m_26573_();
                    lookAtBlock(workstationPos);
                    // The tool or item for this step goes into the hand only on arrival, replacing
                    // the carried ingredient.
                    m_8061_(EquipmentSlot.MAINHAND, workHeldItem.m_41777_());
                    changeWorkState(WORKING);
                }
            }
            case WORKING -> {
                f_21344_.m_26573_();
                lookAtBlock(workstationPos);
                // Spawns the display item on the phase's first tick, or again whenever the tracked
                // entity cannot be found. The placement sound plays only within ticks 1 to 2, so
                // later respawns are silent.
                if (phaseTicks == 1 || workstationVisualId == null
                        || !(serverLevel.m_8791_(workstationVisualId) instanceof ItemEntity)) {
                    spawnWorkstationVisual(serverLevel, displayedIngredient);
                    if (phaseTicks <= 2) playPlacementSound(serverLevel);
                }
                // Swings and effects fire on ticks 1, 9, 17 and so on.
                if (phaseTicks % 8 == 1) {
                    m_6674_(InteractionHand.MAIN_HAND);
                    playWorkEffects(serverLevel);
                }
                // Every 20 ticks the display item switches to the ingredient matching the current
                // progress.
                if (phaseTicks % 20 == 0) updateWorkstationVisual(serverLevel);
                // Smoking and heating empty the hand at tick 24, leaving the display item as the
                // only thing shown.
                if (phaseTicks == 24 && (workAction() == ChefCookingEngine.WorkAction.SMOKING
                        || workAction() == ChefCookingEngine.WorkAction.HEATING)) {
                    m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                }
                // A step ends after workDuration ticks, for example 100 for COOKING_POT.
                if (phaseTicks >= workDuration()) {
                    removeWorkstationVisual(serverLevel);
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            m_20185_(), m_20186_() + 1.6D, m_20189_(), 2, 0.2D, 0.15D, 0.2D, 0.02D);
                    // The step's result is copied before loadCurrentStep replaces the current
                    // step.
                    ItemStack completedStep = currentStep().result().m_41777_();
                    if (cookingStepIndex + 1 < cookingSteps.size()) {
                        cookingStepIndex++;
                        loadCurrentStep();
                        // If the finished step's result matches the next step's carried ingredient
                        // (same item and tags), the chef carries it straight to the next
                        // workstation and skips the pantry. Example: a cutting step yields the
                        // item the next step carries, so the state goes directly to
                        // TO_WORKSTATION.
                        if (ItemStack.m_150942_(completedStep, displayedIngredient)) {
                            m_8061_(EquipmentSlot.MAINHAND, displayedIngredient.m_41777_());
                            changeWorkState(TO_WORKSTATION);
                        } else {
                            m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                            changeWorkState(TO_PANTRY);
                        }
                    } else {
                        // After the last step the chef holds the final dish and walks to the
                        // cabinet.
                        m_8061_(EquipmentSlot.MAINHAND, pendingResult.m_41777_());
                        changeWorkState(TO_CABINET);
                    }
                }
            }
            case TO_CABINET -> {
                if (walkTo(cabinetPos) || phaseTicks >= MAX_WALK_TICKS) {
                    f_21344_.m_26573_();
                    lookAtBlock(cabinetPos);
                    changeWorkState(AT_CABINET);
                }
            }
            // Pantry timeline: a sound on tick 1, the ingredient taken into the hand with a swing
            // on tick 8, and departure on tick 24.
            case AT_PANTRY -> {
                f_21344_.m_26573_();
                lookAtBlock(pantryPos);
                if (phaseTicks == 1)
                    serverLevel.m_5594_(null, pantryPos, SoundEvents.f_11725_, SoundSource.BLOCKS, 0.75F, 1.0F);
                if (phaseTicks == 8) {
                    m_8061_(EquipmentSlot.MAINHAND, displayedIngredient.m_41777_());
                    m_6674_(InteractionHand.MAIN_HAND);
                    serverLevel.m_5594_(null, pantryPos, SoundEvents.f_12019_,
                            SoundSource.BLOCKS, 0.8F, 1.1F);
                }
                if (phaseTicks >= PANTRY_TICKS) {
                    serverLevel.m_5594_(null, pantryPos, SoundEvents.f_11724_, SoundSource.BLOCKS, 0.7F, 1.05F);
                    changeWorkState(TO_WORKSTATION);
                }
            }
            case AT_CABINET -> {
                f_21344_.m_26573_();
                lookAtBlock(cabinetPos);
                if (phaseTicks == 1)
                    serverLevel.m_5594_(null, cabinetPos, SoundEvents.f_11725_, SoundSource.BLOCKS, 0.75F, 1.0F);
                // Delivery is attempted on ticks 16, 36, 56 and so on. The chef stays in this
                // state and retries until finishCook returns true.
                if (phaseTicks >= CABINET_TICKS && (phaseTicks - CABINET_TICKS) % 20 == 0) {
                    boolean delivered = ChefCookingEngine.finishCook(
                            serverLevel, boardPos, cabinetPos, pendingResult, pendingResultId);
                    if (delivered) {
                        m_6674_(InteractionHand.MAIN_HAND);
                        serverLevel.m_5594_(null, cabinetPos, SoundEvents.f_11724_,
                                SoundSource.BLOCKS, 0.75F, 1.0F);
                        // Pantry returns are stored only after delivery succeeds, and before
                        // finishWork clears the lists.
                        storePantryReturns();
                        finishWork();
                    }
                }
            }
            // State 0 never reaches this switch because of the isWorking guard, so only an
            // unrecognised state lands here and is reset.
            default -> finishWork();
        }
    }

    /**
     * A null target counts as reached. The path is recomputed when navigation is done, or every 8
     * ticks (1, 9, 17 …) so that a moving chef retargets. Arrival means the squared distance to
     * the stand spot's centre is below 1.5, roughly 1.22 blocks.
     */
    private boolean walkTo(BlockPos target) {
        if (target == null) return true;
        BlockPos stand = findStandPosition(target);
        if (f_21344_.m_26571_() || phaseTicks % 8 == 1) {
            f_21344_.m_26519_(stand.m_123341_() + 0.5D, stand.m_123342_(), stand.m_123343_() + 0.5D, WORK_MOVE_SPEED);
        }
        lookAtBlock(target);
        return m_20275_(stand.m_123341_() + 0.5D, stand.m_123342_(), stand.m_123343_() + 0.5D) < 1.5D;
    }

    /**
     * Tries 2 reaches × 3 heights (0, -1, -2) × 4 horizontal directions, 24 candidates in all. A
     * candidate needs empty collision at feet and head and a non-empty block below, and the one
     * closest to the chef wins, with ties kept by the first found. If none qualifies, the target
     * itself is returned.
     */
    private BlockPos findStandPosition(BlockPos target) {
        BlockPos best = target;
        double bestDistance = Double.MAX_VALUE;
        for (int reach = 1; reach <= INTERACTION_REACH; reach++) {
            for (int yOffset = 0; yOffset >= -2; yOffset--) {
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    BlockPos candidate = target.m_5484_(direction, reach).m_7918_(0, yOffset, 0);
                    if (!m_9236_().m_8055_(candidate).m_60812_(m_9236_(), candidate).m_83281_()) continue;
                    BlockPos head = candidate.m_7494_();
                    if (!m_9236_().m_8055_(head).m_60812_(m_9236_(), head).m_83281_()) continue;
                    if (m_9236_().m_8055_(candidate.m_7495_()).m_60812_(m_9236_(), candidate.m_7495_()).m_83281_()) continue;
                    double distance = candidate.m_203198_(m_20185_(), m_20186_(), m_20189_());
                    if (distance < bestDistance) {
                        best = candidate;
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Effects are centred on the workstation's top at x+0.5, y+0.65, z+0.5.
     */
    private void playWorkEffects(ServerLevel serverLevel) {
        double x = workstationPos.m_123341_() + 0.5D;
        double y = workstationPos.m_123342_() + 0.65D;
        double z = workstationPos.m_123343_() + 0.5D;
        // Particles show the ingredient for the current progress, picked the same way as the
        // display item.
        ItemStack activeIngredient = visualIngredientForPhase();
        if (!activeIngredient.m_41619_()) {
            serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, activeIngredient),
                    x, y, z, 4, 0.16D, 0.10D, 0.16D, 0.035D);
        }
        switch (workAction()) {
            case CUTTING -> {
                // Called only on ticks where phaseTicks % 8 == 1, so this test passes on every
                // other call: ticks 1, 17, 33.
                if (phaseTicks % 16 == 1) {
                    serverLevel.m_5594_(null, workstationPos,
                            registeredSound("farmersdelight:block.cutting_board.knife_cut",
                                    SoundEvents.f_12564_),
                            SoundSource.BLOCKS, 1.0F, 0.95F + f_19796_.m_188501_() * 0.10F);
                }
                serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 2, 0.12D, 0.04D, 0.12D, 0.01D);
            }
            case CRAFTING -> {
                if (phaseTicks % 16 == 1) {
                    serverLevel.m_5594_(null, workstationPos, SoundEvents.f_12574_,
                            SoundSource.NEUTRAL, 0.65F, 1.10F);
                }
                serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 2, 0.12D, 0.05D, 0.12D, 0.01D);
            }
            case COOKING_POT -> {
                if (phaseTicks % 16 == 1) {
                    serverLevel.m_5594_(null, workstationPos,
                            registeredSound("farmersdelight:block.cooking_pot.boil_soup",
                                    SoundEvents.f_11772_),
                            SoundSource.BLOCKS, 0.8F, 1.0F);
                }
                serverLevel.m_8767_(ParticleTypes.f_123772_, x, y + 0.12D, z,
                        4, 0.18D, 0.05D, 0.18D, 0.02D);
                serverLevel.m_8767_(ParticleTypes.f_123762_, x, y + 0.18D, z,
                        2, 0.12D, 0.08D, 0.12D, 0.01D);
            }
            case SMOKING -> {
                if (phaseTicks % 16 == 1)
                    serverLevel.m_5594_(null, workstationPos, SoundEvents.f_11936_,
                            SoundSource.BLOCKS, 0.75F, 0.9F);
                serverLevel.m_8767_(ParticleTypes.f_123777_, x, y + 0.20D, z, 2, 0.14D, 0.10D, 0.14D, 0.015D);
                serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 2, 0.10D, 0.06D, 0.10D, 0.01D);
            }
            case HEATING -> {
                if (phaseTicks % 16 == 1)
                    serverLevel.m_5594_(null, workstationPos,
                            registeredSound("farmersdelight:block.stove.crackle", SoundEvents.f_11936_),
                            SoundSource.BLOCKS, 0.65F, 1.05F);
                serverLevel.m_8767_(ParticleTypes.f_123762_, x, y + 0.15D, z, 3, 0.14D, 0.10D, 0.14D, 0.015D);
                serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 2, 0.10D, 0.06D, 0.10D, 0.01D);
            }
        }
    }

    /**
     * The switch covers every action with no default, so adding a WorkAction constant requires a
     * duration here, in spawnWorkstationVisual and in playWorkEffects.
     */
    private int workDuration() {
        return switch (workAction()) {
            case CUTTING -> 48;
            case CRAFTING -> 48;
            case COOKING_POT -> 100;
            case SMOKING -> 80;
            case HEATING -> 80;
        };
    }

    /**
     * Clamps the index into range. With an empty list it clamps to 0 and get throws, so callers
     * must ensure at least one step exists.
     */
    private ChefCookingEngine.CookingStep currentStep() {
        return cookingSteps.get(Math.max(0, Math.min(cookingSteps.size() - 1, cookingStepIndex)));
    }

    /**
     * Also writes the step's action to synced data, so workAction, workDuration and the effects
     * all follow the current step.
     */
    private void loadCurrentStep() {
        ChefCookingEngine.CookingStep step = currentStep();
        workstationPos = step.workstationPos().m_7949_();
        displayedIngredient = step.carriedIngredient().m_41777_();
        if (!displayedIngredient.m_41619_()) displayedIngredient.m_41764_(1);
        workHeldItem = step.workHeldItem().m_41777_();
        if (!workHeldItem.m_41619_()) workHeldItem.m_41764_(1);
        setWorkAction(step.action());
    }

    /**
     * Spreads the step's ingredients evenly over its duration: index = phaseTicks × count /
     * duration. Example: 3 ingredients over 48 cutting ticks give 0 for ticks 0–15, 1 for 16–31,
     * and 2 for 32 onward, with min keeping tick 48 at 2.
     */
    private ItemStack visualIngredientForPhase() {
        if (cookingSteps.isEmpty()) return displayedIngredient.m_41777_();
        List<ItemStack> ingredients = currentStep().ingredients();
        if (ingredients.isEmpty()) return displayedIngredient.m_41777_();
        int duration = Math.max(1, workDuration());
        int index = Math.min(
                ingredients.size() - 1,
                (Math.max(0, phaseTicks) * ingredients.size()) / duration);
        ItemStack stack = ingredients.get(index).m_41777_();
        if (!stack.m_41619_()) stack.m_41764_(1);
        return stack;
    }

    /**
     * Removes any previous display first, so at most one is tracked. Nothing is spawned for an
     * empty stack or without a workstation.
     */
    private void spawnWorkstationVisual(ServerLevel serverLevel, ItemStack stack) {
        removeWorkstationVisual(serverLevel);
        if (stack.m_41619_() || workstationPos == null) return;
        // Height above the workstation block depends on the action: low for cutting, higher for
        // the pot, highest for the rest.
        double yOffset = switch (workAction()) {
            case CUTTING -> 0.32D;
            case COOKING_POT -> 0.78D;
            case SMOKING, HEATING, CRAFTING -> 1.03D;
        };
        ItemStack display = stack.m_41777_();
        display.m_41764_(1);
        ItemEntity visual = new ItemEntity(
                serverLevel,
                workstationPos.m_123341_() + 0.5D,
                workstationPos.m_123342_() + yOffset,
                workstationPos.m_123343_() + 0.5D,
                display);
        // The display item is frozen in place with no gravity or velocity, cannot be hurt, has the
        // longest pickup delay, and is tagged "ChefsHouseWorkVisual".
        visual.m_20242_(true);
        visual.m_20331_(true);
        visual.m_32010_(Integer.MAX_VALUE);
        visual.m_20334_(0.0D, 0.0D, 0.0D);
        visual.m_20049_("ChefsHouseWorkVisual");
        // The id is recorded only if the spawn succeeded, so a failed spawn is retried on the next
        // WORKING tick.
        if (serverLevel.m_7967_(visual)) {
            workstationVisualId = visual.m_20148_();
        }
    }

    /**
     * Changes only the shown item, and only when the current ingredient is non-empty.
     */
    private void updateWorkstationVisual(ServerLevel serverLevel) {
        if (workstationVisualId == null) return;
        if (serverLevel.m_8791_(workstationVisualId) instanceof ItemEntity visual) {
            ItemStack stack = visualIngredientForPhase();
            if (!stack.m_41619_()) {
                stack.m_41764_(1);
                visual.m_32045_(stack);
            }
        }
    }

    /**
     * The id is cleared even if the entity was already gone.
     */
    private void removeWorkstationVisual(ServerLevel serverLevel) {
        if (workstationVisualId != null
                && serverLevel.m_8791_(workstationVisualId) instanceof ItemEntity visual) {
            visual.m_146870_();
        }
        workstationVisualId = null;
    }

    private void playPlacementSound(ServerLevel serverLevel) {
        SoundEvent sound = workAction() == ChefCookingEngine.WorkAction.CUTTING
                ? registeredSound("farmersdelight:block.cutting_board.place_item",
                        SoundEvents.f_12635_)
                : SoundEvents.f_12019_;
        serverLevel.m_5594_(null, workstationPos, sound, SoundSource.BLOCKS, 0.8F, 0.9F);
    }

    /**
     * An id that does not parse, or one not present in the sound registry, yields the fallback.
     */
    private static SoundEvent registeredSound(String id, SoundEvent fallback) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? fallback
                : BuiltInRegistries.f_256894_.m_6612_(key).orElse(fallback);
    }

    /**
     * Deep copy: positions made immutable, every stack copied, and each ingredient list wrapped by
     * List.copyOf.
     */
    private static List<ChefCookingEngine.CookingStep> copySteps(
            List<ChefCookingEngine.CookingStep> source) {
        List<ChefCookingEngine.CookingStep> copy = new ArrayList<>(source.size());
        for (ChefCookingEngine.CookingStep step : source) {
            List<ItemStack> ingredients = new ArrayList<>(step.ingredients().size());
            for (ItemStack ingredient : step.ingredients()) ingredients.add(ingredient.m_41777_());
            copy.add(new ChefCookingEngine.CookingStep(
                    step.workstationPos().m_7949_(),
                    List.copyOf(ingredients),
                    step.carriedIngredient().m_41777_(),
                    step.workHeldItem().m_41777_(),
                    step.result().m_41777_(),
                    step.action()));
        }
        return copy;
    }

    /**
     * Clearing after insertion keeps the same inputs from being inserted twice.
     */
    private void returnReservedInputs() {
        if (reservedInputs.isEmpty()) return;
        insertIntoPantry(reservedInputs);
        reservedInputs.clear();
    }

    private void storePantryReturns() {
        if (pantryReturns.isEmpty()) return;
        insertIntoPantry(pantryReturns);
        pantryReturns.clear();
    }

    /**
     * Each stack takes two passes: first it tops up matching partial slots, then it fills empty
     * slots up to its max stack size. Whatever remains is dropped at the chef, as is everything
     * when no pantry exists. Example: 40 items with a max of 64 and one slot holding 50 move 14
     * there, then 26 into an empty slot.
     */
    private void insertIntoPantry(List<ItemStack> stacks) {
        ChefStorageBlockEntity pantry = pantryPos != null
                && m_9236_().m_7702_(pantryPos) instanceof ChefStorageBlockEntity storage
                ? storage : null;
        for (ItemStack storedStack : stacks) {
            ItemStack remaining = storedStack.m_41777_();
            if (pantry != null) {
                for (int slot = 0; slot < pantry.m_6643_() && !remaining.m_41619_(); slot++) {
                    ItemStack stored = pantry.m_8020_(slot);
                    if (ItemStack.m_150942_(stored, remaining)
                            && stored.m_41613_() < stored.m_41741_()) {
                        int moved = Math.min(remaining.m_41613_(), stored.m_41741_() - stored.m_41613_());
                        stored.m_41769_(moved);
                        remaining.m_41774_(moved);
                    }
                }
                for (int slot = 0; slot < pantry.m_6643_() && !remaining.m_41619_(); slot++) {
                    if (!pantry.m_8020_(slot).m_41619_()) continue;
                    int moved = Math.min(remaining.m_41613_(), remaining.m_41741_());
                    ItemStack placed = remaining.m_41777_();
                    placed.m_41764_(moved);
                    pantry.m_6836_(slot, placed);
                    remaining.m_41774_(moved);
                }
                // Marks the pantry changed once per stack after the slot edits.
                pantry.m_6596_();
            }
            if (!remaining.m_41619_()) {
                Containers.m_18992_(m_9236_(), m_20185_(), m_20186_() + 0.5D, m_20189_(), remaining);
            }
        }
    }

    /**
     * Turns the head toward the block's centre at up to 30 degrees per call.
     */
    private void lookAtBlock(BlockPos target) {
        if (target == null) return;
        f_21365_.m_24950_(target.m_123341_() + 0.5D, target.m_123342_() + 0.5D, target.m_123343_() + 0.5D,
                30.0F, 30.0F);
    }

    /**
     * Every transition zeroes phaseTicks, and each phase's timing depends on that.
     */
    private void changeWorkState(int state) {
        f_19804_.m_135381_(DATA_WORK_STATE, state);
        phaseTicks = 0;
    }

    private int workState() {
        return f_19804_.m_135370_(DATA_WORK_STATE);
    }

    private void setWorkAction(ChefCookingEngine.WorkAction action) {
        f_19804_.m_135381_(DATA_WORK_ACTION, action.ordinal());
    }

    /**
     * Clears every job field and the hand, restores the idle radius and stops navigation. It does
     * not return reserved inputs, so an abandoned job must call returnReservedInputs first.
     */
    private void finishWork() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            removeWorkstationVisual(serverLevel);
        }
        f_19804_.m_135381_(DATA_WORK_STATE, 0);
        setWorkAction(ChefCookingEngine.WorkAction.CRAFTING);
        phaseTicks = 0;
        boardPos = null;
        pantryPos = null;
        workstationPos = null;
        cabinetPos = null;
        displayedIngredient = ItemStack.f_41583_;
        workHeldItem = ItemStack.f_41583_;
        pendingResult = ItemStack.f_41583_;
        pendingResultId = null;
        cookingSteps.clear();
        reservedInputs.clear();
        pantryReturns.clear();
        cookingStepIndex = 0;
        m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        if (kitchenHome != null) m_21446_(kitchenHome, IDLE_KITCHEN_RADIUS);
        f_21344_.m_26573_();
    }

    /**
     * Order matters: inputs go back to the pantry before finishWork clears the list.
     */
    public void prepareForDemolition() {
        returnReservedInputs();
        finishWork();
    }

    /**
     * Null positions are omitted, and saveStackList skips empty stacks; steps store their
     * workstation, action, ingredients and any non-empty carried, held and result stacks.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (kitchenHome != null) tag.m_128356_(TAG_HOME, kitchenHome.m_121878_());
        tag.m_128405_("ChefWorkState", workState());
        tag.m_128405_("ChefWorkTicks", phaseTicks);
        tag.m_128359_("ChefWorkAction", workAction().name());
        putPos(tag, "ChefBoard", boardPos);
        putPos(tag, "ChefPantry", pantryPos);
        putPos(tag, "ChefWorkstation", workstationPos);
        putPos(tag, "ChefCabinet", cabinetPos);
        if (!displayedIngredient.m_41619_())
            tag.m_128365_("ChefIngredient", displayedIngredient.m_41739_(new CompoundTag()));
        if (!workHeldItem.m_41619_())
            tag.m_128365_("ChefWorkHeldItem", workHeldItem.m_41739_(new CompoundTag()));
        if (!pendingResult.m_41619_())
            tag.m_128365_("ChefResult", pendingResult.m_41739_(new CompoundTag()));
        if (pendingResultId != null)
            tag.m_128359_("ChefResultId", pendingResultId.toString());
        tag.m_128405_("ChefCookingStepIndex", cookingStepIndex);
        ListTag stepTags = new ListTag();
        for (ChefCookingEngine.CookingStep step : cookingSteps) {
            CompoundTag stepTag = new CompoundTag();
            stepTag.m_128356_("Workstation", step.workstationPos().m_121878_());
            stepTag.m_128359_("Action", step.action().name());
            stepTag.m_128365_("Ingredients", saveStackList(step.ingredients()));
            if (!step.carriedIngredient().m_41619_())
                stepTag.m_128365_("Carried", step.carriedIngredient().m_41739_(new CompoundTag()));
            if (!step.workHeldItem().m_41619_())
                stepTag.m_128365_("WorkHeld", step.workHeldItem().m_41739_(new CompoundTag()));
            if (!step.result().m_41619_())
                stepTag.m_128365_("Result", step.result().m_41739_(new CompoundTag()));
            stepTags.add(stepTag);
        }
        tag.m_128365_("ChefCookingSteps", stepTags);
        tag.m_128365_("ChefReservedInputs", saveStackList(reservedInputs));
        tag.m_128365_("ChefPantryReturns", saveStackList(pantryReturns));
        if (workstationVisualId != null)
            tag.m_128362_("ChefWorkVisual", workstationVisualId);
        if (controllerId != null) tag.m_128362_(TAG_CONTROLLER_ID, controllerId);
        if (controllerPos != null) tag.m_128356_(TAG_CONTROLLER_POS, controllerPos.m_121878_());
        if (houseAnchor != null) tag.m_128356_("ChefHouseAnchor", houseAnchor.m_121878_());
        if (houseFacing != null) tag.m_128359_("ChefHouseFacing", houseFacing.m_122433_());
        if (houseDesign != null) tag.m_128405_("ChefHouseDesign", houseDesign.ordinal());
        tag.m_128379_("ChefStructureChecked", structureChecked);
    }

    /**
     * Reapplies invulnerability, persistence, health 20 and base speed on every load, then
     * restores the job.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_20331_(true);
        m_21530_();
        if (m_21051_(Attributes.f_22276_) != null) {
            m_21051_(Attributes.f_22276_).m_22100_(20.0D);
        }
        m_21153_(20.0F);
        if (m_21051_(Attributes.f_22279_) != null) {
            m_21051_(Attributes.f_22279_).m_22100_(BASE_MOVE_SPEED);
        }
        if (tag.m_128441_(TAG_HOME)) setKitchenHome(BlockPos.m_122022_(tag.m_128454_(TAG_HOME)));
        // A stored state outside the known range is clamped, for example 9 becomes AT_CABINET.
        int loadedWorkState = Math.max(0, Math.min(AT_CABINET, tag.m_128451_("ChefWorkState")));
        f_19804_.m_135381_(DATA_WORK_STATE, loadedWorkState);
        phaseTicks = Math.max(0, tag.m_128451_("ChefWorkTicks"));
        ChefCookingEngine.WorkAction loadedAction = ChefCookingEngine.WorkAction.CRAFTING;
        // An unknown action name keeps CRAFTING.
        if (tag.m_128441_("ChefWorkAction")) {
            try {
                loadedAction = ChefCookingEngine.WorkAction.valueOf(tag.m_128461_("ChefWorkAction"));
            } catch (IllegalArgumentException ignored) {
            }
        }
        setWorkAction(loadedAction);
        boardPos = getPos(tag, "ChefBoard");
        pantryPos = getPos(tag, "ChefPantry");
        workstationPos = getPos(tag, "ChefWorkstation");
        cabinetPos = getPos(tag, "ChefCabinet");
        displayedIngredient = tag.m_128441_("ChefIngredient")
                ? ItemStack.m_41712_(tag.m_128469_("ChefIngredient"))
                : ItemStack.f_41583_;
        // Without a stored held item, the chef falls back to a copy of the carried ingredient;
        // steps use the same fallback.
        workHeldItem = tag.m_128441_("ChefWorkHeldItem")
                ? ItemStack.m_41712_(tag.m_128469_("ChefWorkHeldItem"))
                : displayedIngredient.m_41777_();
        pendingResult = tag.m_128441_("ChefResult")
                ? ItemStack.m_41712_(tag.m_128469_("ChefResult"))
                : ItemStack.f_41583_;
        pendingResultId = ResourceLocation.m_135820_(tag.m_128461_("ChefResultId"));
        cookingSteps.clear();
        ListTag stepTags = tag.m_128437_("ChefCookingSteps", Tag.TAG_COMPOUND);
        for (int i = 0; i < stepTags.size(); i++) {
            CompoundTag stepTag = stepTags.m_128728_(i);
            BlockPos stepWorkstation = BlockPos.m_122022_(stepTag.m_128454_("Workstation"));
            ChefCookingEngine.WorkAction stepAction = readWorkAction(stepTag.m_128461_("Action"));
            List<ItemStack> ingredients = loadStackList(stepTag.m_128437_("Ingredients", Tag.TAG_COMPOUND));
            ItemStack carried = stepTag.m_128441_("Carried")
                    ? ItemStack.m_41712_(stepTag.m_128469_("Carried"))
                    : ItemStack.f_41583_;
            ItemStack held = stepTag.m_128441_("WorkHeld")
                    ? ItemStack.m_41712_(stepTag.m_128469_("WorkHeld"))
                    : carried.m_41777_();
            ItemStack result = stepTag.m_128441_("Result")
                    ? ItemStack.m_41712_(stepTag.m_128469_("Result"))
                    : ItemStack.f_41583_;
            cookingSteps.add(new ChefCookingEngine.CookingStep(
                    stepWorkstation,
                    List.copyOf(ingredients),
                    carried,
                    held,
                    result,
                    stepAction));
        }
        reservedInputs.clear();
        reservedInputs.addAll(loadStackList(tag.m_128437_("ChefReservedInputs", Tag.TAG_COMPOUND)));
        pantryReturns.clear();
        pantryReturns.addAll(loadStackList(tag.m_128437_("ChefPantryReturns", Tag.TAG_COMPOUND)));
        workstationVisualId = tag.m_128403_("ChefWorkVisual") ? tag.m_128342_("ChefWorkVisual") : null;
        controllerId = tag.m_128403_(TAG_CONTROLLER_ID) ? tag.m_128342_(TAG_CONTROLLER_ID) : null;
        controllerPos = tag.m_128441_(TAG_CONTROLLER_POS) ? BlockPos.m_122022_(tag.m_128454_(TAG_CONTROLLER_POS)) : null;
        // Clamps the index to the loaded step count, for example 5 with 2 steps becomes 1.
        cookingStepIndex = Math.max(0, Math.min(Math.max(0, cookingSteps.size() - 1),
                tag.m_128451_("ChefCookingStepIndex")));
        // When a job was running but no step list is stored, a single step is rebuilt from the
        // top-level fields so the job can still finish.
        if (cookingSteps.isEmpty() && loadedWorkState != 0 && workstationPos != null) {
            List<ItemStack> ingredients = displayedIngredient.m_41619_()
                    ? List.of() : List.of(displayedIngredient.m_41777_());
            cookingSteps.add(new ChefCookingEngine.CookingStep(
                    workstationPos,
                    ingredients,
                    displayedIngredient.m_41777_(),
                    workHeldItem.m_41777_(),
                    pendingResult.m_41777_(),
                    loadedAction));
            cookingStepIndex = 0;
        }
        houseAnchor = tag.m_128441_("ChefHouseAnchor") ? BlockPos.m_122022_(tag.m_128454_("ChefHouseAnchor")) : null;
        houseFacing = tag.m_128441_("ChefHouseFacing")
                ? Direction.m_122402_(tag.m_128461_("ChefHouseFacing")) : null;
        houseDesign = tag.m_128441_("ChefHouseDesign")
                ? ChefHouseDesign.byIndex(tag.m_128451_("ChefHouseDesign")) : null;
        // Stays true only if anchor, facing and design all loaded; otherwise m_8024_ scans for the
        // house again.
        structureChecked = tag.m_128471_("ChefStructureChecked")
                && houseAnchor != null && houseFacing != null && houseDesign != null;
        // The job resumes only with a non-zero state, a result, a result id and at least one step;
        // otherwise inputs go back to the pantry and the chef resets.
        if (workState() != 0 && !pendingResult.m_41619_() && pendingResultId != null && !cookingSteps.isEmpty()) {
            loadCurrentStep();
            if (kitchenHome != null) m_21446_(kitchenHome, WORK_KITCHEN_RADIUS);
            // The hand is rebuilt to match the saved phase. For example, AT_PANTRY at tick 8 or
            // later holds the ingredient, matching the tick-8 pickup.
            ItemStack held = switch (workState()) {
                case WORKING -> workHeldItem.m_41777_();
                case TO_CABINET, AT_CABINET -> pendingResult.m_41777_();
                case TO_WORKSTATION -> displayedIngredient.m_41777_();
                case AT_PANTRY -> phaseTicks >= 8 ? displayedIngredient.m_41777_() : ItemStack.f_41583_;
                default -> ItemStack.f_41583_;
            };
            m_8061_(EquipmentSlot.MAINHAND, held);
        } else {
            returnReservedInputs();
            finishWork();
        }
    }

    private static void putPos(CompoundTag tag, String key, BlockPos pos) {
        if (pos != null) tag.m_128356_(key, pos.m_121878_());
    }

    /**
     * Empty stacks are not written, so lists round-trip without empty entries.
     */
    private static ListTag saveStackList(List<ItemStack> stacks) {
        ListTag result = new ListTag();
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) result.add(stack.m_41739_(new CompoundTag()));
        }
        return result;
    }

    /**
     * Stacks that load as empty are dropped from the list.
     */
    private static List<ItemStack> loadStackList(ListTag tags) {
        List<ItemStack> result = new ArrayList<>(tags.size());
        for (int i = 0; i < tags.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(tags.m_128728_(i));
            if (!stack.m_41619_()) result.add(stack);
        }
        return result;
    }

    /**
     * Unknown or missing names fall back to CRAFTING.
     */
    private static ChefCookingEngine.WorkAction readWorkAction(String name) {
        try {
            return ChefCookingEngine.WorkAction.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return ChefCookingEngine.WorkAction.CRAFTING;
        }
    }

    private static BlockPos getPos(CompoundTag tag, String key) {
        return tag.m_128441_(key) ? BlockPos.m_122022_(tag.m_128454_(key)) : null;
    }

    /**
     * Only server-side main-hand use does anything. Sneaking with the blueprint arms demolition
     * for 300 game ticks, and a second such click by the same player within that window demolishes
     * the house. A click from another player re-arms the window for them, and any other use shows
     * a hint on the action bar.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            ItemStack held = player.m_21120_(hand);
            if (player.m_6144_() && held.m_150930_(ChefRegistry.CHEFS_HOUSE_BLUEPRINT.get())
                    && m_9236_() instanceof ServerLevel serverLevel) {
                long now = serverLevel.m_46467_();
                if (player.m_20148_().equals(demolitionPlayer) && now <= demolitionConfirmUntil) {
                    if (ChefHouseStructure.demolish(serverLevel, this)) {
                        player.m_5661_(
                                Component.m_237115_("message.chefs_house.demolition_complete"), false);
                    } else {
                        player.m_5661_(
                                Component.m_237115_("message.chefs_house.demolition_failed"), false);
                    }
                } else {
                    demolitionPlayer = player.m_20148_();
                    demolitionConfirmUntil = now + 300L;
                    player.m_5661_(
                            Component.m_237115_("message.chefs_house.demolition_armed"), false);
                }
                return InteractionResult.CONSUME;
            }
            player.m_5661_(
                    Component.m_237115_("message.chefs_house.use_menu_board"), true);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Every damage source is refused.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Instead of dying, the chef is restored to full health.
     */
    @Override
    public void m_6074_() {
        m_21153_(m_21233_());
    }

    /**
     * Returns false for any distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        // Returns false for every player.
        return false;
    }

    @Override
    public VillagerData m_7141_() {
        return appearance;
    }

    @Override
    public void m_34375_(VillagerData data) {
        appearance = data;
    }

    /**
     * Active for as long as a job runs; each tick advances the cooking state machine.
     */
    private final class CookingWorkGoal extends Goal {
        private CookingWorkGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return isWorking();
        }

        @Override
        public boolean m_8045_() {
            return isWorking();
        }

        @Override
        public void m_8037_() {
            tickCookingWork();
        }
    }

    /**
     * Starts when the chef is idle, has a home and stands outside its restricted area. It walks to
     * the home block's centre at speed 1.0 and stops once back inside, when navigation finishes,
     * or when a job starts.
     */
    private final class ReturnToKitchenGoal extends Goal {
        private ReturnToKitchenGoal() {
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return !isWorking() && kitchenHome != null && !m_21533_();
        }

        @Override
        public boolean m_8045_() {
            return !isWorking() && kitchenHome != null && !m_21533_()
                    && !f_21344_.m_26571_();
        }

        @Override
        public void m_8056_() {
            f_21344_.m_26519_(kitchenHome.m_123341_() + 0.5D, kitchenHome.m_123342_(), kitchenHome.m_123343_() + 0.5D, 1.0D);
        }
    }
}
