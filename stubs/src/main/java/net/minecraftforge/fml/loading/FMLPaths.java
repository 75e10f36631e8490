// Stand-in for Forge's FMLPaths: the game folder and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() {
        return path;
    }

    /** Host-internal: set by the loader. */
    public static void setGameDir(Path gameDir) {
        GAMEDIR.path = gameDir;
        CONFIGDIR.path = gameDir.resolve("config");
    }
}
