// Stand-in for the Bukkit API, which no registry here serves: a click on a raw slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final InventoryView view;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, InventoryView view, int rawSlot) {
        this.who = who;
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() { return who; }
    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    /** The item in the clicked slot of the top inventory; null for an empty slot or one outside it. */
    public ItemStack getCurrentItem() {
        return rawSlot >= 0 && rawSlot < view.getTopInventory().getSize() ? view.getTopInventory().getItem(rawSlot) : null;
    }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
