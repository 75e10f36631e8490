/*
 * Checks the installers that copy bundled resource folders into the config and world folders
 * before the server starts. landed compares each file of a bundled folder byte for byte with its
 * installed copy. cycle edits an installed file and reruns the installer to see the edit kept. It
 * then writes an older version into the marker file and reruns, expecting the edit to move to a
 * backup and a fresh copy to be written. The tests rely on the TestHost start having run each
 * installer once already.
 */
package com.cyvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivio.pack.BallPackInstaller;
import com.cyvivio.ring.Destinations;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The host's start installed every file; a second run copies nothing; a version change backs up. */
class InstallersTest {
    /**
     * One event for the shared server, handed to each installer's start hook.
     */
    static final ServerAboutToStartEvent EV = new ServerAboutToStartEvent(TestHost.SERVER);
    /**
     * CFG is a folder under the config directory; DMZ is a folder of the same name under a path
     * the server resolves for its world.
     */
    static final Path CFG = TestHost.DIR.resolve("config/dragonminez"),
            DMZ = TestHost.SERVER.m_129843_(LevelResource.f_78182_).resolve("dragonminez");

    /**
     * Lets cycle take installer calls that throw checked exceptions, which Runnable cannot.
     */
    interface Job { void run() throws Exception; }

    /** Every file under the resource folder res is at the same place under dest, unchanged. */
    static void landed(String res, Path dest) throws Exception {
        // Path.of on the resource URI needs the resource folder to sit on the file system.
        Path src = Path.of(InstallersTest.class.getResource("/" + res).toURI());
        try (Stream<Path> s = Files.walk(src)) {
            // files.txt is not expected at the destination; Files.mismatch returns -1 only when
            // both files are identical, and the path names the failing file.
            for (Path f : s.filter(Files::isRegularFile).filter(f -> !f.endsWith("files.txt")).toList())
                assertEquals(-1, Files.mismatch(f, dest.resolve(src.relativize(f).toString())), f.toString());
        }
    }

    /** An edit survives a rerun; after an old marker, the backup holds it and the file is fresh. */
    static void cycle(Path file, Path marker, String old, Path bak, Job job) throws Exception {
        Files.writeString(file, "editado");
        // A rerun at the current version must leave the user's edit in place.
        job.run();
        assertEquals("editado", Files.readString(file));
        // An older version in the marker makes the next run treat the installed copy as outdated.
        Files.writeString(marker, old);
        job.run();
        assertEquals("editado", Files.readString(bak));
        assertNotEquals("editado", Files.readString(file));
    }

    @Test
    void raceConfigs() throws Exception {
        landed("voidborn_defaults", CFG.resolve("races/voidborn"));
        Path dir = CFG.resolve("races/tufurajin");
        landed("tufurajin_defaults", dir);
        // The marker sits inside the race folder, and the backup folder takes its name from the
        // old version 1.0.
        cycle(dir.resolve("race.json"), dir.resolve("cyvivio_version.txt"), "1.0",
                dir.resolve("backup_1.0/race.json"), () -> Installer.install("tufurajin", "2.2.0-tuarjin"));
    }

    @Test
    void ballPack() throws Exception {
        Path dir = TestHost.DIR.resolve("dragonballs/cyvivio");
        landed("dragonballs/cyvivio", dir);
        // The backup suffix bak-v0 carries the old version 0 written into the marker.
        cycle(dir.resolve("definitions/dragon.json"), dir.resolve(".pack-version"), "0",
                dir.resolve("definitions/dragon.json.bak-v0"), BallPackInstaller::install);
    }

    @Test
    void saiyanVoidForm() throws Exception {
        Path f = CFG.resolve("races/saiyan/forms/voidsaiyanforms.json");
        landed("saiyan_void_defaults", CFG.resolve("races/saiyan"));
        // This marker sits beside the config folder, one level above CFG.
        cycle(f, CFG.resolveSibling("cyvivio_saiyanvoid.version"), "2",
                f.resolveSibling("voidsaiyanforms.json.cyvivio.bak"), () -> SaiyanVoidInstaller.onServerAboutToStart(EV));
    }

    @Test
    void ultraInstinctForm() throws Exception {
        Path f = CFG.resolve("forms/ultrainstinct.json");
        landed("ultra_instinct_defaults", CFG);
        cycle(f, CFG.resolveSibling("cyvivio_ultrainstinct.version"), "5",
                f.resolveSibling("ultrainstinct.json.cyvivio.bak"), () -> UltraInstinctInstaller.onServerAboutToStart(EV));
    }

    @Test
    void uiQuests() throws Exception {
        Path f = DMZ.resolve("sidequests/training/ui_awakening.json");
        landed("ui_quest_pack", DMZ);
        cycle(f, DMZ.resolve("ui_quests_version.txt"), "3",
                f.resolveSibling("ui_awakening.json.cyvivio.bak"), () -> UIQuestInstaller.onServerAboutToStart(EV));
    }

    @Test
    void voidAwakeningSaga() throws Exception {
        Path f = DMZ.resolve("sagas/void_awakening_saga.json");
        landed("void_awakening_pack", DMZ);
        cycle(f, DMZ.resolve("void_awakening_version.txt"), "2.1.9",
                f.resolveSibling("void_awakening_saga.json.bak"), () -> VoidAwakeningInstaller.onServerAboutToStart(EV));
    }

    @Test
    void voidProgressionAndNexusRequirement() throws Exception {
        Path f = DMZ.resolve("sagas/void_rastros_saga.json");
        Job job = () -> VoidProgressionInstaller.onServerAboutToStart(EV);
        // No landed check here; besides its saga file, this installer also edits the destinations
        // file.
        cycle(f, DMZ.resolve("void_progression_version.txt"), "1", f.resolveSibling("void_rastros_saga.json.cyvivio.bak"), job);
        Path d = Destinations.file();
        String locked = Files.readString(d);
        // Splitting with limit -1 gives one more piece than there are matches, so 2 means the
        // requirement appears exactly once.
        assertEquals(2, locked.split("cyvivio:void_access", -1).length);
        // Removing the requirement and rerunning must restore the file exactly, so the installer
        // puts back a missing requirement and changes nothing else.
        Files.writeString(d, locked.replace(" \"advancement\": \"cyvivio:void_access\",", ""));
        job.run();
        assertEquals(locked, Files.readString(d));
        assertEquals("cyvivio:void_access", Destinations.find("void_nexus").advancement());
        assertTrue(TestHost.run("cyvivio destinations").contains("[consola]  - void_nexus → cyvivio:void_nexus : DISPONIBLE"));
    }

    @Test
    void langHasEveryLiteralKey() throws Exception {
        String lang = Files.readString(Path.of("src/main/resources/assets/cyvivio/lang/en_us.json"));
        // Matches quoted keys that start with message, gui, item, entity or itemGroup followed by
        // .cyvivio. The lookahead skips literals followed by +, which only begin keys built at run
        // time. The lang file must hold each key followed by a colon.
        Pattern key = Pattern.compile("\"((message|gui|item|entity|itemGroup)\\.cyvivio[\\w.]*)\"(?!\\s*\\+)");
        try (Stream<Path> s = Files.walk(Path.of("src/main/java"))) {
            for (Path p : s.filter(Files::isRegularFile).toList())
                for (Matcher m = key.matcher(Files.readString(p)); m.find(); )
                    assertTrue(lang.contains(m.group(0) + ":"), m.group(1));
        }
    }
}
