// Stand-in for Minecraft 1.21 (no registry serves it): items, item stacks, the player inventory, use results and
// creative tabs. Not the real game.
package net.minecraft

/** Item. */
open class class_1792(val settings: class_1793) {
    /** Item.Properties. */
    class class_1793

    /** Item.TooltipContext. */
    object class_9635

    /** use: a plain item does nothing. */
    open fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> =
        class_1271.method_22430(user.method_5998(hand))

    /** appendHoverText. */
    open fun method_7851(stack: class_1799, tooltipContext: class_9635, tooltip: MutableList<class_2561>, flag: class_1836) {}

    /** getDescriptionId: item.<namespace>.<path> of its registry id. */
    open fun method_7866(stack: class_1799): String =
        "item." + class_7923.field_41178.method_10221(this).toString().replace(':', '.')

    override fun toString() = class_7923.field_41178.method_10221(this).toString()
}

/** Items. */
object class_1802 {
    val field_8162 = class_1792(class_1792.class_1793())
}

/** ItemStack: an item and a count; empty at count 0 or for air. */
class class_1799(private val item: class_1792, var count: Int = 1) {
    fun method_7909() = item
    fun method_7947() = count
    fun method_7960() = count <= 0 || item === class_1802.field_8162
    fun method_7972() = class_1799(item, count)
    fun method_7934(amount: Int) { count -= amount }

    override fun toString() = "${count}x $item"
}

/** Inventory: 36 slots. */
class class_1661 {
    val items = MutableList(36) { class_1799(class_1802.field_8162, 0) }

    /** add: tops up matching stacks to 64, then fills empty slots; shrinks the stack; says whether it took any. */
    fun method_7394(stack: class_1799): Boolean {
        val before = stack.count
        if (stack.method_7960()) return false
        for (slot in items.filter { !it.method_7960() && it.method_7909() === stack.method_7909() }) {
            // Every item caps at 64 here, while the game uses each item's own max stack size.
            val moved = minOf(64 - slot.count, stack.count).coerceAtLeast(0)
            slot.count += moved
            stack.count -= moved
        }
        for (i in items.indices) {
            if (stack.count > 0 && items[i].method_7960()) {
                // The whole remainder lands in one empty slot, uncapped, where the game splits it
                // across slots.
                items[i] = stack.method_7972()
                stack.count = 0
            }
        }
        return stack.count < before
    }
}

/** InteractionResultHolder. */
class class_1271<T>(val result: String, val value: T) {
    companion object {
        fun <T> method_22427(value: T) = class_1271("SUCCESS", value)
        fun <T> method_22431(value: T) = class_1271("FAIL", value)
        fun <T> method_22430(value: T) = class_1271("PASS", value)
    }
}

/** InteractionHand. */
enum class class_1268 { field_5808 }

/** TooltipFlag. */
object class_1836

/** CreativeModeTab: a title, an icon and the items it displays. */
class class_1761(val title: class_2561, private val icon: () -> class_1799, private val generator: (Any?, class_7704) -> Unit) {
    fun icon() = icon.invoke()

    fun displayItems(): List<class_1799> = mutableListOf<class_1799>().also { out -> generator(null) { out += class_1799(it) } }

    /** Output. */
    fun interface class_7704 {
        fun method_45421(item: class_1792)
    }

    /** Builder. */
    class class_7913 {
        private var title: class_2561 = class_2561.method_43470("")
        private var icon: () -> class_1799 = { class_1799(class_1802.field_8162) }
        private var generator: (Any?, class_7704) -> Unit = { _, _ -> }

        fun method_47321(title: class_2561) = apply { this.title = title }
        fun method_47320(icon: () -> class_1799) = apply { this.icon = icon }
        fun method_47317(generator: (Any?, class_7704) -> Unit) = apply { this.generator = generator }
        fun method_47324() = class_1761(title, icon, generator)
    }
}
