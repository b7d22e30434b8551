// Stand-in for the Bukkit API, which no registry here serves: the view of an open inventory, titled as that inventory.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }

    public Inventory getTopInventory() { return top; }
    public String getTitle() { return top.getTitle(); }
}
