/*
 * Credits a grapevine harvest as a break_block quest step. It runs after the block's activate
 * method returns, matched by either of its two names, and passes through a chain of early exits.
 * The call must have succeeded, run on the server, and involved a server player. The block must
 * also resolve to a registry name, which becomes the quest target id with an amount of 1.
 */
package ru.mirelio.battlepass.compat.npc.mixin;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.mirelio.battlepass.quest.QuestApi;

/**
 * GOT-виноград: сбор правым кликом (хукаем onBlockActivated RETURN).
 * Не зависим от классов GOT; targets — строковое имя.
 */
@Mixin(targets = "got.common.block.other.GOTBlockGrapevine", remap = false)
public abstract class MixinGOTBlockGrapevine {

    /**
     * onBlockActivated возвращает true, если взаимодействие обработано (сбор
     * винограда). На сервере эмитим quest break_block с id блока.
     */
    @Inject(
            method = {
                    "onBlockActivated(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z",
                    "func_149727_a(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z"
            },
            at = @At("RETURN"),
            remap = false,
            require = 1
    )
    private void battlepass$grapesHarvested(World world, int x, int y, int z, EntityPlayer player,
                                             int side, float hitX, float hitY, float hitZ,
                                             CallbackInfoReturnable<Boolean> cir) {
        Boolean ret = cir.getReturnValue();
        // The result is boxed, so null is checked before unboxing, and a false result means
        // nothing was harvested.
        if (ret == null || !ret) return;
        // field_72995_K is true on the client, so only the server world counts progress, and it
        // counts it once.
        if (world == null || world.field_72995_K) return;
        if (!(player instanceof EntityPlayerMP)) return;
        // The cast through Object is needed because the mixin class does not extend Block at
        // compile time, while at runtime this is the grapevine block.
        Object idObj = Block.field_149771_c.func_148750_c((Block) (Object) this);
        // An unregistered block has no name, so nothing is reported.
        if (idObj == null) return;
        // String.valueOf turns the registry key object into text for the ResourceLocation, and
        // each successful harvest adds 1.
        QuestApi.progress((EntityPlayerMP) player, "break_block",
                new ResourceLocation(String.valueOf(idObj)), 1);
    }
}
