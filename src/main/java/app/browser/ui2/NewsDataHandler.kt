/*
 * Drives a pager of news channels, with caseIndex picking the action. Case 0 takes a channel list
 * and logs its size asynchronously. It then rebuilds one NewsListFragment per channel and loads
 * them into a reused or newly created NewsPagerAdapter. After that it restores the owner's
 * selected page, refreshes the tab labels and highlight, and publishes the selected item id. Case
 * 1 goes back, and any other case moves the pager to the given index.
 */
package app.browser.ui2

import app.binding.NewsPagerBinding
import app.debuglog.DebugLogHub
import app.debuglog.core.LogTask
import app.event.EventBus

class NewsDataHandler(val owner: AbstractNewsActivity,val caseIndex:Int):(Any?) -> Any? {
    override fun invoke(arg:Any?): Any? {
        when(caseIndex) {
            0->{
                val source=arg as List<app.browser.ItemId>
                val hub=DebugLogHub.getInstance()
                val message="a-showNewsData "+source.size
                val core=hub.core
                // The log entry carries the milliseconds since core.startTime. It is queued on
                // core.workers.common, not written on this thread.
                val elapsed=System.currentTimeMillis()-core.startTime
                core.workers.common.submit(LogTask(core,elapsed,message,0))
                val fragments=owner.items
                fragments.clear()
                // Each fragment's position equals its index, so three channels give fragments 0, 1
                // and 2.
                fragments.addAll(source.mapIndexed{i,channel->
                    NewsListFragment().apply{
                        position=i
                        channelArgs=channel
                    }
                })
                val vb=owner.binding as NewsPagerBinding
                val viewPager=vb.pager
                var adapter=owner.pagerAdapter
                // This is captured before adapter may be assigned below. That way the page-change
                // callback is registered only on the call that created the adapter.
                val firstSetup=adapter==null

                // The reused adapter gets its entries replaced wholesale and then a full
                // notifyDataSetChanged.
                if(adapter!=null){
                    adapter.entries.run{
                        clear()
                        addAll(fragments)
                    }
                    adapter.notifyDataSetChanged()
                }else{
                    adapter= NewsPagerAdapter(owner.supportFragmentManager, owner.lifecycle).apply{
                        entries.run{
                            clear()
                            addAll(fragments)
                        }
                        notifyDataSetChanged()
                    }
                    // The new adapter is stored on the owner so later calls take the reuse branch.
                    owner.pagerAdapter = adapter
                    viewPager.adapter=adapter
                }
                viewPager.offscreenPageLimit=1
                viewPager.isSaveEnabled=false
                // False jumps straight to the stored page without a scroll animation.
                viewPager.setCurrentItem(owner.selectedPosition,false)
                // 用频道名称刷新标签栏
                owner.newsAdapter?.run{
                    // mapNotNull skips channels whose label is null, so the tab row can be shorter
                    // than the page list.
                    val names=source.mapNotNull{it.label}
                    items.clear()
                    items.addAll(names)
                    notifyDataSetChanged()
                }
                owner.newsAdapter?.run{
                    // Rebinds both the old and new tab. For example, previous 2 and selected 0
                    // rebinds rows 2 and 0.
                    val previous=selectedPosition
                    selectedPosition=owner.selectedPosition
                    notifyItemChanged(previous)
                    notifyItemChanged(selectedPosition)
                }

                // Falls back to 0L when no id is available.
                EventBus.selectedItemId=adapter?.getItemId(owner.selectedPosition)?:0L
                if(firstSetup) viewPager.registerOnPageChangeCallback(PageChangeListener(owner, vb))
            }
            1->{
                owner.onBackPressed()
            }
            else->{
                // The argument must be an Int page index. This call uses setCurrentItem's default
                // smooth scrolling.
                val index=arg as Int
                val vb=owner.binding as NewsPagerBinding
                val viewPager=vb.pager
                viewPager.setCurrentItem(index)
            }
        }
        return Unit
    }
}
