/*
 * Declares one Forge config spec split into three sections: ring, dragon and seraph. Each section
 * is opened with push and closed with pop, so its keys are stored under that section name. The
 * static block assigns every final field exactly once while defining it, then calls build last.
 * Callers read each setting through its value field, which refers into SPEC, rather than through a
 * plain number.
 */
package com.cyvivio;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configuration values for the Time Ring, the celestial altar with its
 * Celestial Dragon, and the Void Seraph boss. The stats live here so they
 * can be balanced without recompiling.
 */
public final class VNConfig {

    /**
     * Assigned last in the static block, after all twenty define calls on the same builder, so the
     * built spec covers every value field declared here.
     */
    public static final ForgeConfigSpec SPEC;

    // Time ring
    public static final ForgeConfigSpec.IntValue RING_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue RING_CHANNEL_TICKS;
    public static final ForgeConfigSpec.IntValue RING_PULSE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue RING_PULSE_RADIUS;
    public static final ForgeConfigSpec.IntValue RING_SAFE_SEARCH_RADIUS;

    // Altar + Celestial Dragon
    public static final ForgeConfigSpec.IntValue ALTAR_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ALTAR_REQUIRES_SKY;
    public static final ForgeConfigSpec.IntValue DRAGON_LIFETIME_SECONDS;
    public static final ForgeConfigSpec.DoubleValue DRAGON_HEALTH;
    public static final ForgeConfigSpec.DoubleValue DRAGON_MELEE;
    public static final ForgeConfigSpec.DoubleValue DRAGON_BREATH;
    public static final ForgeConfigSpec.DoubleValue DRAGON_ROAR;
    public static final ForgeConfigSpec.DoubleValue DRAGON_REGEN_PERCENT_PER_SECOND;
    public static final ForgeConfigSpec.BooleanValue DRAGON_HEALS_PLAYERS;

    // Boss: Void Seraph (Voidborn in its final form)
    public static final ForgeConfigSpec.DoubleValue SERAPH_HEALTH;
    public static final ForgeConfigSpec.DoubleValue SERAPH_MELEE;
    public static final ForgeConfigSpec.DoubleValue SERAPH_KI;
    public static final ForgeConfigSpec.DoubleValue SERAPH_MAX_HIT_FRACTION;
    public static final ForgeConfigSpec.IntValue SERAPH_LEASH_RADIUS;
    public static final ForgeConfigSpec.IntValue SERAPH_AGGRO_RANGE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Anillo del Tiempo").push("ring");
        RING_COOLDOWN_SECONDS = b.comment("Segundos de enfriamiento entre viajes.")
                .defineInRange("travelCooldownSeconds", 30, 0, 86400);
        // The default of 50 ticks is 2.5 seconds at the stated 20 ticks per second. The upper
        // bound of 600 is 30 seconds, and 0 is allowed.
        RING_CHANNEL_TICKS = b.comment("Ticks que dura la apertura del portal (20 ticks = 1 s). Si te mueves o te hieren, se cancela.")
                .defineInRange("channelTicks", 50, 0, 600);
        RING_PULSE_COOLDOWN_SECONDS = b.comment("Enfriamiento del Pulso Temporal (Shift + clic derecho con el anillo).")
                .defineInRange("pulseCooldownSeconds", 45, 0, 86400);
        RING_PULSE_RADIUS = b.comment("Radio del Pulso Temporal en bloques.")
                .defineInRange("pulseRadius", 8, 1, 32);
        // The bounds are 8 to 256 blocks, with a default of 96.
        RING_SAFE_SEARCH_RADIUS = b.comment("Radio máximo (bloques) para buscar un punto de llegada seguro.")
                .defineInRange("safeSearchRadius", 96, 8, 256);
        b.pop();

        b.comment("Altar celestial y Dragón Celestial").push("dragon");
        ALTAR_COOLDOWN_SECONDS = b.comment("Segundos que el altar queda inactivo tras una invocación.")
                .defineInRange("altarCooldownSeconds", 600, 0, 86400);
        ALTAR_REQUIRES_SKY = b.comment("El ritual sólo funciona si el altar ve el cielo (el dragón necesita espacio para aparecer).")
                .define("altarRequiresSky", true);
        // The lower bound is 30 seconds rather than 0, unlike the cooldowns above. The default of
        // 900 is 15 minutes.
        DRAGON_LIFETIME_SECONDS = b.comment("Segundos que permanece el dragón antes de marcharse.")
                .defineInRange("lifetimeSeconds", 900, 30, 86400);
        // The health and damage doubles in this section allow up to 1e9, while the seraph section
        // allows up to 1e10.
        DRAGON_HEALTH = b.comment("Vida máxima del dragón.")
                .defineInRange("maxHealth", 2_800_000.0, 1.0, 1.0e9);
        DRAGON_MELEE = b.comment("Daño del mordisco.")
                .defineInRange("meleeDamage", 85_000.0, 1.0, 1.0e9);
        DRAGON_BREATH = b.comment("Daño por golpe del Aliento Celestial (se aplica varias veces durante el aliento).")
                .defineInRange("breathDamage", 30_000.0, 1.0, 1.0e9);
        DRAGON_ROAR = b.comment("Daño del Rugido de la Eternidad.")
                .defineInRange("roarDamage", 78_000.0, 1.0, 1.0e9);
        // Read as the comment describes, the default 0.5 percent of the default 2,800,000 health
        // gives 14,000 per second. A setting of 0.0 is permitted.
        DRAGON_REGEN_PERCENT_PER_SECOND = b.comment("Regeneración propia del dragón (% de su vida máxima por segundo).")
                .defineInRange("regenPercentPerSecond", 0.5, 0.0, 100.0);
        DRAGON_HEALS_PLAYERS = b.comment("Si el dragón cura periódicamente a su invocador y aliados cercanos.")
                .define("healsPlayers", true);
        b.pop();

        // The keys maxHealth and meleeDamage repeat from the dragon section. They stay distinct
        // only because each is defined under its own pushed section, so removing a push or pop
        // here would make them collide.
        b.comment("Jefe: Serafín del Vacío (Voidborn en su última forma)",
                  "Referencia: el enemigo de saga más fuerte de DragonMineZ 2.1.3 es Super Hirudegarn (vida 1.540.000, melee 64.800, ki 58.480).")
            .push("seraph");
        SERAPH_HEALTH = b.comment("Vida máxima.")
                .defineInRange("maxHealth", 2_200_000.0, 1.0, 1.0e10);
        SERAPH_MELEE = b.comment("Daño cuerpo a cuerpo.")
                .defineInRange("meleeDamage", 75_000.0, 1.0, 1.0e10);
        SERAPH_KI = b.comment("Daño base de los ataques de ki.")
                .defineInRange("kiDamage", 68_000.0, 1.0, 1.0e10);
        // Read as the comment describes, 0.05 of the default 2,200,000 health caps one hit at
        // 110,000. The lowest allowed fraction, 0.001, would give 2,200.
        SERAPH_MAX_HIT_FRACTION = b.comment("Un solo golpe nunca puede quitarle más de esta fracción de su vida máxima (evita eliminarlo de un golpe).")
                .defineInRange("maxHitFraction", 0.05, 0.001, 1.0);
        // The default leash of 96 exceeds the default aggro range of 64. The bounds still let
        // either one be set larger than the other.
        SERAPH_LEASH_RADIUS = b.comment("Distancia máxima a su punto de aparición antes de volver.")
                .defineInRange("leashRadius", 96, 16, 512);
        SERAPH_AGGRO_RANGE = b.comment("Distancia a la que detecta jugadores.")
                .defineInRange("aggroRange", 64, 8, 256);
        b.pop();

        SPEC = b.build();
    }

    /**
     * The class has only static members, and the private constructor prevents instances.
     */
    private VNConfig() {
    }
}
