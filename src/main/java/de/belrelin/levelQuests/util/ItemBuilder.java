/*
 * Builds an ItemStack step by step: each setter changes the one wrapped stack and returns the
 * builder for chaining, and build hands back that same stack.
 */
package de.belrelin.levelQuests.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import static de.belrelin.levelQuests.util.ColorUtil.cc;

public class ItemBuilder {
    private final ItemStack stack;

    public ItemBuilder(Material m) {
        this.stack = new ItemStack(m);
    }

    public ItemBuilder amount(int a) {
        stack.setAmount(a);
        return this;
    }

    public ItemBuilder name(String name) {
        // Each meta change fetches the item meta, edits it and writes it back with setItemMeta,
        // because edits to the fetched meta do not reach the stack otherwise.
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(cc(name));
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder lore(List<String> lines) {
        ItemMeta meta = stack.getItemMeta();
        List<String> c = new ArrayList<>();
        // Colour codes are translated in each lore line before the list is set.
        for (String l : lines) c.add(cc(l));
        meta.setLore(c);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder hideAllFlags() {
        ItemMeta meta = stack.getItemMeta();
        // Adding every ItemFlag hides all the tooltip extras, such as enchantments and attributes.
        for (ItemFlag f : ItemFlag.values()) meta.addItemFlags(f);
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Returns the builder's own stack, so any setter called after build also changes the returned
     * item.
     */
    public ItemStack build() { return stack; }
}
