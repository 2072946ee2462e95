package ru.mirelio.battlepass.payment;

import java.util.Locale;

/** Исход покупки Premium-трека через {@link PaymentProvider}. */
public enum PaymentResult {
    /** Покупка прошла успешно. */
    SUCCESS,
    /** У игрока недостаточно средств. */
    INSUFFICIENT_FUNDS,
    /** Покупка отменена. */
    CANCELLED,
    /** Оплата сейчас недоступна или не настроена. */
    UNAVAILABLE,
    /** Ошибка при оплате. */
    ERROR;

    public boolean ok() { return this == SUCCESS; }

    /** Ключ локализации для короткого уведомления об исходе (отображение рендерит клиент). */
    public String langKey() {
        // For example, INSUFFICIENT_FUNDS gives "battlepass.payment.insufficient_funds".
        // Locale.ROOT keeps the key the same under any server locale.
        return "battlepass.payment." + name().toLowerCase(Locale.ROOT);
    }
}
