package com.telnora;

import net.minecraftforge.fml.common.Mod;

/**
 * Raza personalizada "Drakon" para DragonMinez.
 *
 * Installs the race config files from the constructor.
 */
@Mod("telnora")
public class TelnoRa {
    public TelnoRa() {
        // Any failure is caught and logged so a broken install never stops the mod from
        // constructing.
        try {
            Installer.install();
        } catch (Throwable t) {
            System.err.println("[TelnoRa] No se pudo instalar la configuración de la raza: " + t);
        }
    }
}
