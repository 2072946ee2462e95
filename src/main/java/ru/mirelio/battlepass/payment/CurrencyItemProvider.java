/*
 * Charges for the premium track by removing a configured item type from the player's main
 * inventory. isAvailable and purchasePremium both need the configured currency id to resolve to a
 * stack and the price to be positive. Otherwise the purchase reports UNAVAILABLE. A purchase first
 * counts matching stacks and rejects the player if the total is short. Only then does it remove
 * items slot by slot and report SUCCESS through the callback.
 */
package ru.mirelio.battlepass.payment;

import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import ru.mirelio.battlepass.quest.RewardDef;
import ru.mirelio.battlepass.quest.RewardsConfig;

/**
 * Оплата премиум-трека «валютным» предметом из инвентаря. Предмет-валюта и цена берутся из
 * {@link RewardsConfig}; нужное количество списывается с игрока, и трек открывается. Не хватило — отказ.
 */
public class CurrencyItemProvider implements PaymentProvider {

    @Override public String id() { return "battlepass:currency_item"; }

    @Override
    public boolean isAvailable(EntityPlayerMP player) {
        return RewardDef.stackOf(RewardsConfig.currencyItem(), 1, 0) != null && displayPrice() > 0;
    }

    @Override public int displayPrice() { return RewardsConfig.premiumPrice(); }
    @Override public String currencyName() { return RewardsConfig.currencyName(); }

    @Override
    public void purchasePremium(EntityPlayerMP player, Consumer<PaymentResult> callback) {
        String currencyId = RewardsConfig.currencyItem();
        int price = RewardsConfig.premiumPrice();
        ItemStack probe = RewardDef.stackOf(currencyId, 1, 0);
        if (probe == null || price <= 0) {
            callback.accept(PaymentResult.UNAVAILABLE);
            return;
        }
        // Counting before taking means a short player loses nothing. For example, a price of 10
        // with stacks of 4 and 3 counts 7, so the result is INSUFFICIENT_FUNDS and no stack is
        // touched.
        if (count(player, probe) < price) {
            callback.accept(PaymentResult.INSUFFICIENT_FUNDS);
            return;
        }
        // Both count and take scan the same array with the same matches test, so after a passing
        // count take is expected to remove the full price.
        if (!take(player, probe, price)) {
            callback.accept(PaymentResult.ERROR);
            return;
        }
        player.field_71071_by.func_70296_d();
        callback.accept(PaymentResult.SUCCESS); // BattlePassPayments выдаст premium
    }

    /** Сколько «валюты» в основном инвентаре игрока. */
    private static int count(EntityPlayerMP player, ItemStack kind) {
        int total = 0;
        ItemStack[] inv = player.field_71071_by.field_70462_a;
        for (ItemStack s : inv) {
            if (matches(s, kind)) total += s.field_77994_a;
        }
        return total;
    }

    /** Списывает {@code amount} валюты со стаков. Возвращает true только если хватило. */
    private static boolean take(EntityPlayerMP player, ItemStack kind, int amount) {
        int left = amount;
        ItemStack[] inv = player.field_71071_by.field_70462_a;
        // Slots are visited in order until left reaches 0. For example, amount 10 over stacks of 6
        // and 8 empties the first stack and leaves 4 in the second.
        for (int i = 0; i < inv.length && left > 0; i++) {
            ItemStack s = inv[i];
            if (!matches(s, kind)) continue;
            int take = Math.min(left, s.field_77994_a);
            s.field_77994_a -= take;
            left -= take;
            // An emptied slot is set to null, and matches rejects null, so later counts skip it.
            if (s.field_77994_a <= 0) inv[i] = null;
        }
        return left == 0;
    }

    private static boolean matches(ItemStack s, ItemStack kind) {
        // Null slots never match, and kind is never null here because purchasePremium checks the
        // probe before any call.
        return s != null && s.func_77973_b() == kind.func_77973_b() && s.func_77960_j() == kind.func_77960_j();
    }
}
