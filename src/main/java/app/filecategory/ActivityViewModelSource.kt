/*
 * Returns one of the category activity's view-model parts on each call: index 0 gives its default
 * factory, 1 gives its store, and any other index gives its default creation extras.
 */
package app.filecategory

import com.ixvoro.quick.browser.ui.file.FileCategoryActivity

class ActivityViewModelSource(val activity: FileCategoryActivity, val index: Int) : () -> Any {

            override fun invoke(): Any {
                return when (index) {
                    0 -> activity.defaultViewModelProviderFactory
                    1 -> activity.viewModelStore
                    else -> activity.defaultViewModelCreationExtras
                }
            }
        }
