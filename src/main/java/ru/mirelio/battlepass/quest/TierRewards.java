package ru.mirelio.battlepass.quest;

/**
 * Static facade over {@link RewardsConfig} (the config-driven source).
 */
public final class TierRewards {
    private TierRewards() {}

    /** Number of tiers in the season (from rewards.json). */
    public static int totalTiers() { return RewardsConfig.totalTiers(); }
    /** Pass XP needed to clear one tier. */
    public static int xpPerTier() { return RewardsConfig.xpPerTier(); }

    /** The reward at a tier on the free or premium layer. */
    public static RewardDef spec(int tier, boolean premium) {
        // Reflects the last loadOrCreate, so a reload takes effect here with no change to this
        // class.
        return RewardsConfig.reward(tier, premium);
    }

    /** Free-layer rarity bucket for a tier: epic (every 10), rare (every 5), else common. */
    public static String freeRarity(int tier) { return RewardsConfig.freeRarity(tier); }

    /** Premium-layer rarity bucket for a tier: legendary/epic/rare. */
    public static String premiumRarity(int tier) { return RewardsConfig.premiumRarity(tier); }
}
