package org.meltadex.cobblequalities.common.utils

import com.cobblemon.mod.common.util.asTranslated
import net.minecraft.class_5250

/**
 * Method to translate strings with cobblequalities prefix.
 *
 * @return [class_5250] translated.
 */
fun lang(subKey: String, vararg objects: Any): class_5250 {
    // Every key is prefixed, so "reload" resolves to "cobblequalities.reload".
    return "cobblequalities.$subKey".asTranslated(*objects)
}

/**
 * Method to translate chat messages.
 *
 * @return [class_5250] translated.
 */
fun chatLang(subKey: String, vararg objects: Any): class_5250 {
    // For example, "reload" becomes "cobblequalities.chat.reload".
    return lang("chat.$subKey", *objects)
}

/**
 * Method to translate command feedback.
 *
 * @return [class_5250] translated.
 */
fun commandLang(subKey: String, vararg objects: Any): class_5250 {
    return lang("command.$subKey", *objects)
}

/**
 * Method to translate tooltips on items.
 *
 * @return [class_5250] translated.
 */
fun tooltipLang(modId: String = "cobblequalities", key: String, vararg objects: Any): class_5250 {
    // Unlike lang(), the key is built as "item.<modId>.<key>.tooltip", so another mod's items can
    // be targeted.
    return "item.$modId.$key.tooltip".asTranslated(*objects)
}
