// Stand-in for CustomNPC+ (noppes.npcs); not part of the mod.
package noppes.npcs.constants;

/** Npc: the player turns the quest in when its objectives are done; Instant: it finishes by itself. */
public enum EnumQuestCompletion { Npc, Instant }
