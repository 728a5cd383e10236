// Stand-in for the plug-ins' shared helpers: error replies, the emoji font config and logging.
package h3

import java.io.File
import java.util.logging.Level
import java.util.logging.Logger

object h_2 {
    fun N(result: f7.y_2, e: Exception) = result.b(e)

    fun r(font: File) = if (font.isFile) FontConfig(i0.o_2(font)) else null

    fun z(level: Int, tag: String, format: String, vararg args: Any?) =
        Logger.getLogger(tag).log(if (level >= 2) Level.WARNING else Level.INFO, String.format(format, *args))
}

class FontConfig(val a: i0.o_2)
