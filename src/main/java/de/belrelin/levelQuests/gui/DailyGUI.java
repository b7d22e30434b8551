/*
 * Shows a 27-slot daily reward menu and pays coins when its centre item is clicked. open fills the
 * menu with blank panes and puts the item from buildDailyItem in slot 13. onClick finds the menu
 * only by its title, cancels every click in it, and on slot 13 checks the same cooldown again
 * before adding coins and storing the claim time.
 */
package de.belrelin.levelQuests.gui;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.util.ColorUtil;
import de.belrelin.levelQuests.util.ItemBuilder;
import de.belrelin.levelQuests.util.TimeUtil;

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

public class DailyGUI implements Listener {

    private final Main plugin;

    public DailyGUI(Main plugin) {
        this.plugin = plugin;
    }

    public void open(Player p) {
        Inventory inv = Bukkit.createInventory(null, 27, ColorUtil.cc(plugin.getCfg().dailyTitle()));

        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build());
        }

        inv.setItem(13, buildDailyItem(p));
        p.openInventory(inv);
    }

    private ItemStack buildDailyItem(Player p) {
        long last = plugin.getCache().getDailyLastClaim(p.getUniqueId());
        long now = System.currentTimeMillis();
        // The long literals keep the hour-to-millisecond product in long arithmetic, so 24 hours
        // gives 86,400,000 ms.
        long cdMillis = plugin.getCfg().dailyCooldownHours() * 60L * 60L * 1000L;

        // Ready once the time since the last claim reaches the cooldown. With 24 hours and a claim
        // 10 hours ago, the lore shows the remaining 14 hours (50,400,000 ms).
        boolean ready = (now - last) >= cdMillis;

        List<String> lore = new ArrayList<>();
        lore.add("&7Belohnung: &a" + plugin.getCfg().dailyRewardCoins() + " Coins");
        lore.add(ready ? "&aBereit zum Abholen" : "&cWartezeit: &f" + TimeUtil.formatDuration(cdMillis - (now - last)));

        return new ItemBuilder(Material.GOLD_INGOT)
                .name("&6Tägliche Belohnung")
                .lore(lore)
                .hideAllFlags()
                .build();
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (e.getView().getTitle() == null) return;
        // The menu is matched by its colour-translated title, so this must use the same config
        // value that open uses.
        if (!e.getView().getTitle().equals(ColorUtil.cc(plugin.getCfg().dailyTitle()))) return;

        // Cancelling before the item and slot checks blocks moves in every slot of the view, empty
        // ones included.
        e.setCancelled(true);
        if (e.getCurrentItem() == null) return;

        Player p = (Player) e.getWhoClicked();
        int slot = e.getRawSlot();

        // Raw slot 13 is the centre of the top inventory. The player's own inventory starts at raw
        // slot 27, so clicks there never match.
        if (slot != 13) return;

        long last = plugin.getCache().getDailyLastClaim(p.getUniqueId());
        long now = System.currentTimeMillis();
        long cdMillis = plugin.getCfg().dailyCooldownHours() * 60L * 60L * 1000L;
        // Same calculation as buildDailyItem: zero or less here means ready, which matches the >=
        // test there.
        long remaining = cdMillis - (now - last);

        if (remaining > 0L) {
            p.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7Noch nicht bereit. Wartezeit: §a" + TimeUtil.formatDuration(remaining) + "§7."));
            return;
        }

        int reward = plugin.getCfg().dailyRewardCoins();

        plugin.getCache().addCoins(p.getUniqueId(), reward, p.getName());
        // Coins and the claim time are both recorded with the same now, so the next cooldown
        // counts from this claim.
        plugin.getCache().setDailyLastClaim(p.getUniqueId(), now);

        p.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7Du hast deine tägliche Belohnung erhalten: §a" + reward + " Coins§7."));

        // Reopening on the next tick, outside the click, rebuilds the item, so the lore now shows
        // the new waiting time.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> open(p), 1L);
    }
}
