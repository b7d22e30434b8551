// Stand-in for the Bukkit API, which no registry here serves: an item's display name, lore and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

/**
 * A class holding name, lore and flags; Bukkit's ItemMeta is an interface, duplicated by clone
 * rather than copy.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public ItemMeta copy() {
        ItemMeta c = new ItemMeta();
        c.displayName = displayName;
        c.lore = lore == null ? null : new ArrayList<>(lore);
        c.flags.addAll(flags);
        return c;
    }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
}
