/*
 * Gives players in the ultrainstinct stack form group a chance to cancel attacks from other
 * entities, on the server side. Settings load once, in the static block, from a properties file in
 * the config folder that is created from DEFAULTS if absent. onAttack checks the player's stats
 * data, then rolls against the form's chance. On success it cancels the event, starts the cooldown
 * and plays sound, particles and an optional message.
 */
package com.cyvivio;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Esquive de Ultra Instinto: al recibir un ataque de otra entidad, el
 * jugador con la forma UI ("sign") o MUI ("mastered") activa tiene una
 * probabilidad de cancelar el golpe. De base 30% (45% en MUI), ambos
 * configurables con su cooldown en cyvivio_ui_dodge.properties. Requiere
 * personaje creado. Server-side, cancelando el LivingAttackEvent.
 */
@Mod.EventBusSubscriber(modid = "cyvivio", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class UIDodge {
    /**
     * Key of the dodge cooldown in the player's stats cooldowns. UI and MUI share it, so a dodge
     * in either form blocks the next dodge in both.
     */
    private static final String CD = "CyviVioUIDodge";
    private static final String FILE = "cyvivio_ui_dodge.properties";
    private static final String DEFAULTS = "# Esquive de Ultra Instinto. Cambia los valores y reinicia el juego/servidor.\n"
            + "enabled=true\n"
            + "# Probabilidad de esquivar un golpe (0.0 a 1.0) y cooldown en segundos tras un esquive\n"
            + "ui.chance=0.30\n"
            + "ui.cooldown_seconds=3.0\n"
            + "mui.chance=0.45\n"
            + "mui.cooldown_seconds=1.5\n"
            + "# Mensaje en la barra de acciones al esquivar\n"
            + "show_message=true\n";

    private static boolean enabled = true;
    private static boolean showMessage = true;
    /**
     * Set once any exception escapes onAttack, and never reset, so every later attack is ignored
     * until the game restarts.
     */
    private static boolean broken = false;
    private static double uiChance = 0.30;
    private static double muiChance = 0.45;
    /**
     * Cooldowns are kept as the file's seconds times 20, so the defaults 3.0 and 1.5 become 60 and
     * 30.
     */
    private static int uiCd = 60;
    private static int muiCd = 30;

    static {
        try {
            java.nio.file.Path f = FMLPaths.CONFIGDIR.get().resolve(FILE);
            if (!java.nio.file.Files.exists(f)) {
                java.nio.file.Files.writeString(f, DEFAULTS, StandardCharsets.UTF_8);
            }
            Properties p = new Properties();
            try (InputStream in = java.nio.file.Files.newInputStream(f)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            // Values are read in this order, so if one fails to parse, the fields already set keep
            // their file values and the rest keep their defaults. Boolean.parseBoolean turns
            // anything but true, in any case, into false.
            enabled = Boolean.parseBoolean(p.getProperty("enabled", "true").trim());
            showMessage = Boolean.parseBoolean(p.getProperty("show_message", "true").trim());
            uiChance = clamp(Double.parseDouble(p.getProperty("ui.chance", "0.30").trim()));
            muiChance = clamp(Double.parseDouble(p.getProperty("mui.chance", "0.45").trim()));
            // Multiplies by 20, rounds and floors at 0: 3.0 gives 60, 2.37 gives 47 (47.4
            // rounded), and -1 gives 0.
            uiCd = (int) Math.max(0L, Math.round(Double.parseDouble(p.getProperty("ui.cooldown_seconds", "3.0").trim()) * 20.0D));
            muiCd = (int) Math.max(0L, Math.round(Double.parseDouble(p.getProperty("mui.cooldown_seconds", "1.5").trim()) * 20.0D));
        } catch (Throwable t) {
            System.out.println("[CyviVio] No se pudo leer " + FILE + ", uso valores por defecto: " + t);
        }
    }

    /**
     * Pins a chance into 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    private static double clamp(double v) {
        return v < 0.0D ? 0.0D : (v > 1.0D ? 1.0D : v);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttack(LivingAttackEvent event) {
        if (!enabled || broken) return;
        try {
            LivingEntity victim = event.getEntity();
            Level level = victim.m_9236_();
            if (!(victim instanceof ServerPlayer player)) return;
            Entity attacker = event.getSource().m_7639_();
            // Hits with no entity cause, or caused by the player, are never dodged.
            if (attacker == null || attacker == player) return;

            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
                if (!data.getStatus().isHasCreatedCharacter()) return;
                if (!data.getCharacter().hasActiveStackForm()) return;
                if (!"ultrainstinct".equalsIgnoreCase(data.getCharacter().getActiveStackFormGroup())) return;

                String form = data.getCharacter().getActiveStackForm();
                boolean mastery = "mastered".equalsIgnoreCase(form);
                // Only the UI ("sign") and MUI ("mastered") stack forms can dodge.
                if (!mastery && !"sign".equalsIgnoreCase(form)) return;
                // The cooldown is checked before rolling, so no roll happens while it runs. It is
                // set only after a successful dodge, so a failed roll lets the player try again on
                // the next hit.
                if (data.getCooldowns().hasCooldown(CD)) return;
                // The hit is dodged only when the rolled value is below the chance. With a chance
                // of 0.30, a roll of 0.29 dodges and 0.30 does not, and a chance of 0 never
                // dodges.
                if (player.m_217043_().m_188500_() >= (mastery ? muiChance : uiChance)) return;

                // Canceling the LivingAttackEvent stops the attack before it hurts the player.
                event.setCanceled(true);
                data.getCooldowns().setCooldown(CD, mastery ? muiCd : uiCd);

                double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
                level.m_6263_(null, x, y, z, SoundEvents.f_11852_, SoundSource.PLAYERS,
                        0.8F, mastery ? 1.9F : 1.5F);
                if (level instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123810_, x, y + player.m_20206_() * 0.5, z,
                            mastery ? 24 : 14, 0.35, 0.5, 0.35, 0.04);
                }
                if (showMessage) {
                    player.m_5661_(Component.m_237115_("message.cyvivio.ui_dodge"), true);
                }
            });
        } catch (Throwable t) {
            broken = true;
            System.out.println("[CyviVio] Esquive UI desactivado por error: " + t);
        }
    }
}
