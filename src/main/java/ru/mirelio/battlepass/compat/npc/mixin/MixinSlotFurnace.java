package ru.mirelio.battlepass.compat.npc.mixin;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.SlotFurnace;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.mirelio.battlepass.quest.QuestManager;

/**
 * Выплавка в печи: хукаем onCrafting слота результата и передаём
 * предмет и количество в QuestManager.progressCraftedItem.
 */
@Mixin(value = SlotFurnace.class, remap = false)
public abstract class MixinSlotFurnace {

    /**
     * The aliases let the shadow bind whether the field is named thePlayer or field_75229_a.
     */
    @Shadow(aliases = {"field_75229_a"}, remap = false)
    private EntityPlayer thePlayer;

    /** Количество предметов, вынутых из слота результата. */
    @Shadow(remap = false)
    private int field_75228_b;

    // Указываем и MCP-имя onCrafting, и SRG-имя func_75208_c;
    // require=1 — достаточно, чтобы применился один из двух.
    @Inject(
            method = {"onCrafting(Lnet/minecraft/item/ItemStack;)V",
                      "func_75208_c(Lnet/minecraft/item/ItemStack;)V"},
            at = @At("HEAD"),
            remap = false,
            require = 1
    )
    private void battlepass$smelted(ItemStack output, CallbackInfo ci) {
        // The instanceof check also rejects a null player.
        if (!(thePlayer instanceof EntityPlayerMP)) return;
        EntityPlayerMP sp = (EntityPlayerMP) thePlayer;
        if (sp.field_70170_p.field_72995_K) return;
        // This check must come before the stack size is read below.
        if (output == null) return;
        // Если счётчик вынутого не задан, берём размер стека.
        int n = field_75228_b > 0 ? field_75228_b : Math.max(0, output.field_77994_a);
        // Injected at HEAD, so n is the counter before the original body runs. A counter of 3
        // gives 3; a counter of 0 with a stack of 5 gives 5; a negative stack gives 0.
        QuestManager.progressCraftedItem(sp, output, n);
    }
}
