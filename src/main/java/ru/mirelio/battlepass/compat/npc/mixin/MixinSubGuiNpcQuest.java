/*
 * Extends CustomNPC's quest editor screen with a Battle Pass points field and three toggles for
 * daily, weekly and premium, all on one row. The initGui hook adds the widgets filled from the
 * edited quest, and the buttonEvent hook writes the toggles back while keeping daily and weekly
 * exclusive. The unFocused and save hooks copy the typed points into the quest. A quest without
 * the interface is shown with defaults and left unchanged.
 */
package ru.mirelio.battlepass.compat.npc.mixin;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.StatCollector;

import noppes.npcs.client.gui.SubGuiNpcQuest;
import noppes.npcs.client.gui.util.GuiNPCInterface;
import noppes.npcs.client.gui.util.GuiNpcButton;
import noppes.npcs.client.gui.util.GuiNpcLabel;
import noppes.npcs.client.gui.util.GuiNpcTextField;
import noppes.npcs.controllers.data.Quest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.mirelio.battlepass.compat.npc.IBattlePassQuest;

@Mixin(value = SubGuiNpcQuest.class, remap = false)
public abstract class MixinSubGuiNpcQuest {

    /**
     * Ids 900 to 903 pick out the added controls in the screen's lookups and events; the BP label
     * reuses the field's id.
     */
    @Unique
    private static final int BATTLEPASS_FIELD_ID = 900;

    @Unique
    private static final int BATTLEPASS_DAILY_ID = 901;

    @Unique
    private static final int BATTLEPASS_WEEKLY_ID = 902;

    @Unique
    private static final int BATTLEPASS_PREMIUM_ID = 903;

    @Shadow
    public Quest quest;

    /**
     * The double cast is needed because the mixin class is not declared as a GUI type, while at
     * runtime this object is the SubGuiNpcQuest screen.
     */
    @Unique
    private GuiNPCInterface battlepass$gui() {
        return (GuiNPCInterface) (Object) this;
    }

    @Unique
    private static String battlepass$tr(String key) {
        return StatCollector.func_74838_a(key);
    }

    /**
     * Builds a 56x16 two-state button: value 0 shows the short label with the translated off text,
     * and value 1 shows it with the on text. The full label appears as hover text.
     */
    @Unique
    private GuiNpcButton battlepass$toggle(
            int id, int x, int y, boolean on, String shortLabel, String fullLabel) {
        String off = shortLabel + ": " + battlepass$tr("battlepass.npc.off");
        String onT = shortLabel + ": " + battlepass$tr("battlepass.npc.on");
        GuiNpcButton b = new GuiNpcButton(
                id, x, y, 56, 16, new String[]{off, onT}, on ? 1 : 0);
        b.setHoverText(fullLabel);
        return b;
    }

    /**
     * Listed under both method names with remapping off, so either name can match; require = 1
     * makes the mixin fail to apply if neither target is found.
     */
    @Inject(method = {"initGui", "func_73866_w_"}, at = @At("TAIL"), remap = false, require = 1)
    private void battlepass$addPointsField(CallbackInfo ci) {
        int points = (quest instanceof IBattlePassQuest)
                ? ((IBattlePassQuest) quest).getBattlePassPoints() : 0;
        int category = (quest instanceof IBattlePassQuest)
                ? ((IBattlePassQuest) quest).getBattlePassCategory()
                : IBattlePassQuest.CATEGORY_NONE;
        boolean prem = (quest instanceof IBattlePassQuest)
                && ((IBattlePassQuest) quest).isBattlePassPremium();

        // Placed at x 7, y 198, pre-filled with the quest's current points, and limited to
        // integers from 0 to 1,000,000.
        GuiNpcTextField field =
                new GuiNpcTextField(
                        BATTLEPASS_FIELD_ID, (GuiScreen) (Object) this, 7, 198, 34, 16,
                        String.valueOf(points));
        field.integersOnly = true;
        field.min = 0;
        field.max = 1_000_000;
        battlepass$gui().addTextField(field);

        battlepass$gui().addLabel(new GuiNpcLabel(
                BATTLEPASS_FIELD_ID, "BP", 44, 202));

        battlepass$gui().addButton(battlepass$toggle(BATTLEPASS_DAILY_ID, 60, 198,
                category == IBattlePassQuest.CATEGORY_DAILY,
                battlepass$tr("battlepass.npc.daily.short"), battlepass$tr("battlepass.npc.daily")));
        battlepass$gui().addButton(battlepass$toggle(BATTLEPASS_WEEKLY_ID, 120, 198,
                category == IBattlePassQuest.CATEGORY_WEEKLY,
                battlepass$tr("battlepass.npc.weekly.short"), battlepass$tr("battlepass.npc.weekly")));

        battlepass$gui().addButton(battlepass$toggle(BATTLEPASS_PREMIUM_ID, 180, 198,
                prem,
                battlepass$tr("battlepass.npc.premium.short"), battlepass$tr("battlepass.npc.premium")));
    }

    @Inject(method = "buttonEvent", at = @At("TAIL"))
    private void battlepass$categoryButtons(GuiButton button, CallbackInfo ci) {
        // Runs after the editor's own button handling. Clicks on unrelated buttons, or a quest
        // without the interface, change nothing here.
        if (button == null || !(quest instanceof IBattlePassQuest)) return;
        IBattlePassQuest bp = (IBattlePassQuest) quest;

        if (button.field_146127_k == BATTLEPASS_PREMIUM_ID) {
            GuiNpcButton premiumBtn =
                    battlepass$gui().getButton(BATTLEPASS_PREMIUM_ID);
            // Premium is independent of the category toggles and follows the button's value
            // directly.
            if (premiumBtn != null) bp.setBattlePassPremium(premiumBtn.getValue() == 1);
            return;
        }

        if (button.field_146127_k != BATTLEPASS_DAILY_ID
                && button.field_146127_k != BATTLEPASS_WEEKLY_ID) {
            return;
        }

        GuiNpcButton daily =
                battlepass$gui().getButton(BATTLEPASS_DAILY_ID);
        GuiNpcButton weekly =
                battlepass$gui().getButton(BATTLEPASS_WEEKLY_ID);
        if (daily == null || weekly == null) return;

        // Daily and weekly are mutually exclusive: only the clicked toggle may stay on.
        boolean wantDaily = button.field_146127_k == BATTLEPASS_DAILY_ID
                && daily.getValue() == 1;
        boolean wantWeekly = button.field_146127_k == BATTLEPASS_WEEKLY_ID
                && weekly.getValue() == 1;
        // Example: weekly is on and daily is clicked to value 1, so wantDaily is true and
        // wantWeekly false; weekly is switched off and the category becomes DAILY. Clicking daily
        // back to 0 leaves both off and sets CATEGORY_NONE.
        daily.setDisplay(wantDaily ? 1 : 0);
        weekly.setDisplay(wantWeekly ? 1 : 0);
        bp.setBattlePassCategory(wantDaily ? IBattlePassQuest.CATEGORY_DAILY
                : (wantWeekly ? IBattlePassQuest.CATEGORY_WEEKLY
                        : IBattlePassQuest.CATEGORY_NONE));
    }

    /**
     * Commits the typed points when the BP field loses focus; the setter turns a negative value
     * into 0.
     */
    @Inject(method = "unFocused", at = @At("TAIL"))
    private void battlepass$readPointsField(
            GuiNpcTextField field, CallbackInfo ci) {
        if (field == null || field.id != BATTLEPASS_FIELD_ID) return;
        if (quest instanceof IBattlePassQuest) {
            ((IBattlePassQuest) quest).setBattlePassPoints(field.getInteger());
        }
    }

    /**
     * Runs before save's own body, so a value typed into a field that never lost focus is still
     * stored with the quest.
     */
    @Inject(method = "save", at = @At("HEAD"))
    private void battlepass$commitBeforeSave(CallbackInfo ci) {
        GuiNpcTextField field =
                battlepass$gui().getTextField(BATTLEPASS_FIELD_ID);
        if (field != null && quest instanceof IBattlePassQuest) {
            ((IBattlePassQuest) quest).setBattlePassPoints(field.getInteger());
        }
    }
}
