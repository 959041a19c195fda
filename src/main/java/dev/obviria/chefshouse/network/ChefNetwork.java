/*
 * Defines a client-to-server channel for five request messages that change the menu board, the
 * construction marker and the chef station from their screens. The static send helpers build a
 * record and send it to the server. On arrival, each record's handler queues work that resolves
 * the target block entity through boardFor, markerFor or stationFor and then passes the request
 * values to it. Those lookups accept a request only when the sender has the matching menu open at
 * the same position, stands within that menu's distance limit, and the block entity has the
 * expected type. init must run before any send so that the message ids exist.
 */
package dev.obviria.chefshouse.network;

import dev.obviria.chefshouse.blockentity.ChefStationBlockEntity;
import dev.obviria.chefshouse.blockentity.ConstructionMarkerBlockEntity;
import dev.obviria.chefshouse.blockentity.MenuBoardBlockEntity;
import dev.obviria.chefshouse.menu.ChefMenu;
import dev.obviria.chefshouse.menu.ChefStationMenu;
import dev.obviria.chefshouse.menu.ConstructionMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ChefNetwork {
    /**
     * Client and server each accept the other side only when its version string equals this one,
     * so a change to any message layout needs a new value here.
     */
    private static final String PROTOCOL = "3";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chefs_house", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Assigns message ids in call order inside init: starting at 0, the five messages get ids 0 to
     * 4.
     */
    private static int nextId;

    private ChefNetwork() {
    }

    public static void init() {
        // Registration order decides each message's id, so both sides must register in this same
        // order, and new messages belong at the end to keep existing ids.
        CHANNEL.registerMessage(nextId++, SetMode.class, SetMode::encode, SetMode::decode, SetMode::handle);
        CHANNEL.registerMessage(nextId++, ToggleFood.class, ToggleFood::encode, ToggleFood::decode, ToggleFood::handle);
        CHANNEL.registerMessage(nextId++, SetMinimumNutrition.class, SetMinimumNutrition::encode, SetMinimumNutrition::decode, SetMinimumNutrition::handle);
        CHANNEL.registerMessage(nextId++, ConstructionAction.class, ConstructionAction::encode, ConstructionAction::decode, ConstructionAction::handle);
        CHANNEL.registerMessage(nextId++, ChefStationAction.class, ChefStationAction::encode, ChefStationAction::decode, ChefStationAction::handle);
    }

    public static void setMode(BlockPos pos, int mode) {
        // The server applies the mode only if boardFor accepts this position for the sender.
        CHANNEL.sendToServer(new SetMode(pos, mode));
    }

    public static void toggleFood(BlockPos pos, ResourceLocation itemId) {
        CHANNEL.sendToServer(new ToggleFood(pos, itemId));
    }

    public static void setMinimumNutrition(BlockPos pos, int nutrition) {
        CHANNEL.sendToServer(new SetMinimumNutrition(pos, nutrition));
    }

    public static void constructionAction(BlockPos pos, int action, int value) {
        CHANNEL.sendToServer(new ConstructionAction(pos, action, value));
    }

    public static void chefStationAction(BlockPos pos, int action) {
        CHANNEL.sendToServer(new ChefStationAction(pos, action));
    }

    private static MenuBoardBlockEntity boardFor(ServerPlayer player, BlockPos pos) {
        // Drops the request unless the sender's f_36096_ is a ChefMenu opened on this exact
        // position, so a request for any other position does nothing.
        if (!(player.f_36096_ instanceof ChefMenu menu) || !menu.boardPos().equals(pos)) {
            return null;
        }
        // 64.0 is the same limit ChefStationMenu compares m_20275_ against, so a board request
        // from farther away is ignored.
        if (player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 64.0D) {
            return null;
        }
        BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
        // Null when the block entity has gone or been replaced, and every caller treats null as
        // "do nothing".
        return blockEntity instanceof MenuBoardBlockEntity board ? board : null;
    }

    private static ConstructionMarkerBlockEntity markerFor(ServerPlayer player, BlockPos pos) {
        if (!(player.f_36096_ instanceof ConstructionMenu menu) || !menu.markerPos().equals(pos)) {
            return null;
        }
        // The marker uses 100.0, matching ConstructionMenu rather than the 64.0 used by the other
        // two lookups.
        if (player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 100.0D) {
            return null;
        }
        BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
        // Besides the menu and distance checks, canManage must accept the player before any
        // construction action runs.
        return blockEntity instanceof ConstructionMarkerBlockEntity marker && marker.canManage(player) ? marker : null;
    }

    private static ChefStationBlockEntity stationFor(ServerPlayer player, BlockPos pos) {
        if (!(player.f_36096_ instanceof ChefStationMenu menu) || !menu.stationPos().equals(pos)) {
            return null;
        }
        if (player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 64.0D) {
            return null;
        }
        BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
        // Same three checks as boardFor, but against ChefStationMenu and its station position.
        return blockEntity instanceof ChefStationBlockEntity station ? station : null;
    }

    private record SetMode(BlockPos pos, int mode) {
        static void encode(SetMode packet, FriendlyByteBuf buffer) {
            // Writes the position and then the mode, and decode must read them back in that order.
            buffer.m_130064_(packet.pos);
            buffer.m_130130_(packet.mode);
        }

        static SetMode decode(FriendlyByteBuf buffer) {
            // Java evaluates constructor arguments left to right, so the position is read before
            // the mode, matching encode.
            return new SetMode(buffer.m_130135_(), buffer.m_130242_());
        }

        static void handle(SetMode packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The handler can be called off the server's main thread, so the lookup and the change
            // are queued to run there, where block entities are used.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // getSender is null when no server player sent the message, and nothing is done in
                // that case.
                if (player == null) {
                    return;
                }
                MenuBoardBlockEntity board = boardFor(player, packet.pos);
                if (board != null) {
                    board.setMode(packet.mode);
                }
            });
            // The message is marked handled right away, before the queued work runs, so a request
            // the lookup rejects is still consumed without any reply.
            context.setPacketHandled(true);
        }
    }

    private record ToggleFood(BlockPos pos, ResourceLocation itemId) {
        static void encode(ToggleFood packet, FriendlyByteBuf buffer) {
            buffer.m_130064_(packet.pos);
            // The item id follows the position, and decode reads it back as a ResourceLocation in
            // the same order.
            buffer.m_130085_(packet.itemId);
        }

        static ToggleFood decode(FriendlyByteBuf buffer) {
            return new ToggleFood(buffer.m_130135_(), buffer.m_130281_());
        }

        static void handle(ToggleFood packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                MenuBoardBlockEntity board = boardFor(player, packet.pos);
                if (board != null) {
                    // The id is passed on as received, and the board decides what toggling it
                    // means.
                    board.toggleFood(packet.itemId);
                }
            });
            context.setPacketHandled(true);
        }
    }

    private record SetMinimumNutrition(BlockPos pos, int nutrition) {
        static void encode(SetMinimumNutrition packet, FriendlyByteBuf buffer) {
            buffer.m_130064_(packet.pos);
            buffer.m_130130_(packet.nutrition);
        }

        static SetMinimumNutrition decode(FriendlyByteBuf buffer) {
            return new SetMinimumNutrition(buffer.m_130135_(), buffer.m_130242_());
        }

        static void handle(SetMinimumNutrition packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                MenuBoardBlockEntity board = boardFor(player, packet.pos);
                if (board != null) {
                    // The nutrition number is passed on as received, with no range check in this
                    // handler.
                    board.setMinimumNutrition(packet.nutrition);
                }
            });
            context.setPacketHandled(true);
        }
    }

    private record ConstructionAction(BlockPos pos, int action, int value) {
        static void encode(ConstructionAction packet, FriendlyByteBuf buffer) {
            buffer.m_130064_(packet.pos);
            buffer.m_130130_(packet.action);
            // Action comes before value, and decode reads them in the same order; swapping either
            // side alone would swap their meanings.
            buffer.m_130130_(packet.value);
        }

        static ConstructionAction decode(FriendlyByteBuf buffer) {
            // Arguments are read left to right: position, then action, then value.
            return new ConstructionAction(buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_());
        }

        static void handle(ConstructionAction packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                ConstructionMarkerBlockEntity marker = markerFor(player, packet.pos);
                if (marker != null) {
                    // The sending player goes along with both numbers, so the marker knows who
                    // made the request.
                    marker.handleAction(player, packet.action, packet.value);
                }
            });
            context.setPacketHandled(true);
        }
    }

    private record ChefStationAction(BlockPos pos, int action) {
        static void encode(ChefStationAction packet, FriendlyByteBuf buffer) {
            buffer.m_130064_(packet.pos);
            buffer.m_130130_(packet.action);
        }

        static ChefStationAction decode(FriendlyByteBuf buffer) {
            return new ChefStationAction(buffer.m_130135_(), buffer.m_130242_());
        }

        static void handle(ChefStationAction packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) {
                    return;
                }
                ChefStationBlockEntity station = stationFor(player, packet.pos);
                if (station != null) {
                    // Unlike the board messages, the station also receives the sending player
                    // along with the action code.
                    station.handleAction(player, packet.action);
                }
            });
            context.setPacketHandled(true);
        }
    }
}
