// Stand-in for Forge's FMLCommonSetupEvent: common setup; enqueued work runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) {
        work.add(r);
    }

    /** Host-internal: runs the queued work in order. */
    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
