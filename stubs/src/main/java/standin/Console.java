// Stand-in host: the console's verbs (what a player's game client does) and its server commands.
package standin;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.dragonminez.common.stats.StatsProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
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
                    // The hit is always on the block's top face at its centre, where the game uses
                    // the face and point the player aims at.
                    useOn(p, new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
                }
                case "break" -> player(server, a[1]).m_9236_().m_7731_(
                        new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])),
                        Blocks.f_50016_.m_49966_(), 3);
                case "press" -> {
                    Minecraft.m_91087_().f_91074_ = player(server, a[1]);
                    Minecraft.m_91087_().press(Integer.parseInt(a[2]));
                }
                case "interact" -> {
                    ServerPlayer p = sneak(player(server, a[1]), a.length > 3);
                    // The nearest entity of that type anywhere in the level is used, with no reach
                    // or line-of-sight limit as in the game.
                    if (nearest(p, a[2]) instanceof Mob m) m.interact(p, InteractionHand.MAIN_HAND);
                }
                case "attack" -> {
                    ServerPlayer p = player(server, a[1]);
                    // The amount comes from the console line, not from the held item and
                    // attributes as in a game attack.
                    nearest(p, a[2]).m_6469_(p.m_269291_().playerAttack(p), Float.parseFloat(a[3]));
                }
                case "drop" -> {
                    // The game's drop key: the held stack is thrown and the hand is empty.
                    ServerPlayer p = player(server, a[1]);
                    p.m_36176_(p.m_21205_(), true);
                    p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                }
                case "leave" -> {
                    ServerPlayer p = player(server, a[1]);
                    server.m_6846_().leave(p);
                    if (Minecraft.m_91087_().f_91074_ == p) Minecraft.m_91087_().f_91074_ = null;
                    Out.line(a[1] + " salió del juego");
                }
                case "look" -> {
                    ServerPlayer p = player(server, a[1]);
                    for (Entity e : p.m_9236_().m_6443_(Entity.class, p.m_20191_().m_82400_(32),
                            e -> e != p && e.m_20270_(p) <= 32)) {
                        Out.line(String.format(Locale.ROOT, "%s ve %s %.2f %.2f %.2f%s", a[1], e.m_6095_(),
                                e.m_20185_(), e.m_20186_(), e.m_20189_(), e instanceof LivingEntity l
                                        ? String.format(Locale.ROOT, " salud %.1f/%.1f", l.m_21223_(), l.m_21233_())
                                        : e instanceof ItemEntity i ? " " + i.m_32055_() : ""));
                    }
                }
                case "tab" -> tab(a[1]);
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

    /** The entity of this type (its id) nearest to the player in his level. */
    private static Entity nearest(ServerPlayer p, String type) {
        return p.m_9236_().entities().stream().filter(e -> !e.isRemoved() && e.m_6095_().toString().equals(type))
                .min(Comparator.comparingDouble(p::m_20280_))
                .orElseThrow(() -> new IllegalArgumentException("no hay ningún " + type + " en el nivel de " + p.name()));
    }

    /** A creative tab's title, then each item with the tooltip lines shown when hovering over it. */
    private static void tab(String id) {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(id));
        if (tab == null) throw new IllegalArgumentException("pestaña desconocida " + id);
        ServerPlayer viewer = Minecraft.m_91087_().f_91074_;
        Out.line(tab.title.getString());
        for (ItemStack s : tab.displayItems()) {
            Out.line("  " + s.m_41720_());
            List<Component> tip = new ArrayList<>();
            s.m_41720_().m_7373_(s, viewer == null ? null : viewer.m_9236_(), tip, TooltipFlag.NORMAL);
            for (Component c : tip) Out.line("    " + c.getString());
        }
    }

    private static ServerPlayer sneak(ServerPlayer p, boolean sneak) {
        p.setShiftKeyDown(sneak);
        return p;
    }

    /** A right-click on a block: the block answers first unless the player sneaks with an item. */
    private static void useOn(ServerPlayer p, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        BlockState state = p.m_9236_().m_8055_(pos);
        // Only the main hand counts here; the game also skips the block when the sneaking player
        // holds something in the off hand.
        if (!(p.m_6144_() && !p.m_21205_().m_41619_())) {
            InteractionResult r = state.m_60734_().m_6227_(state, p.m_9236_(), pos, p, InteractionHand.MAIN_HAND, hit);
            if (r != InteractionResult.PASS) return;
        }
        p.m_21205_().m_41720_().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
    }
}
