// Stand-in for the Bukkit API, which no registry here serves: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
