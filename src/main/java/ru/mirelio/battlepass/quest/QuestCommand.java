/*
 * Handles the /battlepass server command. The first word picks one of four actions, and anything
 * else falls through to a printed list of usages. Reload asks QuestManager to re-read its configs,
 * then syncs rewards and each entry in the server's player list. Addxp and premium find a target
 * player and hand the change to QuestApi. View reads the target's stored record from
 * QuestSavedData and prints tier, XP, claims and per-quest progress. Targets come from resolve for
 * a named player or from self for the sender, and every message goes out through reply.
 */
package ru.mirelio.battlepass.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/** /battlepass -- reload config, add XP, grant/revoke premium, view a pass. */
public class QuestCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "battlepass";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/battlepass <reload|addxp|premium|view>";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // The answer is whatever the sender's func_70003_b returns when given level 2 and the same
        // command word that func_71517_b returns.
        return sender.func_70003_b(2, func_71517_b());
    }

    @Override
    public List<String> func_71516_a(ICommandSender sender, String[] args) {
        // For the first argument, the four subcommand words are filtered through func_71530_a
        // against what has been typed.
        if (args.length == 1) {
            return func_71530_a(args, new String[] { "reload", "addxp", "premium", "view" });
        }
        // For the second argument, every subcommand except reload gets candidates from the
        // server's func_71213_z list; reload reads no further arguments.
        if (args.length == 2 && !"reload".equalsIgnoreCase(args[0])) {
            return func_71530_a(args, MinecraftServer.func_71276_C().func_71213_z());
        }
        // Only premium completes a third argument, with the two boolean words; every other
        // position returns null.
        if (args.length == 3 && "premium".equalsIgnoreCase(args[0])) {
            return func_71530_a(args, new String[] { "true", "false" });
        }
        return null;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // With no arguments there is no subcommand to match, so the usage lines are printed
        // instead.
        if (args.length == 0) {
            usage(sender);
            return;
        }
        // Lowercasing makes the match case-insensitive, e.g. RELOAD and Reload both take the
        // reload branch.
        String sub = args[0].toLowerCase();

        if ("reload".equals(sub)) {
            MinecraftServer server = MinecraftServer.func_71276_C();
            // Both syncs run only after reload returns, so they work from whatever state reload
            // left behind.
            QuestManager.reload(server);
            QuestManager.syncRewardsAll(server);
            // Each entry in the player list field is cast to EntityPlayerMP and synced one at a
            // time.
            for (Object p : server.func_71203_ab().field_72404_b) {
                QuestManager.sync((EntityPlayerMP) p);
            }
            reply(sender, EnumChatFormatting.GREEN + "[BattlePass] configs reloaded ("
                    + QuestManager.definitions().size() + " quests, " + RewardsConfig.totalTiers() + " tiers)");
            return;
        }

        if ("addxp".equals(sub)) {
            EntityPlayerMP target;
            String amountArg;
            // Three or more arguments mean an explicit player followed by the amount, and anything
            // past the third is ignored. With exactly two, the sender is the target; from a
            // non-player sender self returns null and the command stops with Player not found.
            if (args.length >= 3) {
                target = resolve(sender, args[1]);
                amountArg = args[2];
            } else if (args.length == 2) {
                target = self(sender);
                amountArg = args[1];
            } else {
                reply(sender, "Usage: /battlepass addxp [player] <amount>");
                return;
            }
            if (target == null) {
                reply(sender, EnumChatFormatting.RED + "Player not found.");
                return;
            }
            int amount;
            try {
                // Integer.parseInt rejects non-numbers and values outside int range, e.g.
                // 3000000000 gives the Invalid amount reply rather than wrapping.
                amount = Integer.parseInt(amountArg);
            } catch (NumberFormatException e) {
                reply(sender, EnumChatFormatting.RED + "Invalid amount: " + amountArg);
                return;
            }
            // Zero and negatives are refused here, so grantXp only receives an amount of at least
            // 1.
            if (amount <= 0) {
                reply(sender, EnumChatFormatting.RED + "Amount must be positive.");
                return;
            }
            QuestApi.grantXp(target, amount);
            reply(sender, EnumChatFormatting.GREEN + "[BattlePass] +" + amount + " XP -> " + target.func_70005_c_());
            return;
        }

        if ("premium".equals(sub)) {
            EntityPlayerMP target;
            String boolArg;
            if (args.length >= 3) {
                target = resolve(sender, args[1]);
                boolArg = args[2];
            } else if (args.length == 2) {
                target = self(sender);
                boolArg = args[1];
            } else {
                reply(sender, "Usage: /battlepass premium [player] <true|false>");
                return;
            }
            if (target == null) {
                reply(sender, EnumChatFormatting.RED + "Player not found.");
                return;
            }
            // Boolean.parseBoolean gives true only for true in any letter case; yes, 1 or a typo
            // all set premium to false.
            boolean owned = Boolean.parseBoolean(boolArg);
            QuestApi.setPremium(target, owned);
            reply(sender, EnumChatFormatting.GREEN + "[BattlePass] premium(" + target.func_70005_c_() + ") = " + owned);
            return;
        }

        if ("view".equals(sub)) {
            // With a name the player is looked up; otherwise the sender's own pass is shown, which
            // fails for a non-player sender.
            EntityPlayerMP target = args.length >= 2 ? resolve(sender, args[1]) : self(sender);
            if (target == null) {
                reply(sender, EnumChatFormatting.RED + "Player not found.");
                return;
            }
            view(sender, target);
            return;
        }

        // Any unrecognised first word lands here and prints usage.
        usage(sender);
    }

    /** Admin view of one player's Battle Pass: tier + progress, premium, claims, quest-by-quest progress. */
    private void view(ICommandSender sender, EntityPlayerMP target) {
        // Figures come from the stored record keyed by the target's func_110124_au value, not from
        // the live player object.
        QuestSavedData data = QuestSavedData.get(MinecraftServer.func_71276_C());
        QuestSavedData.PlayerData pd = data.player(target.func_110124_au());

        int lvl = pd.level();
        int tiers = QuestSavedData.totalTiers();
        int perTier = QuestSavedData.xpPerTier();

        reply(sender, EnumChatFormatting.GOLD + "=== Battle Pass: " + target.func_70005_c_() + " ===");
        // The XP gained inside the current tier is shown against the XP needed per tier, with the
        // running total bpXp in brackets.
        reply(sender, EnumChatFormatting.YELLOW + "Tier: " + EnumChatFormatting.WHITE + lvl + "/" + tiers
                + EnumChatFormatting.GRAY + "   XP: " + pd.xpIntoTier() + "/" + perTier + " (total " + pd.bpXp + ")");
        reply(sender, EnumChatFormatting.YELLOW + "Premium: "
                + (pd.premium ? EnumChatFormatting.GREEN + "yes" : EnumChatFormatting.RED + "no"));
        reply(sender, EnumChatFormatting.YELLOW + "Claimed: " + EnumChatFormatting.WHITE + pd.claimedFree.size()
                + " free, " + pd.claimedPremium.size() + " premium" + EnumChatFormatting.GRAY
                + "   unclaimed: " + unclaimed(pd, lvl));

        List<String> done = new ArrayList<String>();
        List<String> active = new ArrayList<String>();
        // Only the currently active quests are listed; a quest with no entry in the progress map
        // counts as 0.
        for (Quest q : QuestManager.activeQuests()) {
            Integer boxed = pd.progress.get(q.id);
            int prog = boxed == null ? 0 : boxed.intValue();
            String line = q.id + " " + prog + "/" + q.amount + (pd.claimed.contains(q.id) ? " (claimed)" : "");
            // A quest counts as done once progress reaches its amount, claimed or not; e.g. 12 of
            // 12 goes to done, with (claimed) appended only if its id is in pd.claimed.
            if (prog >= q.amount) {
                done.add(line);
            } else {
                active.add(line);
            }
        }
        reply(sender, EnumChatFormatting.YELLOW + "Quests done: " + EnumChatFormatting.WHITE + done.size()
                + EnumChatFormatting.GRAY + " / in progress: " + active.size());
        // Done quests print before in-progress ones, and each group keeps activeQuests order.
        for (String s : done) {
            reply(sender, EnumChatFormatting.GREEN + "  + " + s);
        }
        for (String s : active) {
            reply(sender, EnumChatFormatting.GRAY + "  - " + s);
        }
    }

    /** Tiers reached but not yet claimed (free + premium). */
    private static int unclaimed(QuestSavedData.PlayerData pd, int level) {
        int n = 0;
        // Tiers 1 through level inclusive are checked. Each tier adds one for a missing free claim
        // and, for premium owners only, one for a missing premium claim. E.g. level 3, free claims
        // {1}, premium with none claimed gives 2 + 3 = 5. A level of 0 or below gives 0.
        for (int t = 1; t <= level; t++) {
            if (!pd.claimedFree.contains(t)) {
                n++;
            }
            if (pd.premium && !pd.claimedPremium.contains(t)) {
                n++;
            }
        }
        return n;
    }

    private static EntityPlayerMP resolve(ICommandSender sender, String name) {
        // First tries func_82359_c and swallows any exception it throws. If that yields nothing,
        // it falls back to a case-insensitive match on func_70005_c_ of each listed player, the
        // same string the replies print as the name. Returns null when neither finds a match.
        try {
            EntityPlayerMP p = func_82359_c(sender, name);
            if (p != null) {
                return p;
            }
        } catch (Exception ignored) {}
        for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            EntityPlayerMP p = (EntityPlayerMP) o;
            if (p.func_70005_c_().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    private static EntityPlayerMP self(ICommandSender sender) {
        // Only a sender that is itself an EntityPlayerMP can be its own target; anything else
        // gives null, which callers turn into Player not found.
        return sender instanceof EntityPlayerMP ? (EntityPlayerMP) sender : null;
    }

    private void usage(ICommandSender sender) {
        reply(sender, EnumChatFormatting.GOLD + "/battlepass reload");
        reply(sender, EnumChatFormatting.GOLD + "/battlepass addxp [player] <amount>"
                + EnumChatFormatting.GRAY + "  (CustomNPC quest Command field: /battlepass addxp @p 500)");
        reply(sender, EnumChatFormatting.GOLD + "/battlepass premium [player] <true|false>");
        reply(sender, EnumChatFormatting.GOLD + "/battlepass view [player]");
    }

    private static void reply(ICommandSender sender, String msg) {
        // Each message becomes one ChatComponentText, and colour codes travel inside the string
        // itself.
        sender.func_145747_a(new ChatComponentText(msg));
    }
}
