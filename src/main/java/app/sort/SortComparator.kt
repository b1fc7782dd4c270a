package app.sort

import android.view.View
// import app.ads.AdManager2
import app.bookmark.ItemType
import app.browser.WebHistory
/*
import app.items.AdItem
import app.items.AwaitReadyCoroutine
*/
import app.launch.getFileNameFromUrl
// import app.load.LoadNativeCoroutine
import app.media.MediaItem
/*
import app.ranking.IndexedEntry
import t0.J_2
import t0.V_2
*/
import java.io.File
import java.util.Comparator
// import java.util.WeakHashMap

class SortComparator(val order: Int) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {
        when (order) {
            // The class this order compares (PhotoActions of this package, with a priority) is in no file of the first commit:
            /*
            0 -> {
                // Ascending by priority.
                return (o1 as PhotoActions).priority - (o2 as PhotoActions).priority
            }
            */

            1 -> {
                // A non-zero index is used as is. Otherwise the digits of the file name are taken:
                // "ep12_v3.mp4" gives "123", which gives 123, and a name with no digits gives 0.
                val index2 = (o2 as MediaItem).height.let {
                    if (it != 0) {
                        return@let it
                    }
                    val fileName = getFileNameFromUrl(o2.url ?: "")
                    if ("[0-9]".toRegex().containsMatchIn(fileName)) {
                        val filter = fileName.replace("[^0-9]".toRegex(), "")
                        // Ten or more digits are cut to the first nine, which keeps toInt inside
                        // Int range. For example, "12345678901" gives 123456789.
                        if (filter.length >= 10) {
                            return@let filter.substring(0, 9).toInt()
                        } else {
                            return@let filter.toInt()
                        }
                    } else {
                        return@let 0
                    }
                }

                val index1 = (o1 as MediaItem).height.let {
                    if (it != 0) {
                        return@let it
                    }
                    val fileName = getFileNameFromUrl(o1.url ?: "")
                    if ("[0-9]".toRegex().containsMatchIn(fileName)) {
                        val filter = fileName.replace("[^0-9]".toRegex(), "")
                        if (filter.length >= 10) {
                            return@let filter.substring(0, 9).toInt()
                        } else {
                            return@let filter.toInt()
                        }
                    } else {
                        return@let 0
                    }
                }

                // index2 comes first, so the order is descending.
                return compareValues(index2, index1)
            }

            2 -> {
                // Newest file first.
                return (o2 as File).lastModified().compareTo((o1 as File).lastModified())
            }

            // The class this order compares (app.load.LoadNativeCoroutine) is in no file of the first commit:
            /*
            3 -> {
                // Ascending by key; with compareValues, null keys sort first.
                return compareValues((o1 as LoadNativeCoroutine).key, (o2 as LoadNativeCoroutine).key)
            }
            */

            4 -> {
                // Descending numeric value.
                return compareValues(
                    (o2 as Number).toInt(),
                    (o1 as Number).toInt()
                )
            }

            // The class this order compares (app.ranking.IndexedEntry) is in no file of the first commit:
            /*
            5 -> {
                // Ascending by index.
                return (o1 as IndexedEntry).index - (o2 as IndexedEntry).index
            }
            */

            6 -> {
                // false sorts before true, so folders come before every other type.
                return compareValues(
                    (o1 as WebHistory).type != ItemType.FOLDER,
                    (o2 as WebHistory).type != ItemType.FOLDER
                )
            }

            // A library's own comparator (ViewPager's page records, obfuscated), not the app's:
            /*
            7 -> {
                return (o1 as androidx.viewpager.widget.a_2).b - (o2 as androidx.viewpager.widget.a_2).b
            }
            */

            8 -> {
                // This ordering is the same as order 1.
                val index2 = (o2 as MediaItem).height.let {
                    if (it != 0) {
                        return@let it
                    }
                    val fileName = getFileNameFromUrl(o2.url ?: "")
                    if ("[0-9]".toRegex().containsMatchIn(fileName)) {
                        val filter = fileName.replace("[^0-9]".toRegex(), "")
                        if (filter.length >= 10) {
                            return@let filter.substring(0, 9).toInt()
                        } else {
                            return@let filter.toInt()
                        }
                    } else {
                        return@let 0
                    }
                }

                val index1 = (o1 as MediaItem).height.let {
                    if (it != 0) {
                        return@let it
                    }
                    val fileName = getFileNameFromUrl(o1.url ?: "")
                    if ("[0-9]".toRegex().containsMatchIn(fileName)) {
                        val filter = fileName.replace("[^0-9]".toRegex(), "")
                        if (filter.length >= 10) {
                            return@let filter.substring(0, 9).toInt()
                        } else {
                            return@let filter.toInt()
                        }
                    } else {
                        return@let 0
                    }
                }

                return compareValues(index2, index1)
            }

            9 -> {
                // Only file-name digits count here and `index` is ignored. An empty digit string
                // gives 0, and the order is descending because o2 supplies the first value.
                val o1NameInt = getFileNameFromUrl(
                    (o2 as MediaItem).url ?: ""
                ).replace("[^0-9]".toRegex(), "")
                    .let { input ->
                        if ("[0-9]+".toRegex().matches(input)) {
                            return@let input.toInt()
                        }
                        return@let 0
                    }
                val o2NameInt = getFileNameFromUrl((o1 as MediaItem).url ?: "")
                    .replace("[^0-9]".toRegex(), "")
                    .let { input ->
                        if ("[0-9]+".toRegex().matches(input)) {
                            return@let input.toInt()
                        }
                        return@let 0
                    }

                return compareValues(o1NameInt, o2NameInt)
            }

            10 -> {
                return (o1 as Comparable<Any?>).compareTo(o2)
            }

            // A library's own comparator (views by an obfuscated ViewCompat value), not the app's:
            /*
            11 -> {
                val views: WeakHashMap<*, *> = V_2.a
                val firstValue = J_2.m(o1 as View)
                val secondValue = J_2.m(o2 as View)
                // Descending by the value from J_2.m; equal values give 0.
                return if (!(firstValue > secondValue)) {
                    if (firstValue < secondValue) 1 else 0
                } else {
                    -1
                }
            }
            */

            12 -> {
                // Ascending by top edge.
                return (o1 as View).top - (o2 as View).top
            }

            // The class this order compares (app.ads.AdManager2, with a label()) is in no file of the first commit:
            /*
            13 -> {
                val first = o1 as Pair<String, AdManager2>
                val second = o2 as Pair<String, AdManager2>
                // This compares the key and label joined into one string, in lexicographic order.
                return compareValues(
                    first.first + first.second.label(),
                    second.first + second.second.label()
                )
            }
            */

            14 -> {
                // Ascending by Int key, with null keys first. Order 15 is the same.
                return compareValues(
                    (o1 as Map.Entry<*, *>).key as Int?,
                    (o2 as Map.Entry<*, *>).key as Int?
                )
            }
            15 -> {
                return compareValues(
                    (o1 as Map.Entry<*, *>).key as Int?,
                    (o2 as Map.Entry<*, *>).key as Int?
                )
            }

            // The class this order compares (app.items.AdItem, with a key) is in no file of the first commit:
            /*
            16 -> {
                return compareValues((o1 as AdItem).key, (o2 as AdItem).key)
            }
            */

            else -> {
                // The class this order compares (app.items.AwaitReadyCoroutine) is in no file of the first commit:
                // // Any unlisted order compares AwaitReadyCoroutine keys in ascending order.
                // return compareValues((o1 as AwaitReadyCoroutine).key, (o2 as AwaitReadyCoroutine).key)
                return 0
            }
        }
    }
}
