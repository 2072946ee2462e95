/*
 * Reports a fishing catch to the quest system: after func_146034_e returns, a result of 1 with a
 * server-side player as the hook's owner adds one "fish" step.
 */
package ru.mirelio.battlepass.compat.npc.mixin;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityFishHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.mirelio.battlepass.quest.QuestApi;

/**
 * Рыбалка: подмешиваемся в return func_146034_e и при улове
 * вызываем QuestApi.progress("fish").
 */
@Mixin(value = EntityFishHook.class, remap = false)
public abstract class MixinEntityFishHook {

    /**
     * Shadowed owner field of the hook, read below to find the player who gets credit.
     */
    @Shadow(remap = false)
    public EntityPlayer field_146042_b;

    /**
     * Возврат func_146034_e == 1 считается уловом.
     */
    @Inject(method = "func_146034_e()I", at = @At("RETURN"), remap = false)
    private void battlepass$fishCaught(CallbackInfoReturnable<Integer> cir) {
        Integer ret = cir.getReturnValue();
        // Any other return value, such as 0 or 2, leaves quest progress untouched.
        if (ret != 1) return;
        // The instanceof test also rejects null and client-side player objects.
        if (field_146042_b instanceof EntityPlayerMP) {
            // No target id is given, and each qualifying return counts as exactly one catch.
            QuestApi.progress((EntityPlayerMP) field_146042_b, "fish", null, 1);
        }
    }
}
