/*
 * Process-wide singleton holding one nullable string and one freely mutable boolean flag.
 */
package com.lanvifen.flyparents.activity

object ActivityStateHolder {
    var sharedString: String? = null
    var sharedFlag: Boolean = false
}
