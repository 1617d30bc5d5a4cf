/*
 * Lets the user pick images, videos or audio files from local storage in a four-column grid and
 * returns the choice to the caller. The launching intent supplies the picker parameters and any
 * earlier selection, and the parameter type picks both the title word and which MediaLoader call
 * fills the adapter. Media loads either from the permission callback set up in initView or from
 * checkPermissionAndLoad, and each load ends in updateEmptyState.
 */
package com.lannotro.translate.knine.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lannotro.translate.knine.R
import com.lannotro.translate.knine.ViewIds
import com.lannotro.translate.knine.base.BaseActivity
import com.lannotro.translate.knine.adapter.MediaAdapter
import com.lannotro.translate.knine.entity.MediaModel
import com.lannotro.translate.knine.entity.PickerMediaParameter
import com.lannotro.translate.knine.language.MediaLoader
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import f.c.a.d_2
import f.c.a.j_2

class PickerMediaActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    private lateinit var adapter: MediaAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter
    /**
     * Media noun set from the type in initView and reused in every message, so it must be assigned
     * before any of them run.
     */
    private lateinit var title:String

    override fun initView() {
        // 绑定TopBar返回按钮事件
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // 绑定TopBar确定按钮事件
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            confirmSelection()
        }
        // A missing extra falls back to a default PickerMediaParameter, whose type and limits come
        // from that class.
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        // 1: 图片, 2: 视频, 其余: 音频
        title = when(pickerMediaParameter.type) {
            2 -> "视频"
            1 -> "图片"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择" + title)
        // 已选中列表
        val selectedList = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // Earlier selections are passed only when non-empty, so a null or empty extra starts with
        // nothing selected; the item list starts empty until a loader calls back.
        adapter = if (!selectedList.isNullOrEmpty()) {
            MediaAdapter(ArrayList(), pickerMediaParameter.max, selectedList)
        } else {
            MediaAdapter(ArrayList(), pickerMediaParameter.max)
        }
        // 选择上限提示
        adapter.setOnMaxSelectListener(object : MediaAdapter.OnMaxSelectListener {
            override fun onMaxSelected() {
                // Images use the measure word 张 and other types 个, so max 9 with type 1 reads
                // 最多9张图片.
                val suffix = if (pickerMediaParameter.type == 1) "张" else "个"
                showMessage(findViewById<QMUITopBarLayout>(ViewIds.topBar),"最多" + pickerMediaParameter.max + suffix + title)
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).adapter = adapter
        // 禁用更新闪烁
        (findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Media loads only when the callback's a gets all as true; a partial grant or the denied
        // callback b both lead to the denied state.
        j_2
            .o(this)
            .g("android.permission.MANAGE_EXTERNAL_STORAGE")
            .h(object : d_2 {
                override fun a(granted: MutableList<String>, all: Boolean) {
                    if (all) {
                        loadMediaByType()
                    } else {
                        showPermissionDenied()
                    }
                }

                override fun b(denied: MutableList<String>, never: Boolean) {
                    showPermissionDenied()
                }
            })
        showBanner(findViewById<FrameLayout>(ViewIds.primaryFrame), findViewById<FrameLayout>(ViewIds.secondaryFrame))
    }

    /**
     * Unlike the request path in initView, this path shows the loading message first, and it does
     * nothing when the check fails.
     */
    override fun checkPermissionAndLoad() {
        super.checkPermissionAndLoad()
        if (j_2.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(true,"正在加载...", null, null, null)
            loadMediaByType()
        }
    }

    private fun loadMediaByType() {
        when (pickerMediaParameter.type) {
            2 -> loadVideos()
            1 -> loadImages()
            else -> loadAudios()
        }
    }

    private fun loadVideos() {
        MediaLoader.loadVideo(this,object :MediaLoader.LoadCallback{
            override fun onLoaded(videos: ArrayList<MediaModel>) {
                adapter.setList(videos)
                updateEmptyState()
            }
        })
    }

    private fun loadImages() {
        MediaLoader.loadImage(this,object : MediaLoader.LoadCallback {
            override fun onLoaded(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyState()
            }
        })
    }

    private fun loadAudios() {
        MediaLoader.loadAudio(this,object :MediaLoader.LoadCallback{
            override fun onLoaded(audios: ArrayList<MediaModel>) {
                adapter.setList(audios)
                updateEmptyState()
            }
        })
    }

    /**
     * The recycler view is only ever made visible here; with no items, the empty view shows 暂无
     * plus the title, with its loading flag off.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
            findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false,"暂无" + title, null, null, null)
        }
    }

    private fun confirmSelection() {
        val selected = adapter.getSelectedList()
        // An empty selection is rejected before the min check, so even min 0 needs at least one
        // item.
        if (selected.isEmpty()) {
            showMessage(findViewById<QMUITopBarLayout>(ViewIds.topBar),"请选择" + title)
            return
        }
        if (selected.size < pickerMediaParameter.min) {
            val suffix = if (pickerMediaParameter.type == 1) "张" else "个"
            showMessage(findViewById<QMUITopBarLayout>(ViewIds.topBar),"最少" + pickerMediaParameter.min + suffix +title)
            return
        }
        val resultIntent = Intent()
        // The selection goes back under the same key the parameters arrived under, with result
        // code 1000.
        resultIntent.putExtra("PickerMediaOptions", selected)
        setResult(1000, resultIntent)
        finish()
    }

    private fun showPermissionDenied() {
        // 显示权限被拒绝
        findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false,"未授予访问存储权限，无法访问本地" + title + "！", "", "去授权", object : View.OnClickListener {
            override fun onClick(v: View) {
                j_2.l(
                    this@PickerMediaActivity,
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
        })
    }
}
