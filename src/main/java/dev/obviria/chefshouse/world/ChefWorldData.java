/*
 * Keeps per-level records of kitchen stations: a map from each station id to the long form of its
 * block position, and a set of ids marked dismissed. Both are written to one compound tag under
 * the keys Stations and Dismissed and read back from it. Callers reach the shared instance for a
 * level through get, and each mutating method calls the change hook only when the stored map or
 * set actually changed.
 */
package dev.obviria.chefshouse.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ChefWorldData extends SavedData
{
    private static final String DATA_NAME = "chefs_house_kitchens";

    private final Map<UUID, Long> stations = new HashMap<>();
    private final Set<UUID> dismissedControllers = new HashSet<>();

    public static ChefWorldData get(ServerLevel level)
    {
        return level.m_8895_().m_164861_(ChefWorldData::load, ChefWorldData::new, DATA_NAME);
    }

    /**
     * Returns the id the station must use, which is not always the requested one. The requested id
     * is kept if it is unbound and not dismissed, or if it is already bound to this same position,
     * even when dismissed. Otherwise random ids are drawn until one passes. For example, an id
     * bound to position A but requested for position B gets a fresh id, so two positions never
     * share one id.
     */
    public UUID registerStation(UUID requestedId, BlockPos pos)
    {
        UUID accepted = requestedId;
        Long registeredPos = stations.get(accepted);
        boolean sameRegisteredPosition = registeredPos != null && registeredPos == pos.m_121878_();
        // Pick a fresh id while the requested one is dismissed or already bound to another position
        while ((!sameRegisteredPosition && dismissedControllers.contains(accepted))
            || (registeredPos != null && registeredPos != pos.m_121878_()))
        {
            accepted = UUID.randomUUID();
            registeredPos = stations.get(accepted);
            sameRegisteredPosition = registeredPos != null && registeredPos == pos.m_121878_();
        }

        // The put returns the previous long, so re-registering an id at the same position leaves
        // the data unchanged and skips the hook. A null previous value counts as a change.
        if (!Long.valueOf(pos.m_121878_()).equals(stations.put(accepted, pos.m_121878_())))
        {
            m_77762_();
        }
        return accepted;
    }

    public void unregisterStation(UUID stationId, BlockPos pos)
    {
        Long registeredPos = stations.get(stationId);
        // The removal only happens when the position matches, so a stale block at an old position
        // cannot drop a binding that has been reassigned.
        if (registeredPos != null && registeredPos == pos.m_121878_())
        {
            stations.remove(stationId);
            m_77762_();
        }
    }

    public void markDismissed(UUID stationId)
    {
        if (dismissedControllers.add(stationId))
        {
            m_77762_();
        }
    }

    public void clearDismissed(UUID stationId)
    {
        if (dismissedControllers.remove(stationId))
        {
            m_77762_();
        }
    }

    public boolean isDismissed(UUID stationId)
    {
        return this.dismissedControllers.contains(stationId);
    }

    private static ChefWorldData load(CompoundTag tag)
    {
        ChefWorldData data = new ChefWorldData();

        ListTag stationTags = tag.m_128437_("Stations", Tag.TAG_COMPOUND);
        for (int i = 0; i < stationTags.size(); i++)
        {
            CompoundTag stationTag = stationTags.m_128728_(i);

            // Entries lacking an Id or a long Pos are skipped rather than failing the whole load.
            if (stationTag.m_128403_("Id") && stationTag.m_128425_("Pos", Tag.TAG_LONG))
            {
                data.stations.put(stationTag.m_128342_("Id"), stationTag.m_128454_("Pos"));
            }
        }

        ListTag dismissedTags = tag.m_128437_("Dismissed", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < dismissedTags.size(); i++)
        {
            try
            {
                // A malformed int array throws here and is silently dropped, so one bad entry does
                // not stop the remaining ids from loading.
                data.dismissedControllers.add(NbtUtils.m_129233_(dismissedTags.get(i)));
            }
            catch (IllegalArgumentException ignored) {}
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        ListTag stationTags = new ListTag();
        this.stations.forEach((id, pos) ->
        {
            CompoundTag stationTag = new CompoundTag();
            stationTag.m_128362_("Id", id);
            stationTag.m_128356_("Pos", pos);
            stationTags.add(stationTag);
        });
        tag.m_128365_("Stations", stationTags);

        ListTag dismissedTags = new ListTag();
        this.dismissedControllers.forEach(id -> dismissedTags.add(NbtUtils.m_129226_(id)));
        tag.m_128365_("Dismissed", dismissedTags);

        return tag;
    }
}
