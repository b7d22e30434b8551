/*
 * Shows a 45-slot quest menu with four quest items and sets the clicked quest as the player's
 * active one. open fills the menu with blank panes and places the items built from the cached
 * PlayerData. Each builder shows that quest's target, its progress and its reward. onClick finds
 * the menu by its title and cancels every click in it. On one of the four quest slots, it refuses
 * a finished quest, otherwise stores the quest as active, calls saveQuest and reopens the menu a
 * tick later so the lore shows the change.
 */
package de.belrelin.levelQuests.gui;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.data.PlayerData;
import de.belrelin.levelQuests.quests.QuestType;
import de.belrelin.levelQuests.util.ColorUtil;
import de.belrelin.levelQuests.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class QuestsGUI implements Listener {

    private final Main plugin;

    public QuestsGUI(Main plugin) {
        this.plugin = plugin;
    }

    public void open(Player p) {
        // Five rows of nine. Slots 11 and 15 sit in the second row, and 29 and 33 in the fourth.
        // onClick tests these same numbers, so moving an item means changing both places.
        Inventory inv = Bukkit.createInventory(null, 45, ColorUtil.cc(plugin.getCfg().guiTitle()));

        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build());
        }

        inv.setItem(11, buildKillItem(p));
        inv.setItem(15, buildMineItem(p));
        inv.setItem(29, buildZombieItem(p));
        inv.setItem(33, buildFishItem(p));

        p.openInventory(inv);
    }

    /**
     * When no data is cached, progress shows 0 and the quest counts as neither done nor active.
     * The item then offers a click that onClick ignores.
     */
    private ItemStack buildKillItem(Player p) {
        PlayerData d = plugin.getCache().get(p.getUniqueId());
        List<String> lore = new ArrayList<>();
        int prog = (d == null) ? 0 : d.getKill3();
        boolean done = (d != null && d.isKillDone());
        boolean active = (d != null && d.getActive() == QuestType.KILL_3);

        lore.add("&7Ziel: &f" + QuestType.KILL_3.target() + " Spieler töten");
        lore.add("&7Fortschritt: &a" + prog + "&7/&a" + QuestType.KILL_3.target());
        lore.add("&7Belohnung: &a" + QuestType.KILL_3.reward() + " Coins");
        // Done is checked before active, so a finished quest that is still the active one shows as
        // completed.
        lore.add(done ? "&aAbgeschlossen" : (active ? "&eAktiv" : "&bKlicken zum Aktivieren"));

        return new ItemBuilder(Material.NETHERITE_SWORD)
                .name("&cKill-Quest")
                .lore(lore)
                .hideAllFlags()
                .build();
    }

    /**
     * Same pattern as buildKillItem, using the mining counter and done flag with MINE_30_DIAMOND.
     */
    private ItemStack buildMineItem(Player p) {
        PlayerData d = plugin.getCache().get(p.getUniqueId());
        List<String> lore = new ArrayList<>();
        int prog = (d == null) ? 0 : d.getMine30();
        boolean done = (d != null && d.isMineDone());
        boolean active = (d != null && d.getActive() == QuestType.MINE_30_DIAMOND);

        lore.add("&7Ziel: &f" + QuestType.MINE_30_DIAMOND.target() + " Diamanterze abbauen");
        lore.add("&7Fortschritt: &a" + prog + "&7/&a" + QuestType.MINE_30_DIAMOND.target());
        lore.add("&7Belohnung: &a" + QuestType.MINE_30_DIAMOND.reward() + " Coins");
        lore.add(done ? "&aAbgeschlossen" : (active ? "&eAktiv" : "&bKlicken zum Aktivieren"));

        return new ItemBuilder(Material.DIAMOND_ORE)
                .name("&bMining-Quest")
                .lore(lore)
                .hideAllFlags()
                .build();
    }

    /**
     * Same pattern as buildKillItem, using the zombie counter and done flag with ZOMBIE_10.
     */
    private ItemStack buildZombieItem(Player p) {
        PlayerData d = plugin.getCache().get(p.getUniqueId());
        List<String> lore = new ArrayList<>();
        int prog = (d == null) ? 0 : d.getZombie10();
        boolean done = (d != null && d.isZombieDone());
        boolean active = (d != null && d.getActive() == QuestType.ZOMBIE_10);

        lore.add("&7Ziel: &f" + QuestType.ZOMBIE_10.target() + " Zombies töten");
        lore.add("&7Fortschritt: &a" + prog + "&7/&a" + QuestType.ZOMBIE_10.target());
        lore.add("&7Belohnung: &a" + QuestType.ZOMBIE_10.reward() + " Coins");
        lore.add(done ? "&aAbgeschlossen" : (active ? "&eAktiv" : "&bKlicken zum Aktivieren"));

        return new ItemBuilder(Material.ZOMBIE_HEAD)
                .name("&2Zombiejäger")
                .lore(lore)
                .hideAllFlags()
                .build();
    }

    /**
     * Same pattern as buildKillItem, using the fishing counter and done flag with FISH_10.
     */
    private ItemStack buildFishItem(Player p) {
        PlayerData d = plugin.getCache().get(p.getUniqueId());
        List<String> lore = new ArrayList<>();
        int prog = (d == null) ? 0 : d.getFish10();
        boolean done = (d != null && d.isFishDone());
        boolean active = (d != null && d.getActive() == QuestType.FISH_10);

        lore.add("&7Ziel: &f" + QuestType.FISH_10.target() + " Fische angeln");
        lore.add("&7Fortschritt: &a" + prog + "&7/&a" + QuestType.FISH_10.target());
        lore.add("&7Belohnung: &a" + QuestType.FISH_10.reward() + " Coins");
        lore.add(done ? "&aAbgeschlossen" : (active ? "&eAktiv" : "&bKlicken zum Aktivieren"));

        return new ItemBuilder(Material.FISHING_ROD)
                .name("&3Fischer")
                .lore(lore)
                .hideAllFlags()
                .build();
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (e.getView().getTitle() == null) return;

        if (!e.getView().getTitle().equals(ColorUtil.cc(plugin.getCfg().guiTitle()))) return;

        // Cancelling before any slot check blocks item moves everywhere in this view, empty slots
        // included.
        e.setCancelled(true);
        if (e.getCurrentItem() == null) return;

        Player p = (Player) e.getWhoClicked();
        // Raw slots 0 to 44 are the menu. Clicks in the player's own inventory have raw slots from
        // 45 up, so they match no branch.
        int slot = e.getRawSlot();

        // Each branch reads the cached data anew. With none cached, the click does nothing beyond
        // the cancel. The branches are separate ifs, but their slots differ, so at most one runs.
        if (slot == 11) {
            PlayerData d = plugin.getCache().get(p.getUniqueId());
            if (d == null) return;
            // A finished quest cannot be chosen again. The player gets a message and the active
            // quest stays unchanged.
            if (d.isKillDone()) {
                p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Diese Quest ist bereits abgeschlossen."));
                return;
            }

            // Clicking the quest that is already active still runs the save, the message and the
            // reopen again.
            d.setActive(QuestType.KILL_3);
            // The change is made on the cached object before saveQuest gets the UUID, so swapping
            // these two lines would save the old state.
            plugin.getCache().saveQuest(p.getUniqueId());
            p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §cKill-Quest"));
            // Reopening on the next tick, outside the click, refreshes the lore so the new active
            // state shows.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> open(p), 1L);
        }

        if (slot == 15) {
            PlayerData d = plugin.getCache().get(p.getUniqueId());
            if (d == null) return;
            if (d.isMineDone()) {
                p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Diese Quest ist bereits abgeschlossen."));
                return;
            }

            d.setActive(QuestType.MINE_30_DIAMOND);
            plugin.getCache().saveQuest(p.getUniqueId());
            p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §bMining-Quest"));
            // Next-tick reopen, as in the kill branch, so the lore shows the mining quest as
            // active.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> open(p), 1L);
        }

        if (slot == 29) {
            PlayerData d = plugin.getCache().get(p.getUniqueId());
            if (d == null) return;
            if (d.isZombieDone()) {
                p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Diese Quest ist bereits abgeschlossen."));
                return;
            }

            d.setActive(QuestType.ZOMBIE_10);
            plugin.getCache().saveQuest(p.getUniqueId());
            p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §2Zombiejäger"));
            // Next-tick reopen, as in the kill branch, so the lore shows the zombie quest as
            // active.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> open(p), 1L);
        }

        if (slot == 33) {
            PlayerData d = plugin.getCache().get(p.getUniqueId());
            if (d == null) return;
            if (d.isFishDone()) {
                p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Diese Quest ist bereits abgeschlossen."));
                return;
            }

            d.setActive(QuestType.FISH_10);
            plugin.getCache().saveQuest(p.getUniqueId());
            p.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §3Fischer"));
            // Next-tick reopen, as in the kill branch, so the lore shows the fishing quest as
            // active.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> open(p), 1L);
        }
    }
}
