// Stand-in host: the console's verbs (what a player's game client does) and its server commands.
package standin;

import java.nio.file.Paths;
import java.util.Locale;

import com.dragonminez.common.stats.StatsProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class Console {
    private Console() {}

    /** Runs one console line; false once the line is {@code stop}. */
    public static boolean run(MinecraftServer server, String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return true;
        try {
            switch (a[0]) {
                case "stop" -> { return false; }
                case "join" -> {
                    ServerPlayer p = server.m_6846_().join(a[1]);
                    // The first player to join is the one at this game's client.
                    if (Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().f_91074_ = p;
                    Out.line(p.m_7755_().getString() + " entró en el juego");
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) { server.tick(); StatsProvider.tickAll(); }
                }
                case "info" -> {
                    ServerPlayer p = player(server, a[1]);
                    Out.line(String.format(Locale.ROOT, "%s: %s %.2f %.2f %.2f salud %.1f/%.1f", a[1],
                            p.m_9236_().m_46472_().m_135782_(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                            p.m_21223_(), p.m_21233_()));
                }
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[2]));
                    if (item == null) throw new IllegalArgumentException("objeto desconocido " + a[2]);
                    // The player takes what he is given in hand: its slot becomes the selected one.
                    ItemStack stack = new ItemStack(item, a.length > 3 ? Integer.parseInt(a[3]) : 1);
                    Inventory inv = player(server, a[1]).m_150109_();
                    if (inv.m_36054_(stack)) inv.selected = inv.f_35974_.indexOf(stack);
                }
                case "use" -> {
                    ServerPlayer p = sneak(player(server, a[1]), a.length > 2);
                    // As in the game, an item on cooldown does not answer a right-click.
                    Item held = p.m_21205_().m_41720_();
                    if (!p.m_36335_().isOnCooldown(held)) held.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
                }
                case "useon" -> {
                    ServerPlayer p = sneak(player(server, a[1]), a.length > 5);
                    useOn(p, new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
                }
                case "break" -> player(server, a[1]).m_9236_().m_7731_(
                        new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])),
                        Blocks.f_50016_.m_49966_(), 3);
                case "press" -> {
                    Minecraft.m_91087_().f_91074_ = player(server, a[1]);
                    Minecraft.m_91087_().press(Integer.parseInt(a[2]));
                }
                case "screen" -> Minecraft.m_91087_().saveScreen(Paths.get(a[1]));
                case "form" -> StatsProvider.setForm(player(server, a[1]), a[2].equals("none") ? null : a[2],
                        a.length > 3 ? a[3] : null);
                default -> server.runCommand(server.consoleSource(), line.trim());
            }
        } catch (RuntimeException e) {
            Out.line("Error: " + e.getMessage());
        }
        return true;
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer p = server.m_6846_().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no hay ningún jugador " + name);
        return p;
    }

    private static ServerPlayer sneak(ServerPlayer p, boolean sneak) {
        p.setShiftKeyDown(sneak);
        return p;
    }

    /** A right-click on a block: the block answers first unless the player sneaks with an item. */
    private static void useOn(ServerPlayer p, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        BlockState state = p.m_9236_().m_8055_(pos);
        if (!(p.m_6144_() && !p.m_21205_().m_41619_())) {
            InteractionResult r = state.m_60734_().m_6227_(state, p.m_9236_(), pos, p, InteractionHand.MAIN_HAND, hit);
            if (r != InteractionResult.PASS) return;
        }
        p.m_21205_().m_41720_().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
    }
}
