// Stand-in for the Bukkit API, which no registry here serves: a stack of items; getItemMeta gives a copy, as on a real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public void setAmount(int amount) { this.amount = amount; }
    public ItemMeta getItemMeta() { return meta.copy(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta.copy(); }
}
