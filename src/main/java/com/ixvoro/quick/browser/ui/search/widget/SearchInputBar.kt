/*
 * Builds a search bar view that inflates its layout at construction and routes user input to an
 * optional SearchCallback. The action property picks what the trailing text button shows.
 * performAction reads the same value to decide between cancelling and submitting the trimmed
 * input. setSearchCallback switches between an editable field and a static label. The engine icon
 * and the incognito divider are refreshed through updateEngineIcon.
 */
package com.ixvoro.quick.browser.ui.search.widget

import android.app.Activity
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsReporter
import binding.SearchInputBarBinding
import app.click.ClickBinder.onClick
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import app.launch.showToastFromResource as toast
import com.bumptech.glide.load.resource.bitmap.CenterInside as IconTransformation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.logging.Logger.logError
import app.ui.navi.NavigationClick
import app.ui.navi.SearchTextWatcher
import searchbar.SearchCallback
import searchbar.SearchEditorActionListener
import app.search.actions.SearchInputBarClickHandler
import app.screenshot.TabManager
import app.launch.SearchEngines
import app.launch.hideSoftKeyboard
import app.launch.isKeyboardActive
import app.launch.isKeyboardShowing
import androidx.viewbinding.ViewBindings

class SearchInputBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0) {

    companion object {
        private const val initialAction = 0
    }

    lateinit var binding: SearchInputBarBinding

    var searchCallback: SearchCallback? = null
        private set

    /**
     * Set through the backing field at construction, so the setter, which touches the lateinit
     * binding, never runs before inflateContent has assigned it.
     */
    var action: Int = initialAction
        set(value) {
            field = value
            // The delete icon is shown only when there is text to clear; the action button is made
            // visible for every value.
            if (binding.etSearch.text.isEmpty()) {
                binding.ivDelete.visibility = View.GONE
            } else {
                binding.ivDelete.visibility = View.VISIBLE
            }
            binding.tvAction.visibility = View.VISIBLE
            // 0 shows the tab manager label in grey, and 1 and 2 show cancel and refresh in the
            // primary colour. Any other value leaves the previous label and colour in place.
            when (value) {
                0 -> {
                    binding.tvAction.setText(R.string.tab_manager)
                    binding.tvAction.setTextColor(context.getColor(R.color.normal_dark_400))
                }
                1 -> {
                    binding.tvAction.setText(R.string.common_cancel)
                    binding.tvAction.setTextColor(context.getColor(R.color.primary))
                }
                2 -> {
                    binding.tvAction.setText(R.string.toolbar_action_refresh)
                    binding.tvAction.setTextColor(context.getColor(R.color.primary))
                }
            }
        }

    /**
     * When input is disabled, the label replaces the field and the watcher is removed. The enabled
     * branch only swaps visibility and does not add the watcher again.
     */
    fun setSearchCallback(cb: SearchCallback) {
        searchCallback = cb
        if (!cb.isInputEnabled()) {
            binding.searchLabel.visibility = View.VISIBLE
            binding.etSearch.visibility = View.GONE
            binding.etSearch.removeTextChangedListener(watcher)
        } else {
            binding.searchLabel.visibility = View.GONE
            binding.etSearch.visibility = View.VISIBLE
        }
    }

    /**
     * Null input is ignored. selectionEnd is -1 when there is no cursor, and equals the length
     * when the cursor is at the end; both cases append. For example, with "abc" and the cursor at
     * 1, inserting "X" gives "aXbc". With the cursor at 3, "X" is appended, giving "abcX".
     */
    fun insertText(text: String?) {
        if (text == null) return
        val cursorPosition = binding.etSearch.selectionEnd
        val editable = binding.etSearch.editableText
        if (cursorPosition >= 0 && cursorPosition < editable.length)
            editable.insert(cursorPosition, text)
        else editable.append(text)
    }

    /**
     * Declared above init so it is assigned before inflateContent registers it; a property
     * initialised below the init block would still be null at that point.
     */
    var watcher: TextWatcher = SearchTextWatcher(this, 8)

    init {
        inflateContent(context)
    }

    /**
     * The layout is inflated detached and then added, and its root RelativeLayout serves as both
     * binding root and llBg. Children are looked up in the same missingId pattern, so a missing
     * one raises an error naming the first absent id. One LinearLayout and one RelativeLayout must
     * exist but are not kept.
     */
    private fun inflateContent(context: Context) {
        val view = LayoutInflater.from(context).inflate(2131558983, this, false)
        addView(view)
        // Id of the first required child that could not be found
        var missingId = 2131362754
        val etSearch = ViewBindings.findChildViewById<View>(view, 2131362754) as EditText?
        if (etSearch != null) {
            missingId = 2131363178
            val ivDelete = ViewBindings.findChildViewById<View>(view, 2131363178) as AppCompatImageView?
            if (ivDelete != null) {
                missingId = 2131363190
                val ivFocus = ViewBindings.findChildViewById<View>(view, 2131363190) as AppCompatImageView?
                if (ivFocus != null) {
                    missingId = 2131363245
                    val ivDivider = ViewBindings.findChildViewById<View>(view, 2131363245) as AppCompatImageView?
                    if (ivDivider != null) {
                        missingId = 2131363266
                        val ivEngineIcon = ViewBindings.findChildViewById<View>(view, 2131363266) as AppCompatImageView?
                        if (ivEngineIcon != null) {
                            missingId = 2131363291
                            val ivVoice = ViewBindings.findChildViewById<View>(view, 2131363291) as AppCompatImageView?
                            if (ivVoice != null) {
                                val llBg = view as RelativeLayout
                                missingId = 2131363335
                                if (ViewBindings.findChildViewById<View>(view, 2131363335) as LinearLayout? != null) {
                                    missingId = 2131363397
                                    val llSearchEngine = ViewBindings.findChildViewById<View>(view, 2131363397) as LinearLayout?
                                    if (llSearchEngine != null) {
                                        missingId = 2131363836
                                        if (ViewBindings.findChildViewById<View>(view, 2131363836) as RelativeLayout? != null) {
                                            missingId = 2131364139
                                            val tvAction = ViewBindings.findChildViewById<View>(view, 2131364139) as TextView?
                                            if (tvAction != null) {
                                                missingId = 2131364300
                                                val searchLabel = ViewBindings.findChildViewById<View>(view, 2131364300) as TextView?
                                                if (searchLabel != null) {
                                                    binding = SearchInputBarBinding(
                                                        llBg, etSearch, ivDelete, ivFocus, ivDivider, ivEngineIcon,
                                                        ivVoice, llBg, llSearchEngine, tvAction, searchLabel
                                                    )

                                                    // The callback is read at click time and called
                                                    // null-safely, so taps before setSearchCallback do
                                                    // nothing.
                                                    onClick({ searchCallback?.onClick() }, binding.llBg)

                                                    binding.etSearch.addTextChangedListener(watcher)
                                                    binding.etSearch.setOnEditorActionListener(SearchEditorActionListener(this))

                                                    onClick(SearchInputBarClickHandler(context, this, 0), binding.llSearchEngine)
                                                    // Clearing through setText also passes through the
                                                    // text watcher.
                                                    onClick({ binding.etSearch.setText("") }, binding.ivDelete)
                                                    onClick({ performAction() }, binding.tvAction)
                                                    onClick(NavigationClick(context, 6), binding.ivFocus)
                                                    onClick(SearchInputBarClickHandler(context, this, 1), binding.ivVoice)

                                                    // The icon is loaded here once; since the method is
                                                    // public, a later engine or incognito change is
                                                    // shown only by calling it again.
                                                    updateEngineIcon()
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun hideSoftInput() {
        // Does nothing when the context is not an Activity or the keyboard is not showing.
        val window = (context as? Activity)?.window ?: return
        if (window.isKeyboardShowing()) hideSoftKeyboard(window)
    }

    /**
     * In state 0, the keyboard is hidden if active and onCancel is called. In states 1 and 2,
     * blank input shows a toast and stops before the callback. Otherwise the trimmed text, for
     * example "  news " becoming "news", goes to onSearch. Any other state does nothing.
     */
    fun performAction() {
        when (action) {
            initialAction -> {
                if (isKeyboardActive(context, binding.etSearch)) context.hideSoftKeyboard(binding.etSearch)
                searchCallback?.onCancel()
            }
            1, 2 -> {
                if (binding.etSearch.text.isBlank()) {
                    toast(R.string.text_not_be_empty)
                    return
                }
                if (isKeyboardActive(context, binding.etSearch)) context.hideSoftKeyboard(binding.etSearch)
                val address = binding.etSearch.text.toString().trim()
                AnalyticsReporter.logEvent("Kib_Brow_address_go")
                searchCallback?.onSearch(address)
            }
        }
    }

    /**
     * Loads the current engine's icon resource through Glide with a centre-inside transform. The
     * divider is shown only while TabManager reports incognito mode. Any throwable is logged and
     * swallowed, so on failure the previous icon and divider state remain.
     */
    fun updateEngineIcon() {
        try {
            binding.ivEngineIcon.apply {
                Glide.with(this)
                    .load(SearchEngines.currentEngine().iconRes)
                    .transform(IconTransformation())
                    .into(this)
            }
            binding.ivDivider.apply {
                if (TabManager.incognitoMode) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    fun focusSearchInput() {
        val input = binding.etSearch
        input.requestFocus()
        // The keyboard request is dispatched to the main thread in a new coroutine, so it runs
        // after focus has been requested. It is skipped if no InputMethodManager is returned.
        MainScope().launch {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(input, 0)
        }
    }

    /** Empties the input (a search chip's click, before its words are searched). */
    fun clearText() {
        binding.etSearch.setText("")
    }

    /**
     * Replaces the input with word and selects all of it, so the next keystroke overwrites it;
     * setText also passes through the text watcher.
     */
    fun setSelectWord(word: String) {
        binding.etSearch.setText(word)
        binding.etSearch.selectAll()
    }
}
