package ru.mirelio.battlepass.payment;

import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Способ оплаты Premium-трека. Всё, что зависит от того, как платят, сидит за этим интерфейсом,
 * чтобы сменить способ оплаты одной строкой — см. {@link BattlePassPayments#setProvider(PaymentProvider)}.
 */
public interface PaymentProvider {

    /** Стабильный id провайдера, напр. "battlepass:currency_item". */
    String id();

    /** Запросить покупку Premium-трека; результат передаётся в {@code callback}. */
    void purchasePremium(EntityPlayerMP player, Consumer<PaymentResult> callback);

    /** Быстрая проверка доступности оплаты (напр. {@code false}, если оплата не настроена). */
    boolean isAvailable(EntityPlayerMP player);

    /** Цена для отображения, или 0, если цена неизвестна/не применима. */
    int displayPrice();

    /** Название валюты для отображения, или пустая строка. */
    String currencyName();
}
