/*
 * Hooks the end of QuestController's saveQuest and removeQuest, so each quest edit or deletion
 * makes CustomNpcBridge re-sync the quest list of every online player and keeps Battle Pass views
 * in step with the quest data.
 */
package ru.mirelio.battlepass.compat.npc.mixin;

import noppes.npcs.controllers.QuestController;
import noppes.npcs.controllers.data.Quest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.mirelio.battlepass.compat.npc.CustomNpcBridge;

@Mixin(value = QuestController.class, remap = false)
public abstract class MixinQuestController {

    @Inject(method = "saveQuest", at = @At("TAIL"))
    private void battlepass$onQuestSaved(int categoryId, Quest quest, CallbackInfo ci) {
        CustomNpcBridge.requestQuestListRefresh();
    }

    @Inject(method = "removeQuest", at = @At("TAIL"))
    private void battlepass$onQuestRemoved(Quest quest, CallbackInfo ci) {
        CustomNpcBridge.requestQuestListRefresh();
    }
}
