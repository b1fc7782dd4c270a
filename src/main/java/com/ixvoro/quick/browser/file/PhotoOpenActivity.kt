package com.ixvoro.quick.browser.file

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.binding.PhotoPagerBinding
import app.click.ClickBinder.bindClick
import app.dialog2.BaseActivity
import app.file.opener.PhotoOpenClickListener
import app.file.opener.PhotoPageChangeListener
import app.file.opener.PhotoPagerAdapter
import file.type.FileInfo
import java.io.File

/**
 * The photo viewer: a pager over the pictures FileOpener.openMedia put in [imagePaths], opened at
 * the extra currentPosition, with back, share and delete. [info] follows the page shown.
 */
class PhotoOpenActivity : BaseActivity<PhotoPagerBinding>() {

    companion object {
        /** The pictures to page through, set before the activity starts. */
        @JvmStatic
        var imagePaths: ArrayList<String> = ArrayList()
    }

    lateinit var info: FileInfo
    lateinit var adapter: PhotoPagerAdapter

    override fun createBinding(): ViewBinding = PhotoPagerBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        info = intent.getSerializableExtra("data") as FileInfo? ?: FileInfo()
        adapter = PhotoPagerAdapter(this)
        binding.pager.adapter = adapter
        adapter.setList(imagePaths.map { File(it) })
        binding.pager.setCurrentItem(intent.getIntExtra("currentPosition", 0), false)
        binding.pager.registerOnPageChangeCallback(PhotoPageChangeListener(this))
        bindClick(PhotoOpenClickListener(this, 0), binding.ivBack)
        bindClick(PhotoOpenClickListener(this, 1), binding.tvDelete)
        bindClick(PhotoOpenClickListener(this, 2), binding.tvShare)
    }
}
