// Stand-in for Forge/FML 1.7.10; not part of the mod.
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    /**
     * Any event can be cancelled in this stub; FML throws for one not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
