package app.path

import Kd.h_2
import Kd.k
import Kd.z
import s8.d_2

/**
 * Joins and cleans up paths that may use '/' or '\'. It recognises a leading '/' or '\', a
 * doubled-backslash prefix and a drive letter such as C:\. resolve returns a rooted child
 * unchanged; otherwise it joins receiver and child and passes the result to normalize. normalize
 * fixes the prefix first, then rebuilds the remaining segments, and returns at least ".".
 */
internal object PathUtil {
    val SLASH: k = d_2.o("/")

    val BACKSLASH: k = d_2.o("\\")

    val SLASHES: k = d_2.o("/\\")

    val DOT: k = d_2.o(".")

    val DOT_DOT: k = d_2.o("..")

    /**
     * Returns -1 when n.d() is 0 or nothing matches. Returns 1 for a single leading '/' or '\',
     * and 3 for a letter followed by ":\". For two leading backslashes it returns the result of
     * searching for BACKSLASH from index 2, or n.d() if that is -1; for example, \\srv\share gives
     * 8.
     */
    fun z.rootLength(): Int {
        if (n.d() == 0) return -1

        if (n.i(0) == '/'.code.toByte()) {
            return 1
        }

        if (n.i(0) == '\\'.code.toByte()) {
            if (n.d() > 2 && n.i(1) == '\\'.code.toByte()) {
                val slashIndex = n.f(2, BACKSLASH.n)
                return if (slashIndex == -1) n.d() else slashIndex
            }
            return 1
        }

        if (n.d() > 2 && n.i(1) == ':'.code.toByte() && n.i(2) == '\\'.code.toByte()) {
            val volumeLetter = n.i(0).toInt().toChar()
            if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') {
                return 3
            }
        }

        return -1
    }

    fun z.resolve(child: z, normalize: Boolean): z {
        // A child with a root, or with a non-null g(), replaces the receiver entirely.
        if (child.rootLength() != -1 || child.g() != null) {
            return child
        }

        // Precedence: '/' if the receiver contains one, else '\'; then the same test on the child;
        // then defaultSeparator.
        val volumeRoot = volumeRoot() ?: child.volumeRoot() ?: defaultSeparator()
        val buffer = h_2()
        buffer.u0(n)
        // Skipping the separator for an empty receiver keeps a relative child relative; a/b with c
        // gives a/b/c.
        if (buffer.u > 0) {
            buffer.u0(volumeRoot)
        }
        buffer.u0(child.n)

        return buffer.normalize(normalize)
    }

    fun z.volumeRoot(): k? {
        return when {
            k.g(n, SLASH) != -1 -> SLASH
            k.g(n, BACKSLASH) != -1 -> BACKSLASH
            else -> null
        }
    }

    fun h_2.normalize(normalize: Boolean): z {
        var prefixLength = 0
        var separator: k? = null

        while (v(SLASH) || v(BACKSLASH)) {
            val currentSeparator = readByte()
            if (separator == null) {
                separator = currentSeparator.separatorFor()
            }
            prefixLength++
        }

        val result = h_2()
        // Only a '\'-led run of two or more counts as absolute. So \\srv keeps both backslashes,
        // while ///a collapses to /a.
        val absolute = prefixLength >= 2 && separator == BACKSLASH
        if (absolute) {
            result.u0(separator!!)
            result.u0(separator)
        } else if (prefixLength > 0) {
            result.u0(separator!!)
        } else {
            val index = r(SLASHES)
            if (separator == null) {
                separator = if (index == -1L) defaultSeparator() else o(index).separatorFor()
            }

            // Keep a drive prefix such as "C:" or "C:\".
            if (separator == BACKSLASH && u >= 2L && o(1) == ':'.code.toByte()) {
                val volumeLetter = o(0).toInt().toChar()
                if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') {
                    // Index 2 means the letter and colon are followed directly by a separator, so
                    // three bytes are written; otherwise two.
                    if (index == 2L) {
                        result.write(this, 3)
                    } else {
                        result.write(this, 2)
                    }
                }
            }
        }

        // A written drive prefix also counts as leading for the ".." rules below.
        val leadingSlash = result.u > 0
        val segments = mutableListOf<k>()
        while (!V()) {
            val index = r(SLASHES)
            val segment = if (index == -1L) R(u) else R(index).also { readByte() }

            when {
                segment == DOT_DOT -> {
                    when {
                        // For example, /../x gives /x, ../x stays as it is, and a/b/../c gives a/c
                        // (or keeps the ".." when normalize is false). For \\srv\share\..\.. the
                        // second ".." is ignored, so srv stays.
                        leadingSlash && segments.isEmpty() -> Unit
                        !normalize || !leadingSlash && (segments.isEmpty() || segments.last() == DOT_DOT) -> {
                            segments += segment
                        }

                        absolute && segments.size == 1 -> Unit
                        else -> segments.removeLast()
                    }
                }

                segment == DOT || segment == k.w -> Unit
                else -> segments += segment
            }
        }

        for (i in segments.indices) {
            if (i > 0) {
                result.u0(separator!!)
            }
            result.u0(segments[i])
        }

        // An empty result, as from a/.., becomes ".".
        if (result.u == 0L) {
            result.u0(DOT)
        }

        return z(result.R(result.u))
    }

    /**
     * Throws for any value of z.u other than "/" or "\".
     */
    fun defaultSeparator(): k {
        return when (val separator = z.u) {
            "/" -> SLASH
            "\\" -> BACKSLASH
            else -> throw IllegalArgumentException("not a directory separator: $separator")
        }
    }

    fun Byte.separatorFor(): k {
        return when (this) {
            '/'.code.toByte() -> SLASH
            '\\'.code.toByte() -> BACKSLASH
            else -> throw IllegalArgumentException("not a directory separator: $this")
        }
    }
}
