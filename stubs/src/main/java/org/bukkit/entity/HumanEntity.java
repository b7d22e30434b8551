// Stand-in for the Bukkit API, which no registry here serves: a human, who can have an inventory open; the server opens it.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public abstract class HumanEntity extends LivingEntity {
    protected HumanEntity(EntityType type) { super(type); }

    public abstract void openInventory(Inventory inventory);
}
