/*
 * Injects the Battle Pass fields into CustomNPC's Quest so that it implements IBattlePassQuest,
 * and carries them through the quest's partial NBT alongside its own data. The setters keep points
 * non-negative and the category within the three known codes. Reading runs after readNBTPartial
 * finishes, and writing runs after writeToNBTPartial.
 */
package ru.mirelio.battlepass.compat.npc.mixin;

import net.minecraft.nbt.NBTTagCompound;

import noppes.npcs.controllers.data.Quest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.mirelio.battlepass.compat.npc.IBattlePassQuest;

@Mixin(value = Quest.class, remap = false)
public abstract class MixinQuest implements IBattlePassQuest {

    /**
     * The defaults give a quest with no Battle Pass data zero points, no category and no premium
     * flag.
     */
    @Unique
    private int battlepass$points = 0;

    @Unique
    private int battlepass$category = CATEGORY_NONE;

    @Unique
    private boolean battlepass$premium = false;

    @Override
    public int getBattlePassPoints() {
        return battlepass$points;
    }

    @Override
    public void setBattlePassPoints(int points) {
        this.battlepass$points = Math.max(0, points);
    }

    @Override
    public int getBattlePassCategory() {
        return battlepass$category;
    }

    @Override
    public void setBattlePassCategory(int category) {
        // Any code other than daily or weekly, e.g. 7 or -1, is stored as CATEGORY_NONE.
        this.battlepass$category =
                (category == CATEGORY_DAILY || category == CATEGORY_WEEKLY)
                        ? category : CATEGORY_NONE;
    }

    @Override
    public boolean isBattlePassPremium() {
        return battlepass$premium;
    }

    @Override
    public void setBattlePassPremium(boolean premium) {
        this.battlepass$premium = premium;
    }

    @Inject(method = "readNBTPartial", at = @At("TAIL"))
    private void battlepass$read(NBTTagCompound tag, CallbackInfo ci) {
        this.battlepass$points = tag.func_74762_e("BattlePassPoints");
        // Goes through the setter, so an unknown stored code becomes CATEGORY_NONE.
        setBattlePassCategory(tag.func_74762_e("BattlePassCategory"));
        this.battlepass$premium = tag.func_74767_n("BattlePassPremium");
    }

    @Inject(method = "writeToNBTPartial", at = @At("TAIL"))
    private void battlepass$write(NBTTagCompound tag,
                                  CallbackInfoReturnable<NBTTagCompound> cir) {
        // Runs at the end of the write, so these keys are added to the tag the quest has just
        // filled.
        tag.func_74768_a("BattlePassPoints", battlepass$points);
        tag.func_74768_a("BattlePassCategory", battlepass$category);
        tag.func_74757_a("BattlePassPremium", battlepass$premium);
    }
}
