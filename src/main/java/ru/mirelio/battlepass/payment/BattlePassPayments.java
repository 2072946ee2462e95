/*
 * Runs a premium-track purchase through the current payment provider and turns its result into a
 * premium grant plus a chat and sound notice. requestPremium reads the provider once and checks
 * availability. It then gives the provider a callback that leads into finish. A null result
 * becomes ERROR, and an exception thrown by the provider is logged and also ends in ERROR. The
 * provider starts as the currency-item provider, and setProvider replaces it for all later
 * requests. finish is the only place here that grants premium, so providers only report an
 * outcome.
 */
package ru.mirelio.battlepass.payment;

import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.mirelio.battlepass.quest.QuestManager;

/**
 * Фасад оплаты Premium-трека. Любой код может дергать {@link #requestPremium}, а конкретный способ
 * приёма платежа подключается сменой провайдера:
 *
 *     BattlePassPayments.setProvider(new MyBillingProvider());
 */
public final class BattlePassPayments {

    private BattlePassPayments() {}

    private static final Logger LOG = LogManager.getLogger("BattlePass");
    /** Бесплатный провайдер: premium открывается сразу. */
    public static final PaymentProvider FREE = new PaymentProvider() {
        @Override
        public String id() { return "battlepass:free"; }
        @Override
        public void purchasePremium(EntityPlayerMP player, Consumer<PaymentResult> cb) {
            cb.accept(PaymentResult.SUCCESS); // finish() выдаст premium
        }
        @Override
        public boolean isAvailable(EntityPlayerMP player) { return true; }
        @Override
        public int displayPrice() { return 0; }
        @Override
        public String currencyName() { return ""; }
    };

    /**
     * Volatile so a provider set by setProvider is seen by requests on other threads.
     */
    private static volatile PaymentProvider provider = new CurrencyItemProvider();

    // --- реестр -----------------------------------------------------------------------------

    /** Назначить провайдера оплаты. null -> {@link #FREE}. */
    public static void setProvider(PaymentProvider p) {
        provider = p != null ? p : FREE;
        LOG.info("[BattlePass] payment provider set to '" + provider.id() + "'");
    }

    public static PaymentProvider provider() {
        return provider;
    }

    // --- покупка ----------------------------------------------------------------------------

    /** Запустить покупку Premium-трека. Результат сообщается игроку в чате. */
    public static void requestPremium(final EntityPlayerMP player) {
        // Copied into a local so the availability check, the purchase and the error log all use
        // the same provider even if setProvider runs during the request.
        final PaymentProvider p = provider;
        if (player == null) return;
        if (!p.isAvailable(player)) {
            finish(player, PaymentResult.UNAVAILABLE);
            return;
        }
        try {
            p.purchasePremium(player, new Consumer<PaymentResult>() {
                @Override
                public void accept(PaymentResult result) {
                    // A provider may pass null; treating it as ERROR keeps finish from calling
                    // methods on null.
                    finish(player, result == null ? PaymentResult.ERROR : result);
                }
            });
        } catch (Exception e) {
            LOG.error("[BattlePass] payment provider '" + p.id() + "' threw", e);
            finish(player, PaymentResult.ERROR);
        }
    }

    /** Применяет результат: при успехе выдаёт premium, затем уведомляет игрока сообщением и звуком. */
    private static void finish(EntityPlayerMP player, PaymentResult result) {
        // Only SUCCESS grants premium; every other result just notifies the player.
        if (result.ok()) {
            QuestManager.setPremium(player, true);
        }
        player.func_145747_a(new ChatComponentTranslation(result.langKey()));
        player.field_70170_p.func_72956_a(player, result.ok() ? "random.levelup" : "mob.villager.no", 0.6f, result.ok() ? 1.2f : 0.8f);
    }
}
