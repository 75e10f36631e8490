package com.telnora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** Drakon: installed at the mod's start; existing files are replaced only on an update. */
class InstallerTest {

    @Test
    void replacesOnlyOnAnUpdate() throws Exception {
        Path dir = TestHost.DIR.resolve("config/dragonminez/races/drakon"), race = dir.resolve("race.json"),
                forms = dir.resolve("forms/drakonforms.json"), marker = dir.resolve("telnora_version.txt");
        String fresh = new String(Installer.class.getResourceAsStream("/drakon_defaults/race.json").readAllBytes());
        // The host's start has already installed the defaults and written version 2.2.0.
        assertEquals(fresh, Files.readString(race));
        assertEquals("2.2.0", Files.readString(marker));
        // Same version: an edit stays, a missing file comes back.
        Files.writeString(race, "editado");
        Files.delete(forms);
        // Same version: the edit survives and the deleted forms file is restored.
        Installer.install();
        assertEquals("editado", Files.readString(race));
        assertEquals(new String(Installer.class.getResourceAsStream("/drakon_defaults/forms/drakonforms.json")
                .readAllBytes()), Files.readString(forms));
        // Version change without forms/: no update.
        Files.delete(forms);
        Files.delete(forms.getParent());
        Files.writeString(marker, "2.1.0");
        Installer.install();
        assertEquals("editado", Files.readString(race));
        // Version change with forms/: backup, then replace.
        Files.writeString(marker, "2.1.0");
        Installer.install();
        // The edited file is backed up under a folder named after the old version, then replaced
        // by the fresh default.
        assertEquals("editado", Files.readString(dir.resolve("backup_2.1.0/race.json")));
        assertEquals(fresh, Files.readString(race));
    }
}
